/*
 * Works either as a cursor-based tokenizer over trimmed text or as a compact recorder of path
 * commands, and the four fields mean different things in each mode. In parsing mode, position is
 * the cursor into source and length is its end. The matching and number methods leave position
 * unchanged when they fail, so callers can try another form. In recording mode, position counts
 * command bytes and length counts stored floats, both arrays double when full, and replay walks
 * them in order to re-emit each command to another PathSink.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

// Built from a string it parses path text; otherwise it records path commands as bytes
// in source and their coordinates in data.
public class PathStringParser implements PathSink {
   /**
    * A SeededRandom number parser when parsing text, a float array of coordinates when recording,
    * or a ListContext from the list constructor.
    */
   public Object data;
   /**
    * The trimmed text length in parsing mode, or the number of floats used in data in recording
    * mode.
    */
   public int length;
   /**
    * The cursor into the text when parsing, or the count of command bytes used in source when
    * recording.
    */
   public int position;
   /**
    * The trimmed text, the byte array of command codes, or an ArrayList, depending on the
    * constructor.
    */
   public Serializable source;

   /**
    * Leaves every field null or zero. Before recording, source must be set to a non-empty byte
    * array and data to a float array of at least 6 slots, because the arrays grow only by doubling
    * their current length.
    */
   public PathStringParser() {}

   /**
    * Advances by one only when the current character equals expected, and returns false at the end
    * of the text.
    */
   public boolean consumeChar(char expected) {
      boolean matched;
      if (this.position < this.length && Character.valueOf(((String)this.source).charAt(this.position)) == expected) {
         matched = true;
      } else {
         matched = false;
      }

      if (matched) {
         ++this.position;
      }

      return matched;
   }

   public boolean consumeString(String expected) {
      int expectedLength = expected.length();
      boolean matched;
      // The bounds check keeps substring within length. Example: at position 3 in "abcdef",
      // consumeString("de") matches and moves position to 5.
      if (this.position <= this.length - expectedLength && ((String)this.source).substring(this.position, this.position + expectedLength).equals(expected)) {
         matched = true;
      } else {
         matched = false;
      }

      if (matched) {
         this.position += expectedLength;
      }

      return matched;
   }

   public boolean isAtEnd() {
      boolean atEnd;
      if (this.position == this.length) {
         atEnd = true;
      } else {
         atEnd = false;
      }

      return atEnd;
   }

   /**
    * Moves one character forward and returns the character now under the cursor, or -1 once the
    * cursor reaches length. When already at the end it does not move.
    */
   public int nextChar() {
      int next = -1;
      if (this.position != this.length) {
         ++this.position;
         next = -1;
         if (this.position < this.length) {
            next = ((String)this.source).charAt(this.position);
         }
      }

      return next;
   }

   /**
    * Reads a string wrapped in matching single or double quotes and returns the text between them.
    */
   public String parseQuotedString() {
      String text = (String)this.source;
      if (this.isAtEnd()) {
         return null;
      }

      int start = this.position;
      char quote = text.charAt(start);
      if (quote != '\'' && quote != '"') {
         return null;
      }

      int next;
      for(next = this.nextChar(); next != -1 && next != quote; next = this.nextChar()) {
         ;
      }

      // An unterminated quote restores position to the opening quote and returns null.
      if (next == -1) {
         this.position = start;
         return null;
      }

      // end is the closing quote's index, and the post-increment steps past it. Example: for 'ab'
      // at position 0, end is 3, the result is "ab" and position becomes 4.
      int end = this.position++;
      return text.substring(start + 1, end);
   }

   /**
    * Returns a unit code: 9 for '%', the code MiscUtils.parseUnit gives for a two-letter suffix
    * read case-insensitively, or 0 when no unit is accepted. Position moves only when a unit is
    * accepted.
    */
   public int parseUnit() {
      String text = (String)this.source;
      int unit = 0;
      if (!this.isAtEnd()) {
         char first = text.charAt(this.position);
         int start = this.position;
         if (first == '%') {
            this.position = start + 1;
            unit = 9;
         } else {
            // Fewer than two characters remain, so no two-letter unit can follow.
            if (start > this.length - 2) {
               return unit;
            }

            try {
               int parsed = MiscUtils.parseUnit(text.substring(start, start + 2).toLowerCase(Locale.US));
               this.position += 2;
               unit = parsed;
            } catch (IllegalArgumentException e) {
               unit = 0;
            }

            return unit;
         }
      }

      return unit;
   }

   /**
    * Returns null when no number is present. A unit code of 0 is stored as 1, so a bare "12"
    * yields Coordinate(12, 1).
    */
   public Coordinate parseLengthWithUnit() {
      float value = this.parseFloat();
      Coordinate coordinate;
      if (Float.isNaN(value)) {
         coordinate = null;
      } else {
         int unit = this.parseUnit();
         if (unit == 0) {
            coordinate = new Coordinate(value, 1);
         } else {
            coordinate = new Coordinate(value, unit);
         }
      }

      return coordinate;
   }

   /**
    * Reads a run of non-whitespace characters, and returns null when the cursor is on whitespace
    * or at the end.
    */
   public String parseToken() {
      return this.parseUntil(' ', false);
   }

   /**
    * NaN means no number was found. Otherwise the cursor jumps to the parser's endPosition.
    */
   public float parseFloat() {
      SeededRandom numberParser = (SeededRandom)this.data;
      float value = numberParser.parseNumber((String)this.source, this.position, this.length);
      if (!Float.isNaN(value)) {
         this.position = numberParser.endPosition;
      }

      return value;
   }

   /**
    * Lets calls be chained: a NaN previous value short-circuits to NaN without touching position,
    * so a sequence of reads stops at the first failure.
    */
   public float parseOptionalFloat(float previous) {
      float value;
      if (Float.isNaN(previous)) {
         value = Float.NaN;
      } else {
         this.skipCommaWhitespace();
         value = this.parseFloat();
      }

      return value;
   }

   /**
    * Reads a single '0' or '1' flag after optional whitespace and comma. It returns null when
    * previous is null, the text has ended, or another character follows, and the skipped
    * separators stay consumed in that case.
    */
   public Boolean parseBoolean(Object previous) {
      if (previous != null) {
         this.skipCommaWhitespace();
         if (this.position != this.length) {
            char flag = ((String)this.source).charAt(this.position);
            if (flag == '0' || flag == '1') {
               ++this.position;
               return flag == '1';
            }
         }
      }

      return null;
   }

   /**
    * Like parseFloat, but first skips whitespace and at most one comma, which stay consumed even
    * if no number follows.
    */
   public float parseSeparatedFloat() {
      this.skipCommaWhitespace();
      SeededRandom numberParser = (SeededRandom)this.data;
      float value = numberParser.parseNumber((String)this.source, this.position, this.length);
      if (!Float.isNaN(value)) {
         this.position = numberParser.endPosition;
      }

      return value;
   }

   public String parseUntil(char terminator, boolean allowWhitespace) {
      String text = (String)this.source;
      if (this.isAtEnd()) {
         return null;
      } else {
         char first = text.charAt(this.position);
         // && binds tighter than ||, so a leading terminator always fails, while leading
         // whitespace fails only when it is not allowed.
         if (!allowWhitespace && isWhitespace(first) || first == terminator) {
            return null;
         } else {
            int start = this.position;

            int next;
            for(next = this.nextChar(); next != -1 && next != terminator; next = this.nextChar()) {
               if (allowWhitespace || !isWhitespace(next)) {
                  continue;
               }
               break;
            }

            // The stopping character is not consumed, and at the end of the text the run extends
            // to the end. Example: parseUntil(',', false) on "ab,c" returns "ab" and leaves
            // position at 2.
            return text.substring(start, this.position);
         }
      }
   }

   public void skipWhitespace() {
      while(this.position < this.length && isWhitespace(((String)this.source).charAt(this.position))) {
         ++this.position;
      }

   }

   /**
    * Skips whitespace, then at most one comma and the whitespace after it, and returns true only
    * if a comma was consumed. Example: " , 5" leaves the cursor on 5.
    */
   public boolean skipCommaWhitespace() {
      this.skipWhitespace();
      boolean skipped;
      if (this.position == this.length) {
         skipped = false;
      } else if (((String)this.source).charAt(this.position) != ',') {
         skipped = false;
      } else {
         ++this.position;
         this.skipWhitespace();
         skipped = true;
      }

      return skipped;
   }

   /**
    * Returns the current character's code and advances, or returns null at the end.
    */
   public Integer readCharCode() {
      Integer code;
      if (this.position == this.length) {
         code = null;
      } else {
         String text = (String)this.source;
         int index = this.position++;
         code = Integer.valueOf(text.charAt(index));
      }

      return code;
   }

   /**
    * Only space, newline, carriage return and tab count as whitespace.
    */
   public static boolean isWhitespace(int character) {
      boolean whitespace;
      if (character != 32 && character != 10 && character != 13 && character != 9) {
         whitespace = false;
      } else {
         whitespace = true;
      }

      return whitespace;
   }

   /**
    * Each recording method writes one command byte and then its floats: 2 for moveTo and lineTo, 4
    * for quadTo, 5 for arcTo, 6 for cubicTo and none for close. replay relies on exactly these
    * counts.
    */
   public void moveTo(float x, float y) {
      this.appendByte((byte)0);
      this.ensureCapacity(2);
      // data is read only after ensureCapacity, because growing replaces the array.
      float[] coordinates = (float[])this.data;
      coordinates[this.length++] = x;
      coordinates[this.length++] = y;
   }

   public void lineTo(float x, float y) {
      this.appendByte((byte)1);
      this.ensureCapacity(2);
      float[] coordinates = (float[])this.data;
      coordinates[this.length++] = x;
      coordinates[this.length++] = y;
   }

   public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      this.appendByte((byte)2);
      this.ensureCapacity(6);
      float[] coordinates = (float[])this.data;
      coordinates[this.length++] = x1;
      coordinates[this.length++] = y1;
      coordinates[this.length++] = x2;
      coordinates[this.length++] = y2;
      coordinates[this.length++] = x3;
      coordinates[this.length++] = y3;
   }

   public void quadTo(float x1, float y1, float x2, float y2) {
      this.appendByte((byte)3);
      this.ensureCapacity(4);
      float[] coordinates = (float[])this.data;
      coordinates[this.length++] = x1;
      coordinates[this.length++] = y1;
      coordinates[this.length++] = x2;
      coordinates[this.length++] = y2;
   }

   public void arcTo(float radiusX, float radiusY, float rotation, boolean largeArc, boolean sweep, float x, float y) {
      // Arc commands carry the large-arc flag in bit 2 and the sweep flag in bit 1.
      int flags = 4;
      if (largeArc) {
         flags = 6;
      }

      byte sweepFlag;
      if (sweep) {
         sweepFlag = 1;
      } else {
         sweepFlag = 0;
      }

      // Arc codes therefore run from 4 to 7. For example, a large arc with sweep is 4|2|1 = 7, and
      // replay decodes it by masking.
      this.appendByte((byte)(flags | sweepFlag));
      this.ensureCapacity(5);
      float[] coordinates = (float[])this.data;
      coordinates[this.length++] = radiusX;
      coordinates[this.length++] = radiusY;
      coordinates[this.length++] = rotation;
      coordinates[this.length++] = x;
      coordinates[this.length++] = y;
   }

   /**
    * Writes only code 8 with no coordinates, so replay does not move its float index for it.
    */
   public void close() {
      this.appendByte((byte)8);
   }

   /**
    * Walks the first position command bytes while keeping a separate float index that each command
    * advances by its own coordinate count, so bytes and floats must stay aligned.
    */
   public void replay(PathSink sink) {
      int index = 0;

      for(int command = 0; command < this.position; ++command) {
         byte type = ((byte[])this.source)[command];
         if (type != 0) {
            if (type != 1) {
               if (type != 2) {
                  if (type != 3) {
                     // Any code other than 0, 1, 2, 3 or 8 is read as an arc, with large-arc taken
                     // from the 2 bit and sweep from the 1 bit.
                     if (type != 8) {
                        boolean largeArc;
                        if ((type & 2) != 0) {
                           largeArc = true;
                        } else {
                           largeArc = false;
                        }

                        boolean sweep;
                        if ((type & 1) != 0) {
                           sweep = true;
                        } else {
                           sweep = false;
                        }

                        float[] coordinates = (float[])this.data;
                        sink.arcTo(coordinates[index], coordinates[index + 1], coordinates[index + 2], largeArc, sweep, coordinates[index + 3], coordinates[index + 4]);
                        index += 5;
                     } else {
                        sink.close();
                     }
                  } else {
                     float[] coordinates = (float[])this.data;
                     sink.quadTo(coordinates[index], coordinates[index + 1], coordinates[index + 2], coordinates[index + 3]);
                     index += 4;
                  }
               } else {
                  float[] coordinates = (float[])this.data;
                  sink.cubicTo(coordinates[index], coordinates[index + 1], coordinates[index + 2], coordinates[index + 3], coordinates[index + 4], coordinates[index + 5]);
                  index += 6;
               }
            } else {
               float[] coordinates = (float[])this.data;
               sink.lineTo(coordinates[index], coordinates[index + 1]);
               index += 2;
            }
         } else {
            float[] coordinates = (float[])this.data;
            sink.moveTo(coordinates[index], coordinates[index + 1]);
            index += 2;
         }
      }

   }

   /**
    * When the command array is full it is doubled, for example from 8 to 16 bytes, before value is
    * stored and position is bumped.
    */
   public void appendByte(byte value) {
      byte[] commands = (byte[])this.source;
      if (this.position == commands.length) {
         byte[] grown = new byte[2 * commands.length];
         System.arraycopy(commands, 0, grown, 0, commands.length);
         this.source = grown;
         commands = grown;
      }

      commands[this.position++] = value;
   }

   /**
    * Grows by doubling once, which is enough whenever the array already holds at least extra
    * slots. Example: with 6 slots and 5 used, adding 6 grows it to 12.
    */
   public void ensureCapacity(int extra) {
      float[] coordinates = (float[])this.data;
      if (coordinates.length < this.length + extra) {
         float[] grown = new float[2 * coordinates.length];
         System.arraycopy(coordinates, 0, grown, 0, coordinates.length);
         this.data = grown;
      }

   }

   /**
    * Trims the text first, so leading and trailing whitespace never reach the cursor and length is
    * the trimmed length.
    */
   public PathStringParser(String text) {
      this.position = 0;
      this.length = 0;
      this.data = new SeededRandom();
      this.source = text.trim();
      this.length = ((String)this.source).length();
   }

   /**
    * Stores a list in source and a context in data. The text and recording methods cast these
    * fields to other types, so they do not apply to an instance built this way.
    */
   public PathStringParser(int position, ArrayList items, int length, ListContext context) {
      this.position = position;
      this.source = items;
      this.length = length;
      this.data = context;
   }
}
