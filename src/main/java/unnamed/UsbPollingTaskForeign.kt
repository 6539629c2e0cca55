package unnamed

// Out of the build: UsbPollingTask's controller-poll variant, moved here as it was. Nothing builds a
// UsbPollingTask with a controller, and ControllerTask kind 21 / ActivityController.poll() exist in
// no file of the first commit.
class UsbPollingTaskForeign {
    suspend fun invoke(target: Any) {
        when (0) {
            else -> {
                val controller = target as ActivityController
                // poll() runs only after the main-thread task completes, and it runs on the
                // caller's dispatcher, not Main.
                withContext(Dispatchers.Main, ControllerTask(controller, null, 21))
                controller.poll()
            }
        }
    }
}
