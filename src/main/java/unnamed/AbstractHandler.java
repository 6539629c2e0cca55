package unnamed;

/**
 * Declares no members of its own; all behaviour comes from BlockInflater.
 */
public abstract class AbstractHandler extends BlockInflater {
}
