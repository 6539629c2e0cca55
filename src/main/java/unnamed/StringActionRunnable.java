/*
 * Runs one of three static helpers with a stored target and string: opcodes 0 and 1 choose two of
 * them and any other byte the third, so the same string is passed on every run.
 */
package unnamed;

public final class StringActionRunnable implements Runnable {
    public final String message;
    public final com.my.target.yj target;
    public final byte opcode;

    public StringActionRunnable(com.my.target.yj i, String s, byte b) {
        this.opcode = b;
        this.target = i;
        this.message = s;
    }

    @Override
    public final void run() {
        byte b = opcode;
        String s = message;
        com.my.target.yj i = target;
        switch (b) {
            case 0:
                com.my.target.yj.c(i, s);
                return;
            case 1:
                com.my.target.yj.b(i, s);
                return;
            default:
                com.my.target.yj.a(i, s);
                return;
        }
    }
}
