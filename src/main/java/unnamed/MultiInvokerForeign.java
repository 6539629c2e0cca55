package unnamed;

// Foreign (ad-SDK / library) cases moved verbatim out of MultiInvoker.java; stays out of the build.
class MultiInvokerForeign {
import android.graphics.RectF;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.text.AndroidParagraph;
import androidx.compose.ui.text.TextInclusionStrategy;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlinx.coroutines.Job;
                case 0:
                    return AndroidParagraph.a((TextInclusionStrategy) this.receiver, (RectF) p1, (RectF) p2);
                case 1:
                    return ComposerKt.a((RememberManager) this.receiver, (Integer) p1, p2);
                case 3:
                    ((OutputStream) this.receiver).write((byte[]) p1, 0, ((Integer) p2).intValue());
                    return Unit.INSTANCE;
                case 4:
                    return RememberSaveableKt.a((Saver) this.receiver, (SaverScope) p1, (MutableState) p2);
                case 5: {
                    ContextGuardCollector collector = (ContextGuardCollector) this.receiver;
                    int count = (Integer) p1;
                    ContextElement contextElement = (ContextElement) p2;
                    Key2 key = contextElement.getKey();
                    ContextElement contextElement2 = collector.elements.get(key);
                    // For the job key, the emitting job must be the collector's job or descend
                    // from it through ScopedContinuation parents. Anything else throws the
                    // invariant error below.
                    if (key == DiskImageOps.variant5) {
                        Job job = (Job) contextElement2;
                        Job job2 = (Job) contextElement;
                        Job job3 = null;
                        // Walk up the parents of the emitting job until the collector's job or a non-scoped job is reached.
                        while (job2 != null) {
                            if (job2 == job || !(job2 instanceof ScopedContinuation)) {
                                job3 = job2;
                                break;
                            }
                            ScopedContinuation scopedContinuation = (ScopedContinuation) job2;
                            // The parent is read with a volatile Unsafe load, so a parent set on
                            // another thread is seen.
                            ParentHolder parentHolder = (ParentHolder) UnsafeHolder.UNSAFE.getObjectVolatile(scopedContinuation, ParentHolders.parentOffset);
                            if (parentHolder != null) {
                                job2 = parentHolder.getParent();
                                continue;
                            }
                            // A missing parent holder ends the walk with job3 null. That passes
                            // only when the collector's job is also null.
                            job2 = null;
                        }
                        if (job3 != job) {
                            throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                    + job3 + ", expected child of " + job
                                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                    .toString());
                        }
                        // The job element counts only when the collector has a job. When both are
                        // null, count is unchanged.
                        if (job != null) {
                            count++;
                        }
                    } else if (contextElement != contextElement2) {
                        // Integer.MIN_VALUE marks a mismatch. Later increments keep the result
                        // negative, e.g. MIN_VALUE + 5 is still below zero.
                        count = Integer.MIN_VALUE;
                    } else {
                        count++;
                    }
                    return count;
                }
                case 6:
                    return SnapshotStateObserver.a((SnapshotStateObserver) this.receiver, (Set) p1, (Snapshot) p2);
                case 7: {
                    ListMultimapBase multimap = (ListMultimapBase) this.receiver;
                    String str = (String) p1;
                    List list = (List) p2;
                    str.getClass();
                    list.getClass();
                    multimap.putAll(str, (Iterable) list);
                    return Unit.INSTANCE;
                }
                case 8: {
                    char[] chars = (char[]) this.receiver;
                    CharSequence charSequence = (CharSequence) p1;
                    int startIndex = (Integer) p2;
                    charSequence.getClass();
                    // Returns the position of the first char from chars found at or after
                    // startIndex, case-sensitively, with length 1. Returns null when none is
                    // found.
                    int index = UtilsKt.indexOfAny(charSequence, chars, startIndex, false);
                    if (index >= 0) {
                        return new Pair(index, 1);
                    }
                    return null;
                }
                case 9: {
                    List strings = (List) this.receiver;
                    CharSequence charSequence2 = (CharSequence) p1;
                    int startIndex = (Integer) p2;
                    charSequence2.getClass();
                    Collection collection = (Collection) strings;
                    Pair match = null;
                    // A single candidate uses plain indexOf. Several candidates are tried at each
                    // position in turn, up to range.last inclusive.
                    if (collection.size() == 1) {
                        String single = (String) CollectionUtils.single((Iterable) collection);
                        int index = UtilsKt.indexOf(charSequence2, single, startIndex, false, 4);
                        if (index >= 0) {
                            match = new Pair(index, single);
                        }
                    } else {
                        // A negative start is clamped to 0.
                        startIndex = startIndex < 0 ? 0 : startIndex;
                        SteppedRange range = new IndexRange(startIndex, charSequence2.length(), 1);
                        int step = range.step;
                        int last = range.last;
                        if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            // Try every candidate at each position and stop at the first one that matches.
                            while (true) {
                                String found = null;
                                for (Object candidate : collection) {
                                    String s = (String) candidate;
                                    boolean matches;
                                    // Candidates are tried in list order, so an earlier one wins
                                    // even when a later one is longer. For example, ["a", "ab"]
                                    // against "ab" at 0 yields "a", length 1.
                                    if (charSequence2 instanceof String) {
                                        matches = s.regionMatches(0, (String) charSequence2, startIndex, s.length());
                                    } else {
                                        matches = UtilsKt.regionMatchesImpl(s, 0, charSequence2, startIndex, s.length(), false);
                                    }
                                    if (matches) {
                                        found = s;
                                        break;
                                    }
                                }
                                if (found != null) {
                                    match = new Pair(startIndex, found);
                                    break;
                                }
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex += step;
                            }
                        }
                    }
                    if (match != null) {
                        // The result is the position and the matched length, e.g. "cd" found at 2
                        // gives (2, 2).
                        return new Pair(match.getFirst(), ((String) match.getSecond()).length());
                    }
                    return null;
                }
                case 12: {
                    HeaderCopier copier = (HeaderCopier) this.receiver;
                    String str3 = (String) p1;
                    List list4 = (List) p2;
                    Unit unit = Unit.INSTANCE;
                    str3.getClass();
                    list4.getClass();
                    List unsafeHeaders = HopByHopHeaders.HOP_BY_HOP_HEADERS;
                    // Content-Length and Content-Type are never copied.
                    if (!"Content-Length".equals(str3) && !"Content-Type".equals(str3)) {
                        // Names in ProtectedHeaders.names are copied once per value. Other names
                        // are joined into one value: "; " for Cookie and "," otherwise. For
                        // example, ["a=1", "b=2"] becomes "a=1; b=2".
                        if (ProtectedHeaders.names.contains(str3)) {
                            for (String value : (List<String>) list4) {
                                copier.invoke(str3, value);
                            }
                        } else {
                            String separator = "Cookie".equals(str3) ? "; " : ",";
                            copier.invoke(str3, CollectionUtils.joinToString((Iterable) list4, separator, null, null, null, 62));
                        }
                    }
                    return unit;
                }
                case 13:
                    return com.inmobi.media.d6.a((com.inmobi.media.d6) this.receiver, (String) p1, (Map) p2);
                    return com.inmobi.media.hb.a((com.inmobi.media.hb) this.receiver, (String) p1, (Map) p2);
                case 10: {
                    MultimapHolder holder = (MultimapHolder) this.receiver;
                    String str2 = (String) p1;
                    List list3 = (List) p2;
                    str2.getClass();
                    list3.getClass();
                    holder.multimap.putAll(str2, (Iterable) list3);
                    return Unit.INSTANCE;
                }
}
