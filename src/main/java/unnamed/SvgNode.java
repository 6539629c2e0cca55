/*
 * Abstract SVG element base adding one style slot of type SvgBox, null until set.
 */
package unnamed;

public abstract class SvgNode extends SvgElement {
    public SvgBox style = null;
}
