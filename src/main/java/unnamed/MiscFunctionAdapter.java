/*
 * Packs several small callback implementations into one class whose single opcode field picks the
 * branch inside whichever interface method is called: a, apply, execute, isValid and
 * onActivityResult. Each method tests only its own opcode values and sends all others to its
 * default, so an opcode meant for one interface still yields a result when the object is used
 * through another. Static helpers alongside give typed casts, java.nio option constants and
 * exception throwers. The activity-result branches read one-shot callbacks from
 * ResultCallbackRegistry, invoke them inside a catch-all and then clear the slot.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.Person;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div2.OffsetDestinationJsonParser;
import com.zmaticoo.sdk.base.network.Networking;

import io.bidmachine.Executable;
import io.bidmachine.Function;
import io.bidmachine.ImageDataImpl;
import io.bidmachine.ads.networks.nast.NastParams;
import io.bidmachine.nativead.NativeNetworkAdapter;

import java.net.ProtocolException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function2;

public final class MiscFunctionAdapter implements ActivityResultCallback, Function, Executable, com.zmaticoo.sdk.okhttp3.o, ValueValidator {
    /**
     * Shared by every interface method: 13 selects the first branch of a, 7 and 8 of apply, 10 of
     * execute, and 3 and 5 pick registry slots in onActivityResult; isValid ignores it entirely.
     */
    public final byte opcode;

    public MiscFunctionAdapter(byte b) {
        this.opcode = b;
    }

    // android.app.NotificationChannel
    public static NotificationChannel castToNotificationChannel(Object obj) {
        // Plain cast: null passes through and any other object of the wrong type throws
        // ClassCastException; the other cast helpers below behave the same for their types.
        return (NotificationChannel) obj;
    }

    // android.app.NotificationChannelGroup
    public static NotificationChannelGroup castToNotificationChannelGroup(Object obj) {
        return (NotificationChannelGroup) obj;
    }

    // android.app.Person
    public static Person castToPerson(Object obj) {
        return (Person) obj;
    }

    // java.nio.file.attribute.BasicFileAttributes
    public static Class basicFileAttributesClass() {
        return BasicFileAttributes.class;
    }

    // java.nio.file.LinkOption
    public static LinkOption noFollowLinks() {
        // This accessor and the option accessors below each return the shared enum constant, so
        // results compare by identity and are never null.
        return LinkOption.NOFOLLOW_LINKS;
    }

    // java.nio.file.Path
    public static Path castToPath(Object obj) {
        return (Path) obj;
    }

    // java.nio.file.StandardCopyOption
    public static StandardCopyOption atomicMove() {
        return StandardCopyOption.ATOMIC_MOVE;
    }

    // java.nio.file.StandardOpenOption
    public static StandardOpenOption appendOption() {
        return StandardOpenOption.APPEND;
    }

    public static void throwIllegalStateForIndex(int i, Object obj, String str) {
        // Builds the message as str, then i, then obj, with no separators; e.g. str "bad slot ", i
        // 3 and obj "x" give "bad slot 3x". The method never returns normally.
        StringBuilder sb = new StringBuilder(str), sb2 = sb.append(i);
        throw new IllegalStateException(sb2.append(obj).toString().toString());
    }

    public static void throwIllegalStateForValues(Object obj, Object obj2, Object obj3, Object obj4, String str) {
        // Same pattern with four values appended in order after str; a null value appears as the
        // text null.
        String sb = new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString();
        throw new IllegalStateException(sb.toString());
    }

    public static void throwProtocolException(String str) {
        // ProtocolException is checked, so it is caught at once and rethrown through
        // rethrowUnchecked; callers need no throws clause yet still receive the original
        // ProtocolException.
        try {
            throw new ProtocolException(str);
        } catch (Throwable th) {
            // The throw keyword here only satisfies the compiler; rethrowUnchecked throws itself
            // and never returns a value.
            throw rethrowUnchecked(th);
        }
    }

    // java.nio.file.StandardCopyOption
    public static StandardCopyOption replaceExisting() {
        return StandardCopyOption.REPLACE_EXISTING;
    }

    // java.nio.file.StandardOpenOption
    public static StandardOpenOption createOption() {
        return StandardOpenOption.CREATE;
    }

    // java.nio.file.StandardOpenOption
    public static StandardOpenOption readOption() {
        return StandardOpenOption.READ;
    }

    // java.nio.file.StandardOpenOption
    public static StandardOpenOption writeOption() {
        return StandardOpenOption.WRITE;
    }

    // java.nio.file.StandardOpenOption
    public static StandardOpenOption createNewOption() {
        return StandardOpenOption.CREATE_NEW;
    }

    @Override // com.zmaticoo.sdk.okhttp3.o
    public com.zmaticoo.sdk.okhttp3.p a(com.zmaticoo.sdk.okhttp3.d dVar) {
        // Opcode 13 uses one Networking helper; every other value, including opcodes meant for the
        // other methods, uses the second.
        switch (this.opcode) {
            case 13:
                return Networking.a(dVar);
            default:
                return Networking.b(dVar);
        }
    }

    @Override // io.bidmachine.Function
    public Object apply(Object obj) {
        // 7 and 8 pick two NastParams helpers; every other opcode falls to the third, and each
        // receives the argument as a plain Object.
        switch (this.opcode) {
            case 7:
                return NastParams.c(obj);
            case 8:
                return NastParams.a(obj);
            default:
                return NastParams.b(obj);
        }
    }

    @Override // io.bidmachine.Executable
    public void execute(Object obj) {
        // Opcode 10 destroys an ImageDataImpl; any other value treats the argument as a
        // NativeNetworkAdapter, so the opcode must match the argument's type or the cast throws.
        switch (this.opcode) {
            case 10:
                ((ImageDataImpl) obj).destroy();
                return;
            default:
                ((NativeNetworkAdapter) obj).destroy();
                return;
        }
    }

    @Override // com.yandex.div.internal.parser.ValueValidator
    public boolean isValid(Object obj) {
        // The argument is unboxed before the parser helper runs, so null throws
        // NullPointerException and a non-Long throws ClassCastException.
        return OffsetDestinationJsonParser.a(((Long) obj).longValue());
    }

    // Hands the result to the stored callback, if any, and then clears it.
    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        byte b = this.opcode;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (b) {
            case 2:
                {
                    MyMainActivity activity = MyMainActivity.instance;
                    try {
                        AtomicReference reference = MyApplication.instanceRef;
                        ResultCallbackRegistry.getInstance();
                    } catch (Throwable ignored) {}
                    AtomicReference reference = MyApplication.instanceRef;
                    ResultCallbackRegistry.getInstance();
                    return;
                }
            // Cases 3, 5 and the default differ only in the registry slot they use:
            // primaryResultCallback, secondaryResultCallback or resultHandler.
            case 3:
                {
                    MyMainActivity activity = MyMainActivity.instance;
                    try {
                        AtomicReference reference = MyApplication.instanceRef;
                        ResultCodeCallback callback = ResultCallbackRegistry.getInstance().primaryResultCallback;
                        // A null slot means nothing was registered, so the result is dropped. The
                        // call sits inside the try, so a throwing callback is swallowed and cannot
                        // skip the clearing step below.
                        if (callback != null) {
                            // Passes the raw result code and the returned Intent, which can be
                            // null when the launched activity sent back no data.
                            callback.invoke(activityResult.getResultCode(), activityResult.getData());
                        }
                    } catch (Throwable ignored) {}
                    AtomicReference reference = MyApplication.instanceRef;
                    // Clearing runs after the try whether or not the callback threw, so each
                    // registered callback fires at most once and must be set again before the next
                    // launch.
                    ResultCallbackRegistry.getInstance().primaryResultCallback = null;
                    return;
                }
            case 4:
                {
                    MyMainActivity activity = MyMainActivity.instance;
                    try {
                        AtomicReference reference = MyApplication.instanceRef;
                        ResultCallbackRegistry.getInstance();
                    } catch (Throwable ignored) {}
                    AtomicReference reference = MyApplication.instanceRef;
                    ResultCallbackRegistry.getInstance();
                    return;
                }
            case 5:
                {
                    MyMainActivity activity = MyMainActivity.instance;
                    try {
                        AtomicReference reference = MyApplication.instanceRef;
                        ResultCodeCallback callback = ResultCallbackRegistry.getInstance().secondaryResultCallback;
                        if (callback != null) {
                            callback.invoke(activityResult.getResultCode(), activityResult.getData());
                        }
                    } catch (Throwable ignored) {}
                    AtomicReference reference = MyApplication.instanceRef;
                    ResultCallbackRegistry.getInstance().secondaryResultCallback = null;
                    return;
                }
            default:
                {
                    MyMainActivity activity = MyMainActivity.instance;
                    try {
                        AtomicReference reference = MyApplication.instanceRef;
                        Function2 handler = ResultCallbackRegistry.getInstance().resultHandler;
                        if (handler != null) {
                            // The Function2 handler receives the same two arguments as the other
                            // slots and is cleared the same way afterwards.
                            handler.invoke(activityResult.getResultCode(), activityResult.getData());
                        }
                    } catch (Throwable ignored) {}
                    AtomicReference reference = MyApplication.instanceRef;
                    ResultCallbackRegistry.getInstance().resultHandler = null;
                    return;
                }
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is unchecked and erased at run time, so th is thrown unchanged; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) th;
    }
}
