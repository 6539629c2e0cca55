package unnamed;

/** Kotlin's Result check (kotlin.ResultKt.throwOnFailure) under the name CounterCoroutine calls. */
public final class Results {
    private Results() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
