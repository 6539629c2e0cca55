package unnamed

/** What Fat.defragment reports the native defragmenter's progress (0..100) to. */
typealias DefragmentState = (Float) -> Unit
