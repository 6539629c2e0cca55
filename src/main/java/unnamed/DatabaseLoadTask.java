/*
 * Loads one page of queued event rows, highest priority and newest first. It claims each row id in
 * the store's shared pendingIds set so that concurrent loads skip it, optionally transforms each
 * blob, and builds records through the table. The batch goes to the store only after the cursor is
 * closed, and only when at least one record was built.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import java.util.ArrayList;

public final class DatabaseLoadTask implements Runnable {
    private static final String SORT_ORDER = "priority DESC, create_time DESC";
    public final int limit;
    public final EventDatabaseHelper dbHelper;
    public final EventStore store;

    public DatabaseLoadTask(EventStore store, EventDatabaseHelper dbHelper, int limit) {
        this.store = store;
        this.dbHelper = dbHelper;
        this.limit = limit;
        SystemClock.elapsedRealtime();
    }

    @Override
    public final void run() {
        boolean hasMore = true;
        SystemClock.elapsedRealtime();
        EventStore store = this.store;
        QueueTable table = store.table;
        SQLiteOpenHelper helper = this.dbHelper;
        // The value stored as limit is used as the query's row offset; the page size comes from
        // the store.
        int offset = this.limit;
        Cursor cur = null;
        ArrayList<AdEventType> items = new ArrayList<>();
        String claimedId = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            int fetchLimit = store.pageSize();
            // This limit string uses SQLite's offset,count form. With an offset of 40 and a
            // pageSize of 20, it returns rows 41 through 60 in sort order.
            cur = db.query(table.tableName(), null, null, null, null, null,
                    SORT_ORDER, offset + "," + fetchLimit);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    // A full page reports that more rows may follow, even when exactly pageSize
                    // rows were left. An empty result adds no records, so nothing is delivered.
                    hasMore = cur.getCount() >= fetchLimit;
                    int blobCol = cur.getColumnIndexOrThrow("data");
                    int idCol = cur.getColumnIndexOrThrow("data_id");
                    int priorityCol = cur.getColumnIndexOrThrow("priority");
                    int retryCol = cur.getColumnIndexOrThrow("upload_retry_count");

                    while (true) {
                        String id = cur.getString(idCol);
                        // skip rows that are already being handled
                        synchronized (store.pendingIds) {
                            // The check and the add happen under one lock, so two loaders cannot
                            // both claim the same id.
                            if (!store.pendingIds.contains(id)) {
                                store.pendingIds.add(id);
                                // Kept so that the catch block can release this claim if a later
                                // step throws.
                                claimedId = id;
                            } else {
                                if (!cur.moveToNext()) {
                                    break;
                                }
                                continue;
                            }
                        }

                        byte[] data = cur.getBlob(blobCol);
                        ByteTransform transformer = store.config.transforms.current();
                        if (transformer != null) {
                            data = transformer.transform(data);
                            EventMonitor monitor = store.listener;
                            if (monitor != null) {
                                // The monitor receives 7 when the transform returned data and 8
                                // when it returned null.
                                monitor.record(data != null ? 7 : 8, 1);
                            }
                        }

                        AdEventType item = table.insertRecord(id, data, cur.getInt(priorityCol),
                                cur.getInt(retryCol));
                        if (item != null) {
                            items.add(item);
                        } else {
                            synchronized (store.pendingIds) {
                                store.pendingIds.remove(id);
                            }
                        }
                        // Cleared once the row is settled, so a later failure does not release a
                        // claim that now belongs to a built record.
                        claimedId = null;

                        if (!cur.moveToNext()) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure ends the page: the open claim is released and 10005 is recorded. Records
            // built before the failure are still delivered below.
            if (claimedId != null) {
                synchronized (store.pendingIds) {
                    store.pendingIds.remove(claimedId);
                }
            }
            EventMonitor listener = store.listener;
            if (listener != null) {
                listener.record(10005, 1);
            }
        } finally {
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                }
            }
        }

        if (!items.isEmpty()) {
            store.deliver(items, hasMore, null);
        }
    }
}
