/*
 * Holds two UserInfo values given to the constructor and exposes them only through getters;
 * neither value is checked for null.
 */
package core.sdk;

public final class OptionPair implements Holder {
    private UserInfo first, second;
    
    public OptionPair(final UserInfo first, final UserInfo second) {
        this.first = first;
        this.second = second;
    }
    
    public UserInfo getSecond() {
        return second;
    }
    
    public UserInfo getFirst() {
        return first;
    }
}
