/*
 * Wraps a single Android Intent whose reference is fixed at construction.
 */
package core.sdk;

import android.content.Intent;

public class IntentWrapper {

    private final Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
