/*
 * Immutable value holder for a track's number, sector mode and start sector, with equality,
 * hashing and text form all based on these three fields.
 */
package unnamed;

public final class CueTrack {
    public final int number;
    public final SectorMode trackType;
    public final int startSector;

    public CueTrack(int number, SectorMode trackType, int startSector) {
        this.number = number;
        this.trackType = trackType;
        this.startSector = startSector;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CueTrack)) {
            return false;
        } else {
            CueTrack o = (CueTrack) other;
            if (this.number != o.number) {
                return false;
            } else if (this.trackType != o.trackType) {
                return false;
            } else {
                return this.startSector == o.startSector;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Fields are folded in order with multiplier 31; for number 2, a trackType hash of 10 and
        // startSector 150 the result is (2*31+10)*31+150 = 2382.
        int result = Integer.hashCode(this.number);
        result = 31 * result + this.trackType.hashCode();
        result = 31 * result + Integer.hashCode(this.startSector);
        return result;
    }

    @Override
    public final String toString() {
        return "CueTrack(number=" + this.number + ", trackType=" + this.trackType + ", startSector=" + this.startSector + ")";
    }
}
