/*
 * Base for a persisted upload queue table. Subclasses supply the table name, the queue's limits
 * and the uploader, while createTableSql builds the schema they all share.
 */
package unnamed;

import java.util.ArrayList;

public abstract class QueueTable {

    public final String createTableSql() {
        // IF NOT EXISTS lets this run at every start without error; data_id is UNIQUE, so a second
        // row with the same data_id is rejected; priority and retry count start at 0; tableName()
        // is inserted unquoted and must be a valid SQL identifier.
        return "CREATE TABLE IF NOT EXISTS " + tableName()
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT UNIQUE, data BLOB, priority INTEGER DEFAULT 0, upload_retry_count INTEGER DEFAULT 0, create_time INTEGER);";
    }

    public abstract boolean isEnabled();

    public abstract int getBatchSize();

    public abstract long getExpiryTime();

    public abstract QueueRecord createRecord(String dataId, byte[] data, int priority, int uploadRetryCount);

    public abstract void handleRecords(ArrayList records, RecordCallback callback);

    public abstract long getUploadInterval();

    public abstract int getMaxRetryCount();

    public abstract long getMaxStorageSize();

    public abstract RecordUploader getUploader();

    public abstract int getMaxRecordCount();

    public abstract String tableName();
}
