package unnamed

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter of the app's choice lists (sizes, units, file systems, the main screen's modes,
 * told apart by kind); rows show each item's text.
 */
class FormatSpinnerAdapter(context: Context, resource: Int, items: Array<*>, val kind: Byte) :
    ArrayAdapter<Any?>(context, resource, items) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
