package unnamed

import android.util.Log

/** A step with no values. Kind 17: the parental gate was failed, so the purchase is dropped. */
class PlainAction(private val kind: Byte) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            17 -> Log.i("IAP", "Parental gate failed; purchase not started")
        }
    }
}
