package unnamed

/** Thrown when a native driver call failed in a way that a later attempt may get past. */
class RetryException : Exception()
