package unnamed

import java.io.IOException

/** An I/O error that retrying cannot cure (bad arguments reaching the device, a range past its end). */
class FatalIoException(message: String) : IOException(message)

/** The device aborted the command (sense key ABORTED COMMAND). */
class AbortException(sense: SenseData?, message: String) : SenseException(sense, message)

/** The medium is gone (sense key NOT READY, ASC MEDIUM NOT PRESENT). */
class ShutdownException(sense: SenseData?, message: String) : SenseException(sense, message)

/** The medium refuses writes (sense key DATA PROTECT). */
class StopException(sense: SenseData?, message: String) : SenseException(sense, message)
