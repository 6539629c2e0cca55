package unnamed;


// Foreign cases of DialogDismissHandler, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class DialogDismissHandlerForeign {
    // DialogDismissHandler, first commit lines 19-19
                NetworkReachability.currentDialog = null;
    // DialogDismissHandler, first commit lines 30-35
            case 3:
                yads.dh0.a(dialogInterface);
                return;
            default:
                yads.gd.a(dialogInterface);
                return;
}
