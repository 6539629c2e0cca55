/*
 * Pairs an open archive with an insertion-ordered map of its items, offering a list of the items
 * that is built on first request and a close that discards every error.
 */
package unnamed;

import com.torbera.sevenzipjbinding.IInArchive;

import java.util.LinkedHashMap;
import java.util.List;

public final class ArchiveHandle {
    public IInArchive archive;
    public boolean closed;

    public volatile List cachedList;
    public UriBlockDevice callback;
    public final LinkedHashMap items = new LinkedHashMap();

    public final void closeArchive() {
        try {
            IInArchive iInArchive = this.archive;
            if (iInArchive != null) {
                iInArchive.close();
            }
        } catch (Throwable unused) {
        }
    }

    public final List getItems() {
        List list = this.cachedList;
        // The list is built once and then reused even if items changes later, unless cachedList is
        // set back to null.
        if (list == null) {
            list = ListUtils.toList(this.items.values());
            this.cachedList = list;
        }
        return list;
    }
}
