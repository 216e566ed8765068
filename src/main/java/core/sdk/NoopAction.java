package core.sdk;

public class NoopAction implements Holder {
}
