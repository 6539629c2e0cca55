package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.io.File

object FatWriter {

    /**
     * The error to show when [folder] has less than [bytes] free, or null when the space is enough
     * or cannot be told (a document provider's folder, whose free space no API gives).
     */
    @JvmStatic
    fun checkFreeSpace(folder: DocumentFile, bytes: Long): String? {
        val path = folder.uri.path
        if (folder.uri.scheme != "file" || path == null) return null
        return if (File(path).usableSpace < bytes) DialogHelper.getString2(R.string.common_no_enough_space) else null
    }
}
