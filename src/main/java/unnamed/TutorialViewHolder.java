/*
 * Caches the image and description views of a tutorial row, found once when the holder is built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbera.commons.R;

public final class TutorialViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView descriptionView;

    public TutorialViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.image_tutorial);
        // getClass throws NullPointerException if the layout lacks the id, so a wrong layout fails
        // here rather than at bind time.
        findViewById.getClass();
        this.imageView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.text_tutorial_description);
        findViewById2.getClass();
        this.descriptionView = (TextView) findViewById2;
    }
}
