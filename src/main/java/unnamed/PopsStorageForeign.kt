package unnamed

/**
 * Moved out of PopsStorage: readBiosBytes, which nothing calls and which reads an asset that the
 * app keeps encrypted (no decoder is written for hidden resources). Stays out of the build.
 */
object PopsStorageForeign {
    @JvmStatic
    fun readBiosBytes(): ByteArray = requireApplication().openDecryptedAsset("ps2/l").use {
        it.readBytes()
    }
}
