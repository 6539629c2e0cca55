/*
 * An element described only by the name "view".
 */
package unnamed;

public final class ViewElement extends BaseItem implements ElementInterface {
    @Override
    public final String getDescription() {
        return "view";
    }
}
