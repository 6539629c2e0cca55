/*
 * Edits each config file listed in ActivityController.CONFIG_PATHS line by line and writes it back
 * through owner.writeFile only when a line changed. The needle is derived from className. Each
 * file is read whole with pread, split into lines, filtered, and rejoined using the original
 * line-ending style.
 */
package unnamed

import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope

/**
 * Rewrites `key=value` lines of the known config files whose value references the current `.elf`
 * so that they point at [libPath], renaming matching keys to [newName].
 */
class ReplaceElfPathsJob(
    private val owner: ActivityController,
    private val className: String,
    private val libPath: String?,
    private val oldName: String,
    private val newName: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without an open file system there is nothing to read, so the job ends at once.
        val handle = owner.state.fileSystem ?: return
        val baseName = StringUtils3.substringAfterLast(className, "/", className)
        // For className "games/Foo_Bar.elf", this yields baseDotted "Foo_Bar" and needle
        // "foo_bar".
        val baseDotted = StringUtils3.substringBeforeLast(baseName, ".", baseName)
        val needle = baseDotted.lowercase()

        for (entry in ActivityController.CONFIG_PATHS) {
            try {
                val openResult = handle.openStream(entry)
                val file = openResult.payload as FileHandle?
                if (file == null || file.isDir()) continue
                val size = file.getFileSize().toInt()
                // Empty files and files over 1 MiB (1048576 bytes) are skipped.
                if (size <= 0 || size > 1024 * 1024) continue

                val buf = ByteArray(size)
                val read = file.pread(0L, buf)
                if (read <= 0) continue

                val text = String(buf, 0, read, TextCharsets.DEFAULT)
                val lines = StringUtils3.split(text, arrayOf("\r\n", "\n", "\r"), 0, 6)
                val out = ArrayList<String>()
                var dirty = false

                for (ln in lines) {
                    val trimmed = StringUtils3.trim(ln).toString()
                    // Blank lines and lines starting with #, // or ; are kept as they are.
                    if (trimmed.isEmpty() || StringUtils.startsWith(trimmed, "#", false) ||
                        StringUtils.startsWith(trimmed, "//", false) || StringUtils.startsWith(trimmed, ";", false)
                    ) {
                        out.add(ln)
                        continue
                    }

                    val parts = StringUtils3.split(ln, arrayOf("="), 2, 2)
                    if (parts.size < 2) {
                        out.add(ln)
                        continue
                    }

                    val key = StringUtils3.trim(parts[0]).toString()
                    val value = StringUtils3.trim(parts[1]).toString()
                    val valLower = value.lowercase()

                    // Because both sides are lowercased, a value such as "x/FOO_BAR.ELF" still
                    // matches.
                    if (!StringUtils3.contains(valLower, "$needle.elf", false)) {
                        out.add(ln)
                        continue
                    }

                    // Without a library path the matching line is dropped.
                    if (libPath == null) {
                        dirty = true
                        continue
                    }

                    val libName = StringUtils3.substringAfterLast(libPath, "/", libPath)
                    val dottedLib = StringUtils3.substringBeforeLast(libName, ".", libName)
                    // Flags 64 | 2 are UNICODE_CASE and CASE_INSENSITIVE, and the name is quoted
                    // so it matches literally in any case. For example, value "x/Foo_Bar.elf" with
                    // libPath "/lib/libnew.so" becomes "x/libnew.elf".
                    val regex = Pattern.quote(baseDotted).toPattern(64 or 2).matcher(value)
                    val replaced = regex.replaceAll(dottedLib)

                    // A key equal to oldName, to baseDotted, or to baseDotted with underscores
                    // turned into spaces is renamed to newName; when newName is null, the key is
                    // kept.
                    val nk = when {
                        StringUtils.equals(key, oldName, true) -> newName ?: key
                        StringUtils.equals(key, baseDotted, true) -> newName ?: key
                        StringUtils.equals(key, StringUtils.replace(baseDotted, "_", " ", false), true) -> newName ?: key
                        else -> key
                    }

                    // The rebuilt line joins the trimmed key and value, so indentation and spacing
                    // around = are lost.
                    out.add("$nk=$replaced")
                    dirty = true
                }

                if (!dirty) continue
                // CRLF is used if the text contains any CRLF; otherwise lines are joined with LF,
                // even in files that used bare CR.
                val sep = if (StringUtils3.contains(text, "\r\n", false)) "\r\n" else "\n"
                val res = ListUtils.joinToString(out, sep, null, null, null, 62)
                owner.writeFile(handle, entry, res.toByteArray(TextCharsets.DEFAULT))
            } catch (e: Throwable) {
                // A failing file is skipped so the remaining ones are still processed.
            }
        }
    }
}
