/*
 * Supplies cursors to the Android SQLite framework by delegating to a FrameworkSQLiteDatabase
 * helper chosen by kind. Kind 0 casts target to a SupportSQLiteQuery and calls a. Any other kind
 * casts target to a QuadFunction and calls b.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    /**
     * Must match the type of target; a mismatch makes the cast in newCursor throw
     * ClassCastException.
     */
    public final byte kind;
    public final Object target;

    public FrameworkCursorFactory(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (this.kind) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) this.target, database, driver, editTable, query);
            default:
                return FrameworkSQLiteDatabase.b((QuadFunction) this.target, database, driver, editTable, query);
        }
    }
}
