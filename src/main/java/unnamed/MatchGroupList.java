/*
 * Read-only list with two modes picked by the constructor. Kind 0 exposes a RegexMatch's groups as
 * strings; kind 1 wraps a List. In kind 0 the size is groupCount plus one, so index 0 is the whole
 * match, and the search methods reject non-String arguments without scanning. Kind 1 maps each
 * index through ListUtils.reverseElementIndex before reading the wrapped list and returns
 * ReadOnlyListIteratorView iterators.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class MatchGroupList extends ReadOnlyList {
    public final byte kind;
    public final Object source;

    public MatchGroupList(List list) {
        super(0);
        this.kind = 1;
        this.source = list;
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // Group values are always strings, so any other argument is reported absent at
                // once.
                return !(obj instanceof String) ? false : super.contains((String) obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public final Object get(int i) {
        Object obj;
        switch (this.kind) {
            case 0:
                String group = ((RegexMatch) this.source).matcher.group(i);
                // A group that took no part in the match is null and reads as ""; for pattern
                // "(a)|(b)" matched on "b", get(1) is "" and get(2) is "b".
                return group == null ? "" : group;
            default:
                obj = ((List) this.source).get(ListUtils.reverseElementIndex(i, this));
                return obj;
        }
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                // A pattern with two groups gives size 3: the whole match plus both groups.
                return ((RegexMatch) this.source).matcher.groupCount() + 1;
            default:
                return ((List) this.source).size();
        }
    }

    @Override
    public int indexOf(Object obj) {
        switch (this.kind) {
            case 0:
                return !(obj instanceof String) ? -1 : super.indexOf((String) obj);
            default:
                return super.indexOf(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 1:
                // The view starts at position 0; listIterator(int) below starts it at the given
                // position.
                return new ReadOnlyListIteratorView(this, 0);
            default:
                return super.iterator();
        }
    }

    @Override
    public int lastIndexOf(Object obj) {
        switch (this.kind) {
            case 0:
                return !(obj instanceof String) ? -1 : super.lastIndexOf((String) obj);
            default:
                return super.lastIndexOf(obj);
        }
    }

    @Override
    public ListIterator listIterator() {
        switch (this.kind) {
            case 1:
                return new ReadOnlyListIteratorView(this, 0);
            default:
                return super.listIterator();
        }
    }

    public MatchGroupList(RegexMatch regexMatch) {
        super(0);
        this.kind = 0;
        this.source = regexMatch;
    }

    @Override
    public ListIterator listIterator(int i) {
        ListIterator listIterator;
        switch (this.kind) {
            case 1:
                listIterator = new ReadOnlyListIteratorView(this, i);
                break;
            default:
                listIterator = super.listIterator(i);
                break;
        }
        return listIterator;
    }
}
