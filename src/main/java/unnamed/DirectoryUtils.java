/*
 * Lists a directory's direct entries, with the glob * matching every name, and returns them as a
 * List.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public abstract class DirectoryUtils extends TimeoutUtils {
    public static List listDirectory(Path path) throws IOException {
        DirectoryStream<Path> directoryStream = Files.newDirectoryStream(path, "*");
        List list;
        try {
            list = CollectionUtils.toList(directoryStream);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // On failure the stream is closed with the original throwable before that
                // throwable leaves the method; on success it is closed once the list is built.
                CloseUtils2.closeFinally(directoryStream, th);
            }
        }
        directoryStream.close();
        return list;
    }
}
