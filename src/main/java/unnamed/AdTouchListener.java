/*
 * Routes touch events from views to one of four static handlers on InMobiAdActivity, chosen by
 * kind, so one listener class can serve several views of the same activity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class AdTouchListener implements View.OnTouchListener {
	public final byte kind;
	public final InMobiAdActivity activity;

	public AdTouchListener(InMobiAdActivity activity, byte kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Kinds 0, 1 and 2 each pick their own handler, and any other value falls to d; the
		// handler's boolean goes back to the view as the consumed flag.
		switch (this.kind) {
			case 0:
				return InMobiAdActivity.a(this.activity, view, event);
			case 1:
				return InMobiAdActivity.b(this.activity, view, event);
			case 2:
				return InMobiAdActivity.c(this.activity, view, event);
			default:
				return InMobiAdActivity.d(this.activity, view, event);
		}
	}
}
