/*
 * Keeps the file-system dialog's LiveData in step with its text fields after each edit, with the
 * mode byte choosing which field the watcher serves. Mode 0 strips disallowed characters from the
 * file name and publishes the result to nameData. Any other mode keeps only the digits of the size
 * field and stores them in volumeLabelData. It then multiplies them by the unit chosen in the
 * size-type spinner to publish a byte count in sizeData. The before- and on-change callbacks do
 * nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import java.util.regex.Pattern;

public final class InputTextWatcher implements TextWatcher {
   public final byte mode;
   public final CreateFileSystemDialog dialog;

   public final void afterTextChanged(Editable editable) {
      switch(this.mode) {
      case 0:
         MutableLiveData nameData = this.dialog.nameData;
         EditText fileNameEditText = this.dialog.fileNameEditText;
         // Reading the field before it is assigned raises Kotlin's uninitialized-property
         // exception, not a plain NullPointerException, and the throw null after it only satisfies
         // the compiler.
         if (fileNameEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etFileName");
            throw null;
         }

         String name = fileNameEditText.getText().toString();
         // Drops characters that are not allowed in file names.
         Pattern namePattern = Pattern.compile("[^a-zA-Z0-9 \\-._+)(&%$#@!{}\\[\\]=]+");
         // Example: "my file?.img" becomes "my file.img", because ? is not in the allowed set.
         String cleanedName = namePattern.matcher(name).replaceAll("");
         nameData.setValue(cleanedName);
         break;
      default:
         // Default result, which stays 0 if parsing or the spinner lookup below throws.
         Long size = Long.valueOf(0L);
         EditText fileSizeEditText = this.dialog.fileSizeEditText;
         if (fileSizeEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etFileSize");
            throw null;
         }

         String sizeText = fileSizeEditText.getText().toString();
         Pattern digitsPattern = Pattern.compile("[^0-9]+");
         // Example: "12a 3" becomes "123".
         String digits = digitsPattern.matcher(sizeText).replaceAll("");
         String trimmed = StringUtils3.trim(digits).toString();
         // An empty result, from a cleared field or one with no digits, takes the else branch and
         // resets both values to zero.
         if (trimmed.length() > 0) {
            this.dialog.volumeLabelData.setValue(trimmed);
            MutableLiveData sizeData = this.dialog.sizeData;

            try {
               // Reads back the digits just stored, falling back to "0" if the value is null.
               String value = (String)this.dialog.volumeLabelData.getValue();
               if (value == null) {
                  value = "0";
               }

               // A digit string beyond the long range makes parseLong throw, and the catch then
               // leaves size at 0.
               long parsed = Long.parseLong(value);
               AdapterView sizeTypeSpinner = this.dialog.sizeTypeSpinner;
               if (sizeTypeSpinner == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("spinnerSizeType");
                  throw null;
               }

               // The first spinner entry means megabytes, any other gigabytes.
               int multiplier;
               if (sizeTypeSpinner.getSelectedItemPosition() == 0) {
                  multiplier = 1048576;
               } else {
                  multiplier = 1073741824;
               }

               // Example: 5 with the first spinner entry gives 5 × 1048576 = 5242880 bytes, and
               // with any other entry gives 5 × 1073741824 = 5368709120 bytes.
               size = parsed * (long)multiplier;
            } catch (Throwable ignored) {
            }

            // Set on both the success and the failure path, so observers receive a value after
            // every edit that leaves digits.
            sizeData.setValue(size);
         } else {
            this.dialog.volumeLabelData.setValue("0");
            this.dialog.sizeData.setValue(0L);
         }
      }

   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   private final void onTextEdit(CharSequence text, int start, int before, int count) {
   }

   private final void onTextRemoved(CharSequence text, int start, int before, int count) {
   }

   private final void onTextInserted(CharSequence text, int start, int before, int count) {
   }

   private final void onTextReplaced(CharSequence text, int start, int before, int count) {
   }

   public InputTextWatcher(CreateFileSystemDialog dialog, byte mode) {
      this.mode = mode;
      this.dialog = dialog;
   }
}
