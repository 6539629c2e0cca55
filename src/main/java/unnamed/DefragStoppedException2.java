/*
 * Checked exception with a fixed message saying that the user stopped defragmentation.
 */
package unnamed;

public final class DefragStoppedException2 extends Exception {
   public DefragStoppedException2() {
      super("Defragmentation stopped by user");
   }
}
