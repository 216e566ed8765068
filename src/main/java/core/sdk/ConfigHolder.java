/*
 * Wraps an Android Configuration whose reference is fixed at construction and returned unchanged.
 */
package core.sdk;

import android.content.res.Configuration;

public class ConfigHolder {

    private final Configuration configuration;

    public ConfigHolder(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
