/*
 * Declares two distinct shared ProtocolConstants instances, CREATE and EXTRACT.
 */
package unnamed;

public final class ChdmanMode extends ProtocolConstants {
   public static final ChdmanMode CREATE = new ChdmanMode();
   public static final ChdmanMode EXTRACT = new ChdmanMode();
}
