/*
 * Deferred delivery of a diagnostic code and its data to a profile-installer callback. The values
 * are captured at construction, and run passes them to one of two static ProfileInstaller methods:
 * a for kind 0 and b for any other kind.
 */
package unnamed;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallerRunnable implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int code;
    public final Object data;
    public final byte kind;

    public ProfileInstallerRunnable(ProfileInstaller.DiagnosticsCallback diagnosticsCallback, int i, Object obj, byte b) {
        this.kind = b;
        this.callback = diagnosticsCallback;
        this.code = i;
        this.data = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ProfileInstaller.a(this.callback, this.code, this.data);
                return;
            default:
                ProfileInstaller.b(this.callback, this.code, this.data);
                return;
        }
    }
}
