/*
 * Captures a TestSuiteActivity and a LevelPlayBannerAdView and, when run, passes both to one of
 * two static Mf methods chosen by kind.
 */
package unnamed;

import com.ironsource.Mf;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

public final class LevelPlayRunnable implements Runnable {
    public final byte kind;
    public final TestSuiteActivity activity;
    public final LevelPlayBannerAdView levelPlayBannerAdView;

    /**
     * Fields are set once and are final, so one instance repeats the same call on every run.
     */
    public LevelPlayRunnable(TestSuiteActivity testSuiteActivity, LevelPlayBannerAdView levelPlayBannerAdView, byte b) {
        this.kind = b;
        this.activity = testSuiteActivity;
        this.levelPlayBannerAdView = levelPlayBannerAdView;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        LevelPlayBannerAdView levelPlayBannerAdView = this.levelPlayBannerAdView;
        TestSuiteActivity testSuiteActivity = this.activity;
        // kind 0 calls Mf.c; any other value, negative bytes included, calls Mf.d. Neither
        // reference is checked, so a null activity or view reaches Mf as is.
        switch (b) {
            case 0:
                Mf.c(testSuiteActivity, levelPlayBannerAdView);
                return;
            default:
                Mf.d(testSuiteActivity, levelPlayBannerAdView);
                return;
        }
    }
}
