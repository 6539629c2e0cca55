package unnamed

/** A partition table: its entries in table order. */
interface EntriesProvider {
    val entries: List<@JvmWildcard DiskPartition>
}
