/*
 * Defers one of three player calls on a v81 as a Runnable, chosen by kind.
 */
package unnamed;

public final class PlayerErrorTask implements Runnable {
    public final byte kind;
    public final yads.v81 player;

    public PlayerErrorTask(yads.v81 player, byte kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        yads.v81 player = this.player;
        switch (b) {
            case 0:
                yads.v81.a(player);
                break;
            case 1:
                // Kind 1 passes a fixed error message. Kind 0 calls the one-argument a, and any
                // other kind calls b.
                yads.v81.a(player, "Video player returned error");
                break;
            default:
                yads.v81.b(player);
                break;
        }
    }
}
