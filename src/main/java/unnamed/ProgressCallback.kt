package unnamed

/**
 * A step's callback on the PS3 screen. Kinds 0 and 1 observe the drive's reading state and the
 * jobs' loading state and show or hide the progress view; kinds 2 to 4 take a job's percentage.
 */
class ProgressCallback(private val fragment: Ps3ToolsFragment, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind.toInt()) {
            // The drive's reading state re-applies the jobs' loading state.
            0 -> fragment.updateVisibility(ImportController.instance?.loading?.value == true)
            1 -> fragment.updateVisibility(value == true)
            else -> fragment.showProgress((value as Number).toFloat(), null)
        }
    }
}

/**
 * A PS3 job's progress with its text: kind 0 takes a percentage and a text (make), kind 1 the bytes
 * done and the total (split).
 */
class ProgressCallback2(private val fragment: Ps3ToolsFragment, private val kind: Byte) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        if (kind.toInt() == 0) {
            fragment.showProgress(first as Float, second as String?)
        } else {
            val total = second as Long
            fragment.showProgress(if (total > 0) (first as Long) * 100f / total else 0f, null)
        }
    }
}
