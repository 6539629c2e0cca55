/*
 * Carries the error code and handle that WimLib's native open and create calls return together.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
data class OpenWimResult(val errorCode: kotlin.Int, val handle: kotlin.Long)
