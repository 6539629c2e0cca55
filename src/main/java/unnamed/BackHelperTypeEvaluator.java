/*
 * Lets an Android animator interpolate values of any type by passing each fraction and both
 * endpoints to MaterialMainContainerBackHelper.a.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.google.android.material.motion.MaterialMainContainerBackHelper;

public final class BackHelperTypeEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        return MaterialMainContainerBackHelper.a(f, obj, obj2);
    }
}
