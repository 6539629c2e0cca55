/*
 * Function0 that builds a hook description from two strings on demand: a prefix chosen by kind,
 * then from, " -> " and to.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class HookDescription implements Function0 {
    public final byte kind;
    public final String from;
    public final String to;

    public HookDescription(byte kind, String from, String to) {
        this.kind = kind;
        this.from = from;
        this.to = to;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        String to = this.to;
        String from = this.from;
        String prefix;
        // Kind 1 with "a" and "b" yields "hookRename a -> b"; any kind other than 0 or 1 gives the
        // hookSymlink prefix.
        switch (kind) {
            case 0:
                prefix = "hookLink ";
                break;
            case 1:
                prefix = "hookRename ";
                break;
            default:
                prefix = "hookSymlink ";
                break;
        }
        return prefix + from + " -> " + to;
    }
}
