package unnamed

import android.view.View
import android.widget.AdapterView

/**
 * The source format spinner's listener: the destination spinner offers the formats that the chosen
 * source converts to, and the picked source is dropped (it was picked for the other format).
 */
class FormatSelectedListener(private val fragment: GameConverterFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val source = fragment.getSourceFormat() ?: return
        val targets = fragment.compatibleFormats[source].orEmpty().map { it.label }
        fragment.destFormatSpinner.adapter = FormatSpinnerAdapter(targets, fragment, fragment.requireContext())
        fragment.destFormatSpinner.onItemSelectedListener = SelectionListener(targets, fragment)
        fragment.resetSelection()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
