package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.torbera.sevenzipjbinding.ISequentialOutStream
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R.color

import kotlin.jvm.internal.Ref

/**
 * One object serves two callbacks. primary and secondary are the two values it was built with:
 * MainActivity's window insets (kind 1) and a sink that copies extracted archive data into a
 * byte array. Each branch casts both values to the types its target expects, so a mismatched kind
 * throws ClassCastException when the callback fires.
 */
class ArchiveExtractCallback(
    val primary: Any?,
    val secondary: Any?,
    val kind: Byte,
) : OnApplyWindowInsetsListener, ISequentialOutStream {
    /**
     * Each margin is set to the combined system-bar and display-cutout inset, so the view stays
     * clear of bars and notches on every edge.
     */
    override fun onApplyWindowInsets(vn: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsWithDisplayCutoutInsets =
            insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        // This throws if the view's layout params are not margin-based.
        val layoutParams = vn.getLayoutParams() as ViewGroup.MarginLayoutParams

        layoutParams.leftMargin = systemBarsWithDisplayCutoutInsets.left
        layoutParams.bottomMargin = systemBarsWithDisplayCutoutInsets.bottom
        layoutParams.rightMargin = systemBarsWithDisplayCutoutInsets.right
        layoutParams.topMargin = systemBarsWithDisplayCutoutInsets.top
        // Setting the params back requests a new layout. Changing the margin fields alone would
        // not be applied.
        vn.setLayoutParams(layoutParams)

        (primary as View).setBackgroundColor(
            ContextCompat.getColor(
                (secondary as MainActivity),
                color.colorPrimaryDark
            )
        )

        // Returning CONSUMED stops these insets from reaching child views, so they are not padded
        // a second time.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Copies as much of the chunk as still fits into the buffer, starting at the sink's position.
     * It always reports the full chunk length, so the caller keeps streaming and any overflow is
     * silently dropped. Example: buffer 10, position 8, chunk 5 copies 2 bytes, moves position to
     * 10 and returns 5.
     */
    override fun write(p0: ByteArray): Int {
        val size = kotlin.math.min(p0.size, (primary as ByteArray).size - (secondary as Ref.IntRef).element)
        // size is zero or negative once the buffer is full or the position is past its end, and
        // then nothing is copied.
        if (size > 0) {
            p0.copyInto(primary, secondary.element, 0, size)
            secondary.element = secondary.element + size
        }
        return p0.size
    }
}
