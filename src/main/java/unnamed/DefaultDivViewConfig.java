/*
 * DivViewConfig whose context-menu setting returns the interface's static a().
 */
package unnamed;

import com.yandex.div.core.DivViewConfig;

public final class DefaultDivViewConfig implements DivViewConfig {
    @Override
    public boolean isContextMenuEnabled() {
        return DivViewConfig.a();
    }
}
