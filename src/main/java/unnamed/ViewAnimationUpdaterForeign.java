package unnamed;

// Foreign (ad-SDK / library) cases moved verbatim out of ViewAnimationUpdater.java; stays out of the build.
class ViewAnimationUpdaterForeign {
            default:
                com.mbridge.msdk.config.component.animation.b.c(valueAnimator, this.view);
                break;
}
