package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torbera.commons.R;

import java.util.List;

/** Pages of the OTG tutorial's ViewPager2, one tutorial_step_item per step. */
public final class TutorialPagerAdapter extends RecyclerView.Adapter<TutorialViewHolder> {
    public final List<TutorialStep> pages;

    public TutorialPagerAdapter(List<TutorialStep> pages) {
        this.pages = pages;
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_step_item, parent, false);
        return new TutorialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        TutorialStep step = pages.get(position);
        holder.imageView.setImageResource(step.imageRes);
        holder.descriptionView.setText(step.description);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
