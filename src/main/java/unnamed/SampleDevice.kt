/*
 * Chooses how to verify a device region and delegates to WipeVerifier. Mode NONE or a non-positive
 * size returns the default result without reading. Small sampled requests are upgraded to a full
 * check, and other runs pass the block size along.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice

suspend fun sampleDevice(
    mode: SamplingMode,
    size: Long,
    device: BlockDevice,
    seed: Long,
    onProgress: (Long, Long) -> Unit,
    onCancelled: () -> Boolean,
): VerificationInfo =
    if (mode == SamplingMode.NONE || size <= 0L) {
        VerificationInfo.DEFAULT
    } else {
        // Clamped to at least 1, so sampling never receives a zero block size.
        val bs = device.getBlockSize().coerceAtLeast(1)
        // Sizes up to 128 MiB are always checked in full
        val effectiveMode =
            if (mode == SamplingMode.SAMPLED && size <= 134217728L) SamplingMode.FULL
            else mode

        when (effectiveMode) {
            SamplingMode.FULL -> {
                WipeVerifier.verifyFull(
                    device,
                    size,
                    seed,
                    onProgress,
                    onCancelled
                )
            }

            else -> {
                // Any mode besides NONE and FULL ends here, such as SAMPLED above 134217728 bytes.
                WipeVerifier.verifySampled(
                    device,
                    size,
                    bs,
                    seed,
                    onProgress,
                    onCancelled
                )
            }
        }
    }
