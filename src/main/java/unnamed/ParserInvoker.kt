/*
 * Bundles a pull parser, a host object and a shared boolean flag into a no-argument function.
 * Invoking it passes all three to a static routine on the host's class, chosen by kind: 0 selects
 * a, and any other value selects b.
 */
package unnamed

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlPullParser

/**
 * Runs one of two parsing routines of [com.inmobi.media.em], chosen by [kind].
 */
class ParserInvoker(
    @JvmField val parser: XmlPullParser,
    @JvmField val parserHost: com.inmobi.media.em,
    @JvmField val resultFlag: Ref.BooleanRef,
    @JvmField val kind: Byte
) : () -> Any? {

    override fun invoke(): Any? {
        val currentKind = this.kind
        val flag = this.resultFlag
        val host = this.parserHost
        val xmlParser = this.parser
        return when (currentKind.toInt()) {
            0 -> com.inmobi.media.em.a(xmlParser, host, flag)
            else -> com.inmobi.media.em.b(xmlParser, host, flag)
        }
    }
}
