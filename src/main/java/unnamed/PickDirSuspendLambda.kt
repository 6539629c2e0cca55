package unnamed

import com.torbera.commons.R
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3

class PickDirSuspendLambda(
  val totalBytes: Long,
  val fragment: Ps3ToolsFragment,
  val sink: UriBlockDevice,
  completion: Continuation<Any>
) : ArityLambda2(3, completion),
  Function3<Long, Boolean, Continuation<Any>, Any> {
  var bytes: Long = 0L
  var started: Boolean = false

  override fun invoke(
    bytesArg: Any,
    flagArg: Any,
    continuationArg: Any
  ): Any {
    val value: Long = (bytesArg as Number).toLong()
    flagArg as Boolean
    val continuation: Continuation<Any> = continuationArg as Continuation<Any>
    // Each call builds a fresh instance, so bytes and started never carry over between
    // invocations.
    val lambda = PickDirSuspendLambda(
      this.totalBytes,
      this.fragment, this.sink, continuation
    )
    lambda.bytes = value
    return lambda.invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

      val result = resumeResult.raw()
    val it = this.bytes

    // started is false on the first run and true when resumed after withContext finishes.
    when (this.started) {
      false -> {
        CommonUtils4.throwIfFailed(result)
        // Fewer bytes than totalBytes shows the directory picker; otherwise the sink is closed and
        // work moves to IO.
        if (totalBytes > it) {
          val onTimeout = CloseTask(sink, 0)
          val cancellable = DirectoryPickCallback(sink, this@PickDirSuspendLambda.fragment, it, 0)
          Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_out_dir), onTimeout, cancellable)
          return Unit as Any
        } else {
          this.sink.close()
          val dispatcher = MainDispatchers.IO
          val backgroundBlock = DeviceStatusCoroutine(2, null, 26)
          this.bytes = it
          // Set before withContext so a later resume takes the started branch.
          this.started = true
          val suspendResult = Coroutines.withContext(dispatcher, backgroundBlock, this)
          if (suspendResult === CoroutineSingletons.COROUTINE_SUSPENDED) {
            return suspendResult
          } else {
            return Unit as Any
          }
        }
      }

      true -> {
        CommonUtils4.throwIfFailed(result)
        return Unit as Any
      }

      else -> {
        val message = "call to \'resume\' before \'invoke\' with coroutine"
        Logger2.error(message)
        return null
      }
    }
  }
}
