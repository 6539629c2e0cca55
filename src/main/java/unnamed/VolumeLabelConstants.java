/*
 * Holds an 11-byte label: the ASCII bytes of "NO NAME" padded with four trailing spaces.
 */
package unnamed;

import java.util.ArrayList;

public abstract class VolumeLabelConstants {
   public static final byte[] NO_NAME_LABEL;

   static {
      Character[] characters = new Character[]{'N', 'O', ' ', 'N', 'A', 'M', 'E', ' ', ' ', ' ', ' '};
      ArrayList list = new ArrayList(11);
      for (int i = 0; i < 11; i++) {
         // Each char narrows to exactly one byte, which loses nothing here since all are ASCII.
         list.add(Byte.valueOf((byte) characters[i].charValue()));
      }
      NO_NAME_LABEL = kotlin.collections.CollectionsKt.toByteArray(list);
   }
}
