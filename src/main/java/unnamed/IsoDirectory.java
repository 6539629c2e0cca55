/*
 * Holds one directory entry for an image build. It keeps its source DocumentFile, name, child
 * directories, files and timestamp, plus public mutable layout fields: two sector counts, two LBA
 * values and a parent index, each starting at a fixed default. A bit mask passed to the
 * constructor decides which arguments are ignored in favour of defaults.
 */
package unnamed;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IsoDirectory {
    public final List<IsoDirectory> children;
    public final DocumentFile document;
    public final List<SourceEntry> files;
    public final long lastModified;
    public int lbaL;
    public int lbaW;

    public final String name;
    public int parentIndex;
    public int sectorsL;
    public int sectorsW;

    public IsoDirectory(DocumentFile document, String str, long j, int mask) {
        long resolvedLastModified;
        ArrayList arrayList = new ArrayList();
        ArrayList<SourceEntry> arrayList2 = new ArrayList<SourceEntry>();
        // Set bits of the mask select the default values
        if ((mask & 512) != 0) {
            long documentTime;
            try {
                Uri uri = document.getUri();
                if ("file".equals(uri.getScheme())) {
                    String path = uri.getPath();
                    if (path != null && !StringUtils3.isBlank(path)) {
                        documentTime = new File(path).lastModified();
                    } else {
                        documentTime = document.lastModified();
                    }
                } else {
                    documentTime = document.lastModified();
                }
            } catch (Throwable th) {
                documentTime = document.lastModified();
            }
            resolvedLastModified = documentTime;
        } else {
            resolvedLastModified = j;
        }
        // Bit 4 starts sectorsL at 0 and bit 8 starts sectorsW at 0; otherwise each starts at 1.
        // Example: mask 516 (512|4) gives the document's time, sectorsL 0 and sectorsW 1.
        int initialSectorsL = (mask & 4) != 0 ? 0 : 1;
        int initialSectorsW = (mask & 8) != 0 ? 0 : 1;
        this.document = document;
        this.name = str;
        this.sectorsL = initialSectorsL;
        this.sectorsW = initialSectorsW;
        this.lbaL = 0;
        this.lbaW = 0;
        this.parentIndex = 1;
        this.children = arrayList;
        this.files = arrayList2;
        this.lastModified = resolvedLastModified;
    }

    /**
     * Equality and the hash use every field, including the mutable ones and the child lists.
     * Changing a directory while it is held in a hash set or used as a map key therefore loses it.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof IsoDirectory && this.document.equals(((IsoDirectory) obj).document) && this.name.equals(((IsoDirectory) obj).name) && this.sectorsL == ((IsoDirectory) obj).sectorsL && this.sectorsW == ((IsoDirectory) obj).sectorsW && this.lbaL == ((IsoDirectory) obj).lbaL && this.lbaW == ((IsoDirectory) obj).lbaW && this.parentIndex == ((IsoDirectory) obj).parentIndex && this.children.equals(((IsoDirectory) obj).children) && this.files.equals(((IsoDirectory) obj).files) && this.lastModified == ((IsoDirectory) obj).lastModified;
    }

    public final int hashCode() {
        return java.util.Objects.hash(this.document, this.name, this.sectorsL, this.sectorsW, this.lbaL, this.lbaW, this.parentIndex, this.children, this.files, this.lastModified);
    }

    public final String toString() {
        return "IsoDirectory(document=" + this.document + ", name=" + this.name + ", sectorsL=" + this.sectorsL + ", sectorsW=" + this.sectorsW + ", lbaL=" + this.lbaL + ", lbaW=" + this.lbaW + ", parentIndex=" + this.parentIndex + ", children=" + this.children + ", files=" + this.files + ", lastModified=" + this.lastModified + ")";
    }
}
