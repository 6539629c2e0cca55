/*
 * Click listener for Ps3ToolsFragment. Its kind picks which picker opens and which callback
 * receives the choice. Kinds 0 to 3, 6 and the default open a directory picker titled
 * ps3_pick_src_dir, with null as the second argument. Every directory kind except 0 wraps its
 * callback in a PickerCallback built from a mode string, a coroutine bound to the fragment, a
 * ByteSwitchFunction code and the fragment.
 */
package unnamed;

import android.view.View;

import com.torbera.commons.R;

public final class PickerClickListener implements View.OnClickListener {
    public final byte kind;
    public final Ps3ToolsFragment fragment;

    public PickerClickListener(Ps3ToolsFragment ps3ToolsFragment, byte b) {
        this.kind = b;
        this.fragment = ps3ToolsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any byte outside 0 to 6, negatives included, takes the default branch: mode "r",
        // DefaultPickCoroutine and code 24.
        switch (this.kind) {
            case 0:
                // Kind 0 hands a ReviewPromptAction in mode 0 straight to the directory picker,
                // with no PickerCallback.
                Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_src_dir), null, new ReviewPromptAction(this.fragment, (byte) 0));
                return;
            case 1:
                // Kinds 1 and 6 both use mode "r" but with different coroutines: here
                // ReadPickCoroutine with code 26, and for kind 6 RwPickCoroutine mode 0 with code
                // 28.
                Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_src_dir), null, new PickerCallback("r", new ReadPickCoroutine(this.fragment), new ByteSwitchFunction((byte) 26), this.fragment));
                return;
            case 2:
                // Kinds 2 and 3 both use mode "rw" with RwPickCoroutine. Kind 2 pairs coroutine
                // mode 2 with code 25, and kind 3 pairs mode 1 with code 27.
                Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_src_dir), null, new PickerCallback("rw", new RwPickCoroutine(this.fragment, (byte) 2), new ByteSwitchFunction((byte) 25), this.fragment));
                return;
            case 3:
                Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_src_dir), null, new PickerCallback("rw", new RwPickCoroutine(this.fragment, (byte) 1), new ByteSwitchFunction((byte) 27), this.fragment));
                return;
            case 4:
                // Kinds 4 and 5 open a file picker instead, and they differ only in the
                // ReviewPromptAction mode.
                Ps3ToolsFragment.showFilePicker(this.fragment, new ReviewPromptAction(this.fragment, (byte) 1));
                return;
            case 5:
                Ps3ToolsFragment.showFilePicker(this.fragment, new ReviewPromptAction(this.fragment, (byte) 2));
                return;
            case 6:
                Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_src_dir), null, new PickerCallback("r", new RwPickCoroutine(this.fragment, (byte) 0), new ByteSwitchFunction((byte) 28), this.fragment));
                return;
            default:
                Ps3ToolsFragment.showDirectoryPicker(DialogHelper.getString2(R.string.ps3_pick_src_dir), null, new PickerCallback("r", new DefaultPickCoroutine(this.fragment), new ByteSwitchFunction((byte) 24), this.fragment));
                return;
        }
    }
}
