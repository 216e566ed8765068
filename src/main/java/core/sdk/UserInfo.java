/*
 * Read-only view of a signed-in user: IDs, session key, group, options, locale, ad unit and app
 * name.
 */
package core.sdk;

import java.util.Map;

public interface UserInfo extends Component {
    String getUserId();

    String getSessionKey();

    String getGroupName();

    Map<String, String> getOptions();

    String getLocale();

    String getAdUnitId();

    String getAppName();
}
