package core.sdk;

/**
 * Error reported by the server, built from a tag, the server's message and the status code.
 */
public class ServerException extends Exception {
  public ServerException(String message) {
    super(message);
  }

  public ServerException(
      String tag,
      String code,
      int statusCode) {
    super(tag + StringDecoder.decode("") + RequestBuilder.codeOrMessage(statusCode, code));
  }

  public ServerException() {
  }

  public ServerException(String message, int statusCode) {
    super(message);
  }
}
