/*
 * Turns a view click into one of twelve actions on an ActivityController, chosen by a byte tag
 * fixed when the listener is built. Tags 0 to 10 each launch a coroutine in the lifecycle scope of
 * the controller's view lifecycle owner. That coroutine runs either a GamesCoroutine or a
 * Ps2DialogLambda, each built with its own byte code. Any other tag opens a file picker whose
 * result goes to a DocumentScanLambda. Launched work belongs to that owner's lifecycle scope, so
 * it is cancelled when that lifecycle is destroyed.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

public final class ClickDispatchListener implements View.OnClickListener {
    public final byte kind;
    public final ActivityController controller;

    public ClickDispatchListener(ActivityController controller, byte kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final ActivityController activityController = this.controller;
        // Tags 0, 1, 2, 4, 5, 6, 7 and 9 run GamesCoroutine codes 13, 14, 7, 8, 9, 10, 11 and 12.
        // Tags 3, 8 and 10 run Ps2DialogLambda codes 18, 19 and 20. For example, tag 4 launches
        // GamesCoroutine code 8.
        switch (this.kind) {
            case 0:
                // The view lifecycle owner is read at click time, not at construction, so each
                // launch uses whatever owner is current when the click happens.
                LifecycleOwner viewLifecycleOwner = activityController.getViewLifecycleOwner();
                // Every branch passes the same two nulls and the same trailing 3, so the branches
                // differ only in which coroutine block they launch.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new GamesCoroutine(activityController, (byte) 13), 3);
                break;
            case 1:
                LifecycleOwner viewLifecycleOwner2 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), null, null, new GamesCoroutine(activityController, (byte) 14), 3);
                break;
            case 2:
                LifecycleOwner viewLifecycleOwner3 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner3), null, null, new GamesCoroutine(activityController, (byte) 7), 3);
                break;
            case 3:
                LifecycleOwner viewLifecycleOwner4 = activityController.getViewLifecycleOwner();
                // Ps2DialogLambda takes an extra null second argument, unlike GamesCoroutine,
                // which takes only the controller and its code.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner4), null, null, new Ps2DialogLambda(activityController, null, (byte) 18), 3);
                break;
            case 4:
                LifecycleOwner viewLifecycleOwner5 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner5), null, null, new GamesCoroutine(activityController, (byte) 8), 3);
                break;
            case 5:
                LifecycleOwner viewLifecycleOwner6 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner6), null, null, new GamesCoroutine(activityController, (byte) 9), 3);
                break;
            case 6:
                LifecycleOwner viewLifecycleOwner7 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner7), null, null, new GamesCoroutine(activityController, (byte) 10), 3);
                break;
            case 7:
                LifecycleOwner viewLifecycleOwner8 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner8), null, null, new GamesCoroutine(activityController, (byte) 11), 3);
                break;
            case 8:
                LifecycleOwner viewLifecycleOwner9 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner9), null, null, new Ps2DialogLambda(activityController, null, (byte) 19), 3);
                break;
            case 9:
                LifecycleOwner viewLifecycleOwner10 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner10), null, null, new GamesCoroutine(activityController, (byte) 12), 3);
                break;
            case 10:
                LifecycleOwner viewLifecycleOwner11 = activityController.getViewLifecycleOwner();
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner11), null, null, new Ps2DialogLambda(activityController, null, (byte) 20), 3);
                break;
            default:
                // Negative tags and tags above 10 land here. No coroutine is launched from this
                // listener; the picker is called with the string "r" and a DocumentScanLambda with
                // code 2 as the handler.
                DialogHelper.INSTANCE.pickFile("r", new DocumentScanLambda(activityController, null, (byte) 2));
                break;
        }
    }
}
