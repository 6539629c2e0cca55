/*
 * Shows dialogs that stack visually on top of each other. Each dialog gets a unique tag from a
 * shared counter when shown. Its tag is pushed onto a process-wide stack of open tags once its
 * view exists. Its window background is an inset drawable whose side insets grow, and top inset
 * shrinks, with the number of dialogs opened above it. Whenever any dialog starts or is dismissed,
 * every open dialog found by tag redraws its background, so older dialogs appear offset behind
 * newer ones.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torbera.stackabledialogfragment.R
import java.util.Stack
import java.util.concurrent.atomic.AtomicInteger

abstract class StackableDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    /**
     * Returns early when detached, since the resources and drawable need an activity. The stack
     * inset widens both side insets and lifts the top inset by the same step count.
     */
    fun refreshBackground() {
        activity ?: return
        val bg = AppCompatResources.getDrawable(requireActivity(), R.drawable.bg_transparent)
        val insetDrawable = InsetDrawable(
            bg,
            resources.getDimension(R.dimen.dialog_start_inset).toInt() + getStackInset(R.dimen.dialog_stack_width_inset),
            resources.getDimension(R.dimen.dialog_top_inset)
                .toInt() - getStackInset(R.dimen.dialog_stack_height_inset),
            resources.getDimension(R.dimen.dialog_start_inset).toInt() + getStackInset(R.dimen.dialog_stack_width_inset),
            resources.getDimension(R.dimen.dialog_bottom_inset).toInt()
        )
        dialog?.window?.setBackgroundDrawable(insetDrawable)
    }

    var tagName: String? = null
    /**
     * One-based position in openTags when this dialog's view was created. For example, the third
     * dialog pushed gets 3. The value is not changed afterwards.
     */
    var stackIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ShortAnimThemeStackableDialog);
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes by value. If no tag was assigned, tagName is null and nothing is removed.
        openTags.remove(tagName)
        if (openTags.isNotEmpty()) {
            for (tag in openTags) {
                val fragment = parentFragmentManager.findFragmentByTag(tag)
                if (fragment != null) {
                    (fragment as StackableDialogFragment).refreshBackground()
                }
            }
        }
    }


    final override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.windowAnimations = R.style.ShortAnimThemeStackableDialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // onViewCreated runs before onStart, so this loop also refreshes the dialog itself.
        if (openTags.isNotEmpty()) for (tag in openTags) {
            val fragment = parentFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                (fragment as StackableDialogFragment).refreshBackground()
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(ARG_TAG_NAME)?.let {
            openTags.push(it)
            tagName = it
            stackIndex = openTags.size
        }
    }


    // The inset grows with the number of dialogs stacked above this one, up to four
    fun getStackInset(resourceInt: Int): Int {
        // The step count is the number of tags pushed after this one. For example, with 5 open and
        // stackIndex 2, the inset is 3 dimension steps; with 8 open and stackIndex 1, it is capped
        // at 4 steps.
        return if (openTags.size - stackIndex <= 0) 0
        else if (openTags.size - stackIndex <= 4) {
            (openTags.size - stackIndex) * resources.getDimension(resourceInt).toInt()
        } else 4 * resources.getDimension(resourceInt).toInt()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Every call issues a fresh tag and copies any existing arguments. The tag becomes the
        // fragment tag that the other methods look up.
        arguments = if (arguments == null) {
            val bundle = Bundle()
            bundle.putString(ARG_TAG_NAME, TAG + tagCounter.incrementAndGet())
            bundle
        } else {
            val bundle = Bundle(arguments)
            bundle.putString(ARG_TAG_NAME, TAG + tagCounter.incrementAndGet())
            bundle
        }
        super.show(manager, arguments?.getString(ARG_TAG_NAME))
    }

    companion object{
        private const val ARG_TAG_NAME = "arg_tag_name"
        private val TAG = object{}.javaClass.enclosingClass.simpleName
        private val tagCounter = AtomicInteger(0)
        /**
         * Shared by all instances, so stacking spans every subclass using the same fragment
         * manager.
         */
        private val openTags: Stack<String> = Stack<String>()
    }

    fun dismissAll() {
        try {
            // Iterates over a copy because each dismissal's onDismiss removes its tag from
            // openTags.
            val list = Stack<String>().apply {
                addAll(openTags)
            }
            for (tag in list) {
                parentFragmentManager.findFragmentByTag(tag)?.also {
                    if (it is StackableDialogFragment) {
                        it.dismissAllowingStateLoss()
                    }
                }
            }
        } catch (t: Throwable) {
        }
    }



}
