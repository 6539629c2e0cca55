package unnamed

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The rows of a list dialog (one line of text each), as the USB device chooser shows them.
 */
class DialogListAdapter(context: Context, items: Array<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items)
