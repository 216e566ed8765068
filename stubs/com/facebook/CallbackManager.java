// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes activity results to the Facebook component that started the activity, by request
 * code. Components register a handler for their request code with registerCallback.
 */
public interface CallbackManager {

    /** Returns true when a registered component handled this result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** What a component does with a result for its request code. */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Registers the handler for a request code, replacing any earlier one. */
    void registerCallback(int requestCode, ResultHandler handler);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new ConcurrentHashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onActivityResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
