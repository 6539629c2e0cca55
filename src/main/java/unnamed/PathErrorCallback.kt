package unnamed

/**
 * The description of a path hook for WimLibIO's retry log ("hookMkdir /a/b"), by the code its
 * callers pair with each operation.
 */
class PathErrorCallback(private val path: String, private val code: Int) : () -> String {
    constructor(path: String, code: Byte) : this(path, code.toInt())

    override fun invoke(): String {
        val name = when (code) {
            3 -> "hookLSetMeta"
            4 -> "hookLSetSecurity"
            5 -> "hookLStat"
            6 -> "hookMkdir"
            7 -> "hookOpen"
            8 -> "hookRmdir"
            9 -> "hookUnlink"
            else -> "hook"
        }
        return "$name $path"
    }
}
