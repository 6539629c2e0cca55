/*
 * Models one 64-byte ul.cfg game record: a name of at most 31 characters, a code of at most 11, a
 * slot byte and an extra byte. The constructors either build the record from values or parse it
 * from bytes, and both derive hash, an upper-case hex checksum of the name. toBytes writes the
 * record back, and listNames builds the ul.* part file names from the hash, the code and the slot.
 * fileNames returns those names for UL entries and the stripped filePath for any other format.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class FileEntry2 {
   public String name;
   public String hash;
   /**
    * At most 11 characters; the parsing constructor reads it from offset 35 of the record.
    */
   public final String code;
   /**
    * Used as the part count by listNames; the parsing constructor reads it unsigned, so it is 0 to
    * 255.
    */
   public final int slot;
   /**
    * 20 when built with pops set, 18 otherwise; stored at offset 48 of the record.
    */
   public final byte extra;
   public EntryType type;
   public ImageFormat imageFormat;
   // The image file of an ISO, ZSO or VCD entry ("/DVD/SLUS_212.45.Game.iso"); null for UL.
   public String filePath;
   // Bytes of all the entry's files on the drive, once checked.
   public long size;

   // Checksum of the trimmed name (at most 31 characters) used in the part file names
   public static int computeCrc(String s) {
      // Trimmed, cut to 31 characters and trimmed again, so the hashed text never exceeds 31
      // characters.
      String text = StringUtils.trimString(s).toString();
      if (text.length() > 31) {
         text = StringUtils.trimString(StringUtils.truncate(31, text)).toString();
      }

      Charset charset = StandardCharsets.US_ASCII;
      // Padded with zeros to 32 bytes, so index length, at most 31, always reads a zero byte.
      byte[] bytes = Arrays.copyOf(text.getBytes(charset), 32);
      int[] table = new int[256];
      int crc = 0;

      int i;
      int j;
      for(i = 0; i < 256; ++i) {
         crc = i << 24;

         for(j = 0; j < 8; ++j) {
            if (crc < 0) {
               crc <<= 1;
            } else {
               crc = crc << 1 ^ 79764919;
            }
         }

         // Entries are stored in reverse, so table[0] holds the value built for i = 255, which is
         // also what crc holds when this loop ends.
         table[255 - i] = crc;
      }

      // Starts from the last table value and also consumes the zero byte after the text
      int length = text.length();
      // For "AB" the loop runs three times: over 'A', over 'B' and over the zero pad byte.
      for(i = 0; i <= length; ++i) {
         // The index mixes the next byte with the top byte of crc, and the rest of crc moves up
         // one byte before the XOR.
         crc = table[bytes[i] & 255 ^ crc >> 24 & 255] ^ crc << 8 & -256;
      }

      return crc;
   }

   // The same checksum as UlCfgMerger names it.
   public static int computeHash(String s) {
      return computeCrc(s);
   }

   public final byte[] toBytes() {
      // Layout: name at 0, "ul." at 32, code at 35, slot at 47, extra at 48 and the value 8 at 53;
      // all other bytes stay zero.
      ByteBuffer output = ByteBuffer.allocate(64);
      String truncatedName = StringUtils.truncate(31, this.name);
      Charset charset = StandardCharsets.US_ASCII;
      // Characters US-ASCII cannot encode become the charset's replacement byte.
      byte[] bytes = truncatedName.getBytes(charset);
      output.put(bytes);
      output.position(32);
      charset = StandardCharsets.US_ASCII;
      bytes = "ul.".getBytes(charset);
      output.put(bytes);
      charset = StandardCharsets.US_ASCII;
      bytes = this.code.getBytes(charset);
      output.put(bytes);
      output.position(47);
      output.put((byte)this.slot);
      output.put(this.extra);
      output.position(53);
      output.put((byte)8);
      // array() returns the whole 64-byte backing array, so the flip does not shorten the result.
      output.flip();
      bytes = output.array();
      return bytes;
   }

   public final String buildName(int part) {
      String hash = this.hash;
      String code = this.code;
      // Two-digit part number; with hash 1A2B3C4D and code ABCD_123.45, part 3 gives
      // ul.1A2B3C4D.ABCD_123.45.03.
      String partNumber = String.format(Locale.US, "%02d", Arrays.copyOf(new Object[]{part}, 1));
      return "ul." + hash + "." + code + "." + partNumber;
   }

   public final ArrayList<String> listNames() {
      // Recomputes hash from the current name, because name can be changed after construction.
      String crcHex = String.format("%08x", Arrays.copyOf(new Object[]{computeCrc(StringUtils.truncate(31, this.name))}, 1));
      String hr = crcHex.toUpperCase(Locale.ROOT);
      this.hash = hr;
      ArrayList<String> names = new ArrayList();
      int count = MathUtils.clamp(this.slot, 0, 99);

      // Indices start at 0, so a count of 3 gives names ending in .00, .01 and .02.
      for(int i = 0; i < count; ++i) {
         names.add(this.buildName(i));
      }

      return names;
   }

   /**
    * The entry's files on the drive, without the leading "/": the ul.* parts of a UL game, the
    * image file of any other.
    */
   public final ArrayList<String> fileNames() {
      ArrayList<String> names = new ArrayList();
      // A UL entry returns the part names instead, and this also refreshes hash.
      if (this.imageFormat == ImageFormat.UL) {
         return this.listNames();
      }
      if (this.filePath != null) {
         names.add(this.filePath.startsWith("/") ? this.filePath.substring(1) : this.filePath);
      }
      return names;
   }

   public FileEntry2(String name, String code, int slot, boolean pops) {
      this.type = EntryType.VALID;
      this.imageFormat = ImageFormat.UL;
      this.name = StringUtils.truncate(31, name);
      byte[] codeBytes = code.getBytes(StandardCharsets.US_ASCII);
      // Encoding to US-ASCII and decoding again turns each character it cannot encode into one
      // replacement byte before the cut to 11 characters.
      this.code = StringUtils.truncate(11, new String(codeBytes, StandardCharsets.US_ASCII));
      String crcHex = String.format("%08x", Arrays.copyOf(new Object[]{computeCrc(this.name)}, 1));
      String hr = crcHex.toUpperCase(Locale.ROOT);
      this.hash = hr;
      this.slot = slot;
      this.extra = pops ? (byte)20 : (byte)18;
   }

   public FileEntry2(byte[] bytes) {
      this.type = EntryType.VALID;
      this.imageFormat = ImageFormat.UL;
      // Any other length throws a checked Exception through sneakyThrow, which callers that catch
      // only RuntimeException will not catch.
      if (bytes.length != 64) {
         throw sneakyThrow(new Exception("Invalid ul.cfg record size: " + bytes.length + ", expected 64 bytes"));
      } else {
         byte[] name = ArrayUtils.copyRange(0, 32, bytes);
         // The 32-byte name field is cut at its first zero byte, decoded and trimmed, and then
         // kept to 31 characters.
         this.name = StringUtils.truncate(31, trimmedAscii(name));
         byte[] code = ArrayUtils.copyRange(35, 46, bytes);
         this.code = trimmedAscii(code);
         String crcHex = String.format("%08x", Arrays.copyOf(new Object[]{computeCrc(this.name)}, 1));
         String hr = crcHex.toUpperCase(Locale.ROOT);
         this.hash = hr;
         // Masking with 255 reads the byte unsigned, so 0xFF becomes 255 instead of -1.
         this.slot = bytes[47] & 255;
         this.extra = bytes[48];
      }
   }

   // Cuts at the first zero byte, decodes as US-ASCII and trims.
   private static String trimmedAscii(byte[] bytes) {
      // With no zero byte the whole array is decoded.
      int end = 0;
      while (end < bytes.length && bytes[end] != 0) {
         ++end;
      }
      return new String(bytes, 0, end, StandardCharsets.US_ASCII).trim();
   }

   // Throws a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased cast lets thrown leave unchanged; the declared RuntimeException is never
      // returned and only lets call sites be written as throw.
      throw (T) thrown;
   }
}
