/*
 * Serves as a DivKit value validator, a template factory and a preloader callback in one class.
 * isValid picks a static check from a JSON parser class by the type byte, unboxing the argument as
 * a Long or a Double to match that check. create and finish ignore type and forward to
 * DivParsingEnvironment and DivPreloader.
 */
package unnamed;

import com.yandex.div.core.DivPreloader;
import com.yandex.div.data.DivParsingEnvironment;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div.json.ParsingEnvironment;
import com.yandex.div.json.TemplateParsingEnvironment;
import com.yandex.div2.DivPagerJsonParser;
import com.yandex.div2.DivPercentageSizeJsonParser;
import com.yandex.div2.DivRadialGradientColorPointJsonParser;
import com.yandex.div2.DivScaleTransitionJsonParser;
import com.yandex.div2.DivSelectJsonParser;
import com.yandex.div2.DivSeparatorJsonParser;
import com.yandex.div2.DivShadowJsonParser;
import com.yandex.div2.DivSizeUnitValueJsonParser;
import com.yandex.div2.DivSlideTransitionJsonParser;
import com.yandex.div2.DivSliderJsonParser;
import com.yandex.div2.DivSliderTextStyleJsonParser;

import org.json.JSONObject;

public final class ValidatorProvider implements ValueValidator, TemplateParsingEnvironment.TemplateFactory, DivPreloader.Callback {
    /**
     * Chooses the isValid check only; create and finish behave the same for every value.
     */
    public final byte type;

    public ValidatorProvider(byte type) {
        this.type = type;
    }

    @Override
    public Object create(ParsingEnvironment env, boolean topLevel, JSONObject json) {
        // Type plays no part; every instance builds through DivParsingEnvironment.a.
        return DivParsingEnvironment.a(env, topLevel, json);
    }

    /**
     * Type plays no part; the flag is passed to DivPreloader.a unchanged.
     */
    @Override
    public void finish(boolean modal_reason_none) {
        DivPreloader.a(modal_reason_none);
    }

    /**
     * The caller must pass a boxed value matching the chosen check, or the cast throws
     * ClassCastException; a null argument throws NullPointerException on unboxing.
     */
    @Override
    public boolean isValid(Object arg) {
        // Double checks are types 4, 6, 8, 9, 10, 12, 18, 21 and 26; all others unbox a Long.
        // Types 3 and 5 have no case, so they, any type above 28 and any negative type fall to the
        // default slider text style check and must supply a Long.
        switch (type) {
            case 0: return DivPagerJsonParser.a(((Long) arg).longValue());
            case 1: return DivPagerJsonParser.c(((Long) arg).longValue());
            case 2: return DivPagerJsonParser.d(((Long) arg).longValue());
            case 4: return DivPercentageSizeJsonParser.a(((Double) arg).doubleValue());
            case 6: return DivRadialGradientColorPointJsonParser.a(((Double) arg).doubleValue());
            case 7: return DivScaleTransitionJsonParser.d(((Long) arg).longValue());
            case 8: return DivScaleTransitionJsonParser.e(((Double) arg).doubleValue());
            case 9: return DivScaleTransitionJsonParser.b(((Double) arg).doubleValue());
            case 10: return DivScaleTransitionJsonParser.a(((Double) arg).doubleValue());
            case 11: return DivScaleTransitionJsonParser.c(((Long) arg).longValue());
            case 12: return DivSelectJsonParser.h(((Double) arg).doubleValue());
            case 13: return DivSelectJsonParser.a(((Long) arg).longValue());
            case 14: return DivSelectJsonParser.c(((Long) arg).longValue());
            case 15: return DivSelectJsonParser.b(((Long) arg).longValue());
            case 16: return DivSelectJsonParser.f(((Long) arg).longValue());
            case 17: return DivSelectJsonParser.e(((Long) arg).longValue());
            case 18: return DivSeparatorJsonParser.c(((Double) arg).doubleValue());
            case 19: return DivSeparatorJsonParser.b(((Long) arg).longValue());
            case 20: return DivSeparatorJsonParser.a(((Long) arg).longValue());
            case 21: return DivShadowJsonParser.a(((Double) arg).doubleValue());
            case 22: return DivShadowJsonParser.b(((Long) arg).longValue());
            case 23: return DivSizeUnitValueJsonParser.a(((Long) arg).longValue());
            case 24: return DivSlideTransitionJsonParser.b(((Long) arg).longValue());
            case 25: return DivSlideTransitionJsonParser.a(((Long) arg).longValue());
            case 26: return DivSliderJsonParser.a(((Double) arg).doubleValue());
            case 27: return DivSliderJsonParser.d(((Long) arg).longValue());
            case 28: return DivSliderJsonParser.b(((Long) arg).longValue());
            default: return DivSliderTextStyleJsonParser.a(((Long) arg).longValue());
        }
    }
}
