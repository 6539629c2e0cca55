package unnamed;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * A CUE sheet: its FILE entries in order, each with its tracks. The parser and the lookup of the
 * files it names (moved here from CommonUtils4) stand beside it.
 */
public final class CueSheet {
   public final List<FileEntry> files = new ArrayList<>();

   public int trackCount() {
      int count = 0;
      for (FileEntry file : files) {
         count += file.tracks.size();
      }
      return count;
   }

   /**
    * Sets each entry's size from the file of that name in folder (or folder itself when it is that
    * file); a file that cannot be found fails.
    */
   public void resolveFiles(DocumentFile folder) {
      for (FileEntry file : files) {
         DocumentFile document = findFileByName(folder, file.filename);
         if (document == null) {
            throw new IllegalStateException("Failed to locate BIN file: " + file.filename);
         }
         file.fileSize = document.length();
      }
   }

   /**
    * Whole sectors in size bytes of file, at the sector size of its first track (2352 when it has
    * none).
    */
   public static long sectorCount(FileEntry file, long size) {
      int sectorSize = file.tracks.isEmpty() ? 2352 : file.tracks.get(0).mode.dataSize;
      return size / sectorSize;
   }

   /**
    * Searches only the root and its direct children, with no recursion. A file root matches when
    * its name equals fileName ignoring case, or whenever fileName is "game.bin", whatever the
    * root's name.
    */
   public static DocumentFile findFileByName(DocumentFile root, String fileName) {
      if (root.isFile() && (StringUtils.textEquals(root.getName(), fileName, true) || fileName.equals("game.bin"))) {
         return root;
      }
      try {
         if (root.isDirectory()) {
            DocumentFile[] files = root.listFiles();
            int length = files.length;
            int index = 0;
            int exactIndex = 0;
            DocumentFile match;
            // Exact name match first
            while (true) {
               if (exactIndex >= length) {
                  match = null;
                  break;
               }
               match = files[exactIndex];
               if (Intrinsics.areEqual(match.getName(), fileName)) {
                  break;
               }
               exactIndex++;
            }
            if (match == null) {
               // Fall back to a case-insensitive match
               int count = files.length;
               for (; index < count; index++) {
                  DocumentFile candidate = files[index];
                  if (StringUtils.textEquals(candidate.getName(), fileName, true)) {
                     return candidate;
                  }
               }
               return null;
            }
            return match;
         }
      } catch (Throwable e) {
         // Unreadable directories yield no match
      }
      return null;
   }

   /**
    * A null or missing file yields an empty sheet. Keywords are matched ignoring case, and
    * unrecognised lines such as PREGAP are ignored.
    */
   public static CueSheet parseCueSheet(Context context, DocumentFile cueFile) throws IOException {
      CueSheet sheet = new CueSheet();
      if (cueFile != null && cueFile.exists()) {
         InputStream inputStream = context.getContentResolver().openInputStream(cueFile.getUri());
         TrackEntry2 pendingTrack = null;
         List<FileEntry> entries = sheet.files;
         FileEntry current = null;
         if (inputStream != null) {
            try {
               BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
               try {
                  Iterator lines = TextStreamsKt.lineSequence(reader).iterator();
                  while (lines.hasNext()) {
                     String trimmed = StringUtils3.trim((String) lines.next()).toString();
                     if (trimmed.length() == 0 || StringUtils.startsWith(trimmed, "REM", true)) {
                        continue;
                     }
                     if (StringUtils.startsWith(trimmed, "FILE ", true)) {
                        // A FILE line closes the previous file: its pending track, then the file
                        // itself, is added before the new entry starts.
                        if (pendingTrack != null && current != null) {
                           current.tracks.add(pendingTrack);
                        }
                        if (current != null) {
                           entries.add(current);
                        }
                        int firstQuote = StringUtils3.indexOf(trimmed, '"', 0, 6);
                        int lastQuote = StringUtils3.lastIndexOf(trimmed, '"', 0, 6);
                        String fileName;
                        // The name lies between the first and last quote. Unquoted, it is the
                        // second whitespace token when there are at least three tokens, else
                        // "unknown".
                        if (firstQuote != -1 && lastQuote != firstQuote) {
                           fileName = trimmed.substring(firstQuote + 1, lastQuote);
                        } else {
                           List parts = new Regex("\\s+").split(trimmed, 0);
                           fileName = parts.size() >= 3 ? (String) parts.get(1) : "unknown";
                        }
                        current = new FileEntry(fileName);
                        pendingTrack = null;
                        continue;
                     }
                     if (StringUtils.startsWith(trimmed, "TRACK ", true)) {
                        // Tracks only reach a file when one is open; a TRACK before any FILE line
                        // is dropped.
                        if (pendingTrack != null && current != null) {
                           current.tracks.add(pendingTrack);
                        }
                        List parts = new Regex("\\s+").split(trimmed, 0);
                        if (parts.size() < 3) {
                           // Malformed TRACK or INDEX lines abort parsing with
                           // IllegalArgumentException rather than being skipped.
                           throw new IllegalArgumentException("Malformed CUE TRACK line: " + trimmed);
                        }
                        Integer trackNumber = StringUtils.toIntOrNull((String) parts.get(1));
                        if (trackNumber == null) {
                           throw new IllegalArgumentException("Malformed CUE TRACK number: " + trimmed);
                        }
                        SectorMode mode = SectorMode.parseSectorMode((String) parts.get(2));
                        if (mode == null) {
                           throw new IllegalArgumentException("Unsupported CUE TRACK type '" + parts.get(2) + "' in: " + trimmed);
                        }
                        pendingTrack = new TrackEntry2(trackNumber, mode, new MsfTime(0, 0, 0));
                        continue;
                     }
                     if (StringUtils.startsWith(trimmed, "INDEX ", true)) {
                        List parts = new Regex("\\s+").split(trimmed, 0);
                        if (parts.size() < 3) {
                           throw new IllegalArgumentException("Malformed CUE INDEX line: " + trimmed);
                        }
                        Integer idx = StringUtils.toIntOrNull((String) parts.get(1));
                        if (idx == null) {
                           throw new IllegalArgumentException("Malformed CUE INDEX number: " + trimmed);
                        }
                        MsfTime time = MsfTime.parse((String) parts.get(2));
                        // INDEX lines before any TRACK are ignored. Only indexes 0 and 1 are
                        // stored, and index 1 also sets the start frame.
                        if (pendingTrack != null) {
                           if (idx == 0) {
                              pendingTrack.index0 = time;
                           } else if (idx == 1) {
                              pendingTrack.index1 = time;
                              pendingTrack.startFrame = time.toFrames();
                           }
                        }
                     }
                  }
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     CloseableKt.closeFinally(reader, e);
                  }
               }
               reader.close();
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  CloseableKt.closeFinally(inputStream, e);
               }
            }
            inputStream.close();
         }
         // The last track and file have no following FILE line to flush them, so they are added
         // here.
         if (pendingTrack != null && current != null) {
            current.tracks.add(pendingTrack);
         }
         if (current != null) {
            entries.add(current);
         }
      }
      return sheet;
   }
}
