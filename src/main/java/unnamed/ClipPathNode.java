/*
 * Element node with the tag name clipPath and a nullable enabled flag.
 */
package unnamed;

public final class ClipPathNode extends TransformGroup implements ElementInterface {
    public Boolean enabled;

    @Override
    public final String getTagName() {
        return "clipPath";
    }
}
