/*
 * Receives a bidding token from either the BidMachine SDK or the Unity Ads SDK and passes it, with
 * the stored BiddingDataCallback, to a static helper on the matching adapter class.
 */
package unnamed;

import com.ironsource.adapters.bidmachine.BidMachineAdapter;
import com.ironsource.adapters.unityads.UnityAdsAdapter;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.unity3d.ads.IUnityAdsTokenListener;

import io.bidmachine.BidTokenCallback;

public final class BiddingTokenAdapter implements BidTokenCallback, IUnityAdsTokenListener {

	public final BiddingDataCallback callback;

	public BiddingTokenAdapter(BiddingDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCollected(String token) {
		BidMachineAdapter.b(callback, token);
	}

	@Override
	public void onUnityAdsTokenReady(String token) {
		UnityAdsAdapter.e(callback, token);
	}
}
