/*
 * Pairs a Phase with a DescriptorValidator and a handler list that starts as a shared empty list.
 * The object describes itself by phase name and handler count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class HandlerPhase {
    public static final ArrayList EMPTY_LIST = new ArrayList();
    public boolean attached;
    public final DescriptorValidator relation;
    public List handlerList;
    public final Phase phase;

    public HandlerPhase(Phase phase, DescriptorValidator relation) {
        phase.getClass();
        EMPTY_LIST.getClass();
        // asMutableList only types the shared list as a Kotlin mutable list, so handlerList refers
        // to the same object as EMPTY_LIST.
        List empty = kotlin.jvm.internal.TypeIntrinsics.asMutableList((List) EMPTY_LIST);
        this.phase = phase;
        this.relation = relation;
        this.handlerList = empty;
        this.attached = true;
        // the list is shared between instances, so it must never be filled
        boolean isEmpty = EMPTY_LIST.isEmpty();
        // If the shared list is not empty, construction is aborted through
        // Logger2.throwIllegalState with the message built below.
        if (isEmpty) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("The shared empty array list has been modified");
        Logger2.throwIllegalState(sb.toString());
        throw null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Example output: Phase `Setup`, 0 handlers.
        sb.append("Phase `");
        sb.append(this.phase.name);
        sb.append("`, ");
        sb.append(this.handlerList.size());
        sb.append(" handlers");
        return sb.toString();
    }
}
