package core.sdk;

public class ResponseEvent {

    private final int code;
    private final UserInfo userInfo;

    public ResponseEvent(int code, UserInfo userInfo) {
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
