/*
 * Adapts a composable call to Kotlin's two-argument function form. The modifier, painter,
 * alignment and content scale are captured at construction, and each invoke replays them into
 * TimeoutUtils.content with the Composer supplied at that moment.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import coil.compose.AsyncImagePainter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AsyncImageContent extends BaseLambda implements Function2 {
    public final Modifier $modifier;
    public final AsyncImagePainter $painter;
    public final Alignment $alignment;
    public final ContentScale $contentScale;
    public final int $changed;

    public AsyncImageContent(Modifier modifier, AsyncImagePainter asyncImagePainter, Alignment alignment, ContentScale contentScale, int changed) {
        // The arity 2 matches the two arguments invoke receives: a Composer and a boxed int.
        super(2);
        this.$modifier = modifier;
        this.$painter = asyncImagePainter;
        this.$alignment = alignment;
        this.$contentScale = contentScale;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The captured change flags are forwarded with bit 0 set, so 4 becomes 5 and 5 stays 5.
        TimeoutUtils.content(this.$modifier, this.$painter, this.$alignment, this.$contentScale, (Composer) obj, this.$changed | 1);
        // Unit is returned because Function2 must yield an Object.
        return Unit.INSTANCE;
    }
}
