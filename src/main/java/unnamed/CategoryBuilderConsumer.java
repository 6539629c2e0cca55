/*
 * Feeds each accepted string into a Category.Builder, with the mode fixed at construction choosing
 * which builder field it sets.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Category;

public final class CategoryBuilderConsumer implements Consumer {
    public final byte mode;
    public final Category.Builder builder;

    public CategoryBuilderConsumer(Category.Builder builder, byte mode) {
        this.mode = mode;
        this.builder = builder;
    }

    @Override
    public final void accept(Object obj) {
        byte mode = this.mode;
        Category.Builder builder = this.builder;
        String value = (String) obj;
        // Mode 0 sets the authority and every other mode sets the category code; a non-String
        // argument fails at the cast with ClassCastException.
        switch (mode) {
            case 0:
                builder.setAuthority(value);
                return;
            default:
                builder.setCategoryCode(value);
                return;
        }
    }
}
