/*
 * Lazily yields the running offsets, in steps of six across all groups, where source.probe does
 * not return -1.
 */
package unnamed

fun chunkSequence(source: ChunkSource): Sequence<Int> = sequence {
    var offset = 0
    for (group in source.groups) {
        var index = 0
        while (index < group.size) {
            val probe = source.probe(offset)
            if (probe != -1) {
                yield(offset)
            }
            index += 6
            offset += 6
        }
    }
}
