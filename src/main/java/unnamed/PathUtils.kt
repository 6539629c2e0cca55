package unnamed

import kotlin.text.Regex

object PathUtils {

    /**
     * Collapses repeated "/" and drops a trailing one; a path that reduces to nothing is [root].
     * "//games//a.iso/" becomes "/games/a.iso".
     */
    @JvmStatic
    fun normalize(path: String, root: String): String {
        val collapsed = Regex("/+").replace(path, "/").trimEnd('/')
        return collapsed.ifEmpty { root }
    }
}
