package unnamed

import java.io.IOException

class UsbTransferException(message: String, val error: SharingMode) : IOException("$message [${error.code}]")
