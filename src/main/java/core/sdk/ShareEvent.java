/*
 * Immutable pair of a result code and a data string, both set once in the constructor.
 */
package core.sdk;

public class ShareEvent {

    private final int code;
    private final String data;

    public ShareEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
