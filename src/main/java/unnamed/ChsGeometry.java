/*
 * Immutable cylinder, head and sector triple with value equality, a matching hash and a readable
 * text form.
 */
package unnamed;

public final class ChsGeometry {
   public final int cylinder;
   public final int head;
   public final int sector;

   public ChsGeometry(int cylinder, int head, int sector) {
      this.cylinder = cylinder;
      this.head = head;
      this.sector = sector;
   }

   @Override
   public int hashCode() {
      // Polynomial hash over the three fields in order, so swapped values hash differently; for
      // example (1, 2, 3) gives (1*31+2)*31+3 = 1026.
      return (Integer.hashCode(this.cylinder) * 31 + Integer.hashCode(this.head)) * 31 + Integer.hashCode(this.sector);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ChsGeometry)) {
         return false;
      } else {
         ChsGeometry other = (ChsGeometry)o;
         if (this.cylinder != other.cylinder) {
            return false;
         } else if (this.head != other.head) {
            return false;
         } else {
            return this.sector == other.sector;
         }
      }
   }

   @Override
   public String toString() {
      int cylinder = this.cylinder;
      int head = this.head;
      int sector = this.sector;
      // For example (1, 2, 3) prints as Chs(cylinder=1, head=2, sector=3).
      return "Chs(cylinder=" + cylinder + ", head=" + head + ", sector=" + sector + ")";
   }
}
