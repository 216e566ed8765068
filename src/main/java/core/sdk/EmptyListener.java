package core.sdk;

public class EmptyListener implements Listener {

  public EmptyListener() {
  }
}
