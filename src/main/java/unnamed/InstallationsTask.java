/*
 * Runnable that hands a FirebaseInstallations instance and the force flag to one of two static
 * helpers of that class, chosen by kind: 0 calls c, and every other value calls b.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsTask implements Runnable {

    public final byte kind;

    /**
     * Passed through unchanged to whichever helper runs.
     */
    public final boolean force;

    public final FirebaseInstallations installations;

    public InstallationsTask(FirebaseInstallations installations, boolean force, byte kind) {
        this.kind = kind;
        this.installations = installations;
        this.force = force;
    }

    @Override
    public final void run() {
        byte o = this.kind;
        boolean force = this.force;
        FirebaseInstallations firebaseInstallations = this.installations;
        switch (o) {
            default:
                FirebaseInstallations.b(firebaseInstallations, force);
                return;
            case 0:
                FirebaseInstallations.c(firebaseInstallations, force);
                return;
        }
    }
}
