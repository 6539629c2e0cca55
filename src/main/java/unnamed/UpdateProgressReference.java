/*
 * Function reference of six arguments bound to a fragment, recording the name and signature of
 * updateProgress. Calling it casts its arguments to two Strings, two Floats, a Long and a
 * Function1, launches a FragmentCoroutine in mode 1 on the application scope, and returns Unit at
 * once without waiting.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import androidx.fragment.app.Fragment;

import com.torbera.commons.MyApplication;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateProgressReference extends FunctionReferenceImpl implements SixArgFunction {
    public final Fragment fragment;

    public UpdateProgressReference(Fragment fragment) {
        super(6, SharedUtils.class, "updateProgress", "wipeUsb$updateProgress(Landroidx/fragment/app/Fragment;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Float;Ljava/lang/Float;Ljava/lang/Long;Lkotlin/jvm/functions/Function1;)V", 0);
        this.fragment = fragment;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        // A wrong argument type throws ClassCastException here, while null passes each cast.
        String str = (String) obj;
        String str2 = (String) obj2;
        Float f = (Float) obj3;
        Float f2 = (Float) obj4;
        Long longValue = (Long) obj5;
        Function1 function1 = (Function1) obj6;
        AtomicReference appReference = MyApplication.instanceRef;
        Coroutines.launch(ScopeProvider.appScope(), null, null, new FragmentCoroutine(this.fragment, str, str2, f, f2, longValue, function1, null, (byte) 1), 3);
        return Unit.INSTANCE;
    }
}
