/*
 * Callable that runs one of four deferred jobs on three stored objects, with the type byte
 * choosing both the job and how each object is cast.
 */
package unnamed;

import android.graphics.Point;
import android.view.Display;

import androidx.work.impl.Processor;

import com.google.common.cache.CacheLoader;
import com.google.common.util.concurrent.SimpleTimeLimiter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final byte type;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskCallable(Object obj, Object obj2, Object obj3, byte b) {
        this.type = b;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object call() throws Exception {
        byte b = this.type;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (b) {
            // For type 0, the CacheLoader reloads the key held in second with the old value held
            // in third, and the call blocks on the returned future.
            case 0:
                return ((CacheLoader) obj3).reload(obj2, obj).get();
            case 1:
                return Processor.b((Processor) obj3, (ArrayList) obj2, (String) obj);
            case 2: {
                // For type 2, the Method is invoked on the target held in second with the argument
                // array held in third, and an exception thrown inside the call is handed to
                // SimpleTimeLimiter.b.
                Method method = (Method) obj3;
                Object[] objArr = (Object[]) obj;
                try {
                    return method.invoke(obj2, objArr);
                } catch (InvocationTargetException e) {
                    SimpleTimeLimiter.b(e, false);
                    throw null;
                }
            }
            default:
                return yads.oq2.a((Display) obj3, (Point) obj2, (yads.oq2) obj);
        }
    }
}
