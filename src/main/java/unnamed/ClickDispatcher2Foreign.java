package unnamed;


// Foreign cases of ClickDispatcher2, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ClickDispatcher2Foreign {
    // ClickDispatcher2, first commit lines 8-9
 * One click listener class serving several targets. kind selects the target, and each target
 * receives the same listener function.
    // ClickDispatcher2, first commit lines 22-25
        Function1 function1;
        // Kinds 0 and 1 ignore the clicked view and hand the listener to a newly launched job,
        // passing the same kind along so the job can tell the two apart. Kinds 2 to 9 forward the
        // listener and view directly, and every value above 9 shares the last handler.
    // ClickDispatcher2, first commit lines 29-29
                DefaultDispatcher defaultSource = CoroutineDefaults.defaultSource;
    // ClickDispatcher2, first commit lines 33-35
            case 1: {
                Function1 function13 = this.listener;
                DefaultDispatcher defaultSource2 = CoroutineDefaults.defaultSource;
    // ClickDispatcher2, first commit lines 39-74
            case 2:
                function1 = this.listener;
                yads.d90.a(function1, view);
                return;
            case 3:
                function1 = this.listener;
                com.inmobi.media.lh.a(function1, view);
                return;
            case 4:
                function1 = this.listener;
                com.inmobi.media.lh.b(function1, view);
                return;
            case 5:
                function1 = this.listener;
                com.inmobi.media.lh.c(function1, view);
                return;
            case 6:
                function1 = this.listener;
                com.inmobi.media.lh.d(function1, view);
                return;
            case 7:
                function1 = this.listener;
                com.inmobi.media.lh.e(function1, view);
                return;
            case 8:
                function1 = this.listener;
                com.inmobi.media.lh.f(function1, view);
                return;
            case 9:
                function1 = this.listener;
                com.inmobi.media.lh.g(function1, view);
                return;
            default:
                function1 = this.listener;
                com.inmobi.media.lh.h(function1, view);
                return;
}
