/*
 * Holds one UserInfo given at construction; with no setter, getResult returns that same value.
 */
package core.sdk;

public final class ResultHolder implements Listener {
    private UserInfo result;

    public ResultHolder(UserInfo result) {
        this.result = result;
    }

    public UserInfo getResult() {
        return this.result;
    }
}
