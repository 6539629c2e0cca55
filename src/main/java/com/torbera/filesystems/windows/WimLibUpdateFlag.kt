/*
 * Update flags as bit values; combine ORs them, so no flags gives 0 and repeats change nothing.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
enum class WimLibUpdateFlag(val value: Int) {
    SEND_PROGRESS(1);

    companion object {
        @Keep
        fun combine(vararg flags: WimLibUpdateFlag): Int {
            var r = 0
            for (f in flags) r = r or f.value
            return r
        }
    }
}
