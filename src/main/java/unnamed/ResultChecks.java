package unnamed;

/** Kotlin's Result check (kotlin.ResultKt.throwOnFailure) under the name that the Kotlin state machines use. */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
