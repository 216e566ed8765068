// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook.login;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A finished Facebook login: the permissions granted. (Never produced here: there is no Facebook account.) */
public class LoginResult {

    private final Set<String> recentlyGrantedPermissions;

    public LoginResult(Set<String> recentlyGrantedPermissions) {
        this.recentlyGrantedPermissions = Collections.unmodifiableSet(new HashSet<>(recentlyGrantedPermissions));
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
