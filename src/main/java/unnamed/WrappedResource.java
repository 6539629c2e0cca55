/*
 * One adapter whose single wrapped object is cast to a different type by each method, so an
 * instance works only through the methods that match what it wraps; other calls fail with
 * ClassCastException. Its roles include opening a file channel, pruning a segment pool,
 * URL-encoding values into a store, watching playback progress for seeks and hangs, freezing and
 * merging a builder's five lists, and blocking reads on a file handle.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import kotlinx.coroutines.Dispatchers;

public final class WrappedResource implements ChannelSource, EntrySetProvider, SegmentListener, ValuesBuilder, ProgressSink, SeekableReader {
    /**
     * Only build() reassigns this, setting it to null once the built object is handed out.
     */
    public Object wrapped;

    public WrappedResource(Object obj) {
        this.wrapped = obj;
    }

    @Override // unnamed.ChannelSource
    public FileChannel openChannel() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.wrapped;
        // getStatSize returns -1 when the descriptor is not a regular file; it is closed first so
        // a rejected descriptor is not left open, and return null is reached only if the helper
        // returns.
        if (parcelFileDescriptor.getStatSize() == -1) {
            parcelFileDescriptor.close();
            CallbackAdapter4.throwIllegalArgumentWithPrefix(parcelFileDescriptor, "Not a file: ");
            return null;
        }
        // AutoCloseInputStream closes the descriptor when the stream closes, so the returned
        // channel carries the descriptor with it.
        return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
    }

    @Override // unnamed.SegmentListener
    public void onSegments(ArrayList arrayList, boolean z) {
        arrayList.size();
        // Segments are removed only when the flag is true, under the lock on items, which other
        // users of the same list share.
        if (z) {
            SegmentPool segmentPool = (SegmentPool) this.wrapped;
            synchronized (segmentPool.items) {
                segmentPool.items.removeAll(arrayList);
            }
        }
    }

    @Override // unnamed.ValuesBuilder
    public void appendAll(String str, Iterable iterable) {
        // A null name, iterable or element fails with NullPointerException at getClass before
        // anything is stored.
        str.getClass();
        iterable.getClass();
        MultiValueStore store = (PlainMemoryAccessor) this.wrapped;
        // The name and the values are encoded with different second arguments: false for the name
        // and true for each value.
        String e = UrlEncoding.encode(str, false);
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
        for (String str2 : (Iterable<String>) iterable) {
            str2.getClass();
            arrayList.add(UrlEncoding.encode(str2, true));
        }
        store.putAll(e, arrayList);
    }

    public void reportProgress(int i, int i2, float f) {
        com.explorestack.iab.vast.activity.e eVar = (com.explorestack.iab.vast.activity.e) this.wrapped;
        String str = eVar.b;
        LinkedList list = eVar.S;
        // With exactly two entries, a first value above the last is logged as a seek error and the
        // older entry is dropped.
        if (list.size() == 2 && ((Number) list.getFirst()).intValue() > ((Number) list.getLast()).intValue()) {
            VastLogger.logError(str, "Playing progressing error: seek");
            list.removeFirst();
        }
        // At 19 entries, the oldest entry is dropped so the window stays at 19. No
        // progress counts a stall in T, and the third stall reports a hang and stops.
        if (list.size() == 19) {
            VastLogger.logVerbose(str, "Playing progressing position: last=%d, first=%d)", Integer.valueOf(((Number) list.getLast()).intValue()), Integer.valueOf(((Number) list.getFirst()).intValue()));
            if (((Number) list.getLast()).intValue() > ((Number) list.getFirst()).intValue()) {
                list.removeFirst();
            } else {
                eVar.T++;
                if (eVar.T >= 3) {
                    // Returns without recording the new value, so the list stays at 19 entries
                    // after a hang is reported.
                    eVar.n(PlaybackError.fromMessage("Playing progressing error: video hang detected"));
                    return;
                }
                list.removeFirst();
            }
        }
        // The new i2 is recorded before any reporting, and exceptions after that point are ignored
        // so one failed report does not stop tracking.
        try {
            list.addLast(Integer.valueOf(i2));
            if (i == 0 || i2 <= 0 || eVar.m == null) {
                return;
            }
            VastLogger.logVerbose(str, "Playing progressing percent: %s", Float.valueOf(f));
            // U keeps the highest f reported so far, so only increases reach m.j. For i = 30000
            // and i2 = 12500, i3 is 30 and the second argument is min(30, ceil(12.5)) = 13.
            if (eVar.U < f) {
                eVar.U = f;
                int i3 = i / 1000;
                eVar.m.j(f, Math.min(i3, (int) Math.ceil(i2 / 1000.0f)), i3);
            }
        } catch (Exception ignored) {
        }
    }

    public com.explorestack.protobuf.g5 build() {
        // Lists a to e all get the same step: null becomes the shared empty list and anything else
        // becomes an unmodifiable view, so the built object never holds a null list.
        com.explorestack.protobuf.g5 g5Var = (com.explorestack.protobuf.g5) this.wrapped;
        List list = g5Var.a;
        if (list == null) {
            g5Var.a = Collections.emptyList();
        } else {
            g5Var.a = Collections.unmodifiableList(list);
        }
        com.explorestack.protobuf.g5 g5Var2 = (com.explorestack.protobuf.g5) this.wrapped;
        List list2 = g5Var2.b;
        if (list2 == null) {
            g5Var2.b = Collections.emptyList();
        } else {
            g5Var2.b = Collections.unmodifiableList(list2);
        }
        com.explorestack.protobuf.g5 g5Var3 = (com.explorestack.protobuf.g5) this.wrapped;
        List list3 = g5Var3.c;
        if (list3 == null) {
            g5Var3.c = Collections.emptyList();
        } else {
            g5Var3.c = Collections.unmodifiableList(list3);
        }
        com.explorestack.protobuf.g5 g5Var4 = (com.explorestack.protobuf.g5) this.wrapped;
        List list4 = g5Var4.d;
        if (list4 == null) {
            g5Var4.d = Collections.emptyList();
        } else {
            g5Var4.d = Collections.unmodifiableList(list4);
        }
        com.explorestack.protobuf.g5 g5Var5 = (com.explorestack.protobuf.g5) this.wrapped;
        List list5 = g5Var5.e;
        if (list5 == null) {
            g5Var5.e = Collections.emptyList();
        } else {
            g5Var5.e = Collections.unmodifiableList(list5);
        }
        com.explorestack.protobuf.g5 g5Var6 = (com.explorestack.protobuf.g5) this.wrapped;
        // Clearing wrapped means this builder no longer refers to the object it returns.
        this.wrapped = null;
        return g5Var6;
    }

    @Override // unnamed.EntrySetProvider
    public Set entries() {
        // Headers are normalized through GeneralUtils before the entry set is taken from the
        // resulting ImmutableMultiMap.
        return ((ImmutableMultiMap) GeneralUtils.normalizeHeaders((PlainMemoryAccessor) this.wrapped)).entries();
    }

    public void mergeFrom(com.explorestack.protobuf.g5 g5Var) {
        // For each of the five lists, a non-empty source is appended, creating the target
        // ArrayList on first use, and empty sources are skipped. Source lists are read without
        // null checks, which holds for objects from build, whose lists are never null.
        if (!g5Var.a.isEmpty()) {
            com.explorestack.protobuf.g5 g5Var2 = (com.explorestack.protobuf.g5) this.wrapped;
            if (g5Var2.a == null) {
                g5Var2.a = new ArrayList();
            }
            ((com.explorestack.protobuf.g5) this.wrapped).a.addAll(g5Var.a);
        }
        if (!g5Var.b.isEmpty()) {
            com.explorestack.protobuf.g5 g5Var3 = (com.explorestack.protobuf.g5) this.wrapped;
            if (g5Var3.b == null) {
                g5Var3.b = new ArrayList();
            }
            ((com.explorestack.protobuf.g5) this.wrapped).b.addAll(g5Var.b);
        }
        if (!g5Var.c.isEmpty()) {
            com.explorestack.protobuf.g5 g5Var4 = (com.explorestack.protobuf.g5) this.wrapped;
            if (g5Var4.c == null) {
                g5Var4.c = new ArrayList();
            }
            ((com.explorestack.protobuf.g5) this.wrapped).c.addAll(g5Var.c);
        }
        if (!g5Var.d.isEmpty()) {
            com.explorestack.protobuf.g5 g5Var5 = (com.explorestack.protobuf.g5) this.wrapped;
            if (g5Var5.d == null) {
                g5Var5.d = new ArrayList();
            }
            ((com.explorestack.protobuf.g5) this.wrapped).d.addAll(g5Var.d);
        }
        if (g5Var.e.isEmpty()) {
            return;
        }
        com.explorestack.protobuf.g5 g5Var6 = (com.explorestack.protobuf.g5) this.wrapped;
        if (g5Var6.e == null) {
            g5Var6.e = new ArrayList();
        }
        ((com.explorestack.protobuf.g5) this.wrapped).e.addAll(g5Var.e);
    }

    @Override
    public int read(byte[] bArr) {
        bArr.getClass();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDefaults.defaultSource;
        // Runs the read on the IO dispatcher and blocks the calling thread until it finishes,
        // returning the count as an int.
        return ((Number) ProtocolConstants.runBlockingScoped(Dispatchers.getIO(), new CoroutineTaskLambda((FileHandle) this.wrapped, bArr, this, null, (byte) 20))).intValue();
    }

    @Override
    public void seek(long j) {
        ((FileHandle) this.wrapped).seek(j, 0);
    }

    /**
     * Leaves wrapped null, so it must be set before any other method is used.
     */
    public WrappedResource() {}
}
