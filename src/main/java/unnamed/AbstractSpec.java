/*
 * Supplies overridable defaults for subclasses: a zero duration, a null callback, and the shared
 * empty value set as the schedule.
 */
package unnamed;

public abstract class AbstractSpec {
    public Long getDefaultDuration() {
        return 0L;
    }

    public MediaType2 getDefaultCallback() {
        return null;
    }

    public ValueSet getDefaultSchedule() {
        ValueSet.COMPANION.getClass();
        ValueSetDefaults defaults = ValueSetDefaults.INSTANCE;
        return EmptyValueSet.INSTANCE;
    }
}
