package core.sdk;

public class EmptyPayload {
}
