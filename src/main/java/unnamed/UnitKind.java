/*
 * Nine distinct singleton instances of a ProtocolConstants subclass, from FIRST to NINTH. They
 * carry no data, so they can only be told apart by reference.
 */
package unnamed;

public final class UnitKind extends ProtocolConstants {
    public static final UnitKind FIRST = new UnitKind();
    public static final UnitKind SECOND = new UnitKind();
    public static final UnitKind THIRD = new UnitKind();
    public static final UnitKind FOURTH = new UnitKind();
    public static final UnitKind FIFTH = new UnitKind();
    public static final UnitKind SIXTH = new UnitKind();
    public static final UnitKind SEVENTH = new UnitKind();
    public static final UnitKind EIGHTH = new UnitKind();
    public static final UnitKind NINTH = new UnitKind();
}
