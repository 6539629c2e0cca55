package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Foreign cases of SpinnerAdapter2, moved out verbatim: the non-zero kinds style rows through a
 * GamesFragment (another version's PS2 games screen; no such class and no creator here). Stays out
 * of the build.
 */
final class SpinnerAdapter2Foreign {
    View getDropDownView(int i, View view, android.view.ViewGroup viewGroup) {
        switch (kind) {
            default:
                viewGroup.getClass();
                // This branch builds drop-down rows from getView instead of getDropDownView. It
                // then adds the background colour and padding itself.
                View view2 = super.getView(i, view, viewGroup);
                view2.getClass();
                TextView textView2 = (TextView) view2.findViewById(android.R.id.text1);
                GamesFragment gamesFragment = (GamesFragment) this.data;
                textView2.getClass();
                // Colours are read again on every call, so a changed value shows on the next bind.
                // Typeface style 1 is bold.
                textView2.setTextColor(((Number) gamesFragment.textColor.getValue()).intValue());
                textView2.setTypeface(null, 1);
                textView2.setBackgroundColor(((Number) gamesFragment.backgroundColor.getValue()).intValue());
                view2.setPadding(30, 30, 30, 30);
                return view2;
        }
    }

    View getView(int i, View view, android.view.ViewGroup viewGroup) {
        switch (kind) {
            default:
                viewGroup.getClass();
                View view3 = super.getView(i, view, viewGroup);
                view3.getClass();
                TextView textView2 = (TextView) view3.findViewById(android.R.id.text1);
                GamesFragment gamesFragment = (GamesFragment) this.data;
                textView2.getClass();
                textView2.setTextColor(((Number) gamesFragment.textColor.getValue()).intValue());
                textView2.setTypeface(null, 1);
                return view3;
        }
    }

}
