/*
 * Base SVG node that holds a transform matrix and the conditional-processing attributes: required
 * extensions, features, formats and fonts, plus system languages. The setters store the given
 * objects without copying them, and the getters return those same objects. A caller that changes a
 * set after passing it in therefore changes what this element reports.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public abstract class SvgConditionalElement extends SvgNode implements TransformTarget, ConditionalElement {
    /**
     * There is no initializer, so the transform stays null until setTransform is called.
     */
    public Matrix transform;
    /**
     * Each condition field starts as null, meaning the attribute was never set; in that case the
     * getter returns null, not an empty set.
     */
    public String requiredExtensions = null;
    public HashSet requiredFeatures = null;
    public HashSet systemLanguage = null;
    public HashSet requiredFormats = null;
    public HashSet requiredFonts = null;

    @Override
    public final void setRequiredFormats(HashSet hashSet) {
        this.requiredFormats = hashSet;
    }

    @Override
    public final void setRequiredFeatures(HashSet hashSet) {
        this.requiredFeatures = hashSet;
    }

    @Override
    public final void setSystemLanguage(HashSet hashSet) {
        this.systemLanguage = hashSet;
    }

    @Override
    public final void setRequiredFonts(HashSet hashSet) {
        this.requiredFonts = hashSet;
    }

    @Override
    public final String getRequiredExtensions() {
        return this.requiredExtensions;
    }

    @Override
    public final Set getRequiredFeatures() {
        return this.requiredFeatures;
    }

    @Override
    public final Set getRequiredFonts() {
        return this.requiredFonts;
    }

    @Override
    public final Set getRequiredFormats() {
        return this.requiredFormats;
    }

    @Override
    public final Set getSystemLanguage() {
        return this.systemLanguage;
    }

    @Override
    public final void setRequiredExtensions(String str) {
        this.requiredExtensions = str;
    }

    @Override
    public final void setTransform(Matrix matrix) {
        this.transform = matrix;
    }
}
