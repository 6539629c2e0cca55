package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.coroutineScope

/**
 * One game's answer from a dialog: built with (entry, controller) it takes the typed name and
 * renames the game; built with (controller, entry) it takes the folder picked to export the game
 * to (an Outcome whose payload is the folder) and exports it there.
 */
class GameEntryLambda private constructor(
    private val controller: ActivityController,
    private val entry: FileEntry2,
    private val rename: Boolean,
) : suspend (Any?) -> Unit {

    constructor(controller: ActivityController, entry: FileEntry2, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(controller, entry, false)

    constructor(entry: FileEntry2, controller: ActivityController, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(controller, entry, true)

    override suspend fun invoke(answer: Any?) = coroutineScope {
        if (rename) controller.renameGame(entry, answer as String, this)
        else if ((answer as Outcome).getStatus() == ResultStatus.SUCCESS) ExportGameRunner(controller, answer, entry).invoke(this)
    }
}
