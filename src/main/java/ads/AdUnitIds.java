package ads;

/**
 * The ad unit ids the screens load their ads with, and the developer's store id. The ids are
 * placeholders: the ad stand-in reads none of them.
 */
public class AdUnitIds {
    public static String interstitialAdId = "interstitial-ad-unit";
    public static String nativeAdId = "native-ad-unit";
    public static String developerId = "developer";
}
