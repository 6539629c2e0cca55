/*
 * Protocol name with a major number stored as a byte and a minor number stored as a boolean, plus
 * a shared HTTP/1.1 constant. Equality, hashing and text use these stored forms.
 */
package unnamed;

public final class ProtocolVersion {
   public static final ProtocolVersion HTTP_1_1 = new ProtocolVersion("HTTP", 1, 1);
   public final String name;
   public final byte major;
   public final boolean minor;

   public ProtocolVersion(String name, int major, int minor) {
      this.name = name;
      // The narrowing cast wraps values above 127; for example, 200 becomes -56.
      this.major = (byte)major;
      // Every nonzero minor is stored as true and prints as 1, so a minor of 5 prints as 1.
      this.minor = minor != 0;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ProtocolVersion) {
            ProtocolVersion version = (ProtocolVersion)other;
            if (this.name.equals(version.name) && this.major == version.major && this.minor == version.minor) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // The minor flag adds 1 when true and 0 when false to the combined hash of name and major.
      return Integer.hashCode(this.minor ? 1 : 0) + BufferMessageFormatter.combineHash(this.major, this.name.hashCode() * 31, 31);
   }

   @Override
   public final String toString() {
      boolean minor = this.minor;
      StringBuilder builder = new StringBuilder(this.name);
      builder.append('/');
      builder.append(this.major);
      builder.append('.');
      builder.append(minor ? 1 : 0);
      return builder.toString();
   }
}
