/*
 * Progress callback that takes a 0 to 100 float from one stage of a three-stage job and reports
 * the matching overall 0 to 100 value through one of four classes' static progress helpers, using
 * the shared counter and dialog. Kind selects the class and the stage. Kinds 0 to 2 use
 * DiscToChdTask, 3 to 5 use ImageConversionCoroutine, 6 to 8 use ChdToBinConverter and 9 onward
 * use ChdToIsoConverter. Within each group of three, the first stage fills 0 to 5, the second
 * fills 5 to 95 and the third fills 95 to 100.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatProgressAction implements Function1 {
    public final byte kind;
    public final ProgressDialogFragment dialog;
    public final LongCounter counter;

    public FloatProgressAction(LongCounter longCounter, ProgressDialogFragment progressDialogFragment2, byte b) {
        this.kind = b;
        this.counter = longCounter;
        this.dialog = progressDialogFragment2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                DiscToChdTask.reportProgress(this.counter, this.dialog, (((Float) obj).floatValue() * 5.0f) / 100.0f);
                return unit;
            case 1:
                // Example: a stage reading of 50 gives 50*90/100+5 = 50 overall, and a reading of
                // 100 gives 95.
                DiscToChdTask.reportProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 90.0f) / 100.0f) + 5.0f);
                return unit;
            case 2:
                DiscToChdTask.reportProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 5.0f) / 100.0f) + 95.0f);
                return unit;
            case 3:
                ImageConversionCoroutine.updateProgress(this.counter, this.dialog, (((Float) obj).floatValue() * 5.0f) / 100.0f);
                return unit;
            case 4:
                ImageConversionCoroutine.updateProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 90.0f) / 100.0f) + 5.0f);
                return unit;
            case 5:
                ImageConversionCoroutine.updateProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 5.0f) / 100.0f) + 95.0f);
                return unit;
            case 6:
                ChdToBinConverter.reportProgress(this.counter, this.dialog, (((Float) obj).floatValue() * 5.0f) / 100.0f);
                return unit;
            case 7:
                ChdToBinConverter.reportProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 90.0f) / 100.0f) + 5.0f);
                return unit;
            case 8:
                ChdToBinConverter.reportProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 5.0f) / 100.0f) + 95.0f);
                return unit;
            case 9:
                ChdToIsoConverter.reportProgress(this.counter, this.dialog, (((Float) obj).floatValue() * 5.0f) / 100.0f);
                return unit;
            case 10:
                ChdToIsoConverter.reportProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 90.0f) / 100.0f) + 5.0f);
                return unit;
            // Kind 11 and any value outside 0 to 10 land here as the last stage of the ISO
            // conversion.
            default:
                ChdToIsoConverter.reportProgress(this.counter, this.dialog, ((((Float) obj).floatValue() * 5.0f) / 100.0f) + 95.0f);
                return unit;
        }
    }
}
