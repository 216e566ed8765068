/*
 * Maps tracker and platform names to fully qualified class names for reflective loading. A tracker
 * name such as "Demo" becomes "cattt.wzca.ffce.engine.track.DemoTracker", while the six names
 * listed in the switch return an empty string. Platform names get the thirdplatform package
 * prefix, except the one listed name.
 */
package app.naming;

public final class TrackerClassNames {
    private static final String enginePackagePrefix = "cattt.wzca.ffce";
    
    /**
     * 私有构造函数，禁止实例化
     */
    private TrackerClassNames() {

    }
    
    public static String getTrackerClassName(String trackerName) {
        String className = "";

        // A switch on a String throws NullPointerException when trackerName is null.
        switch(trackerName)
        {
        default:
            className = "cattt.wzca.ffce.engine.track." + trackerName + "Tracker";
            break;

        case "Ad":
        case "Blank":
        case "Adwords":
        case "Firebase":
        case "AppsFlyer":
        case "FacebookAnalytics":
            className = "";
            break;
        }
        return className;
    }

    public static String getThirdPlatformClassName(String platformName) {
        String className = "cattt.wzca.ffce.engine.thirdplatform." + platformName;
        switch(platformName)
        {
        case "FacebookPlatform":
            className = "";
            break;
        }
        return className;
    }
}
