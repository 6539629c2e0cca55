/*
 * Serves two roles, set by the constructor used. The store-and-entry constructor makes an open
 * editor for one cache entry: getDirtyFile marks a slot as written and returns that slot's dirty
 * path, and commit hands the editor back to the store once, after which both methods throw. The
 * no-argument constructor makes a closed editor whose entry is a list; setError stores an error
 * code in cache and appends each resolved, non-empty extension string to that list.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import okio.FileSystem;
import okio.Path;

public final class DiskCacheEditor {
    public final Object entry;
    public boolean closed;
    public Object cache;
    public Object written;

    public void setError(VastXmlParser vastXmlParser, HttpStatusCode errorCode) {
        this.cache = errorCode;
        Bundle data = new Bundle();
        // Puts the code under params_error_code so that MacroResolver.resolve can substitute it
        // into each extension; an extension that resolves to empty text is dropped.
        data.putInt("params_error_code", errorCode.code);
        ArrayList extensions2 = vastXmlParser.extensions;
        if (extensions2 != null && !extensions2.isEmpty()) {
            for (String extensionToReport : (ArrayList<String>) extensions2) {
                String parsedExtensionData = MacroResolver.resolve(extensionToReport, data);
                if (!TextUtils.isEmpty(parsedExtensionData)) {
                    ((ArrayList) this.entry).add(parsedExtensionData);
                }
            }
        }
    }

    public void commit(boolean success) throws IOException {
        DiskCacheStore store = (DiskCacheStore) this.cache;
        synchronized (store) {
            if (!this.closed) {
                // Completes the edit only if the entry still names this editor as current; either
                // way the editor closes, so a second commit throws.
                if (ObjectUtils.areEqual(((DiskCacheEntry) this.entry).currentEditor, this)) {
                    store.completeEdit(this, success);
                }
                this.closed = true;
            } else {
                throw new IllegalStateException("editor is closed");
            }
        }
    }

    public Path getDirtyFile(int index) throws IOException {
        DiskCacheStore store = (DiskCacheStore) this.cache;
        Path valueOf;
        synchronized (store) {
            if (!this.closed) {
                ((boolean[]) this.written)[index] = true;
                Object dirtyFile = ((DiskCacheEntry) this.entry).dirtyFiles.get(index);
                FileSystem fileSystem = store.fileSystem;
                Path path = (Path) dirtyFile;
                // Creates an empty file when the path is missing, so the caller always receives a
                // path that exists; closeQuietly closes the sink that was opened.
                if (!fileSystem.exists(path)) {
                    CommonUtils2.closeQuietly(fileSystem.sink(path));
                }
                valueOf = (Path) dirtyFile;
            } else {
                throw new IllegalStateException("editor is closed");
            }
        }
        return valueOf;
    }

    public DiskCacheEditor() {
        this.entry = new ArrayList<>();
        this.closed = true;
    }

    public DiskCacheEditor(DiskCacheStore store, DiskCacheEntry entry) {
        this.cache = store;
        this.entry = entry;
        this.written = new boolean[2];
    }
}
