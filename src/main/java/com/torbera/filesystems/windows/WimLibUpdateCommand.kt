/*
 * Describes one update as an add, delete or rename; being sealed, the three nested classes are the
 * only kinds, each fixing its WimLibUpdateOp code and carrying flags that default to 0.
 */
package com.torbera.filesystems.windows

import androidx.annotation.Keep

@Keep
sealed class WimLibUpdateCommand private constructor(val op: WimLibUpdateOp) {
    @Keep
    data class Add(
        val fsSourcePath: String,
        val wimTargetPath: String,
        val addFlags: Int = 0
    ) : WimLibUpdateCommand(WimLibUpdateOp.ADD)

    @Keep
    data class Delete(
        val wimPath: String,
        val deleteFlags: Int = 0
    ) : WimLibUpdateCommand(WimLibUpdateOp.DELETE)

    @Keep
    data class Rename(
        val wimSourcePath: String,
        val wimTargetPath: String,
        val renameFlags: Int = 0
    ) : WimLibUpdateCommand(WimLibUpdateOp.RENAME)
}
