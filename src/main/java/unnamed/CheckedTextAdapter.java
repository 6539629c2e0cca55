/*
 * Styles each row built by an ArrayAdapter of strings. The base adapter inflates or reuses the row
 * from the given layout resource. When that row is a CheckedTextView, its check mark and text get
 * the shared tint list, a body text size, bold type and a minimum height scaled by screen density.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.torbera.commons.MyMainActivity;
import com.torbera.data.R;

public final class CheckedTextAdapter extends ArrayAdapter<String> {

    public final MyMainActivity activity;

    public final ColorStateList tintList;

    /**
     * Multiplier from dp to pixels, used only for the 52 dp minimum row height.
     */
    public final float density;

    public CheckedTextAdapter(MyMainActivity activity, String[] items, ColorStateList tintList, float density, int resource) {
        super(activity, resource, items);
        this.activity = activity;
        this.tintList = tintList;
        this.density = density;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        parent.getClass();
        View view2 = super.getView(position, convertView, parent);
        view2.getClass();
        // Rows whose layout root is not a CheckedTextView are returned unstyled.
        if (view2 instanceof CheckedTextView) {
            CheckedTextView checkedTextView = (CheckedTextView) view2;
            ColorStateList colorStateList = this.tintList;
            checkedTextView.setCheckMarkTintList(colorStateList);
            checkedTextView.setTextColor(colorStateList);
            // Unit 0 means pixels, which matches getDimension, since getDimension already returns
            // pixels.
            checkedTextView.setTextSize(0, this.activity.getResources().getDimension(R.dimen.text_body));
            checkedTextView.setTypeface(null, 1);
            // With density 2.0 the minimum height is 104 pixels; the cast drops any fraction.
            checkedTextView.setMinimumHeight((int) (52.0f * this.density));
        }
        return view2;
    }
}
