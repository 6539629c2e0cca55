/*
 * Holds two shared singletons, an instance of this class and a NullCompletable, both created when
 * the class loads.
 */
package unnamed;

public final class Sentinels {
    public static final Sentinels instance = new Sentinels();
    public static final NullCompletable nullInstance = new NullCompletable();
}
