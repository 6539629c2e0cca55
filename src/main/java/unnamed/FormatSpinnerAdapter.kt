package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.torbera.commons.R

/**
 * Spinner adapter of the app's choice lists (sizes, units, file systems, the main screen's modes,
 * told apart by kind); rows show each item's text.
 */
class FormatSpinnerAdapter(context: Context, resource: Int, items: Array<*>, val kind: Byte) :
    ArrayAdapter<Any?>(context, resource, items) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /** The chosen row in the app's spinner colour: the Application context that callers may pass lacks the app's theme. */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { (it as? TextView)?.setTextColor(context.getColor(R.color.spinner_text_color)) }
}
