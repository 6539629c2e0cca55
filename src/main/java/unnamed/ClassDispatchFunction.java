/*
 * Function reference whose invoke chooses one of four actions from the kind byte. It can await on
 * a ChannelHandle receiver, pass a throwable to a CancelHandler receiver, or look up a name for an
 * int with WebViewDataDirLock.readProcessName. The fourth action waits until that same lookup
 * returns null.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ClassDispatchFunction extends FunctionReference2 implements Function1 {
    public final byte kind;

    public ClassDispatchFunction(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.kind = b;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Continuation continuation = (Continuation) obj;
                return ((ChannelHandle) this.receiver).await(continuation);
            }
            case 1: {
                Throwable th = (Throwable) obj;
                ((CancelHandler) this.receiver).onCancel(th);
                return Unit.INSTANCE;
            }
            case 2: {
                int intValue = ((Number) obj).intValue();
                // The lookup result is returned as it is, and it may be null.
                return WebViewDataDirLock.readProcessName(intValue);
            }
            default: {
                // Returns Boolean true as soon as the lookup gives null. Returns false if the
                // lookup is still non-null when the deadline passes, or after an interrupt.
                int intValue2 = ((Number) obj).intValue();
                // Polls for up to one second until the lookup no longer returns a value
                long deadline = System.nanoTime() + 1000000000L;
                boolean z;
                while (true) {
                    long nanoTime = System.nanoTime();
                    z = false;
                    if (nanoTime < deadline) {
                        if (WebViewDataDirLock.readProcessName(intValue2) != null) {
                            try {
                                Thread.sleep(25L);
                                continue;
                            } catch (InterruptedException e) {
                                // The interrupt status is restored and the waiting stops, and one
                                // last lookup decides the result.
                                Thread.currentThread().interrupt();
                                if (WebViewDataDirLock.readProcessName(intValue2) != null) {
                                    break;
                                }
                            }
                        }
                    } else if (WebViewDataDirLock.readProcessName(intValue2) != null) {
                        break;
                    }
                    z = true;
                    break;
                }
                return z;
            }
        }
    }
}
