/*
 * Integer codes for the three update kinds, attached by each WimLibUpdateCommand subclass.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
enum class WimLibUpdateOp(val value: Int) {
    ADD(0),
    DELETE(1),
    RENAME(2)
}
