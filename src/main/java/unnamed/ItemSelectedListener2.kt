package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import com.torbera.usbtools.MainActivity
import kotlinx.coroutines.launch

/** Spinner selection listener, by kind: 0 the create-image dialog's size unit, 5 the main screen's mode spinner (MainActivityTasks 14). */
class ItemSelectedListener2(private val target: Any, private val kind: Byte) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind.toInt()) {
            // The create-image dialog's size unit: the size is taken again in the new unit.
            0 -> (target as CreateFileSystemDialog).let { it.sizeData.value = it.enteredSize() }
            // The partition manager's format dialog: the cluster sizes of the chosen file system.
            3 -> (target as FormatPartitionDialog).updateClusterSizes()
            5 -> (target as MainActivity).let { activity ->
                activity.lifecycleScope.launch { MainActivityTasks(14, activity).run() }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
