/*
 * One coroutine class serves five unrelated jobs, picked by the mode byte. Mode 0 probes whether a
 * URL answers with a 2xx status and an accepted content type. Mode 1 opens a file or directory
 * picker for GameConverterFragment, mode 2 starts a partition-change progress display, mode 3
 * shows an error alert from a string resource, and mode 4 reports a config regeneration result.
 * mode, type and start are fixed at construction; create copies all three into a new instance with
 * the given continuation, and invoke runs that copy. Only mode 0 yields a meaningful value, a
 * Boolean; the other modes return Unit.
 */
package unnamed;

import kotlin.collections.MapsKt;

import com.torbera.commons.R;

import java.net.HttpURLConnection;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class BackgroundTaskCoroutine2 extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Selects the job. Values other than 0 to 4 make create and invokeSuspend throw
     * IllegalStateException.
     */
    public final byte mode;
    /**
     * Job input whose runtime type depends on mode: a URL String (0), GameConverterFragment (1),
     * PartitionManagerFragment (2), format arguments as Object[] (3), ActivityController (4).
     */
    public final Object start;
    /**
     * Per-mode integer: passed to openConnection in mode 0; picker choice in mode 1 (0 for a file,
     * otherwise a directory); fourth progress figure in mode 2; string resource id in mode 3;
     * result count or negative code in mode 4.
     */
    public final int type;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 passes the probe result through, while every other mode discards it and returns
        // Unit.
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (b) {
            case 0:
                return ((BackgroundTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 1:
                ((BackgroundTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((BackgroundTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                ((BackgroundTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 4:
                ((BackgroundTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((BackgroundTaskCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * Shortcut that behaves like the general constructor with mode 1.
     */
    public BackgroundTaskCoroutine2(int i, GameConverterFragment gameConverterFragment, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.type = i;
        this.start = gameConverterFragment;
    }

    public BackgroundTaskCoroutine2(byte b, int i, Object obj, Continuation continuation) {
        super(2, continuation);
        this.mode = b;
        this.type = i;
        this.start = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        byte b = this.mode;
        int i = this.type;
        Object obj2 = this.start;
        switch (b) {
            case 0:
                // Each branch recasts start to its mode's type, so a start of the wrong type fails
                // here with ClassCastException.
                return new BackgroundTaskCoroutine2((byte) 0, i, (String) obj2, continuation);
            case 1:
                return new BackgroundTaskCoroutine2(i, (GameConverterFragment) obj2, continuation);
            case 2:
                return new BackgroundTaskCoroutine2((byte) 2, i, (PartitionManagerFragment) obj2, continuation);
            case 3:
                return new BackgroundTaskCoroutine2((byte) 3, i, (Object[]) obj2, continuation);
            case 4:
                return new BackgroundTaskCoroutine2((byte) 4, i, (ActivityController) obj2, continuation);
            default: throw new IllegalStateException("BackgroundTaskCoroutine2 mode " + b);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = Unit.INSTANCE;
        byte b = this.mode;
        int i = this.type;
        // z2 holds the probe result and starts false, so every early or failing path reports the
        // URL as unreachable.
        boolean z = true;
        boolean z2 = false;
        Object obj3 = this.start;
        switch (b) {
            case 0:
                CommonUtils4.throwIfFailed(obj);
                try {
                    // HEAD fetches only the status and headers, with no extra request headers.
                    HttpURLConnection connection = Coroutines.openConnection((String) obj3, i, "HEAD", MapsKt.emptyMap());
                    int responseCode;
                    String contentType;
                    // disconnect runs even if reading the status throws; the outer catch then
                    // turns that failure into false.
                    try {
                        responseCode = connection.getResponseCode();
                        contentType = connection.getContentType();
                    } finally {
                        connection.disconnect();
                    }
                    // Servers that reject HEAD are probed again with a one-byte ranged GET
                    if (responseCode == 405 || responseCode == 501) {
                        HttpURLConnection connection2 = Coroutines.openConnection((String) obj3, i, "GET", MapsKt.mapOf(new Pair("Range", "bytes=0-0")));
                        int responseCode2;
                        String contentType2;
                        try {
                            responseCode2 = connection2.getResponseCode();
                            contentType2 = connection2.getContentType();
                        } finally {
                            connection2.disconnect();
                        }
                        // A ranged GET usually answers 206, which still falls in 200..299 and
                        // counts as reachable if the content type is not rejected.
                        if (200 <= responseCode2 && responseCode2 < 300 && !Coroutines.isRejectedContentType((String) obj3, contentType2)) {
                            z2 = z;
                        }
                        return Boolean.valueOf(z2);
                    }
                    // Example: a HEAD answer of 200 with an accepted content type gives true,
                    // while 404 gives false.
                    if (200 <= responseCode && responseCode < 300 && !Coroutines.isRejectedContentType((String) obj3, contentType)) {
                        z2 = z;
                    }
                    return Boolean.valueOf(z2);
                } catch (Throwable unused) {
                    return Boolean.valueOf(z2);
                }
            case 1:
                CommonUtils4.throwIfFailed(obj);
                // Both pickers open for reading ("r"); the file picker uses FileCopyLauncher mode
                // 0 and the directory picker uses mode 1.
                if (i == 0) {
                    DialogHelper.INSTANCE.pickFile("r", new FileCopyLauncher((GameConverterFragment) obj3, null, (byte) 0));
                } else {
                    DialogHelper.INSTANCE.pickDirectory("r", new FileCopyLauncher((GameConverterFragment) obj3, null, (byte) 1));
                }
                return obj2;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                PartitionManagerFragment partitionManagerFragment = (PartitionManagerFragment) obj3;
                PartitionManagerViewModel importController = partitionManagerFragment.viewModel;
                ProgressDialogFragment copyState = importController.getCopyState();
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                // Progress starts at zero with type as the fourth figure, and the fragment's
                // progressListener is passed along.
                copyState.updateProgress(DialogHelper.getString2(R.string.partition_manager_please_wait), DialogHelper.getString2(R.string.partition_manager_applying_changes), new Float(0.0f), new Float((float) i), new Float(0.0f), new Float(0.0f), null, null, partitionManagerFragment.progressListener);
                importController.loading.setValue(Boolean.TRUE);
                return obj2;
            case 3:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                String string2 = DialogHelper.getString2(R.string.ps2_error);
                Object[] objArr = (Object[]) obj3;
                // With no format arguments the resource string is used as is; otherwise it is
                // formatted with a copy of the arguments.
                DialogHelper.showAlert(dialogHelper2, string2, objArr.length == 0 ? DialogHelper.getString2(i) : DialogHelper.getFormattedString(i, Arrays.copyOf(objArr, objArr.length)), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return obj2;
            case 4:
                CommonUtils4.throwIfFailed(obj);
                ((ActivityController) obj3).viewModel.loading.setValue(Boolean.FALSE);
                // type is a count when non-negative: 3 shows the regenerated message with 3, and 0
                // shows the no-games message. -2 shows nothing, and any other negative shows the
                // generic error.
                if (i >= 0) {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_success), i > 0 ? DialogHelper.getFormattedString(R.string.ps2_ul_cfg_regenerated_successfully, new Integer(i)) : DialogHelper.getString2(R.string.ps2_no_games_found), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                } else if (i != -2) {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_an_error_happened), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                }
                return obj2;
            default: throw new IllegalStateException("BackgroundTaskCoroutine2 mode " + b);
        }
    }
}
