/*
 * Wraps one deferred call to em.a as a no-argument function. Each public constructor fixes kind to
 * 0 or 1, which decides whether the handler or the start flag is passed second.
 */
package unnamed

import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

// Defers one of two em.a parse calls; kind selects the argument order.
internal class EmParseThunk private constructor(
    private val kind: Byte,
    private val parser: XmlPullParser,
    private val startFlag: Ref.BooleanRef,
    private val emHandler: com.inmobi.media.em,
    private val endFlag: Ref.BooleanRef
) : () -> Any? {

    constructor(
        parser: XmlPullParser,
        emHandler: com.inmobi.media.em,
        startFlag: Ref.BooleanRef,
        endFlag: Ref.BooleanRef
    ) : this(0, parser, startFlag, emHandler, endFlag)

    constructor(
        parser: XmlPullParser,
        startFlag: Ref.BooleanRef,
        emHandler: com.inmobi.media.em,
        endFlag: Ref.BooleanRef
    ) : this(1, parser, startFlag, emHandler, endFlag)

    /**
     * Any kind other than 0 takes the start-flag-first overload.
     */
    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> com.inmobi.media.em.a(parser, emHandler, startFlag, endFlag)
        else -> com.inmobi.media.em.a(parser, startFlag, emHandler, endFlag)
    }
}
