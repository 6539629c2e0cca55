/*
 * SVG element whose getPath reports "path" and that holds a PathParser target.
 */
package unnamed;

public final class PathElement extends SvgConditionalElement {
	public PathParser target;

	@Override
	public String getPath() {
		return "path";
	}
}
