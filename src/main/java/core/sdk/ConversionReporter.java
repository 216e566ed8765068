/*
 * Sends a conversion ping on a new background thread. The ping URL is built from the context and
 * the event, the call stops quietly when no URL results, and otherwise the URL and flags go to the
 * ConversionTracker instance. Exceptions are only logged; subclasses supply onPingSent.
 */
package core.sdk;

import android.content.Context;
import android.util.Log;

public abstract class ConversionReporter {
    protected void sendPing(final Context context, final ConversionTracker.ConversionEvent event,
        final boolean isEnabled, final boolean isSecure, final boolean force) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = ConversionTracker.buildPingUrl(context, event);
                    if (url == null) return;

                    ConversionTracker.getInstance(context).sendPing(url, event, isEnabled, isSecure, force);
                } catch (Exception e) {
                    Log.e("GoogleConversionReporter", "Error sending ping", e);
                }
            }
        }).start();
    }

    public abstract void onPingSent();
}
