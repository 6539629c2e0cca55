package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.fragment.app.Fragment
import com.android.billingclient.api.ProductDetails
import com.appodeal.ads.AdObject
import com.appodeal.ads.F2
import com.appodeal.ads.G1
import com.appodeal.ads.I0
import com.appodeal.ads.J0
import com.appodeal.ads.X2
import com.appodeal.ads.inapp.InAppPurchase
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.storage.B
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedNativeAd
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.C5
import com.inmobi.media.Rn
import com.inmobi.media.Sn
import com.inmobi.media.Yo
import com.inmobi.media.Zo
import com.torbera.commons.MyMainActivity
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.vungle.ads.VungleBannerView
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.Dns
import okhttp3.internal.dns.StateMachineDnsCall
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream

/**
 * Runs one of several fixed actions picked by task, with `this` as the receiver and method as the
 * argument. Each branch casts both, so a pair of the wrong types throws ClassCastException.
 */
class SwitchTaskFunction(val `this`: Any?, val method: Any?, val task: Byte) : Function0<Any?> {
   @Suppress("UNCHECKED_CAST")
   override fun invoke(): Any?  {
      // Only 0 to 28 have their own branch. Every other byte, negatives included, goes to the last
      // branch.
      when (task.toInt()) {
         0 -> return ComposerImpl.a(`this` as ComposerImpl, method as MovableContentStateReference)

         1 -> return CompositionErrorContextImpl.a(`this` as CompositionErrorContextImpl, method)

         2 -> {
            val dialog = `this` as PartitionDialog
            val view = method as View
            dialog.etVolumeLabel.clearFocus()
            dialog.etSize.clearFocus()
            // A dialog with no context yields null here, so the branch returns null instead of a
            // Boolean.
            val manager = dialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            return manager?.hideSoftInputFromWindow(view.windowToken, 0)
         }
         3 -> {
            val serializer = `this` as EnumTypeSerializer
            val serialName = method as String
            // A preset customDescriptor is returned as is. Otherwise one is built with one
            // required element per enum constant, in declaration order.
            var descriptor = serializer.customDescriptor as EnumTypeDescriptor?
            if (descriptor == null) {
               val values = serializer.enumValues as Array<Enum<*>>
               descriptor = EnumTypeDescriptor(serialName, values.size)
               for (value in values) {
                  descriptor.addElement(value.name, false)
               }
            }
            return descriptor
         }

         4 -> {
            val dialog = `this` as FormatPartitionDialog
            val view = method as View
            dialog.etVolumeLabel.clearFocus()
            val manager = dialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            return manager?.hideSoftInputFromWindow(view.windowToken, 0)
         }
         5 -> return Http2Connection.ReaderRunnable.c(`this` as Http2Connection, method as Http2Stream)

         6 -> return Http2Connection.ReaderRunnable.a(`this` as Http2Connection, method as Ref.ObjectRef<*>)

         7 -> {
            val activity: MyMainActivity = `this` as MyMainActivity
            val productDetails: ProductDetails = method as ProductDetails
            Log.i("IAP", "Parental gate passed, proceeding with purchase")
            BillingManager.launchPurchaseFlow(activity, productDetails)
            return Unit
         }
         8 -> return InMobiBanner.a(`this` as InMobiBanner, method as ByteArray)

         9 -> {
            val descriptor = `this` as SerialDescriptor
            val json = method as JsonCodec
            // Maps every alternative name of an element to that element's index
            val map = LinkedHashMap<String, Int>()
            resolveNamingStrategy(json, descriptor)
            val count = descriptor.elementsCount
            for (index in 0 until count) {
               val annotations = descriptor.getElementAnnotations(index).filterIsInstance<AlternativeJsonNames>()
               // A single AlternativeJsonNames annotation is read. With none, or more than one,
               // the element gets no extra names.
               val annotation = annotations.singleOrNull()
               if (annotation != null) {
                  for (name in annotation.names) {
                     // Only used to word the error message.
                     val kind = if (descriptor.kind == EnumSerialKind) "enum value" else "property"
                     // A name may map to only one index. A clash across elements, or a name
                     // repeated within one annotation, throws instead of overwriting.
                     if (map.containsKey(name)) {
                        throw JsonNameException("The suggested name '" + name + "' for " + kind + " " + descriptor.getElementName(index)
                           + " is already one of the names for " + kind + " "
                           + descriptor.getElementName(map.getValue(name)) + " in " + descriptor)
                     }
                     map[name] = index
                  }
               }
            }
            // When no alternative names exist, a shared empty map is returned rather than the new
            // LinkedHashMap.
            return if (map.isEmpty()) emptyMap<String, Int>() else map
         }

         10 -> {
            val activity = `this` as MainActivity
            val fragment: Fragment = method as BaseFragment
            // Fragment transactions are skipped for an activity that is going away.
            if (!activity.isFinishing && !activity.isDestroyed) {
               activity.detachMenuScrollListener()
               // The scroll position is saved only when leaving MainMenuFragment. It must be read
               // before the reset below, or it would always be 0.
               if (activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment) {
                  try {
                     if (activity.findViewById<View?>(R.id.main_view) != null) {
                        val childAt = activity.mainView.getChildAt(0)
                        if (childAt != null) {
                           activity.menuScrollRange = activity.mainView.scrollY
                           activity.menuScrollOffset = childAt.height
                        }
                     }
                  } catch (e: Throwable) {
                     // Zeroed so a failed read leaves no stale position behind.
                     activity.menuScrollRange = 0
                     activity.menuScrollOffset = 0
                     reportError(e)
                  }
               }
               try {
                  if (activity.findViewById<View?>(R.id.main_view) != null) {
                     activity.hideKeyboard()
                     activity.mainView.scrollTo(0, 0)
                  }
               } catch (e: Throwable) {
                  reportError(e)
               }
               val transaction = activity.supportFragmentManager.beginTransaction()
               transaction.setReorderingAllowed(true)
               transaction.setCustomAnimations(R.anim.fragment_enter_forward, R.anim.fragment_exit_forward,
                  R.anim.fragment_enter_back, R.anim.fragment_exit_back)
               // The top fragment is hidden, not removed, so its view and state stay in place for
               // going back.
               val current = activity.supportFragmentManager.fragments.lastOrNull()
               if (current != null && current.isAdded) {
                  transaction.hide(current)
               }
               // Adding a fragment that is already added makes FragmentManager throw
               // IllegalStateException.
               if (!fragment.isAdded) {
                  transaction.add(R.id.fragment_container_view, fragment)
               }
               // Does not throw after the activity state is saved, but the change can be lost if
               // the activity is recreated.
               transaction.commitAllowingStateLoss()
            }
            return Unit
         }

         11 -> {
            val storageType = `this` as StorageType
            val activity = method as MainActivity
            // Only SDCARD shows the SD card layout. Every other type shows the USB layout.
            if (storageType == StorageType.SDCARD) {
               activity.usbInfoLayout.visibility = View.GONE
               activity.sdcardInfoLayout.visibility = View.VISIBLE
            } else {
               activity.sdcardInfoLayout.visibility = View.GONE
               activity.usbInfoLayout.visibility = View.VISIBLE
            }
            return Unit
         }

         12 -> {
            val activity = `this` as MainActivity
            val device = method as SdCardBlockDevice
            // The leading space separates the value from its label text.
            activity.tvSeStat.text = " " + (if (device.selinuxPermissive) "Permissive" else "Enforcing")
            activity.tvRwMode.text = " " + (if (device.isFastRw()) "Fast" else "Slow")
            return Unit
         }

         13 -> return MobileFuseOmniAd.a(`this` as MobileFuseOmniAd, method as String)

         14 -> return Recomposer.d(`this` as MutableScatterSet<ControlledComposition>, method as ControlledComposition)

         15 -> return Sn.a(`this` as View, method as Rn)

         16 -> return StateMachineDnsCall.a(`this` as Dns.Callback, method as StateMachineDnsCall)

         17 -> {
            val pathSegments = `this` as ArrayList<*>
            val endpoint = method as ServerEndpoint
            val urlString = endpoint.urlString
            // An empty segment list always gives "", whatever the URL.
            if (!pathSegments.isEmpty()) {
               // The path starts at the first '/' after "<scheme>://"
               val pathStart = urlString.indexOf('/', endpoint.protocol.name.length + 3)
               // A URL with no '/' after the host gives "".
               if (pathStart != -1) {
                  val pathEnd = urlString.indexOfAny(charArrayOf('?', '#'), pathStart)
                  // The query and fragment are cut off, so the example above gives "/a/b".
                  return if (pathEnd == -1) urlString.substring(pathStart) else urlString.substring(pathStart, pathEnd)
               }
            }
            return ""
         }

         18 -> return Zo.a(`this` as View, method as Yo)

         19 -> return com.inmobi.media.c.a(`this` as com.inmobi.media.c, method as C5)

         20 -> return (`this` as AdObject).b(method as ImpressionLevelData)

         21 -> return F2.a(`this` as Context, method as InAppPurchase)

         22 -> return G1.a(`this` as UnifiedNativeAd, method as G1)

         23 -> return J0.a(`this` as com.appodeal.ads.u, method as I0)

         24 -> return X2.a(`this` as X2, method as com.appodeal.ads.v)

         25 -> return com.appodeal.ads.adapters.vungle.mrec.a.a(`this` as UnifiedMrecCallback,
            method as VungleBannerView)

         26 -> return com.appodeal.ads.m3.a(`this` as com.appodeal.ads.o3, method as com.appodeal.ads.c3)

         27 -> return com.appodeal.ads.regulator.z.a(`this` as com.appodeal.ads.privacy.i,
            method as com.appodeal.ads.regulator.z)

         28 -> return B.a(`this` as com.appodeal.ads.context.g, method as String)

         else -> return com.moloco.sdk.internal.B.a(`this` as View, method as com.moloco.sdk.internal.B)
      }
   }
}
