/*
 * Declares a view contract: set up with a Context, read and replace a LogEntry state, bind a
 * LogEntry, then show or hide.
 */
package core.sdk;

import android.content.Context;

public interface ViewHost {
    void init(Context context);

    LogEntry getState();

    void setState(LogEntry state);

    void bind(LogEntry viewState);

    void show();

    void hide();
}
