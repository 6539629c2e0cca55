package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/** The format screen's spinners: rows in the header style, drop-down rows highlighted as well. */
class SpinnerAdapter(items: Array<out Any?>, private val fragment: FormatFragment, context: Context) :
    ArrayAdapter<Any?>(context, android.R.layout.simple_spinner_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also {
            fragment.applyHeaderStyle(it.findViewById<TextView>(android.R.id.text1), false)
        }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also {
            fragment.applyHeaderStyle(it.findViewById<TextView>(android.R.id.text1), true)
            it.setPadding(30, 30, 30, 30)
        }
}
