package core.sdk;

public class NoOpCallback implements Listener {

}
