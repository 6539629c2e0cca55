/*
 * Runs as a coroutine body that builds and shows a non-cancelable text-input dialog on the active
 * main activity. The captured constructor arguments supply the field's initial text and hint, the
 * title and button labels, and the list shown in a spinner. The spinner and its label start
 * hidden, and a checked-change listener on an "advanced options" checkbox row receives both.
 * Confirming hands the edit text and spinner to the confirm callback through a positive-button
 * listener, while the negative button routes to the cancel callback. The shown dialog is stored in
 * DialogHelper.currentDialog, and any failure while building is reported rather than propagated.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EditDialogCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final String initialText;
    public final String hint;
    public final String optionsLabel;
    public final List options;
    public final String title;
    public final String positiveText;
    public final String negativeText;
    public final ReadSelectionLambda onConfirm;
    public final FlagSetterLambda onCancel;

    public EditDialogCoroutine(String str, String str2, String str3, List list, String str4, String str5, String str6, ReadSelectionLambda readSelectionLambda, FlagSetterLambda flagSetterLambda, Continuation continuation) {
        super(2, continuation);
        this.initialText = str;
        this.hint = str2;
        this.optionsLabel = str3;
        this.options = list;
        this.title = str4;
        this.positiveText = str5;
        this.negativeText = str6;
        this.onConfirm = readSelectionLambda;
        this.onCancel = flagSetterLambda;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadSelectionLambda readSelectionLambda = this.onConfirm;
        return new EditDialogCoroutine(this.initialText, this.hint, this.optionsLabel, this.options, this.title, this.positiveText, this.negativeText, readSelectionLambda, this.onCancel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Creates a new instance and runs its body at once with Unit; whatever invokeSuspend
        // returns is discarded and Unit is returned.
        EditDialogCoroutine editDialogCoroutine = (EditDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        editDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CommonUtils4.throwIfFailed(obj);
        try {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            MyMainActivity activity = DialogHelper.getActiveMainActivity();
            // When no main activity is active, nothing is built or shown and the coroutine still
            // completes with Unit.
            if (activity != null) {
                ColorStateList titleColor = AppCompatResources.getColorStateList(activity, R.color.miniTitle);
                ColorStateList primaryDarkColor = AppCompatResources.getColorStateList(activity, R.color.colorPrimaryDark);
                float density = activity.getResources().getDisplayMetrics().density;
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                // Padding is given in dp and scaled by density: at density 2.0, 24 dp becomes 48
                // px on the left, right and bottom, and 8 dp becomes 16 px on top.
                int i = (int) (24 * density);
                linearLayout.setPadding(i, (int) (8 * density), i, i);
                String str = this.initialText;
                EditText editText = new EditText(activity);
                String str2 = this.hint;
                // Input type 1 is the plain text class; setFilters below replaces any existing
                // filters with the InputTypeFilter alone.
                editText.setInputType(1);
                editText.setText(str);
                editText.setFilters(new InputFilter[]{new InputTypeFilter((byte) 3)});
                editText.setHint(str2);
                editText.setTextColor(titleColor);
                editText.setHintTextColor(AppCompatResources.getColorStateList(activity, R.color.miniDescription));
                // Style 1 is bold.
                editText.setTypeface(null, 1);
                editText.setMaxLines(1);
                // Copies the current filters into an array one slot longer and puts a 31-character
                // limit in the last slot, so the InputTypeFilter stays active; with one existing
                // filter the result has length 2.
                InputFilter[] filters = editText.getFilters();
                filters.getClass();
                InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(31);
                int length = filters.length;
                Object[] copyOf = Arrays.copyOf(filters, length + 1);
                copyOf[length] = lengthFilter;
                editText.setFilters((InputFilter[]) copyOf);
                editText.setImeOptions(1);
                linearLayout.addView(editText);
                AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(activity);
                appCompatCheckBox.setButtonTintList(titleColor);
                appCompatCheckBox.setChecked(false);
                appCompatCheckBox.setPadding(0, 0, 0, 0);
                TextView textView = new TextView(activity);
                textView.setText(DialogHelper.getString2(R.string.common_advanced_options));
                textView.setTextColor(titleColor);
                LinearLayout linearLayout2 = new LinearLayout(activity);
                linearLayout2.setOrientation(0);
                // 8388627 is START combined with CENTER_VERTICAL.
                linearLayout2.setGravity(8388627);
                // -1 is MATCH_PARENT and -2 WRAP_CONTENT; the label below gets zero width with
                // weight 1, so it fills whatever width the checkbox leaves.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = (int) (20 * density);
                linearLayout2.setLayoutParams(layoutParams);
                linearLayout2.addView(appCompatCheckBox, new LinearLayout.LayoutParams(-2, -2));
                linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                // Taps anywhere on the row go to a CheckBoxToggleListener built over the checkbox,
                // not only taps on the box itself.
                linearLayout2.setClickable(true);
                linearLayout2.setOnClickListener(new CheckBoxToggleListener(appCompatCheckBox, (byte) 0));
                linearLayout.addView(linearLayout2);
                TextView textView2 = new TextView(activity);
                String str3 = this.optionsLabel;
                textView2.setText(str3);
                textView2.setTextColor(titleColor);
                textView2.setTypeface(null, 1);
                // These paddings are raw pixels, not scaled by density like the outer layout.
                textView2.setPadding(0, 40, 0, 10);
                // Visibility 8 is GONE; the label and spinner stay hidden until the checkbox
                // listener wired below changes them.
                textView2.setVisibility(8);
                linearLayout.addView(textView2);
                Spinner spinner = new Spinner(activity);
                List list = this.options;
                spinner.setBackgroundResource(R.drawable.custom_spinner_background);
                spinner.setBackgroundTintList(titleColor);
                spinner.setGravity(8388627);
                spinner.setPadding(0, 0, 40, 0);
                spinner.setAdapter(new ColoredSpinnerAdapter(activity, list, titleColor, primaryDarkColor));
                // Preselects index 2, the third entry of options.
                spinner.setSelection(2);
                spinner.setVisibility(8);
                linearLayout.addView(spinner);
                appCompatCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(textView2, spinner, (byte) 1));
                String str4 = this.title;
                String str5 = this.positiveText;
                String str6 = this.negativeText;
                ReadSelectionLambda readSelectionLambda = this.onConfirm;
                FlagSetterLambda flagSetterLambda = this.onCancel;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                builder.setTitle(str4);
                builder.setView(linearLayout);
                // Back presses and outside taps do not dismiss the dialog, so it closes through
                // one of the two buttons.
                builder.setCancelable(false);
                // The positive listener receives the edit text and spinner themselves, so their
                // values are read when the button is clicked, not now.
                builder.setPositiveButton(str5, new DialogPositiveListener(readSelectionLambda, editText, spinner));
                builder.setNegativeButton(str6, new DialogNegativeListener(flagSetterLambda, (byte) 2));
                // The shown dialog goes into shared state on DialogHelper, and its width is
                // adjusted only after show().
                DialogHelper.currentDialog = builder.show();
                AlertDialog alertDialog = DialogHelper.currentDialog;
                if (alertDialog != null) {
                    DialogHelper.setAlertDialogWidth(alertDialog);
                }
            }
        } catch (Throwable th) {
            // Any failure while building the views or showing the dialog is reported and printed,
            // and the coroutine still returns Unit.
            CrashReporter.report(th);
            th.printStackTrace();
        }
        return unit;
    }
}
