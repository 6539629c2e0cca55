/*
 * Builds a part-size dialog in code and reports the user's choice. An optional checkbox is checked
 * by default. An advanced toggle reveals a size dropdown, plus a MiB text field for entries whose
 * option is zero or less. The positive button's handler is attached after show, so invalid input
 * keeps the dialog open with a message, while valid input dismisses it and passes the size in
 * bytes and both checkbox states to onConfirm. A dismissal not caused by either button runs
 * onCancel.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatCheckBox
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope

/**
 * sizeLabels and sizeOptions are read by the same index: labels feed the spinner, and options hold
 * byte sizes. A value of zero or less marks an entry that needs a typed custom size.
 */
class ShowOptionsDialog(
    private var scope: CoroutineScope? = null,
    private val title: String,
    private val checkboxText: String?,
    private val onCancel: () -> Any?,
    private val defaultSizeIndex: Int,
    private val sizeLabels: ArrayList<String>,
    private val sizeOptions: ArrayList<Long>,
    private val dialogTitle: String,
    private val confirmLabel: String,
    private val cancelLabel: String,
    private val onNegative: (DialogInterface) -> Unit,
    private val onConfirm: (Long, Boolean, Boolean) -> Unit
) {
    fun show() {
        try {
            // With no active activity, no dialog is built; onCancel runs and the method returns.
            val activity = DialogHelper.getActiveMainActivity() ?: run {
                onCancel()
                return
            }

            val builder = AlertDialog.Builder(activity, R.style.MyDialogTheme)

            val colorOnSurfaceMedium = AppCompatResources.getColorStateList(activity, R.color.miniTitle)
            val colorPrimary = AppCompatResources.getColorStateList(activity, R.color.colorPrimaryDark)
            val density = activity.resources.displayMetrics.density

            val container = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                // Paddings are given in dp and scaled by density. At density 2, the sides and
                // bottom get 48 px and the top gets 16 px.
                val sidePad = (24f * density).toInt()
                setPadding(sidePad, (8f * density).toInt(), sidePad, sidePad)
            }

            if (title.isNotEmpty()) {
                container.addView(TextView(activity).apply {
                    text = title
                    setTextColor(colorOnSurfaceMedium)
                    setTypeface(null, Typeface.BOLD)
                    // This bottom padding is 30 raw pixels, not scaled by density.
                    setPadding(0, 0, 0, 30)
                })
            }

            // The checkbox exists only when text is given. Without it, onConfirm receives false
            // for that flag.
            val checkbox = if (checkboxText != null) {
                AppCompatCheckBox(activity).apply {
                    buttonTintList = colorOnSurfaceMedium
                    isChecked = true
                    setPadding(0, 0, 0, 0)
                }
            } else null

            if (checkbox != null) {
                val checkboxLabel = TextView(activity).apply {
                    text = checkboxText
                    setTextColor(colorOnSurfaceMedium)
                }

                container.addView(LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.topMargin = (12f * density).toInt()
                    layoutParams = params

                    addView(checkbox, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ))

                    addView(checkboxLabel, LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ))

                    // The whole row is clickable, so tapping the label toggles the checkbox too.
                    isClickable = true
                    setOnClickListener { _ ->
                        checkbox.toggle()
                    }
                })
            }

            // Advanced options start unchecked, which keeps the label, dropdown and text field
            // hidden at first.
            val advancedOptionsCheckbox = AppCompatCheckBox(activity).apply {
                buttonTintList = colorOnSurfaceMedium
                isChecked = false
                setPadding(0, 0, 0, 0)
            }

            val advancedOptionsCheckboxLabel = TextView(activity).apply {
                text = DialogHelper.getString2(R.string.common_advanced_options)
                setTextColor(colorOnSurfaceMedium)
            }

            val advancedOptionsRow = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = (20f * density).toInt() // slightly larger spacing
                layoutParams = params

                addView(advancedOptionsCheckbox, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ))

                addView(advancedOptionsCheckboxLabel, LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                ))

                isClickable = true
                setOnClickListener { advancedOptionsCheckbox.toggle() }
            }

            container.addView(advancedOptionsRow)

            // Dropdown view (Size Selection)
            val partSizeLabel = TextView(activity).apply {
                text = DialogHelper.getString2(R.string.ps3_part_size)
                setTextColor(colorOnSurfaceMedium)
                setTypeface(null, Typeface.BOLD)
                setPadding(0, 40, 0, 10)
                visibility = View.GONE
            }
            container.addView(partSizeLabel)

            val dropdown = Spinner(activity).apply {
                setBackgroundResource(R.drawable.custom_spinner_background)
                backgroundTintList = colorOnSurfaceMedium
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setPadding(0, 0, 40, 0)
                adapter = ColoredSpinnerAdapter(
                    activity,
                    sizeLabels,
                    colorOnSurfaceMedium,
                    colorPrimary
                )
                // The default selection is set before the selection listener is attached below.
                setSelection(defaultSizeIndex)
                visibility = View.GONE
            }
            container.addView(dropdown)

            // Custom Size EditText View
            val customSizeEditText = EditText(activity).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                hint = DialogHelper.getString2(R.string.ps3_part_size_custom_hint)
                setTextColor(colorOnSurfaceMedium)
                setHintTextColor(AppCompatResources.getColorStateList(activity, R.color.miniDescription))
                setTypeface(null, Typeface.BOLD)
                maxLines = 1
                visibility = View.GONE
            }
            container.addView(customSizeEditText)

            // 3 GiB, never above the FAT32 file size limit
            val maxSize = minOf(3_221_225_472L, 4_294_967_295L)

            // Either button sets this flag, and the dismiss listener calls onCancel only while it
            // is still false.
            var isButtonClicked = false

            advancedOptionsCheckbox.setOnCheckedChangeListener { _, isChecked ->
                val visibility = if (isChecked) View.VISIBLE else View.GONE

                partSizeLabel.visibility = visibility
                dropdown.visibility = visibility

                // Unchecking restores the default entry and hides the text field. Checking shows
                // the field only if the current entry is unset.
                if (!isChecked) {
                    dropdown.setSelection(defaultSizeIndex)
                    customSizeEditText.visibility = View.GONE
                } else {
                    customSizeEditText.visibility = if (isUnsetSize(sizeOptions, dropdown.selectedItemPosition)) View.VISIBLE else View.GONE
                }
            }

            dropdown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // The field shows only when advanced options are on and the chosen entry is
                    // unset. Hiding it clears any typed text, so stale input cannot be parsed
                    // later.
                    val shouldShow = advancedOptionsCheckbox.isChecked && isUnsetSize(sizeOptions, position)

                    customSizeEditText.visibility = if (shouldShow) View.VISIBLE else View.GONE

                    if (shouldShow) {
                        customSizeEditText.requestFocus()
                    } else {
                        customSizeEditText.text.clear()
                    }
                }

                // With nothing selected, the custom field is hidden.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    customSizeEditText.visibility = View.GONE
                }
            }

            // Builder Execution
            builder.apply {
                setTitle(dialogTitle)
                setView(container)
                setCancelable(false)
                setPositiveButton(confirmLabel, null)  // set later to support dialog non-close on wrong input
                setNegativeButton(cancelLabel) { dialog, _ ->
                    isButtonClicked = true
                    onNegative(dialog)
                }
            }

            // The shown dialog is stored in DialogHelper.currentDialog, and the listeners below
            // are attached through that reference.
            DialogHelper.currentDialog = builder.show()
            DialogHelper.currentDialog?.let { dialog ->
                dialog.setOnDismissListener {
                    if (!isButtonClicked) {
                        onCancel()
                    }
                }
                DialogHelper.setAlertDialogWidth(dialog)

                // Overriding the click listener on the shown button replaces the builder's
                // auto-dismiss, so the dialog stays open until input is valid.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                    isButtonClicked = true

                    val selectedSize = parseCustomSize(
                        advancedOptionsCheckbox,
                        defaultSizeIndex,
                        sizeOptions,
                        dropdown,
                        customSizeEditText,
                        maxSize
                    )

                    // Long.MAX_VALUE is the out-of-range marker. The message shows 1 to 3072,
                    // since 3_221_225_472 / 1_048_576 = 3072 MiB.
                    when (selectedSize) {
                        Long.MAX_VALUE -> {
                            DialogHelper.showMessageDialog(DialogHelper.getFormattedString(
                                R.string.common_value_range,
                                "1", (maxSize / 1_048_576L).toString(),
                            ))
                        }
                        null -> {
                            DialogHelper.showMessageDialog(DialogHelper.getString2(R.string.common_validation_integer_only))
                        }
                        else -> {
                            // The dialog is dismissed before onConfirm. isButtonClicked is already
                            // true, so the dismiss listener does not call onCancel.
                            dialog.dismiss()
                            onConfirm(selectedSize, checkbox?.isChecked == true, advancedOptionsCheckbox.isChecked)
                        }
                    }

                }
            }

        } catch (e: Throwable) {
            // Any failure while building or showing the dialog is reported and swallowed, and
            // neither callback runs.
            CrashReporter.report(e)
            e.printStackTrace()
        }
    }

    // A missing entry counts as unset.
    private fun isUnsetSize(sizeOptions: ArrayList<Long>, selectedGroupIndex: Int): Boolean {
        // For example, with options [0, 1_073_741_824], index 0 is unset, index 1 is set, and
        // index 5 counts as unset.
        if (selectedGroupIndex in sizeOptions.indices) {
            return sizeOptions[selectedGroupIndex] <= 0L
        }
        return true
    }

    // Returns the size in bytes, Long.MAX_VALUE when the custom size is out of range,
    // or null when the custom size is not a number.
    private fun parseCustomSize(
        checkbox: AppCompatCheckBox,
        defaultSizeIndex: Int,
        sizeOptions: ArrayList<Long>,
        dropdown: Spinner,
        customSizeEditText: EditText,
        effectiveMaxSize: Long
    ): Long? {
        // With advanced options off and a usable default, the default size is returned. Otherwise
        // the choice falls through to the dropdown and then to the typed value.
        if (!checkbox.isChecked && !isUnsetSize(sizeOptions, defaultSizeIndex)) {
            return sizeOptions.getOrNull(defaultSizeIndex)
        }

        val selectedPosition = dropdown.selectedItemPosition
        // A dropdown entry with a positive option is returned as-is, in bytes.
        if (!isUnsetSize(sizeOptions, selectedPosition)) {
            return sizeOptions.getOrNull(selectedPosition)
        }

        // The typed value is in MiB. "2048" gives 2_147_483_648 bytes, "0" or "4000" gives the
        // range marker, and "abc" or empty text gives null.
        val parsedSizeMiB = customSizeEditText.text.toString()
            .trim()
            .toLongOrNull()
        if (parsedSizeMiB == null) return null
        // Capping at 3072 MiB keeps the multiplication below far from Long overflow.
        if (parsedSizeMiB <= 0L || parsedSizeMiB > effectiveMaxSize / 1_048_576L) {
            return Long.MAX_VALUE
        }
        return parsedSizeMiB * 1_048_576L
    }
}

/** The part-size spinner's rows: the chosen row in [textColor], the drop-down rows in [dropDownColor]. */
class ColoredSpinnerAdapter(
    context: Context,
    items: List<String>,
    private val textColor: ColorStateList?,
    private val dropDownColor: ColorStateList?,
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {
    /**
     * The open list uses the platform drop-down row layout, and the closed spinner uses
     * simple_spinner_item.
     */
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /**
     * The cast relies on the platform spinner row layouts having a TextView as their root view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { (it as TextView).setTextColor(textColor) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { (it as TextView).setTextColor(dropDownColor) }
}
