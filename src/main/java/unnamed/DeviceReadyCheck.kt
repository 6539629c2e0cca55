/*
 * Wraps ActivityController.isCancelled as a no-argument Boolean function that reads the shared
 * flag on each call.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class DeviceReadyCheck(
	private val scope: CoroutineScope,
	private val flag: Ref.BooleanRef,
) : Function0<Boolean> {
	override fun invoke(): Boolean = ActivityController.isCancelled(scope, flag.element)
}
