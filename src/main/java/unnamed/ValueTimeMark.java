/*
 * A time mark holding one long reading from NanoClock, compared and shifted through duration
 * helpers. Infinite readings are handled separately from finite ones, so two equal infinite
 * readings compare as 0 instead of being subtracted. Marks of any other ComparableTimePoint type
 * are rejected, and equality and hashing depend only on the reading.
 */
package unnamed;

public final class ValueTimeMark implements ComparableTimePoint {
    public final long reading;

    public ValueTimeMark(long reading) {
        this.reading = reading;
    }

    // Readings whose (value - 1) | 1 equals Long.MAX_VALUE are the infinite ones.
    public static long createReading(long mark) {
        long elapsedNanos = NanoClock.elapsedNanos();
        // This holds for Long.MAX_VALUE, since MAX_VALUE - 1 ORed with 1 gives MAX_VALUE. It also
        // holds for Long.MIN_VALUE, because MIN_VALUE - 1 wraps around to MAX_VALUE.
        if ((1 | (mark - 1)) == Long.MAX_VALUE) {
            return Dispatchers2.toDuration(ImageFileUtils.infinityOf(mark));
        }
        return ImageFileUtils.subtractDurations(elapsedNanos, mark);
    }

    /**
     * Compares a difference with zero. The difference is 0 for equal infinite readings. If only
     * the other reading is infinite, it comes from the other reading's infinity; if only this one
     * is, from this reading's infinity. Only two finite readings are subtracted.
     */
    public int compareToMark(ComparableTimePoint timeMark) {
        timeMark.getClass();
        boolean sameSource = timeMark instanceof ValueTimeMark;
        long reading = this.reading;
        if (!sameSource) {
            throw new IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: "
                    + ("ValueTimeMark(reading=" + reading + ')') + " and " + timeMark);
        }
        long otherReading = ((ValueTimeMark) timeMark).reading;
        int sourceId = NanoClock.sourceId;
        long difference;
        if (((otherReading - 1) | 1) == Long.MAX_VALUE) {
            if (reading == otherReading) {
                DiskImageOps diskImageOps = Dispatchers2.Companion;
                difference = 0L;
            } else {
                difference = Dispatchers2.toDuration(ImageFileUtils.infinityOf(otherReading));
            }
        } else {
            difference = (1 | (reading - 1)) == Long.MAX_VALUE ? ImageFileUtils.infinityOf(reading) : ImageFileUtils.subtractDurations(reading, otherReading);
        }
        return Dispatchers2.compare(difference, 0L);
    }

    public ValueTimeMark plus(long duration) {
        int sourceId = NanoClock.sourceId;
        long sum = ImageFileUtils.addDurations(reading, duration);
        return new ValueTimeMark(sum);
    }

    @Override
    public int compareTo(Object obj) {
        return compareToMark((ComparableTimePoint) obj);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ValueTimeMark) && this.reading == ((ValueTimeMark) obj).reading;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.reading);
    }

    @Override
    public String toString() {
        return StringUtils2.concat("ValueTimeMark(reading=", this.reading, ')');
    }
}
