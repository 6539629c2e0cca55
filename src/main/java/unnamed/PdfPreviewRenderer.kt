/*
 * Runs one of three actions chosen by mode and casts the untyped file and request to what that
 * mode needs; a wrong type throws ClassCastException. Mode 0 renders a report page to a Bitmap.
 * Mode 1 stores width in a Counter and clears a busy flag. Other modes pass one list item to a
 * callback.
 */
package unnamed

import android.graphics.Bitmap
import android.util.Log
import java.io.File
import kotlin.jvm.internal.Ref

class PdfPreviewRenderer(
    private val mode: Byte,
    private val width: Int,
    private val file: Any,
    private val request: Any,
) {
    fun run(): Any? {
        when (mode) {
            0.toByte() -> return renderPage()
            1.toByte() -> {
                val pageCount = file as Counter
                pageCount.value = width
                val isBusy = request as Ref.BooleanRef
                isBusy.element = false
                return Unit
            }
            else -> {
                val updatePreview = file as (Any?) -> Any?  // the PS2 picker's Callback2 (a Function1)
                val pageIndex = request as ArrayList<*>
                // Here width is the list index, so a value outside 0 until size throws
                // IndexOutOfBoundsException.
                val page = pageIndex[width]
                updatePreview.invoke(page)
                return Unit
            }
        }
    }
    /** Mode 0 draws the sheet's current page of the rendered report at [width]. */
    private fun renderPage(): Bitmap? = ErasureExporter.renderPage(file as File, (request as ErasureReportSheet).pageIndex, width)
}
