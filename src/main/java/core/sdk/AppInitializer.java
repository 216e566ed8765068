/*
 * Copies string resources into the public fields of AppConfig and DefaultStrings, matching each
 * field name with a "tivic_" prefix.
 */
package core.sdk;

import android.content.Context;

import java.lang.reflect.Field;

public class AppInitializer {

    public static void init(Context context) {
        for (Class<?> holder : new Class<?>[] { AppConfig.class, DefaultStrings.class }) {
            for (Field field : holder.getFields()) {
                // Example: the field network_loading_login is looked up as the string resource
                // tivic_network_loading_login. An id of 0 means no such resource, so the field is
                // left unchanged.
                int id = context.getResources().getIdentifier("tivic_" + field.getName(), "string", context.getPackageName());
                if (id == 0) {
                    continue;
                }
                try {
                    field.set(null, context.getString(id));
                } catch (IllegalAccessException e) {
                    AppLog.errorException(e);
                }
            }
        }
    }
}
