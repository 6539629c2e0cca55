package unnamed

import android.util.Log

import java.util.LinkedHashSet

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1

import kotlinx.coroutines.CoroutineScope

class RemoveGameLambda(
    val drive: FileSystemAccess,
    val scope: CoroutineScope,
    val target: GameEntry2,
    val gameSet: LinkedHashSet<String>,
    completion: Continuation<Any?>?
) : ArityLambda2(1, completion), Function1<Any?, Any?> {
    var label: Byte = 0

    override fun create(completion: Continuation<*>): Continuation<*> =
        RemoveGameLambda(drive, scope, target, gameSet, completion as Continuation<Any?>)

    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val cont = p1 as Continuation<Any?>
        return (create(cont) as RemoveGameLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val read: Any?
        when (label.toInt()) {
            0, 1 -> {
                if (label.toInt() == 0) {
                    CommonUtils4.throwIfFailed(result)
                    /* failures while preparing the drive are only reported */
                    try {
                        // The label is set before the call, so a resume after suspension enters
                        // the else branch, where failures are also only reported.
                        label = 1
                        if (ChunkCodec.prepareDrive(drive, this) == suspended) return suspended
                    } catch (t: Throwable) {
                        CrashReporter.report(t)
                    }
                } else {
                    try {
                        CommonUtils4.throwIfFailed(result)
                    } catch (t: Throwable) {
                        CrashReporter.report(t)
                    }
                }

                /* read ul.cfg */
                label = 2
                // With label 2, a resume after suspension delivers the read bytes as the result.
                read = ChunkCodec.readUlFile(drive, this)
                if (read == suspended) return suspended
            }
            2 -> {
                CommonUtils4.throwIfFailed(result)
                read = result
            }
            3 -> {
                CommonUtils4.throwIfFailed(result)
                return result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (read == null) {
            ChunkCodec.lastError = "ul.cfg could not be read from the drive"
            CrashReporter.report(Exception("removeGameFromUlFile: failed to read /ul.cfg or file missing"))
            // On a failed read, gameSet is untouched and the file is not rewritten.
            return false
        }
        val data = read as ByteArray

        val size = 64
        // Trailing bytes short of a full 64-byte entry are ignored; for example, 200 bytes gives 3
        // entries and 8 bytes dropped.
        val count = data.size / size
        val list = mutableListOf<GameEntry2>()
        /* parse the fixed-size entries, skipping broken ones */
        for (i in 0 until count) {
            try {
                val bytes = copyRange(i * size, (i + 1) * size, data)
                list.add(GameEntry2(bytes))
            } catch (t: Throwable) {
                Log.e("Ps2Utils", "removeGameFromUlFile: Failed to parse entry $i", t)
            }
        }

        /* find target index */
        val wanted = target
        // Only the first entry matching name, id and type is removed; later duplicates stay.
        val idx = list.indexOfFirst { cur ->
            cur.name == wanted.name && cur.id == wanted.id && cur.type == wanted.type
        }
        // If the target is absent, its files used by no remaining entry are still recorded, but
        // ul.cfg is not rewritten.
        if (idx == -1) {
            /* nothing to remove; still record subtraction */
            val before: Set<String> = target.files().toSet()
            val afterAll = list.flatMap { it.files() }.toSet()
            gameSet.addAll(before subtract afterAll)
            return true
        }
        /* capture delta */
        val before = list[idx].files().toSet()
        list.removeAt(idx)
        val afterAll = list.flatMap { it.files() }.toSet()
        // Only files used by no remaining entry are added; files shared with other entries stay
        // out of gameSet.
        gameSet.addAll(before subtract afterAll)

        /* rebuild buffer */
        val out = ByteArray(list.size * size)
        var off = 0
        list.forEach { entry ->
            System.arraycopy(entry.toBytes(), 0, out, off, size)
            off += size
        }
        // With label 3, a resume returns the write result unchanged.
        label = 3
        return ChunkCodec.writeUlFile(drive, out, true, this)
    }
}
