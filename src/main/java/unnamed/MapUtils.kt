package unnamed

/** Kotlin's map builders under the names that the callers use. */
object MapUtils {
    @JvmStatic fun <K, V> toMap(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)

    @JvmStatic fun <K, V> mapOf(pairs: Array<out Pair<K, V>>): Map<K, V> = kotlin.collections.mapOf(*pairs)

    @JvmStatic fun <K, V> mapOfPairs(vararg pairs: Pair<K, V>): LinkedHashMap<K, V> = linkedMapOf(*pairs)

    @JvmStatic fun <K, V> entries(map: Map<out K, V>): List<Pair<K, V>> = map.toList()
}
