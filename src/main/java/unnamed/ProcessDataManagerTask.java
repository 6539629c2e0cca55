/*
 * Function0 bound to a ProcessDataManagerImpl. Each invoke returns the result of the static b for
 * kind 0 or a for any other kind, passing the manager.
 */
package unnamed;

import com.google.firebase.sessions.ProcessDataManagerImpl;

import kotlin.jvm.functions.Function0;

public final class ProcessDataManagerTask implements Function0 {
    public final byte kind;
    public final ProcessDataManagerImpl manager;

    public ProcessDataManagerTask(ProcessDataManagerImpl manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        ProcessDataManagerImpl manager = this.manager;
        switch (kind) {
            case 0:
                return ProcessDataManagerImpl.b(manager);
            default:
                return ProcessDataManagerImpl.a(manager);
        }
    }
}
