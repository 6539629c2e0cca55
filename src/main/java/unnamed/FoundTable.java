/*
 * ProcessingResult variant that wraps an EntriesProvider, takes its equality and hash from the
 * table and prints as Found(table=...).
 */
package unnamed;

public final class FoundTable extends ProcessingResult {
   public final EntriesProvider table;

   public FoundTable(EntriesProvider table) {
      // table must not be null, since hashCode and equals call its methods.
      this.table = table;
   }

   @Override
   public int hashCode() {
      return this.table.hashCode();
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof FoundTable) {
            FoundTable other = (FoundTable)o;
            if (this.table.equals(other.table)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public String toString() {
      EntriesProvider table = this.table;
      return "Found(table=" + table + ")";
   }
}
