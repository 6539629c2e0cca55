/*
 * Runnable that carries one untyped target and a kind byte, and on run performs the single action
 * that kind selects, so one class can stand in for many small deferred tasks. The target must have
 * the type the selected case casts to, or run throws ClassCastException; nothing checks this at
 * construction. Most cases hand the target to a static method of its own class, while a few call
 * an instance method such as close, quit, destroy, loadAd or requestFocus directly. Each case
 * returns at once, so exactly one action runs per call.
 */
package unnamed;

import android.os.HandlerThread;
import android.widget.EditText;

import androidx.compose.material.ripple.RippleHostView;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.collect.Streams;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.my.target.common.views.StarsRatingView;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.view.ScarBannerContainer;
import com.unity3d.services.core.properties.SdkProperties;

import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public final class DispatchRunnable13 implements Runnable {
   public final byte kind;
   public final Object target;

   public DispatchRunnable13(Object obj, byte kind) {
      this.kind = kind;
      this.target = obj;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      Object obj = this.target;
      // Kinds 0 to 28 each name one action; any other value, including negatives, reaches the
      // default TextInputLayout branch.
      switch(kind) {
         case 0:
            ProcessLifecycleOwner.a((ProcessLifecycleOwner)obj);
            return;
         case 1:
            // Same shape as case 0 but for the second ProcessLifecycleOwner type, written fully
            // qualified because its simple name clashes with the imported one.
            com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner.c((com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner)obj);
            return;
         case 2:
            RewardedAdDelegate.n((RewardedAdDelegate)obj);
            return;
         case 3:
            ((RewardedCsmAdLoader)obj).loadAd();
            return;
         case 4:
            RichMediaAdContentView.h((RichMediaAdContentView)obj);
            return;
         case 5:
            ((RichMediaWebView)obj).destroy();
            return;
         case 6:
            RippleHostView.a((RippleHostView)obj);
            return;
         case 7:
            ((HandlerThread)obj).quit();
            return;
         case 8:
            ScarBannerContainer.a((ScarBannerContainer)obj);
            return;
         case 9:
            // Here the target is cast to the listener type, not to SdkProperties, and passed to
            // the static e.
            SdkProperties.e((InitializationListener)obj);
            return;
         case 10:
            SearchBar.a((SearchBar)obj);
            return;
         case 11:
            ((EditText)obj).requestFocus();
            return;
         case 12:
            ShowOperationState.a((ShowOperationState)obj);
            return;
         case 13:
            SphericalGLSurfaceView.a((SphericalGLSurfaceView)obj);
            return;
         // Cases 13 to 15 use three distinct SphericalGLSurfaceView classes from different
         // packages, so all but the imported one are fully qualified.
         case 14:
            androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView.a(
               (androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView)obj
            );
            return;
         case 15:
            com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView.a(
               (com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView)obj
            );
            return;
         case 16:
            SsMediaSource.a((SsMediaSource)obj);
            return;
         case 17:
            StarsRatingView.a((StarsRatingView)obj);
            return;
         case 18:
            // Cases 18, 22, 23 and 25 expect an array of streams rather than a single stream, so
            // the target must be an array of the matching stream type.
            Streams.a((IntStream[])obj);
            return;
         case 19:
            ((IntStream)obj).close();
            return;
         case 20:
            ((DoubleStream)obj).close();
            return;
         case 21:
            ((LongStream)obj).close();
            return;
         case 22:
            Streams.a((DoubleStream[])obj);
            return;
         case 23:
            Streams.a((LongStream[])obj);
            return;
         case 24:
            ((Stream)obj).close();
            return;
         case 25:
            Streams.a((Stream[])obj);
            return;
         case 26:
            StyleCpt.g((StyleCpt)obj);
            return;
         case 27:
            StyledPlayerControlView.a((StyledPlayerControlView)obj);
            return;
         case 28:
            SwipeRefreshLayout.a((SwipeRefreshLayout)obj);
            return;
         default:
            TextInputLayout.a((TextInputLayout)obj);
      }
   }
}
