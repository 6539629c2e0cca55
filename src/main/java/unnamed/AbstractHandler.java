package unnamed;

/**
 * Declares no members of its own; all behaviour comes from Ps3IsoUtils.
 */
public abstract class AbstractHandler extends Ps3IsoUtils {
}
