/*
 * Lists four ad formats: unspecified, interstitial, rewarded and banner.
 */
package unnamed;

public enum AdType2 {
    UNSPECIFIED,
    INTERSTITIAL,
    REWARDED,
    BANNER;

    AdType2() {
    }
}
