/*
 * Returns TextForegroundStyle.a applied to the stored style when kind is 0, and
 * TextForegroundStyle.b for any other kind, each time it is invoked.
 */
package unnamed;

import androidx.compose.ui.text.style.TextForegroundStyle;

import kotlin.jvm.functions.Function0;

public final class TextForegroundStyleProvider implements Function0 {
    public final TextForegroundStyle style;
    public final byte kind;

    public TextForegroundStyleProvider(TextForegroundStyle style, byte kind) {
        this.kind = kind;
        this.style = style;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return TextForegroundStyle.a(style);
            default:
                return TextForegroundStyle.b(style);
        }
    }
}
