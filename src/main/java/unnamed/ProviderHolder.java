/*
 * Abstract base giving subclasses one mutable OccupancyMap delegate, null until assigned.
 */
package unnamed;

public abstract class ProviderHolder {
    public OccupancyMap delegate;
}
