package unnamed

/** What the SD-card lookups give back: a SuccessResult with the value, or an ErrorResult2. */
abstract class DeviceResult
