/*
 * Runs a subject through interceptors grouped into ordered phases. phases holds bare Phase objects
 * until getPhaseRecord swaps a slot for a HandlerPhase that carries its handler list. execute
 * flattens every phase's handlers, in phase order, into the cached interceptors list and hands
 * that list to a chain. addInterceptor either appends straight into the cache when phase order
 * stays intact, or drops the cache so the next execute rebuilds it. HandlerPhase.attached marks a
 * handler list that is itself the cache; any write to such a list first copies it, so the cache
 * and the phase list separate.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public abstract class InterceptorPipeline {
    /**
     * Cached flattened handler list, or null when the next execute must rebuild it.
     */
    @NotNull
    private volatile Object interceptors;
    /**
     * Set true once execute has handed the cached list to a chain. While it is true,
     * addInterceptor never appends to that list in place.
     */
    public boolean executing;
    /**
     * Ordered phase slots. Each slot is either a bare Phase or, once getPhaseRecord has touched
     * it, a HandlerPhase wrapping that Phase.
     */
    public final ArrayList phases;
    /**
     * Count of addInterceptor calls. execute uses the values 0 and 1 to choose the empty and
     * single-phase shortcuts.
     */
    public int state;
    /**
     * The phase whose own handler list currently is the cache, or null when the cache is empty or
     * a fresh concatenation.
     */
    public Phase currentPhase;

    public abstract boolean isDebug();

    /**
     * Copies the varargs array into a mutable list, so later slot swaps never touch the caller's
     * array.
     */
    public InterceptorPipeline(Phase... phaseArr) {
        SharedUtils.createDefault();
        this.phases = ListFactory.mutableListOf(Arrays.copyOf(phaseArr, phaseArr.length));
        this.interceptors = null;
    }

    /**
     * Rebuilds the cache only when it is null, so repeated calls with no new interceptors reuse
     * the same list.
     */
    public final Object execute(Object obj, Object obj2, Continuation continuation2) {
        List<Function3> list;
        HandlerPhase handlerPhase;
        CoroutineContext coroutineContextContext = continuation2.getContext();
        if (((List) this.interceptors) == null) {
            int i = this.state;
            // No interceptor was ever added, so the shared empty list is used.
            if (i == 0) {
                this.interceptors = EmptyItems.INSTANCE;
                this.executing = false;
                this.currentPhase = null;
            } else {
                ArrayList arrayList = this.phases;
                buildList:
                {
                    // A single phase holding all handlers shares its list directly.
                    if (i == 1) {
                        int lastIndex = arrayList.size() - 1;
                        if (lastIndex >= 0) {
                            int i2 = 0;
                            while (true) {
                                Object obj3 = arrayList.get(i2);
                                if (obj3 instanceof HandlerPhase) {
                                    handlerPhase = (HandlerPhase) obj3;
                                } else {
                                    handlerPhase = null;
                                }
                                // Skips phases with no handlers; the first non-empty one is used
                                // as the cache as is. If no such phase is found, the loop ends and
                                // control falls through to the concatenation below.
                                if (handlerPhase != null && !handlerPhase.handlerList.isEmpty()) {
                                    List list2 = handlerPhase.handlerList;
                                    // Marks the list as shared with the cache, so addInterceptor
                                    // copies it before changing it.
                                    handlerPhase.attached = true;
                                    this.interceptors = list2;
                                    this.executing = false;
                                    this.currentPhase = handlerPhase.phase;
                                    break buildList;
                                } else if (i2 == lastIndex) {
                                    break;
                                } else {
                                    i2++;
                                }
                            }
                        }
                    }
                    // Concatenates every HandlerPhase list in phase order; bare Phase slots add
                    // nothing. For phases [A, B], with A holding [f] and B holding [g, h], the
                    // cache becomes [f, g, h].
                    ArrayList result = new ArrayList();
                    int lastIndex2 = arrayList.size() - 1;
                    if (lastIndex2 >= 0) {
                        int i3 = 0;
                        while (true) {
                            Object obj4 = arrayList.get(i3);
                            if (obj4 instanceof HandlerPhase) {
                                list = (List) ((HandlerPhase) obj4).handlerList;
                            } else {
                                list = null;
                            }
                            if (list != null) {
                                int size = result.size();
                                result.ensureCapacity(list.size() + size);
                                int size2 = list.size();
                                for (int i4 = 0; i4 < size2; i4++) {
                                    result.add(list.get(i4));
                                }
                            }
                            if (i3 == lastIndex2) {
                                break;
                            } else {
                                i3++;
                            }
                        }
                    }
                    this.interceptors = result;
                    this.executing = false;
                    this.currentPhase = null;
                }
            }
        }
        // Set even when the cache was reused, which keeps addInterceptor from appending into a
        // list a chain may be walking.
        this.executing = true;
        List list3 = (List) this.interceptors;
        list3.getClass();
        boolean debug = isDebug();
        // ContinuationChain is used unless PipelineFlags.disableFastPath is set or isDebug()
        // returns true. Only ChainedPipeline also receives the caller's coroutine context.
        return (!PipelineFlags.disableFastPath && !debug ? new ContinuationChain(obj2, obj, list3) : new ChainedPipeline(obj, list3, obj2, coroutineContextContext)).start(obj2, continuation2);
    }

    public final void addInterceptor(Phase phase, Function3 function3) {
        phase.getClass();
        // This lookup also turns a bare Phase slot into a HandlerPhase. A phase that is not in
        // phases yields null, and DecodeException is thrown.
        HandlerPhase phaseRecord = getPhaseRecord(phase);
        if (phaseRecord == null) {
            throw new DecodeException("Phase " + phase + " was not registered for this pipeline");
        }
        List<Function3> list = (List) this.interceptors;
        // The in-place paths apply only when a cache exists, has not been handed out and is a
        // mutable list. Otherwise the handler goes to its phase and the cache is dropped.
        if (!this.phases.isEmpty() && list != null && !this.executing) {
            if (kotlin.jvm.internal.TypeIntrinsics.isMutableList(list)) {
                // The cache is this phase's own list, so one add updates both the phase and the
                // cache.
                if (Intrinsics.areEqual(this.currentPhase, phase)) {
                    list.add(function3);
                    this.state++;
                    return;
                }
                // For a phase other than the last, appending to the cache would put the handler
                // after later phases' handlers. So only the phase list changes, and the cache is
                // dropped.
                if (phase != ListUtils.last(this.phases) && indexOfPhase(phase) != this.phases.size() - 1) {
                    if (phaseRecord.attached) {
                        phaseRecord.handlerList = new ArrayList((Collection) phaseRecord.handlerList);
                        phaseRecord.attached = false;
                    }
                    phaseRecord.handlerList.add(function3);
                    this.state++;
                    this.interceptors = null;
                    this.executing = false;
                    this.currentPhase = null;
                    return;
                }
                HandlerPhase phaseRecord2 = getPhaseRecord(phase);
                phaseRecord2.getClass();
                if (phaseRecord2.attached) {
                    phaseRecord2.handlerList = new ArrayList((Collection) phaseRecord2.handlerList);
                    phaseRecord2.attached = false;
                }
                phaseRecord2.handlerList.add(function3);
                // The phase is last, so appending at the end of the cache keeps phase order. With
                // cache [f, g] and g in the last phase, adding h gives [f, g, h] without a
                // rebuild.
                list.add(function3);
                this.state++;
                return;
            }
        }
        if (phaseRecord.attached) {
            phaseRecord.handlerList = new ArrayList((Collection) phaseRecord.handlerList);
            phaseRecord.attached = false;
        }
        phaseRecord.handlerList.add(function3);
        this.state++;
        this.interceptors = null;
        this.executing = false;
        this.currentPhase = null;
    }

    /**
     * Finds the record for a phase by identity. A bare Phase slot is replaced in place by a new
     * HandlerPhase with PhaseRelation.DEFAULT, so even a lookup creates the record. Returns null
     * for an unregistered phase.
     */
    public final HandlerPhase getPhaseRecord(Phase phase) {
        ArrayList arrayList = this.phases;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            if (obj == phase) {
                HandlerPhase handlerPhase = new HandlerPhase(phase, PhaseRelation.DEFAULT);
                arrayList.set(i, handlerPhase);
                return handlerPhase;
            }
            if (obj instanceof HandlerPhase) {
                HandlerPhase handlerPhase2 = (HandlerPhase) obj;
                if (handlerPhase2.phase == phase) {
                    return handlerPhase2;
                }
            }
        }
        return null;
    }

    /**
     * Finds a phase by identity, whether its slot is bare or a HandlerPhase wrapping it, and
     * returns -1 when it is absent. Unlike getPhaseRecord, it changes nothing.
     */
    public final int indexOfPhase(Phase phase) {
        ArrayList arrayList = this.phases;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            if (obj == phase || ((obj instanceof HandlerPhase) && ((HandlerPhase) obj).phase == phase)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same match as indexOfPhase, reduced to a boolean.
     */
    public final boolean hasPhase(Phase phase) {
        ArrayList arrayList = this.phases;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            if (obj == phase || ((obj instanceof HandlerPhase) && ((HandlerPhase) obj).phase == phase)) {
                return true;
            }
        }
        return false;
    }
}
