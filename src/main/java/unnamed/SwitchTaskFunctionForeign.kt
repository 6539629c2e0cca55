package unnamed

import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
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
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.vungle.ads.VungleBannerView
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.Dns
import okhttp3.internal.dns.StateMachineDnsCall
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream

// Foreign cases of SwitchTaskFunction, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
private class SwitchTaskFunctionForeign {
    // SwitchTaskFunction, first commit lines 51-51
      // Only 0 to 28 have their own branch. Every other byte, negatives included, goes to the last
    // SwitchTaskFunction, first commit lines 54-56
         0 -> return ComposerImpl.a(`this` as ComposerImpl, method as MovableContentStateReference)

         1 -> return CompositionErrorContextImpl.a(`this` as CompositionErrorContextImpl, method)
    // SwitchTaskFunction, first commit lines 61-62
            dialog.etVolumeLabel.clearFocus()
            dialog.etSize.clearFocus()
    // SwitchTaskFunction, first commit lines 68-78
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
    // SwitchTaskFunction, first commit lines 81-81
            return descriptor
    // SwitchTaskFunction, first commit lines 87-87
            dialog.etVolumeLabel.clearFocus()
    // SwitchTaskFunction, first commit lines 91-93
         5 -> return Http2Connection.ReaderRunnable.c(`this` as Http2Connection, method as Http2Stream)

         6 -> return Http2Connection.ReaderRunnable.a(`this` as Http2Connection, method as Ref.ObjectRef<*>)
    // SwitchTaskFunction, first commit lines 102-127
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
    // SwitchTaskFunction, first commit lines 131-133
            // When no alternative names exist, a shared empty map is returned rather than the new
            // LinkedHashMap.
            return if (map.isEmpty()) emptyMap<String, Int>() else map
    // SwitchTaskFunction, first commit lines 149-150
                           activity.savedScrollY = activity.mainView.scrollY
                           activity.savedContentHeight = childAt.height
    // SwitchTaskFunction, first commit lines 155-157
                     activity.savedScrollY = 0
                     activity.savedContentHeight = 0
                     reportError(e)
    // SwitchTaskFunction, first commit lines 161-162
                  if (activity::mainView.isInitialized) {
                     activity.resetContentScroll()
    // SwitchTaskFunction, first commit lines 166-166
                  reportError(e)
    // SwitchTaskFunction, first commit lines 204-204
         12 -> {
    // SwitchTaskFunction, first commit lines 208-209
            activity.tvSdcardSEMode.text = " " + (if (device.selinuxPermissive) "Permissive" else "Enforcing")
            activity.tvSdcardRWMode.text = " " + (if (device.isFastRw()) "Fast" else "Slow")
    // SwitchTaskFunction, first commit lines 213-233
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
    // SwitchTaskFunction, first commit lines 236-236
            return ""
    // SwitchTaskFunction, first commit lines 239-263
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
