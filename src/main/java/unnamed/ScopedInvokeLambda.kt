/*
 * Runs transform on session with a ScopedCollector built from this scope and the spot's context.
 */
package unnamed

private suspend fun FlowScope.invokeScoped(
    session: HttpSession,
    adSpot: AdSpot,
    transform: suspend ScopedCollector.(HttpSession) -> Any?,
): Any? = transform(ScopedCollector(this, adSpot.context), session)
