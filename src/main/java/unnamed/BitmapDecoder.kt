/*
 * Decodes an image stream into a BitmapDrawable in two BitmapFactory passes over one buffered
 * source. The first pass reads only bounds and MIME type from a peeked copy, and EXIF orientation
 * may then be read from another peek. Those results choose the pixel config, the power-of-two
 * sample size and a density-based scale, and the second pass decodes the pixels. A flipped or
 * rotated image is finally redrawn upright. decodeAsync holds a semaphore permit around the
 * blocking work, which limits how many decodes run at once.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.exifinterface.media.ExifInterface

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.withPermit

import okio.BufferedSource
import okio.buffer

/**
 * A [ImageDecoder] that uses [BitmapFactory] to decode the [sourceBody].
 */
class BitmapDecoder(
    val sourceBody: SourceBody,
    val config: DecodeConfig,
    val semaphore: Semaphore2,
) : ImageDecoder {

    /**
     * The permit is held for the whole decode, and runInterruptible runs the blocking work so that
     * cancelling the coroutine interrupts the thread.
     */
    override suspend fun decodeAsync(): DecodeResult? = semaphore.withPermit {
        runInterruptible { decode(BitmapFactory.Options()) }
    }

    fun decode(options: BitmapFactory.Options): DecodeResult {
        // Read errors are recorded in lastException rather than surfacing through BitmapFactory,
        // which signals failure with a null result, so lastException is checked and rethrown after
        // each pass.
        val source = ExceptionCapturingSource(sourceBody.source)
        val bufferedSource = source.buffer()

        // Decode the dimensions and other metadata such as the image's MIME type without allocating memory for the bitmap.
        options.inJustDecodeBounds = true
        // peek() reads ahead without consuming, so the full decode later starts again from the
        // first byte.
        BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
        source.lastException?.let { throw it }
        // This must be reset before the real decode, or the second pass would again return no
        // bitmap.
        options.inJustDecodeBounds = false

        val mimeType = options.outMimeType
        // 0: ignore EXIF data, 1: read it only for supported MIME types, 2: always read it.
        val exifData = when (EnumOrdinals.ordinal(2)) {
            0 -> ExifData.NONE
            1 -> {
                if (mimeType == null || mimeType !in exifMimeTypes) {
                    ExifData.NONE
                } else {
                    readExifData(bufferedSource)
                }
            }

            2 -> readExifData(bufferedSource)
            else -> throw NoWhenBranchMatchedException()
        }
        val flipHorizontal = exifData.isFlipped
        val rotationDegrees = exifData.rotationDegrees

        source.lastException?.let { throw it }
        options.inMutable = false

        // Set the config.
        options.inPremultiplied = true
        var requestedConfig = config.config
        if ((flipHorizontal || rotationDegrees > 0) && (requestedConfig == null || requestedConfig.isHardware())) {
            // If we flip or rotate the image, we have to draw it to a temporary bitmap, which isn't possible for hardware bitmaps.
            requestedConfig = Bitmap.Config.ARGB_8888
        }
        if (config.preferRgb565 && requestedConfig == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
            // If preferRgb565 == true override a request for Bitmap.Config.ARGB_8888 and use Bitmap.Config.RGB_565 for JPEG images.
            requestedConfig = Bitmap.Config.RGB_565
        }
        if (Build.VERSION.SDK_INT >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && requestedConfig != Bitmap.Config.HARDWARE) {
            // Keep RGBA_F16 for sources stored that way unless a hardware bitmap was requested.
            requestedConfig = Bitmap.Config.RGBA_F16
        }
        options.inPreferredConfig = requestedConfig

        // Calculate the image's density scale so it's drawn at the correct size on Android's high-resolution display.
        val metadata = sourceBody.trailers
        // On this path BitmapFactory scales by inTargetDensity / inDensity, so a density of 160 on
        // a 480 dpi display gives a 3x bitmap.
        if (metadata is DensityDrawable && config.size == Size2.ORIGINAL) {
            options.inSampleSize = 1
            options.inScaled = true
            options.inDensity = metadata.density
            options.inTargetDensity = config.context.resources.displayMetrics.densityDpi
        } else {
            val outWidth = options.outWidth
            val outHeight = options.outHeight

            // If the bounds pass found no valid size, the image is decoded without sampling or
            // scaling.
            if (outWidth <= 0 || outHeight <= 0) {
                options.inSampleSize = 1
                options.inScaled = false
            } else {
                // Translate the dimensions to match the rotated output.
                val srcWidth = if (rotationDegrees == 90 || rotationDegrees == 270) outHeight else outWidth
                val srcHeight = if (rotationDegrees == 90 || rotationDegrees == 270) outWidth else outHeight
                val dstWidth = if (config.size == Size2.ORIGINAL) srcWidth else resolveDimension(config.size.width, config.scaleMode)
                val dstHeight = if (config.size == Size2.ORIGINAL) srcHeight else resolveDimension(config.size.height, config.scaleMode)

                // For a 4000x3000 source and a 1000x1000 target the ratios are 4 and 3, rounded
                // down to powers of two as 4 and 2, so FILL samples by 2 and FIT samples by 4.
                val widthSampleSize = (srcWidth / dstWidth).takeHighestOneBit()
                val heightSampleSize = (srcHeight / dstHeight).takeHighestOneBit()
                var sampleSize = when (config.scaleMode) {
                    ScaleMode.FILL -> min(widthSampleSize, heightSampleSize)
                    ScaleMode.FIT -> max(widthSampleSize, heightSampleSize)
                }
                // When the target is larger than the source the ratio is 0 and takeHighestOneBit
                // returns 0, so this clamp keeps the sample size valid.
                sampleSize = sampleSize.coerceAtLeast(1)
                options.inSampleSize = sampleSize

                // Continuing the example, FILL decodes at 2000x1500, giving 0.5 and 0.667, and
                // takes 0.667 to cover the target at 1333x1000. FIT decodes at 1000x750, giving
                // 1.0 and 1.333, and takes 1.0.
                val widthPercent = dstWidth / (srcWidth / sampleSize.toDouble())
                val heightPercent = dstHeight / (srcHeight / sampleSize.toDouble())
                var scale = when (config.scaleMode) {
                    ScaleMode.FILL -> max(widthPercent, heightPercent)
                    ScaleMode.FIT -> min(widthPercent, heightPercent)
                }
                if (config.downscaleOnly && scale > 1.0) {
                    // If downscaleOnly = true, clamp the upper limit of the scale to 1.0.
                    scale = 1.0
                }

                // The remaining scale is expressed as the ratio of two densities, and pinning one
                // side at Int.MAX_VALUE keeps that ratio as precise as an Int allows.
                options.inScaled = scale != 1.0
                if (options.inScaled) {
                    when {
                        scale > 1.0 -> {
                            // pretend source to be really big so we need to upscale it
                            options.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        }

                        else -> {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                        }
                    }
                }
            }
        }

        // Perform the bitmap decode operation.
        val rawOutput = bufferedSource.use {
            BitmapFactory.decodeStream(it.inputStream(), null, options)
        }
        source.lastException?.let { throw it }
        var bitmap = checkNotNull(rawOutput) {
            "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
        }
        // Matching the display density means the drawable is sized from the bitmap's pixels
        // without further density rescaling.
        bitmap.density = config.context.resources.displayMetrics.densityDpi

        // Flip or rotate the bitmap if requested.
        if (flipHorizontal || rotationDegrees > 0) {
            val rotated = createBitmap(bitmap, flipHorizontal, rotationDegrees)
            // The rotated copy now holds the pixels, so the original is released at once.
            bitmap.recycle()
            bitmap = rotated
        }

        // isSampled reports that the pixels were resampled in either direction, not only reduced.
        return DecodeResult(
            drawable = BitmapDrawable(config.context.resources, bitmap),
            isSampled = options.inSampleSize > 1 || options.inScaled,
        )
    }

    /**
     * EXIF is read from a peeked stream so the bytes stay available for the pixel decode that
     * follows.
     */
    private fun readExifData(bufferedSource: BufferedSource): ExifData {
        val exifInterface = ExifInterface(ExifInterfaceInputStream(bufferedSource.peek().inputStream()))
        return ExifData(exifInterface.isFlipped, exifInterface.rotationDegrees)
    }

    /**
     * Flips first and then rotates, both about the centre. mapRect gives the transformed bounds,
     * and translating them back to the origin places the result inside the new canvas. For a
     * 100x50 bitmap rotated 90 degrees the bounds become left 25, top -25, so the matrix shifts by
     * (-25, 25) into a 50x100 output.
     */
    private fun createBitmap(
        bitmap: Bitmap, flipHorizontal: Boolean, rotationDegrees: Int
    ): Bitmap {
        val matrix = Matrix()
        val centerX = (bitmap.width / 2.0f)
        val centerY = (bitmap.height / 2.0f)
        if (flipHorizontal) {
            matrix.postScale(-1f, 1f, centerX, centerY)
        }
        if (rotationDegrees > 0) {
            matrix.postRotate(+rotationDegrees.toFloat(), centerX, centerY)
        }

        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(rect)
        if (rect.left != 0f || rect.top != 0f) {
            matrix.postTranslate(-rect.left, -rect.top)
        }

        // A bitmap with no known config is drawn into ARGB_8888.
        val flipped = Bitmap.createBitmap(
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                bitmap.height
            } else {
                bitmap.width
            },
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                bitmap.width
            } else {
                bitmap.height
            },
            bitmap.config ?: Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(flipped)

        canvas.drawBitmap(bitmap, matrix, Paints.paint)
        return flipped
    }
}
