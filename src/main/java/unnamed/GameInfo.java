/*
 * Value pair of a required title and an optional title id; equality, hashing and text are all
 * built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class GameInfo {
   public final String title;
   public final String titleId;

   public GameInfo(String title, String titleId) {
      // Throws NullPointerException for a null title, while titleId may be null.
      title.getClass();
      this.title = title;
      this.titleId = titleId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (!(other instanceof GameInfo)) {
         return false;
      }

      GameInfo info = (GameInfo)other;
      if (!Intrinsics.areEqual(this.title, info.title)) {
         return false;
      }

      if (!Intrinsics.areEqual(this.titleId, info.titleId)) {
         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Hash is the title hash times 31 plus the id hash, with 0 for a null id, so equal objects
      // hash alike. For example, a title hash of 2 and a null id give 62.
      int titleHash = this.title.hashCode();
      String titleId = this.titleId;
      int titleIdHash;
      if (titleId == null) {
         titleIdHash = 0;
      } else {
         titleIdHash = titleId.hashCode();
      }

      return titleHash * 31 + titleIdHash;
   }

   @Override
   public final String toString() {
      String title = this.title;
      String titleId = this.titleId;
      // A null id prints as "null", as in GameInfo(title=X, titleId=null).
      StringBuilder builder = new StringBuilder("GameInfo(title=");
      builder.append(title);
      builder.append(", titleId=");
      builder.append(titleId);
      builder.append(")");
      return builder.toString();
   }
}
