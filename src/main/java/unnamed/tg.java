package unnamed;

/** Kotlin's Result check (kotlin.ResultKt.throwOnFailure) under its short name. */
public final class tg {
    private tg() {
    }

    public static void C(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
