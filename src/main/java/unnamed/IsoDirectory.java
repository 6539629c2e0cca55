package unnamed;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * equals and hashCode use the mutable sector, LBA and parent fields. Changing them while the
 * object is a hash key or set member makes it unfindable.
 */
public final class IsoDirectory {
    public final List<IsoDirectory> children;
    public final DocumentFile document;
    public final List<DocumentFile> files;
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
        ArrayList<DocumentFile> arrayList2 = new ArrayList<DocumentFile>();
        // Set bits of the mask select the default values
        if ((mask & 512) != 0) {
            Locale locale = IsoFormat.locale;
            long documentTime;
            try {
                Uri uri = document.getUri();
                // Only file: URIs with a non-blank path read the timestamp from java.io.File.
                // Other schemes and blank paths use DocumentFile.lastModified.
                if (ObjectChecks.areEqual(uri.getScheme(), "file")) {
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
                // Any failure while resolving the URI falls back to the DocumentFile timestamp, so
                // construction never fails here.
                documentTime = document.lastModified();
            }
            resolvedLastModified = documentTime;
        } else {
            // The caller's timestamp is used only when bit 512 is clear.
            resolvedLastModified = j;
        }
        // Bit 4 starts sectorsL at 0 and bit 8 starts sectorsW at 0. When a bit is clear, that
        // count starts at 1.
        int initialSectorsL = (mask & 4) != 0 ? 0 : 1;
        int initialSectorsW = (mask & 8) != 0 ? 0 : 1;
        this.document = document;
        this.name = str;
        this.sectorsL = initialSectorsL;
        this.sectorsW = initialSectorsW;
        this.lbaL = 0;
        this.lbaW = 0;
        // LBAs start at 0 and parentIndex at 1 until they are assigned later.
        this.parentIndex = 1;
        this.children = arrayList;
        this.files = arrayList2;
        this.lastModified = resolvedLastModified;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof IsoDirectory && this.document.equals(((IsoDirectory) obj).document) && this.name.equals(((IsoDirectory) obj).name) && this.sectorsL == ((IsoDirectory) obj).sectorsL && this.sectorsW == ((IsoDirectory) obj).sectorsW && this.lbaL == ((IsoDirectory) obj).lbaL && this.lbaW == ((IsoDirectory) obj).lbaW && this.parentIndex == ((IsoDirectory) obj).parentIndex && this.children.equals(((IsoDirectory) obj).children) && this.files.equals(((IsoDirectory) obj).files) && this.lastModified == ((IsoDirectory) obj).lastModified;
    }

    public final int hashCode() {
        return Long.hashCode(this.lastModified) + BufferMessageFormatter.combine(this.files, BufferMessageFormatter.combine(this.children, IntHashes.combine(this.parentIndex, IntHashes.combine(this.lbaW, IntHashes.combine(this.lbaL, IntHashes.combine(this.sectorsW, IntHashes.combine(this.sectorsL, StringHashes.combine(this.document.hashCode() * 31, 31, this.name), 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        int i = this.sectorsL;
        int i2 = this.sectorsW;
        int i3 = this.lbaL;
        int i4 = this.lbaW;
        int i5 = this.parentIndex;
        StringBuilder sb = new StringBuilder("IsoDirectory(document=");
        sb.append(this.document);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", sectorsL=");
        StringBuilders.appendPair(i, i2, ", sectorsW=", ", lbaL=", sb);
        StringBuilders.appendPair(i3, i4, ", lbaW=", ", parentIndex=", sb);
        sb.append(i5);
        sb.append(", children=");
        sb.append(this.children);
        sb.append(", files=");
        sb.append(this.files);
        sb.append(", lastModified=");
        sb.append(this.lastModified);
        sb.append(")");
        return sb.toString();
    }
}
