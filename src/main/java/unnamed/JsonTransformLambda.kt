/*
 * Reads one JSON element by peeking at the lexer's next token and dispatching to a value, array or
 * object read. Only the object read can suspend, so that path sets resumed first; this same object
 * is later resumed with the result.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Reads a single JSON element, choosing the read routine from the next token.
 */
class ElementReadLambda(
    @JvmField val reader: JsonElementReader,
    continuation: Continuation<*>?
) : SuspendLambdaBase(3, continuation), Function3<Any?, Any?, Any?, Any?> {
    @JvmField var resumed: Boolean = false
    @JvmField var scope: RecursiveScope? = null

    /**
     * Each invocation builds a fresh lambda bound to the given scope and starts it with a Unit
     * result, so the receiving instance only supplies the reader.
     */
    override fun invoke(scopeValue: Any?, unitValue: Any?, continuationValue: Any?): Any? {
        val recursiveScope = scopeValue as RecursiveScope
        val continuation = continuationValue as Continuation<*>
        val lambda = ElementReadLambda(reader, continuation)
        lambda.scope = recursiveScope
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        val elementReader = this.reader
        val lexer = elementReader.lexer
        var outcome = result
        val wasResumed = this.resumed
        if (wasResumed) {
            if (!wasResumed) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(outcome)
        } else {
            ResultChecks.throwOnFailure(outcome)
            val currentScope = this.scope
            val token = lexer.peekNextToken().toInt()
            // Tokens 1 and 0 both read a plain value and differ only in the flag passed. Token 8
            // reads an array. Any token other than 0, 1, 6 or 8 goes to lexer.fail before the
            // readArray call.
            if (token == 1) {
                return elementReader.readValue(true)
            }
            if (token == 0) {
                return elementReader.readValue(false)
            }
            if (token != 6) {
                if (token != 8) {
                    lexer.fail("Can't begin reading element, unexpected token")
                }
                return elementReader.readArray()
            }
            // Because resumed is set before readObject, a later resumption takes the first branch.
            // That branch only rethrows a failure and returns the resumed value.
            this.resumed = true
            outcome = elementReader.readObject(currentScope, this)
            val suspended = CoroutineMarker.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return outcome as kotlinx.serialization.json.b
    }
}
