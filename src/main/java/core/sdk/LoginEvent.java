/*
 * Immutable login outcome holding a result code, the user info and an optional message.
 */
package core.sdk;

public class LoginEvent {

    private final int code;
    private final UserInfo userInfo;
    private final String message;

    public LoginEvent(int code, UserInfo userInfo) {
        // The two-argument form leaves the message null.
        this(code, userInfo, null);
    }

    public LoginEvent(int code, UserInfo userInfo, String message) {
        this.code = code;
        this.userInfo = userInfo;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getMessage() {
        return message;
    }
}
