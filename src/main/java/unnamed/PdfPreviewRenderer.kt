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
                val updatePreview = file as Callback2
                val pageIndex = request as ArrayList<*>
                val page = pageIndex[width]
                updatePreview.invoke(page)
                return Unit
            }
        }
    }
        private fun renderPage(): Bitmap? {
        val pdf = file as File
        val page = request as ErasureReportSheet
        val pageIndex = page.pageIndex
        // A non-positive width yields no preview instead of a bitmap creation error.
        if (width <= 0) {
            return null
        }
        return try {
            val pdfRenderer = openPdfRenderer(pdf)
            if (pdfRenderer == null) {
                return null
            }
            pdfRenderer.use { renderer ->
                if (pageIndex < 0 || pageIndex >= renderer.pageCount) {
                    return@use null
                }
                val pageRender = renderer.openPage(pageIndex)
                pageRender.use { pageRender2 ->
                    val height = ((width.toFloat() * pageRender2.height) / pageRender2.width.toFloat()).toInt()
                    // createBitmap rejects a zero height, so a very wide page is clamped to one
                    // row.
                    val bitmap =
                        Bitmap.createBitmap(width, if (height < 1) 1 else height, Bitmap.Config.ARGB_8888).apply {
                            // -1 is opaque white, so blank page areas come out white instead of
                            // transparent.
                            eraseColor(-1)
                        }
                    // Mode 1 renders for display. The null clip and transform stretch the page
                    // over the whole bitmap.
                    pageRender2.render(bitmap, null, null, 1)
                    bitmap
                }
            }
        } catch (e: Throwable) {
            Log.w("ErasureExporter", "Preview rendering failed: ${e.javaClass.simpleName}")
            null
        }
    }
}
