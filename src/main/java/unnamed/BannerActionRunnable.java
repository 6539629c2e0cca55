/*
 * Defers a call on a banner controller. The constructor captures the controller, an int, a flag
 * and a selector; run later forwards the controller, int and flag to one of two static controller
 * methods.
 */
package unnamed;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

public final class BannerActionRunnable implements Runnable {

    public final byte outerType;
    public final DTBAdMRAIDBannerController outer;
    public final int value;

    public BannerActionRunnable(final DTBAdMRAIDBannerController outer,
                         final int value,
                         final boolean flag,
                         final byte type) {
        this.outerType = type;
        this.outer = outer;
        this.value = value;
        this.flag = flag;
    }

    public final boolean flag;

    public final void run() {
        byte type = this.outerType;
        boolean flag = this.flag;
        int value = this.value;
        DTBAdMRAIDBannerController controller = this.outer;
        switch(type) {
            case 0:
                DTBAdMRAIDBannerController.w(controller, value, flag);
                break;
            // Any selector other than 0 goes to f, not just 1.
            default:
                DTBAdMRAIDBannerController.f(controller, value, flag);
        }

    }
}
