/*
 * Holds one final reference to the activity object passed at construction.
 */
package unnamed;

public final class VastActivityHolder {
    public final com.explorestack.iab.vast.activity.e activity;

    public VastActivityHolder(com.explorestack.iab.vast.activity.e activity) {
        this.activity = activity;
    }
}
