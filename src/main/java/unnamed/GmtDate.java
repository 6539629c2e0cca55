/*
 * Immutable date-time value that holds calendar fields plus a timestamp and is serializable
 * through GmtDateSerializer. The direct constructor rejects a null dayOfWeek or month. The mask
 * constructor is the decoding path and demands all nine fields. compareTo orders by timestamp
 * alone, while equals and hashCode use all nine fields, so two dates can compare as 0 yet be
 * unequal. The static block prepares the lazy serializers and calls GmtDateFactory.create(0L) once
 * when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

@SerializeWith
public final class GmtDate implements Comparable {

    @NotNull
    public static final GmtDateCompanion Companion = new GmtDateCompanion();
    /**
     * One slot per serialized field, in constructor order. Only slots 3 and 6, the positions of
     * dayOfWeek and month, hold a lazily built child serializer; the rest are null.
     */
    public static final Lazy[] serializers;
    public final int dayOfMonth;

    public final WeekDay dayOfWeek;
    public final int dayOfYear;
    public final int hours;
    public final int minutes;
    public final Month month;
    public final int seconds;

    public final long timestamp;
    public final int year;

    static {
        ChildSerializerFactory factory = new ChildSerializerFactory((byte) 9);
        LazyInitMode mode = LazyInitMode.PUBLICATION;
        serializers = new Lazy[]{null, null, null, LazyUtils.lazy(mode, factory), null, null, LazyUtils.lazy(mode, new ChildSerializerFactory((byte) 10)), null, null};
        GmtDateFactory.create(0L);
    }

    public GmtDate(int seconds, int minutes, int hours, WeekDay dayOfWeek, int dayOfMonth, int dayOfYear, Month month, int year, long timestamp) {
        // Dereferences fail fast with NullPointerException on a null dayOfWeek or month.
        dayOfWeek.getClass();
        month.getClass();
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.dayOfWeek = dayOfWeek;
        this.dayOfMonth = dayOfMonth;
        this.dayOfYear = dayOfYear;
        this.month = month;
        this.year = year;
        this.timestamp = timestamp;
    }

    @Override
    public final int hashCode() {
        // Nests HashUtils.combine from seconds outward to year and then adds the timestamp hash,
        // so it covers the same fields that equals compares.
        return Long.hashCode(this.timestamp) + HashUtils.combine(this.year, (this.month.hashCode() + HashUtils.combine(this.dayOfYear, HashUtils.combine(this.dayOfMonth, (this.dayOfWeek.hashCode() + HashUtils.combine(this.hours, HashUtils.combine(this.minutes, Integer.hashCode(this.seconds) * 31, 31), 31)) * 31, 31), 31)) * 31, 31);
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GMTDate(seconds=");
        sb.append(this.seconds);
        sb.append(", minutes=");
        sb.append(this.minutes);
        sb.append(", hours=");
        sb.append(this.hours);
        sb.append(", dayOfWeek=");
        sb.append(this.dayOfWeek);
        sb.append(", dayOfMonth=");
        sb.append(this.dayOfMonth);
        sb.append(", dayOfYear=");
        sb.append(this.dayOfYear);
        sb.append(", month=");
        sb.append(this.month);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", timestamp=");
        return StringBuilderHelper.appendAndClose(sb, this.timestamp, ')');
    }

    public GmtDate(int mask, int seconds, int minutes, int hours, WeekDay dayOfWeek, int dayOfMonth, int dayOfYear, Month month, int year, long timestamp) {
        // all nine fields must have been decoded
        if (511 != (mask & 511)) {
            // 511 is nine one-bits, one bit per field. For example, mask 509 lacks bit 1, the
            // minutes field, and ends up here.
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(mask, 511, GmtDateSerializer.INSTANCE.getDescriptor());
            // Not reached, because the call above always throws; the statement only ends the
            // branch for the compiler.
            throw null;
        }
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.dayOfWeek = dayOfWeek;
        this.dayOfMonth = dayOfMonth;
        this.dayOfYear = dayOfYear;
        this.month = month;
        this.year = year;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        GmtDate gmtDate2 = (GmtDate) obj;
        gmtDate2.getClass();
        // Returns -1, 0 or 1 from the timestamps alone.
        return Intrinsics.compare(this.timestamp, gmtDate2.timestamp);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GmtDate)) {
            return false;
        }
        GmtDate gmtDate = (GmtDate) obj;
        // dayOfWeek and month are compared by reference with !=, not with equals.
        if (this.seconds != gmtDate.seconds || this.minutes != gmtDate.minutes || this.hours != gmtDate.hours || this.dayOfWeek != gmtDate.dayOfWeek || this.dayOfMonth != gmtDate.dayOfMonth || this.dayOfYear != gmtDate.dayOfYear || this.month != gmtDate.month || this.year != gmtDate.year || this.timestamp != gmtDate.timestamp) {
            return false;
        }
        return true;
    }
}
