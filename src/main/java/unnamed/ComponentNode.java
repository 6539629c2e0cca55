/*
 * Base for nodes that pair a ContextHolder with a linked TreeNode and return a text description.
 */
package unnamed;

public abstract class ComponentNode {
    public ContextHolder holder;
    public TreeNode linkedNode;

    public abstract String getDescription();
}
