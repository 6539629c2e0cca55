/*
 * Abstract base whose subclasses supply an ImageConfig through getSource.
 */
package unnamed;

public abstract class SourceProvider {

    public abstract ImageConfig getSource();
}
