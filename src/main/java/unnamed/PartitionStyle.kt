package unnamed

/** How a drive is laid out: an MBR table, a GPT table, or a file system over the whole drive. */
enum class PartitionStyle {
    PARTITION_STYLE_MBR,
    PARTITION_STYLE_GPT,
    PARTITION_STYLE_RAW,
}
