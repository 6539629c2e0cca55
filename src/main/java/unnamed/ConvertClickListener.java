/*
 * One click handler serves three GameConverterFragment actions, chosen by the action byte: 0 picks
 * the source, 1 picks the output directory, and any other value starts a conversion. Both pickers
 * hand their result to a FileCopyLauncher built on the fragment. The convert path reads the
 * fragment's chosen formats, files and source size, then launches ConvertTask in the fragment's
 * lifecycle scope.
 */
package unnamed;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.LifecycleOwnerKt;

import com.torbera.commons.R;

public final class ConvertClickListener implements View.OnClickListener {
    public final byte action;
    public final GameConverterFragment fragment;

    public ConvertClickListener(GameConverterFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GameConverterFragment fragment = this.fragment;
        switch (this.action) {
            case 0: {
                ConversionType format = fragment.getSourceFormat();
                // With no source format chosen yet, action 0 does nothing.
                if (format != null) {
                    // A BIN/CUE source lets the user choose between a single BIN file and a
                    // directory holding BIN and CUE, and SourceChoiceAction receives the choice.
                    // The mask 196 (0xC4) includes bit 0x40, which clears the cancel action.
                    if (format == ConversionType.BIN_CUE) {
                        DialogHelper.showItemsDialog(DialogHelper.getString2(R.string.game_converter_file_selection),
                                new String[]{DialogHelper.getString2(R.string.game_converter_select_a_file).concat(" (BIN)"),
                                DialogHelper.getString2(R.string.game_converter_select_a_directory).concat(" (BIN + CUE)")},
                                DialogHelper.getString2(R.string.game_converter_ok),
                                DialogHelper.getString2(R.string.game_converter_cancel),
                                new SourceChoiceAction(fragment, null), null, 196);
                    } else {
                        // Any other source format goes straight to the file picker, opened with
                        // mode "r".
                        DialogHelper.INSTANCE.pickFile("r", new FileCopyLauncher(fragment, null, (byte) 2));
                    }
                }
                return;
            }
            case 1:
                // The output location is a directory, picked with mode "rw".
                DialogHelper.INSTANCE.pickDirectory("rw", new FileCopyLauncher(fragment, null, (byte) 3));
                return;
            default: {
                View button = fragment.btnConvert;
                // A disabled button ignores the click. Because the button is disabled just before
                // the launch, repeat clicks do nothing until something enables it again.
                if (button.isEnabled()) {
                    ConversionType sourceFormat = fragment.getSourceFormat();
                    ConversionType targetFormat = fragment.getDestFormat();
                    DocumentFile sourceFile = fragment.sourceFile;
                    DocumentFile outputDir = fragment.destFile;
                    long sourceSize = fragment.sourceSize;
                    DocumentFile secondaryFile = fragment.cueFile;
                    // cueFile may be null. Only the two formats and both files are required; if
                    // any of them is missing, a warning appears instead, and 8184 clears every
                    // optional dialog argument so it has a single OK button.
                    if (sourceFormat != null && targetFormat != null && sourceFile != null && outputDir != null) {
                        fragment.btnConvert.setEnabled(false);
                        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(fragment), null, null,
                                new ConvertTask(targetFormat, sourceFormat, sourceFile, fragment, sourceSize, outputDir,
                                secondaryFile, null), 3);
                    } else {
                        DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.game_converter_warning),
                                DialogHelper.getString2(R.string.game_converter_pick_src_file),
                                DialogHelper.getString2(R.string.game_converter_ok),
                                null, null, null, null, null, null, 8184);
                    }
                }
                return;
            }
        }
    }
}
