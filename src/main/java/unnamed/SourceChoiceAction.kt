package unnamed

import kotlin.coroutines.Continuation

/**
 * The answer of the BIN/CUE source choice (ConvertClickListener): row 0 picks a .bin file, row 1 a
 * folder holding the .bin and its .cue (FileCopyLauncher kinds 2 and 5).
 */
class SourceChoiceAction(private val fragment: GameConverterFragment, continuation: Continuation<*>?) :
    suspend (Any?) -> Unit {
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    override suspend fun invoke(row: Any?) {
        if (row == 0) DialogHelper.INSTANCE.pickFile("r", FileCopyLauncher(fragment, null, 2) as Function2<*, *, *>)
        else DialogHelper.INSTANCE.pickDirectory("r", FileCopyLauncher(fragment, null, 5) as Function2<*, *, *>)
    }
}
