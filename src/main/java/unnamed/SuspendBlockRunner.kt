/*
 * Runs a stored block by kind: 0 invokes it as a FlagSetterLambda, and any other value invokes it
 * as MainActivityActions.
 */
package unnamed

class SuspendBlockRunner(private val kind: Byte, private val block: Any) {
    suspend fun run() {
        when (kind) {
            0.toByte() -> (block as FlagSetterLambda).invoke()
            else -> (block as MainActivityActions).invoke()
        }
    }
}
