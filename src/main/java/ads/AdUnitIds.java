package ads;

import java.util.ArrayList;

/**
 * The ad unit ids the screens load their ads with, the developer's store id, and where the exit
 * and second screens find their lists of more apps. The ad ids are placeholders: the ad stand-in
 * reads none of them.
 */
public class AdUnitIds {
    public static String interstitialAdId = "interstitial-ad-unit";
    public static String nativeAdId = "native-ad-unit";
    public static String developerId = "developer";

    /** The apps list on the media host: AppClass.BASE_URL + moreAppsPath + moreAppsQuery. */
    public static String moreAppsPath = "api/moreapps";
    public static String moreAppsQuery = "?platform=android";
    /** The ids, comma-separated, of the apps each screen lists. */
    public static String exitAllowedIds = "1,2,3,4,5,6";
    public static String secondAllowedIds = "3,4,5,6,7,8";
    /** The lists fetched so far, reused by later visits. */
    public static ArrayList<MoreAppItem> exitMoreApps = new ArrayList<>();
    public static ArrayList<MoreAppItem> secondMoreApps = new ArrayList<>();
    /** Visits to each screen; every tenth fetches the list again. */
    public static int exitLoadCount;
    public static int secondLoadCount;
    public static boolean adsEnabled = true;
}
