/*
 * Runs one of three static helpers on the stored target when executed: opcodes 0 and 1 pick two of
 * them and any other byte picks the third, so each run repeats the same call.
 */
package unnamed;

public final class InMobiActionRunnable implements Runnable {
    public final com.inmobi.media.xa target;
    public final byte opcode;

    public InMobiActionRunnable(com.inmobi.media.xa input, byte i) {
        this.opcode = i;
        this.target = input;
    }

    @Override
    public final void run() {
        byte b = opcode;
        com.inmobi.media.xa input = target;
        switch (b) {
            case 0:
                com.inmobi.media.xa.b(input);
                return;
            case 1:
                com.inmobi.media.xa.c(input);
                return;
            default:
                com.inmobi.media.xa.a(input);
        }
    }
}
