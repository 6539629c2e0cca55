/*
 * One adapter class implements five unrelated callback interfaces from Play Integrity App Check,
 * BidMachine, HyBid and PubMatic. Each method forwards its argument, together with the stored
 * target and boolean flag, to a static method of the matching library. The interface an instance
 * is used through decides what target must be; any other use fails on the cast. The two
 * constructors differ only in argument order.
 */
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.appcheck.playintegrity.internal.PlayIntegrityAppCheckProvider;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;
import com.pubmatic.sdk.common.cache.POBCacheManager;

import io.bidmachine.BidMachine;
import io.bidmachine.util.Executable;
import io.bidmachine.utils.lazy.LazyValue;

import net.pubnative.lite.sdk.UserDataManager;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;

public final class CallbackAdapter2 implements LazyValue, SuccessContinuation, HyBidAdvertisingId.Listener, Executable, POBCacheManager.UserAgentListener {
    public final Object target;
    public final boolean flag;

    public CallbackAdapter2(Object obj, boolean z) {
        this.target = obj;
        this.flag = z;
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        // The success value must be an IntegrityTokenResponse, and the Task returned continues the
        // chain.
        return PlayIntegrityAppCheckProvider.a((PlayIntegrityAppCheckProvider) this.target, this.flag, (IntegrityTokenResponse) obj);
    }

    @Override
    public void execute(Object obj) {
        io.bidmachine.rendering.internal.controller.b.g((io.bidmachine.rendering.internal.controller.b) this.target, this.flag, (io.bidmachine.rendering.internal.controller.e) obj);
    }

    @Override
    public Object get() {
        // This path treats target as a String and passes it with the flag to BidMachine.q.
        return get_2();
    }

    public Object get_2() {
        return BidMachine.q((String) this.target, this.flag);
    }

    @Override
    public void onHyBidAdvertisingIdFinish(String str, Boolean bool) {
        UserDataManager.a((UserDataManager) this.target, this.flag, str, bool);
    }

    @Override
    public void onUserAgentReceived(String str) {
        // Here target must be the OpenWrap initializer listener; the flag goes in as the first
        // argument.
        OpenWrapSDKInitializer.Listener listener = (OpenWrapSDKInitializer.Listener) this.target;
        OpenWrapSDKInitializerImpl.b(this.flag, listener, str);
    }

    public CallbackAdapter2(boolean z, Object obj) {
        this.flag = z;
        this.target = obj;
    }
}
