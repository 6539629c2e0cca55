/*
 * Coroutine body that applies one progress snapshot to one of two progress dialog fragments: title
 * and message text, two progress/max pairs, a transfer speed and an optional cancel callback. The
 * constructor fixes the variant. Variant 0 drives ProgressDialogFragment and keeps its state on
 * that fragment, while variant 1 drives ProgressDialogFragment2 and keeps state in static
 * DriveUtils fields that outlive any one dialog. invoke builds a fresh copy through create and
 * runs invokeSuspend on it, which updates views without any suspension point and returns Unit.a.
 * Null text and progress values leave earlier state in place, while a null callback removes and
 * hides the cancel button.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Pushes progress state into one of two progress dialogs; variant picks which one.
public final class ProgressUiUpdater extends ArityLambda2 implements Function2 {

    /**
     * 0 for the ProgressDialogFragment constructor, 1 for the ProgressDialogFragment2 one. Every
     * switch sends any non-zero value to the second dialog's branch.
     */
    public final byte variant;
    /**
     * Declared as Fragment but cast in every branch to the dialog type that matches variant, so a
     * mismatched pairing throws ClassCastException.
     */
    public final Fragment owner;
    /**
     * Cancel-button action. Null means the button gets no listener and is hidden.
     */
    public final Function1 clickCallback;
    /**
     * Displayed as formatFileSize(speed) followed by "/s". Null blanks or hides the speed view,
     * depending on whether a speed was shown before.
     */
    public final Long speed;
    /**
     * progress and progressMax drive the total row, and the secondary pair drives the current row.
     * In variant 1 a null skips that value's update and keeps the previously stored one.
     */
    public final Float progress;
    public final Float progressMax;
    public final Float secondaryProgress;
    public final Float secondaryProgressMax;
    /**
     * Title and message text. A null skips the update, so the views keep their earlier text.
     */
    public final String primaryText;
    public final String secondaryText;

    /**
     * Builds a new instance holding the same snapshot, bound to the given continuation; the first
     * argument is ignored. The two branches differ only because the two constructors take the
     * fields in different orders.
     */
    @Override
    public final Continuation create(Object o, Continuation continuation) {
        switch (variant) {

            case 0:
                ProgressDialogFragment dialog = (ProgressDialogFragment) owner;
                Function1 callback = clickCallback;
                Long speed = this.speed;
                ProgressUiUpdater updater = new ProgressUiUpdater(dialog, primaryText, secondaryText, progress, progressMax, secondaryProgress, secondaryProgressMax, callback, speed, continuation);
                return updater;

            default:
                ProgressDialogFragment2 dialog2 = (ProgressDialogFragment2) owner;
                Function1 callback2 = clickCallback;
                Long speed2 = this.speed;
                ProgressUiUpdater upd = new ProgressUiUpdater(dialog2, progress, progressMax, secondaryProgress, secondaryProgressMax, primaryText, secondaryText, callback2, speed2, continuation);
                return upd;
        }
    }

    /**
     * Function2 entry point: o must be a CoroutineScope and o1 the caller's Continuation, or the
     * casts throw. Each call runs a fresh copy from create, so this instance's fields are only
     * read, and it returns Unit.a, the same value invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        Object r = null;
        switch (variant) {

            case 0:
                r = Unit.a;
                CoroutineScope scope = (CoroutineScope) o;
                Continuation c = (Continuation) o1;

                ProgressUiUpdater upd = (ProgressUiUpdater) create(scope, c);
                upd.invokeSuspend(r);
                break;

            default:
                r = Unit.a;
                CoroutineScope scope2 = (CoroutineScope) o;
                Continuation c2 = (Continuation) o1;

                ProgressUiUpdater upd2 = (ProgressUiUpdater) create(scope2, c2);
                upd2.invokeSuspend(r);
                break;
        }
        return r;
    }

    /**
     * Does all the view work in one pass. The resume value first goes to
     * CommonUtils4.throwIfFailed. Text, progress and cancel-button updates then run inside a try
     * whose failures are reported and printed. Row visibility and speed run after that try, so
     * they still happen when an earlier step throws.
     */
    @Override
    public final Object invokeSuspend(Object o) {
        switch (variant) {

            case 0:
                Long speed = this.speed;
                Function1 callback = clickCallback;
                String secondaryText = this.secondaryText;
                ProgressDialogFragment dlg1 = (ProgressDialogFragment) owner;
                CommonUtils4.throwIfFailed(o);
                try {
                    // Variant 0 hides the warning text (8 is View.GONE) on every update, whereas
                    // variant 1 makes it visible.
                    View warning = dlg1.warningText;
                    if (warning != null) {
                        warning.setVisibility(8);
                    }

                    String primary = primaryText;
                    if (primary != null) {
                        // The title is stored on the fragment whether or not titleText exists yet;
                        // the message below is handled the same way.
                        dlg1.title = primary;
                        TextView titleView = dlg1.titleText;
                        if (titleView != null) {
                            titleView.setText(primary);
                        }
                    }

                    if (secondaryText != null) {
                        TextView messageView = dlg1.messageText;
                        if (messageView != null) {
                            messageView.setText(secondaryText);
                        }
                        dlg1.message = secondaryText;
                    }

                    // All four values go to the fragment together, nulls included. The visibility
                    // checks after the try read the fragment's fields rather than these arguments.
                    dlg1.setProgressValues(progress, progressMax, secondaryProgress, secondaryProgressMax);

                    // No callback: clear the stored listener, detach the click handler and hide
                    // the button, so a cancel action set by an earlier update cannot fire.
                    if (callback == null) {
                        dlg1.cancelListener = null;
                        View cancel = dlg1.cancelButton;
                        if (cancel != null) {
                            cancel.setOnClickListener(null);
                        }

                        cancel = dlg1.cancelButton;
                        if (cancel != null) {
                            cancel.setVisibility(8);
                        }

                    } else {
                        // A callback replaces any earlier one. The button is shown (0 is
                        // View.VISIBLE) and wired through a ClickDispatcher2 in mode 0, where
                        // variant 1 uses mode 1.
                        dlg1.cancelListener = callback;

                        View cancel2 = dlg1.cancelButton;
                        if (cancel2 != null) {
                            cancel2.setVisibility(0);
                        }

                        cancel2 = dlg1.cancelButton;
                        if (cancel2 != null) {
                            ClickDispatcher2 helper = new ClickDispatcher2(callback, (byte) 0);
                            cancel2.setOnClickListener(helper);
                        }

                    }

                } catch (Throwable th) {
                    // Reported and printed but swallowed, so the visibility and speed steps below
                    // still run.
                    CrashReporter.report(th);
                    th.printStackTrace();

                }

                // Each bar row is VISIBLE when either its value or its max is set, and GONE when
                // both are null. For example, totalProgress 40 with totalMax null shows the total
                // row.
                View root = dlg1.totalProgressLayout;
                if (root != null) {
                    int state = (dlg1.totalProgress != null || dlg1.totalMax != null) ? 0 : 8;
                    root.setVisibility(state);
                }

                root = dlg1.currentProgressLayout;
                if (root != null) {
                    int state = (dlg1.currentProgress != null || dlg1.currentMax != null) ? 0 : 8;
                    root.setVisibility(state);
                }

                // The circular spinner is the inverse: it is shown only when all four fragment
                // values are null, and hidden as soon as any one of them is set.
                root = dlg1.circularProgress;
                if (root != null) {
                    int state = (dlg1.totalProgress != null || dlg1.totalMax != null || dlg1.currentProgress != null || dlg1.currentMax != null) ? 8 : 0;
                    root.setVisibility(state);
                }

                // The shown flag records that a speed has appeared. Once it is set, a later null
                // speed blanks the text instead of hiding the view, so the row stays visible.
                if (speed != null) {
                    dlg1.shown = true;

                    View speedView = dlg1.speedText;
                    if (speedView != null) {
                        speedView.setVisibility(0);
                    }

                    TextView speedText = dlg1.speedText;
                    if (speedText != null) {
                        DialogHelper helper2 = DialogHelper.INSTANCE;
                        String formatted = DialogHelper.formatFileSize(speed);
                        formatted = (new StringBuilder(formatted)).append('/').append('s').toString();
                        speedText.setText(formatted);
                    }

                } else {
                    boolean shown = dlg1.shown;
                    TextView speedText = dlg1.speedText;
                    if (shown) {
                        if (speedText != null) {
                            speedText.setText((CharSequence) null);
                        }
                    } else {
                        if (speedText != null) {
                            speedText.setVisibility(8);
                        }
                    }
                }
                break;

            // Same steps for ProgressDialogFragment2, except that state lives in static DriveUtils
            // fields, so values from earlier updates and earlier dialogs carry over.
            default:
                CommonUtils4.throwIfFailed(o);
                try {
                    ProgressDialogFragment2 dlg2 = (ProgressDialogFragment2) owner;
                    View view = dlg2.warningText;
                    if (view != null) {
                        view.setVisibility(0);
                    }

                    // The next three checks act only on views that are currently GONE: a hidden
                    // total row is shown when this update carries progress or progressMax. They
                    // never hide a visible view, and the block after the try resets all three from
                    // the stored state anyway.
                    View view3 = ((ProgressDialogFragment2) owner).totalLayout;
                    if (view3 != null) {
                        boolean isVisible = view3.getVisibility() == 8;
                        if (isVisible) {

                            view3 = ((ProgressDialogFragment2) owner).totalLayout;
                            if (view3 != null) {

                                boolean hide = (progress == null && progressMax == null) ? true : false;
                                view3.setVisibility(hide ? 8 : 0);
                            }
                        }
                    }

                    view3 = ((ProgressDialogFragment2) owner).currentLayout;
                    if (view3 != null) {

                        boolean isVisible2 = view3.getVisibility() == 8;
                        if (isVisible2) {

                            view3 = ((ProgressDialogFragment2) owner).currentLayout;
                            if (view3 != null) {

                                boolean hide2 = (secondaryProgress == null && secondaryProgressMax == null) ? true : false;
                                view3.setVisibility(hide2 ? 8 : 0);
                            }
                        }
                    }

                    // A hidden spinner is shown only if this update carries none of the four
                    // values.
                    view3 = ((ProgressDialogFragment2) owner).circularProgress;
                    if (view3 != null) {
                        boolean isVisible3 = view3.getVisibility() == 8;
                        if (isVisible3) {

                            view3 = ((ProgressDialogFragment2) owner).circularProgress;
                            if (view3 != null) {

                                boolean hide3 = (progress == null && progressMax == null && secondaryProgress == null && secondaryProgressMax == null) ? true : false;
                                view3.setVisibility(hide3 ? 0 : 8);
                            }
                        }
                    }

                    String primary2 = primaryText;
                    if (primary2 != null) {
                        // The title is also saved to DriveUtils.lastMessage and made VISIBLE,
                        // whereas variant 0 only sets the text.
                        DriveUtils.lastMessage = primary2;
                        TextView titleText = ((ProgressDialogFragment2) owner).titleText;
                        if (titleText != null) {
                            titleText.setText(primaryText);
                        }

                        TextView titleText2 = ((ProgressDialogFragment2) owner).titleText;
                        if (titleText2 != null) {
                            titleText2.setVisibility(0);
                        }
                    }

                    String messageText2 = this.secondaryText;
                    if (messageText2 != null) {
                        TextView msgView = ((ProgressDialogFragment2) owner).messageText;
                        if (msgView != null) {
                            msgView.setText(this.secondaryText);
                        }

                        TextView msgView2 = ((ProgressDialogFragment2) owner).messageText;
                        if (msgView2 != null) {
                            msgView2.setVisibility(0);
                        }

                        // The message text is stored to DriveUtils.lastTag after it is shown.
                        DriveUtils.lastTag = this.secondaryText;
                    }

                    if (progress != null) {
                        // progressFloor keeps the latest total progress. The percent is progress
                        // against the stored ceiling, or against 100 when none is stored: progress
                        // 25 with no ceiling gives formatPercentRatio(25, 100).
                        DriveUtils.progressFloor = progress;

                        // Each value's formatting has its own try, so one failure is reported and
                        // the remaining values are still applied.
                        try {
                            Float ceiling = DriveUtils.progressCeiling;
                            float ceilVal = (ceiling != null) ? ceiling.floatValue() : 100.0f;

                            TextView totalPercent = ((ProgressDialogFragment2) owner).totalPercentText;
                            if (totalPercent != null) {
                                DialogHelper helper3 = DialogHelper.INSTANCE;
                                Float f1 = progress;
                                Float f2 = ceilVal;
                                String pct = DialogHelper.formatPercentRatio(f1, f2);
                                totalPercent.setText(pct);
                            }

                            ProgressBar bar = ((ProgressDialogFragment2) owner).totalProgressBar;
                            if (bar != null) {
                                // The bar takes the progress rounded by roundFloatToInt, while its
                                // max below is truncated by an int cast, so 99.9 becomes 99.
                                bar.setProgress(Ps3IsoUtils.roundFloatToInt(progress.floatValue()));
                            }

                        } catch (Throwable th2) {
                            CrashReporter.report(th2);
                        }

                    }

                    if (progressMax != null) {
                        // Runs after the progress block, so when one update carries both values
                        // the text is written twice and the second write wins. Progress 30 with
                        // max 60 gives formatPercentRatio(30, old ceiling or 100), then
                        // formatPercentRatio(30, 60). If no progress was ever stored, the floor
                        // defaults to 0.
                        DriveUtils.progressCeiling = progressMax;

                        try {
                            Float floor = DriveUtils.progressFloor;
                            float floorVal = (floor != null) ? floor.floatValue() : 0.0f;

                            TextView totalPercent = ((ProgressDialogFragment2) owner).totalPercentText;
                            if (totalPercent != null) {
                                DialogHelper helper4 = DialogHelper.INSTANCE;
                                Float f1 = floorVal;
                                Float f2 = progressMax;
                                String pct = DialogHelper.formatPercentRatio(f1, f2);
                                totalPercent.setText(pct);
                            }

                            ProgressBar bar = ((ProgressDialogFragment2) owner).totalProgressBar;
                            if (bar != null) {
                                bar.setMax((int) progressMax.floatValue());
                            }

                        } catch (Throwable th3) {
                            CrashReporter.report(th3);
                        }

                    }

                    if (secondaryProgress != null) {
                        // The current row mirrors the total row: progressScale holds the secondary
                        // progress and progressOffset its max. The defaults are the same, 100 for
                        // a missing max and 0 for a missing progress.
                        DriveUtils.progressScale = secondaryProgress;

                        try {
                            Float offset = DriveUtils.progressOffset;
                            float offsetVal = (offset != null) ? offset.floatValue() : 100.0f;

                            TextView currentPercent = ((ProgressDialogFragment2) owner).currentPercentText;
                            if (currentPercent != null) {
                                DialogHelper helper5 = DialogHelper.INSTANCE;
                                Float f1 = secondaryProgress;
                                Float f2 = offsetVal;
                                String pct = DialogHelper.formatPercentRatio(f1, f2);
                                currentPercent.setText(pct);
                            }

                            ProgressBar bar = ((ProgressDialogFragment2) owner).currentProgressBar;
                            if (bar != null) {
                                bar.setProgress(Ps3IsoUtils.roundFloatToInt(secondaryProgress.floatValue()));
                            }

                        } catch (Throwable th4) {
                            CrashReporter.report(th4);
                        }

                    }

                    if (secondaryProgressMax != null) {
                        // As with the total row, this runs second, so the final text uses the new
                        // secondaryProgress when both arrive together.
                        DriveUtils.progressOffset = secondaryProgressMax;

                        try {
                            Float scale = DriveUtils.progressScale;
                            float scaleVal = (scale != null) ? scale.floatValue() : 0.0f;

                            TextView currentPercent = ((ProgressDialogFragment2) owner).currentPercentText;
                            if (currentPercent != null) {
                                DialogHelper helper6 = DialogHelper.INSTANCE;
                                Float f1 = scaleVal;
                                Float f2 = secondaryProgressMax;
                                String pct = DialogHelper.formatPercentRatio(f1, f2);
                                currentPercent.setText(pct);
                            }

                            ProgressBar bar = ((ProgressDialogFragment2) owner).currentProgressBar;
                            if (bar != null) {
                                bar.setMax((int) secondaryProgressMax.floatValue());
                            }

                        } catch (Throwable th5) {
                            CrashReporter.report(th5);
                        }

                    }

                    // The listener is kept in the static DriveUtils.expiryListener. A null
                    // callback clears it, detaches the click handler and hides the button.
                    Function1 cb = clickCallback;
                    if (cb == null) {
                        DriveUtils.expiryListener = null;

                        View btn = ((ProgressDialogFragment2) owner).cancelButton;
                        if (btn != null) {
                            btn.setOnClickListener(null);
                        }

                        View btn2 = ((ProgressDialogFragment2) owner).cancelButton;
                        if (btn2 != null) {
                            btn2.setVisibility(8);
                        }

                    } else {
                        DriveUtils.expiryListener = cb;

                        View btn3 = ((ProgressDialogFragment2) owner).cancelButton;
                        if (btn3 != null) {
                            btn3.setVisibility(0);
                        }

                        View btn4 = ((ProgressDialogFragment2) owner).cancelButton;
                        if (btn4 != null) {
                            Function1 callbackVal = clickCallback;
                            ClickDispatcher2 helper7 = new ClickDispatcher2(callbackVal, (byte) 1);
                            btn4.setOnClickListener(helper7);
                        }
                    }

                } catch (Throwable th) {
                    // Swallowed after reporting, so the visibility and speed steps below run from
                    // whatever state was stored before the failure.
                    CrashReporter.report(th);
                    th.printStackTrace();
                }

                // Final row visibility comes from the static values, not from this update. Total
                // progress 50 stored by an earlier update keeps the total row VISIBLE even when
                // every value here is null.
                View totalLayout = ((ProgressDialogFragment2) owner).totalLayout;
                if (totalLayout != null) {

                    boolean hide4 = (DriveUtils.progressFloor == null && DriveUtils.progressCeiling == null) ? true : false;
                    totalLayout.setVisibility(hide4 ? 8 : 0);
                }

                totalLayout = ((ProgressDialogFragment2) owner).currentLayout;
                if (totalLayout != null) {

                    boolean hide5 = (DriveUtils.progressScale == null && DriveUtils.progressOffset == null) ? true : false;
                    totalLayout.setVisibility(hide5 ? 8 : 0);
                }

                // The spinner is shown only while all four static values are null.
                totalLayout = ((ProgressDialogFragment2) owner).circularProgress;
                if (totalLayout != null) {

                    boolean hide6 = (DriveUtils.progressFloor == null && DriveUtils.progressCeiling == null && DriveUtils.progressScale == null && DriveUtils.progressOffset == null) ? true : false;
                    totalLayout.setVisibility(hide6 ? 0 : 8);
                }

                Long speed2 = this.speed;
                if (speed2 != null) {
                    // DriveUtils.bannerReady plays the role of variant 0's shown flag: once any
                    // speed has been shown, a later null speed blanks the text instead of hiding
                    // the view. Because the field is static, this carries across dialogs.
                    DriveUtils.bannerReady = true;

                    View speedView2 = ((ProgressDialogFragment2) owner).speedText;
                    if (speedView2 != null) {
                        speedView2.setVisibility(0);
                    }

                    TextView speedTV = ((ProgressDialogFragment2) owner).speedText;
                    if (speedTV != null) {
                        Long speedVal = this.speed;
                        DialogHelper helper8 = DialogHelper.INSTANCE;
                        Long lval = speedVal;
                        String formatted = DialogHelper.formatFileSize(lval);
                        formatted = (new StringBuilder(formatted)).append('/').append('s').toString();
                        speedTV.setText(formatted);
                    }

                } else {
                    boolean bannerVal = DriveUtils.bannerReady;
                    if (bannerVal) {
                        TextView speedTV = ((ProgressDialogFragment2) owner).speedText;
                        if (speedTV != null) {
                            speedTV.setText((CharSequence) null);
                        }

                    } else {
                        View speedView3 = ((ProgressDialogFragment2) owner).speedText;
                        if (speedView3 != null) {
                            speedView3.setVisibility(8);
                        }

                    }

                }

                break;
        }
        return Unit.a;
    }

    /**
     * Variant 0 constructor. super(2, ...) declares the two-argument lambda arity, and the texts
     * come before the progress values here, the reverse of the variant 1 constructor.
     */
    public ProgressUiUpdater(ProgressDialogFragment owner, String primaryText, String secondaryText, Float progress, Float progressMax, Float secondaryProgress, Float secondaryProgressMax, Function1 clickCallback, Long speed, Continuation continuation) {
        super(2, continuation);
        this.variant = (byte) 0;
        this.owner = owner;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.progress = progress;
        this.progressMax = progressMax;
        this.secondaryProgress = secondaryProgress;
        this.secondaryProgressMax = secondaryProgressMax;
        this.clickCallback = clickCallback;
        this.speed = speed;
    }

    /**
     * Variant 1 constructor: the progress values come before the texts, and create relies on this
     * order when copying.
     */
    public ProgressUiUpdater(ProgressDialogFragment2 owner, Float progress, Float progressMax, Float secondaryProgress, Float secondaryProgressMax, String primaryText, String secondaryText, Function1 clickCallback, Long speed, Continuation continuation) {
        super(2, continuation);
        this.variant = (byte) 1;
        this.owner = owner;
        this.progress = progress;
        this.progressMax = progressMax;
        this.secondaryProgress = secondaryProgress;
        this.secondaryProgressMax = secondaryProgressMax;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.clickCallback = clickCallback;
        this.speed = speed;
    }
}
