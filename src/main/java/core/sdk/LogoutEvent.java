/*
 * Immutable logout outcome holding a result code and the affected user info.
 */
package core.sdk;

public class LogoutEvent {

    private final int code;
    private final UserInfo userInfo;

    public LogoutEvent(int code, UserInfo userInfo) {
        this.code = code;
        this.userInfo = userInfo;
    }

    public int getCode() {
        return code;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
