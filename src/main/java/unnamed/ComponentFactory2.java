/*
 * Dependency-injection factory whose constructor chooses the product: a Context with a flag yields
 * DiKpiDBHelper.a, and a LogLevel with a flag yields DiLogLayer.b, each called with the
 * DiConstructor passed to get.
 */
package unnamed;

import android.content.Context;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.kpi.DiKpiDBHelper;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.log.LogLevel;

public final class ComponentFactory2 implements ClassFactory {
    public final byte kind;
    public final Object argument;
    public final boolean flag;

    /**
     * Sets kind 0, so get treats argument as a Context.
     */
    public ComponentFactory2(Context context, boolean flag) {
        kind = 0;
        argument = context;
        this.flag = flag;
    }

    /**
     * Sets kind 1, so get casts argument back to LogLevel.
     */
    public ComponentFactory2(boolean flag, LogLevel logLevel) {
        kind = 1;
        this.flag = flag;
        argument = logLevel;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (kind) {
            case 0:
                return DiKpiDBHelper.a((Context) argument, flag, diConstructor);
            default:
                LogLevel logLevel = (LogLevel) argument;
                return DiLogLayer.b(flag, logLevel, diConstructor);
        }
    }
}
