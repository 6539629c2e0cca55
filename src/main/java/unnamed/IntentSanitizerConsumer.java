/*
 * Consumer that passes each accepted value, cast to String, to a static IntentSanitizer method: a
 * for mode 0 and b for any other mode.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class IntentSanitizerConsumer implements Consumer {

    public final byte mode;

    public IntentSanitizerConsumer(byte mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {

        byte num = this.mode;
        // A value that is not a String throws ClassCastException here.
        String string = (String)value;

        switch (num){

            case 0:
                IntentSanitizer.a(string);
                return;


            default:
                IntentSanitizer.b(string);

        }

    }
}
