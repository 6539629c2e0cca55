/*
 * Click listener for PromoCardAdapter items. It forwards each click, with the clicked view, to a
 * static handler chosen by kind: kind 0 calls b and any other kind calls a.
 */
package unnamed;

import android.view.View;

import com.my.target.nativeads.views.PromoCardRecyclerView;

public final class PromoCardClickListener implements View.OnClickListener {

    public final byte kind;

    public final PromoCardRecyclerView.PromoCardAdapter adapter;

    public PromoCardClickListener(PromoCardRecyclerView.PromoCardAdapter adapter, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PromoCardRecyclerView.PromoCardAdapter.b(this.adapter, view);
                return;
            default:
                PromoCardRecyclerView.PromoCardAdapter.a(this.adapter, view);
                return;
        }
    }
}
