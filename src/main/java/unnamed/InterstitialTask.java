/*
 * Runnable that calls one of eight static methods of DTBAdMRAIDInterstitialController on the held
 * controller, chosen by caseId. Values 0 through 6 each pick their own method, and every other
 * value runs g. Both fields are final, so each run of one instance makes the same call on the same
 * controller.
 */
package unnamed;

import com.amazon.device.ads.DTBAdMRAIDInterstitialController;

public final class InterstitialTask implements Runnable {
    public final byte caseId;
    public final DTBAdMRAIDInterstitialController controller;

    public InterstitialTask(DTBAdMRAIDInterstitialController dTBAdMRAIDInterstitialController, byte b) {
        this.caseId = b;
        this.controller = dTBAdMRAIDInterstitialController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.caseId;
        DTBAdMRAIDInterstitialController dTBAdMRAIDInterstitialController = this.controller;
        switch (b) {
            case 0:
                DTBAdMRAIDInterstitialController.k(dTBAdMRAIDInterstitialController);
                return;
            case 1:
                DTBAdMRAIDInterstitialController.i(dTBAdMRAIDInterstitialController);
                return;
            case 2:
                DTBAdMRAIDInterstitialController.j(dTBAdMRAIDInterstitialController);
                return;
            case 3:
                DTBAdMRAIDInterstitialController.e(dTBAdMRAIDInterstitialController);
                return;
            case 4:
                DTBAdMRAIDInterstitialController.h(dTBAdMRAIDInterstitialController);
                return;
            case 5:
                DTBAdMRAIDInterstitialController.l(dTBAdMRAIDInterstitialController);
                return;
            case 6:
                DTBAdMRAIDInterstitialController.f(dTBAdMRAIDInterstitialController);
                return;
            // Covers 7 and any value outside 0 to 6, negatives included, since byte is signed.
            default:
                DTBAdMRAIDInterstitialController.g(dTBAdMRAIDInterstitialController);
                return;
        }
    }
}
