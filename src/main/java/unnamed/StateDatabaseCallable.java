/*
 * Wraps a database call in a Callable, so it runs on whatever thread invokes call(). Kind 0 runs
 * DivStateDatabase.b with the key, and any other kind runs DivStateDatabase.a. The database and
 * key are fixed at construction.
 */
package unnamed;

import com.yandex.div.state.DivStateDatabase;

import java.util.concurrent.Callable;

public final class StateDatabaseCallable implements Callable {
    public final byte kind;
    public final DivStateDatabase database;
    public final String key;

    public StateDatabaseCallable(DivStateDatabase database, String key, byte kind) {
        this.kind = kind;
        this.database = database;
        this.key = key;
    }

    @Override
    public final Object call() {
        byte kind = this.kind;
        String key = this.key;
        DivStateDatabase database = this.database;
        switch (kind) {
            case 0:
                return DivStateDatabase.b(database, key);
            default:
                return DivStateDatabase.a(database, key);
        }
    }
}
