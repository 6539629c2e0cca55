/*
 * Groups an int id, a name and five lists, and exposes each list only as a read-only view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaTrackGroups {
    public final List fifthList;
    public final List firstList;
    public final int id;
    public final String name;
    public final List secondList;
    public final List thirdList;
    public final List fourthList;

    public MediaTrackGroups(int id, String name, ArrayList firstList, ArrayList secondList, ArrayList thirdList, ArrayList fourthList, ArrayList fifthList) {
        this.id = id;
        this.name = name;
        // unmodifiableList wraps the caller's ArrayList rather than copying it, so later changes
        // made through that list still show here. A null list throws NullPointerException.
        this.firstList = Collections.unmodifiableList(firstList);
        this.secondList = Collections.unmodifiableList(secondList);
        this.thirdList = Collections.unmodifiableList(thirdList);
        this.fourthList = Collections.unmodifiableList(fourthList);
        this.fifthList = Collections.unmodifiableList(fifthList);
    }
}
