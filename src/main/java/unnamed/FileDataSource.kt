/*
 * Opens a local file as an okio source on the system file system and pairs it with a MIME type
 * looked up from its extension, which is null when the extension is unknown.
 */
package unnamed

import android.webkit.MimeTypeMap

import java.io.File

import okio.FileSystem
import okio.Path.Companion.toOkioPath

class FileDataSource(private val file: File) : FileSourceFactory {
    override suspend fun createSource(): SourceResult {
        val source = FileSource(file.toOkioPath(), FileSystem.SYSTEM, null, null)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.fileExtension())
        return SourceResult(source, mimeType, 3)
    }
}
