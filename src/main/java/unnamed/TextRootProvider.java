/*
 * Single-method interface for objects that hand out a TextLayer through getTextRoot.
 */
package unnamed;

public interface TextRootProvider {
    TextLayer getTextRoot();
}
