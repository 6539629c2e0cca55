/*
 * Packs thirty small coroutine bodies into one suspend-lambda class, picked by switchingField:
 * values 0 to 28 each have a case, and any other value runs the last body. create copies the
 * selector into a fresh instance, invoke runs that copy's invokeSuspend once with Unit, and
 * invokeSuspend holds the actual work. The work includes dismissing dialogs, hiding and tearing
 * down Appodeal banner, MREC and native ad views, saving ad show times, resetting purchase and
 * token live data, querying Ext and FAT volumes through native calls, and showing alerts. Bodies
 * act on static fields of holders such as AdsManager, PurchaseTokenManager, DialogHelper, Ext and
 * Fat, never on instance fields other than the selector. No branch suspends; each returns its
 * result in a single pass.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.MrecView;
import com.appodeal.ads.NativeAd;
import com.google.gson.Gson;
import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;
import com.torbera.filesystems.fs.ext.Ext;
import com.torbera.filesystems.fs.fat.Fat;

import java.lang.ref.Reference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelsKt;

public final class AdsBackgroundCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    // Selects which of the coroutine bodies below this instance runs.
    public final byte switchingField;

    /**
     * i3 goes straight to SuspendLambdaBase, while b10 fixes the body that this instance and every
     * copy made by create will run.
     */
    public AdsBackgroundCoroutine(int i3, Continuation continuation, byte b10) {
        super(i3, continuation);
        this.switchingField = b10;
    }

    /**
     * Returns a new instance with the same selector and the same fixed 2, so every invocation runs
     * on its own object rather than reusing this one; obj is ignored. A selector above 28 produces
     * a copy with 29, which still lands in the default branch of invokeSuspend.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.switchingField) {
            case 0:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 0);
            case 1:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 1);
            case 2:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 2);
            case 3:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 3);
            case 4:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 4);
            case 5:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 5);
            case 6:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 6);
            case 7:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 7);
            case 8:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 8);
            case 9:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 9);
            case 10:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 10);
            case 11:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 11);
            case 12:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 12);
            case 13:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 13);
            case 14:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 14);
            case 15:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 15);
            case 16:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 16);
            case 17:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 17);
            case 18:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 18);
            case 19:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 19);
            case 20:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 20);
            case 21:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 21);
            case 22:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 22);
            case 23:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 23);
            case 24:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 24);
            case 25:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 25);
            case 26:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 26);
            case 27:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 27);
            case 28:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 28);
            default:
                return new AdsBackgroundCoroutine(2, continuation, (byte) 29);
        }
    }

    /**
     * Casts obj to CoroutineScope and obj2 to Continuation, so other argument types throw
     * ClassCastException. Bodies 0 to 2, 15, 18 to 23, 26 and 28 hand back invokeSuspend's result.
     * The rest return Unit whatever the body returned, so body 24's null after a failed FAT init
     * never reaches callers that go through invoke.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switchingField) {
            case 0:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 10:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 12:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 13:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 14:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 15:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 16:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 17:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 18:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 19:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 20:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 21:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 22:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 23:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 24:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 25:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 26:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 27:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 28:
                return ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                ((AdsBackgroundCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    /**
     * Each branch first passes obj to tg.C and then does its work synchronously. Depending on the
     * body, the result is a Boolean, Long, String, native ad, activity, Unit or null.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.switchingField) {
            case 0:
                tg.C(obj);
                // Body 0 dismisses the NetworkReachability dialog only while it is showing, then
                // clears the static field either way. Any Throwable is logged and turns the result
                // into FALSE; if the throw came from dismiss, the field keeps its old dialog.
                try {
                    AlertDialog alertDialog = NetworkReachability.currentDialog;
                    if (alertDialog != null) {
                        if (!alertDialog.isShowing()) {
                            alertDialog = null;
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                    NetworkReachability networkReachability = NetworkReachability.INSTANCE;
                    NetworkReachability.currentDialog = null;
                    return Boolean.TRUE;
                } catch (Throwable th) {
                    Log.e("AdBlockCheck", "Failed to dismiss adblocker dialog", th);
                    return Boolean.FALSE;
                }
            case 1:
                tg.C(obj);
                // Body 1 returns the result of ListUtils.firstOrNull on Appodeal.getNativeAds(1)
                // unchanged, and invoke passes it on as is.
                return ListUtils.firstOrNull(Appodeal.getNativeAds(1));
            case 2: {
                tg.C(obj);
                Reference bannerRef = AdsManager.bannerViewRef;
                View view;
                // Body 2 yields TRUE only when three things hold: the banner reference is set, its
                // BannerView has not been collected, and its visibility is 0 (View.VISIBLE).
                // INVISIBLE or GONE give FALSE, as does a missing or cleared reference.
                return Boolean.valueOf(bannerRef != null && (view = (BannerView) bannerRef.get()) != null && view.getVisibility() == 0);
            }
            case 3: {
                tg.C(obj);
                AdsManager adsManager = AdsManager.INSTANCE;
                // Body 3 drops the held native ad first and nulls the field, then loops. Each pass
                // takes the first native ad Appodeal still reports and destroys it; a destroy that
                // throws is only logged and the loop goes on. The loop ends only when no ad comes
                // back.
                AdsManager.destroyNativeAd(AdsManager.nativeAdInHand);
                AdsManager.nativeAdInHand = null;
                while (true) {
                    NativeAd nativeAd = ListUtils.firstOrNull(Appodeal.getNativeAds(1));
                    if (nativeAd == null) {
                        // Once nothing is left, the channel stored under 512 in typeChannels, if
                        // there is one, receives a Unit. trySendBlocking can hold this thread
                        // while that channel has no room.
                        Channel channel = AdsManager.typeChannels.get(512);
                        if (channel != null) {
                            ChannelsKt.trySendBlocking(channel, Unit.INSTANCE);
                        }
                        return Unit.INSTANCE;
                    }
                    try {
                        nativeAd.destroy();
                    } catch (Throwable th2) {
                        Log.w("AdsManager", "Failed to destroy an orphan native", th2);
                    }
                }
            }
            case 4:
                tg.C(obj);
                Appodeal.destroy(256);
                return Unit.INSTANCE;
            case 5:
                tg.C(obj);
                // Body 5 stores the ad show times as JSON under "showTimes". Any Throwable along
                // the way goes to CrashReporter instead of reaching the caller.
                try {
                    // The type token keeps the list's generic element type for Gson, which a plain
                    // ArrayList class would lose to erasure.
                    Type type = new LongListTypeToken().getType();
                    ArrayList arrayList = new ArrayList();
                    // Copying under stateLock gives Gson a snapshot, so code that changes
                    // showTimes while holding the same lock cannot alter the list during
                    // serialization.
                    synchronized (AdsManager.stateLock) {
                        arrayList.addAll(AdsManager.showTimes);
                    }
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    SharedPreferences.Editor editorEdit = DialogHelper.prefs.edit();
                    editorEdit.putString("showTimes", new Gson().toJson(arrayList, type));
                    // apply queues the preference write without waiting for it to reach storage.
                    editorEdit.apply();
                } catch (Throwable th3) {
                    CrashReporter.report(th3);
                }
                return Unit.INSTANCE;
            case 6: {
                tg.C(obj);
                // Body 6 hides both card views (visibility 8, View.GONE) when their weak
                // references still hold a view. A reference that is null or already cleared is
                // simply skipped.
                Reference weakReference = AdsManager.primaryCardRef;
                CardView primaryCard;
                if (weakReference != null && (primaryCard = (CardView) weakReference.get()) != null) {
                    primaryCard.setVisibility(8);
                }
                Reference weakReference2 = AdsManager.secondaryCardRef;
                CardView secondaryCard;
                if (weakReference2 != null && (secondaryCard = (CardView) weakReference2.get()) != null) {
                    secondaryCard.setVisibility(8);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                tg.C(obj);
                // Body 7 is a full ad reset. It applies body 6's card hiding, then hides the
                // banner, clears the three visibility flags and the ad type, hides the native ad
                // and the MREC view, destroys the held native and zeroes the counters.
                Reference weakReference3 = AdsManager.primaryCardRef;
                CardView primaryCard;
                if (weakReference3 != null && (primaryCard = (CardView) weakReference3.get()) != null) {
                    primaryCard.setVisibility(8);
                }
                Reference weakReference4 = AdsManager.secondaryCardRef;
                CardView secondaryCard;
                if (weakReference4 != null && (secondaryCard = (CardView) weakReference4.get()) != null) {
                    secondaryCard.setVisibility(8);
                }
                Reference weakReference5 = AdsManager.bannerViewRef;
                BannerView bannerView;
                if (weakReference5 != null && (bannerView = (BannerView) weakReference5.get()) != null) {
                    bannerView.setVisibility(8);
                }
                AdsManager adsManager3 = AdsManager.INSTANCE;
                // MutableLiveData.setValue must run on the main thread, so this body has to be
                // dispatched there. The same holds for bodies 9 to 14 and 27.
                MutableLiveData mutableLiveData = AdsManager.bannerVisibleData;
                Boolean bool = Boolean.FALSE;
                mutableLiveData.setValue(bool);
                AdsManager.mrecVisibleData.setValue(bool);
                AdsManager.nativeVisibleData.setValue(bool);
                AdsManager.adTypeData.setValue(0);
                AdsManager.hideNativeAd();
                Reference weakReference6 = AdsManager.mrecViewRef;
                MrecView mrecView;
                if (weakReference6 != null && (mrecView = (MrecView) weakReference6.get()) != null) {
                    mrecView.setVisibility(8);
                }
                // The held native is destroyed after hideNativeAd. Nulling the field means a later
                // call from body 3 or 7 passes null to destroyNativeAd instead of the same ad
                // again.
                AdsManager.destroyNativeAd(AdsManager.nativeAdInHand);
                AdsManager.nativeAdInHand = null;
                // Both predicted counters go back to 0 and currentAdType to BannerType.NONE,
                // matching the cleared live data above.
                AdsManager.bannerPredictedCount = 0;
                AdsManager.mrecPredictedCount = 0;
                AdsManager.currentAdType = BannerType.NONE;
                return Unit.INSTANCE;
            }
            case 8:
                tg.C(obj);
                try {
                    // Body 8 opens a fixed contact page through a system chooser, so the user
                    // picks the browser.
                    Uri uri = Uri.parse("https://www.app-vendor.example/contact.html");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.addFlags(268435456);
                    Context context = MyMainActivity.instance;
                    Context context2 = MyMainActivity.instance;
                    // Without a live MyMainActivity nothing opens and no error appears. A throw
                    // from parsing or startActivity is reported to CrashReporter and then shown as
                    // a could-not-open-browser alert.
                    if (context2 != null) {
                        context2.startActivity(Intent.createChooser(intent, null));
                    }
                } catch (Throwable th4) {
                    CrashReporter.report(th4);
                    DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                    DialogHelper.showAlert(dialogHelper2, DialogHelper.getString2(R.string.common_error), DialogHelper.getString2(R.string.common_could_not_open_browser), DialogHelper.getString2(R.string.common_ok), null, null, null, null, null, null, 8184);
                }
                return Unit.INSTANCE;
            case 9: {
                tg.C(obj);
                // Body 9 clears the account id and also saves it under stateKey. setValue updates
                // the value synchronously, so the getValue call just below reads back the value
                // just set.
                MutableLiveData mutableLiveData2 = PurchaseTokenManager.accountIdLive;
                mutableLiveData2.setValue("");
                DialogHelper dialogHelper3 = DialogHelper.INSTANCE;
                SharedPreferences.Editor editorEdit2 = DialogHelper.prefs.edit();
                editorEdit2.putString(PurchaseTokenManager.stateKey, (String) mutableLiveData2.getValue());
                editorEdit2.apply();
                return Unit.INSTANCE;
            }
            case 10: {
                tg.C(obj);
                // Bodies 10 and 11 clear the account id in memory only; unlike body 9, they write
                // nothing to preferences.
                PurchaseTokenManager purchaseTokenManager2 = PurchaseTokenManager.INSTANCE;
                PurchaseTokenManager.accountIdLive.setValue("");
                return Unit.INSTANCE;
            }
            case 11: {
                tg.C(obj);
                PurchaseTokenManager purchaseTokenManager3 = PurchaseTokenManager.INSTANCE;
                PurchaseTokenManager.accountIdLive.setValue("");
                return Unit.INSTANCE;
            }
            case 12: {
                tg.C(obj);
                PurchaseTokenManager purchaseTokenManager4 = PurchaseTokenManager.INSTANCE;
                MutableLiveData mutableLiveData3 = PurchaseTokenManager.tokenBalance;
                DialogHelper dialogHelper4 = DialogHelper.INSTANCE;
                // Body 12 loads the stored coin count into tokenBalance, using 0 when coinCountKey
                // is absent.
                mutableLiveData3.setValue(new Integer(DialogHelper.prefs.getInt(PurchaseTokenManager.coinCountKey, 0)));
                return Unit.INSTANCE;
            }
            case 13: {
                tg.C(obj);
                PurchaseTokenManager purchaseTokenManager5 = PurchaseTokenManager.INSTANCE;
                // Body 13 zeroes the balance and clears the account id, while body 14 zeroes only
                // the balance. Neither of them touches preferences.
                PurchaseTokenManager.tokenBalance.setValue(new Integer(0));
                PurchaseTokenManager.accountIdLive.setValue("");
                return Unit.INSTANCE;
            }
            case 14: {
                tg.C(obj);
                PurchaseTokenManager purchaseTokenManager6 = PurchaseTokenManager.INSTANCE;
                PurchaseTokenManager.tokenBalance.setValue(new Integer(0));
                return Unit.INSTANCE;
            }
            case 15:
                tg.C(obj);
                try {
                    // Body 15 swallows dismiss errors, so a failing dismiss still clears
                    // CommonUtils5.currentDialog and yields TRUE.
                    AppCompatDialog appCompatDialog = CommonUtils5.currentDialog;
                    if (appCompatDialog != null) {
                        appCompatDialog.dismiss();
                    }
                } catch (Throwable unused) {
                }
                try {
                    CommonUtils5.currentDialog = null;
                    return Boolean.TRUE;
                } catch (Throwable th5) {
                    Log.e("Connection", "Failed to dismiss dialog", th5);
                    return Boolean.FALSE;
                }
            case 16: {
                tg.C(obj);
                DialogHelper dialogHelper5 = DialogHelper.INSTANCE;
                // Bodies 16 and 17 show defragmenter error alerts whose messages are fixed English
                // text, not string resources.
                DialogHelper.showAlert(dialogHelper5, DialogHelper.getString2(R.string.defragmenter_error), "Unsupported file system", DialogHelper.getString2(R.string.defragmenter_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            }
            case 17: {
                tg.C(obj);
                DialogHelper dialogHelper6 = DialogHelper.INSTANCE;
                DialogHelper.showAlert(dialogHelper6, DialogHelper.getString2(R.string.defragmenter_error), "Failed to initialize defragmenter", DialogHelper.getString2(R.string.defragmenter_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            }
            case 18: {
                tg.C(obj);
                ConcurrentHashMap extHandles = Ext.openFiles;
                // Body 18 reports free space on the Ext volume, or -1 when the device is
                // unavailable or will not mount. ensureMounted runs only after isDeviceAvailable
                // passes, because the && stops at the first false.
                long availableSpace = -1L;
                if (Ext.isDeviceAvailable() && Ext.ensureMounted()) {
                    try {
                        availableSpace = Ext.extNativeAvailableSpace();
                    } catch (Throwable th6) {
                        // A native throw is reported through NativeErrors and yields null instead
                        // of a number. A null result therefore means a native failure, while -1
                        // means there is no usable volume.
                        NativeErrors.onNativeFailure();
                        return null;
                    }
                }
                return new Long(availableSpace);
            }
            case 19: {
                tg.C(obj);
                ConcurrentHashMap extHandles2 = Ext.openFiles;
                if (!Ext.isDeviceAvailable() || !Ext.ensureMounted()) {
                    return "";
                }
                // Body 19 hands a 255-byte buffer to the native call and uses its return value as
                // the byte count. For example, a return of 6 decodes bytes 0 to 5 as UTF-8.
                byte[] bArr = new byte[255];
                int iExtNativeGetVolumeName;
                try {
                    iExtNativeGetVolumeName = Ext.extNativeGetVolumeName(bArr);
                } catch (Throwable th7) {
                    NativeErrors.onNativeFailure();
                    return null;
                }
                // A count of zero or less, or a name that decodes to nothing, both fall back to
                // "USB Drive". The earlier "" result instead means there is no mounted device, and
                // null means a native failure.
                if (iExtNativeGetVolumeName <= 0) {
                    return "USB Drive";
                }
                String str = new String(bArr, 0, iExtNativeGetVolumeName, kotlin.text.Charsets.UTF_8);
                return str.length() == 0 ? "USB Drive" : str;
            }
            case 20: {
                tg.C(obj);
                ConcurrentHashMap extHandles3 = Ext.openFiles;
                // Body 20 reports the total Ext volume size, with the same -1 and null outcomes as
                // body 18.
                long volumeSize = -1L;
                if (Ext.isDeviceAvailable() && Ext.ensureMounted()) {
                    try {
                        volumeSize = Ext.extNativeVolumeSize();
                    } catch (Throwable th8) {
                        NativeErrors.onNativeFailure();
                        return null;
                    }
                }
                return new Long(volumeSize);
            }
            case 21: {
                tg.C(obj);
                // Bodies 21 to 23 mirror bodies 18 to 20 for FAT. They check isDeviceOpen and
                // isReady instead of availability and mounting.
                long fatAvailableSpace = -1L;
                if (Fat.isDeviceOpen() && Fat.isReady()) {
                    try {
                        fatAvailableSpace = Fat.fatNativeAvailableSpace();
                    } catch (Throwable th9) {
                        NativeErrors.onNativeFailure();
                        return null;
                    }
                }
                return new Long(fatAvailableSpace);
            }
            case 22: {
                tg.C(obj);
                if (!Fat.isDeviceOpen() || !Fat.isReady()) {
                    return "";
                }
                byte[] bArr2 = new byte[255];
                int iFatNativeGetVolumeName;
                try {
                    iFatNativeGetVolumeName = Fat.fatNativeGetVolumeName(bArr2);
                } catch (Throwable th10) {
                    NativeErrors.onNativeFailure();
                    return null;
                }
                if (iFatNativeGetVolumeName <= 0) {
                    return "USB Drive";
                }
                String str2 = new String(bArr2, 0, iFatNativeGetVolumeName, kotlin.text.Charsets.UTF_8);
                return str2.length() == 0 ? "USB Drive" : str2;
            }
            case 23: {
                tg.C(obj);
                long fatVolumeSize = -1L;
                if (Fat.isDeviceOpen() && Fat.isReady()) {
                    try {
                        fatVolumeSize = Fat.fatNativeVolumeSize();
                    } catch (Throwable th11) {
                        NativeErrors.onNativeFailure();
                        return null;
                    }
                }
                return new Long(fatVolumeSize);
            }
            case 24: {
                tg.C(obj);
                ConcurrentHashMap fatHandles = Fat.openFiles;
                // Body 24 runs the FAT native init only while Fat.initialized is false and stores
                // its outcome there. A failed init therefore leaves the flag false, so the next
                // run tries again, and it reports through NativeErrors before returning null.
                if (!Fat.initialized) {
                    boolean initOk = Fat.fatNativeInitJni(1, 1L);
                    Fat.initialized = initOk;
                    if (!initOk) {
                        NativeErrors.onNativeFailure();
                        return null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 25: {
                tg.C(obj);
                DialogHelper dialogHelper7 = DialogHelper.INSTANCE;
                DialogHelper.showSuccessDialog(null, 3);
                return Unit.INSTANCE;
            }
            case 26: {
                tg.C(obj);
                MyMainActivity context3 = MyMainActivity.instance;
                MyMainActivity context4 = MyMainActivity.instance;
                // Body 26 shows the verification-failed error through BillingManager, but only
                // with a live MyMainActivity; without one it returns null and shows nothing.
                if (context4 != null) {
                    BillingManager billingManager = BillingManager.INSTANCE;
                    DialogHelper dialogHelper9 = DialogHelper.INSTANCE;
                    BillingManager.showErrorDialog(context4, null, DialogHelper.getString2(R.string.common_verification_failed));
                    return Unit.INSTANCE;
                }
                return null;
            }
            case 27: {
                tg.C(obj);
                BillingManager billingManager2 = BillingManager.INSTANCE;
                // Body 27 sets BillingManager's pro flag to TRUE.
                BillingManager.proLiveData.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 28: {
                tg.C(obj);
                MyMainActivity context5 = MyMainActivity.instance;
                // Body 28 returns the current MyMainActivity, or null when none is set.
                return MyMainActivity.instance;
            }
            default:
                tg.C(obj);
                try {
                    // The default body creates the ImportController singleton on first use. Unless
                    // the controller reports loading, it then acts on the count stored under
                    // purchaseRecordKey.
                    ImportController controller = ImportController.instance;
                    if (controller == null) {
                        controller = new ImportController();
                        ImportController.instance = controller;
                    }
                    // Only when loading is not TRUE is the stored record used and removed; while
                    // loading, it stays in preferences for a later run.
                    if (!Equality.areEqual(controller.loading.getValue(), Boolean.TRUE)) {
                        DialogHelper dialogHelper10 = DialogHelper.INSTANCE;
                        SharedPreferences sharedPreferences2 = DialogHelper.prefs;
                        String str4 = PurchaseTokenManager.purchaseRecordKey;
                        int i4 = sharedPreferences2.getInt(str4, 0);
                        // A stored count of 3 launches BlockDeviceTestCoroutine with 3 on the app
                        // scope without waiting for it. A count of 0 or below launches nothing.
                        if (i4 > 0) {
                            AtomicReference appReference = MyApplication.instanceRef;
                            CoroutineLauncher.launch(AppUtils.getAppScope(), null, null, new BlockDeviceTestCoroutine(i4, null, (byte) 0), 3);
                        }
                        // The key is removed whatever its count, including 0, so the next run
                        // reads 0 and launches nothing. Every Throwable in this body is swallowed.
                        SharedPreferences.Editor editorEdit4 = DialogHelper.prefs.edit();
                        editorEdit4.remove(str4);
                        editorEdit4.apply();
                    }
                } catch (Throwable unused2) {
                }
                return Unit.INSTANCE;
        }
    }
}
