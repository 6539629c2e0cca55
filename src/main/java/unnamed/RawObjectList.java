/*
 * ArrayList of Object declared as its own final class, with no added members.
 */
package unnamed;

import java.util.ArrayList;

public final class RawObjectList extends ArrayList<Object> {
}
