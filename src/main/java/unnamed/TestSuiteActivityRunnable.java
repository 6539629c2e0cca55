/*
 * Runnable that calls a static method of TestSuiteActivity with the stored activity: c for mode 0,
 * i for any other mode. The call runs on whichever thread executes run.
 */
package unnamed;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteActivityRunnable implements Runnable {
    public final TestSuiteActivity activity;
    public final byte mode;

    public TestSuiteActivityRunnable(TestSuiteActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case (byte) 0:
                TestSuiteActivity.c(this.activity);
                return;
            default:
                TestSuiteActivity.i(this.activity);
                return;
        }
    }
}
