// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
