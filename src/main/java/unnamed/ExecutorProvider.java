/*
 * Declares getters for two ExecutorService instances, one named for I/O work and one for CPU work.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {
    ExecutorService getIoExecutor();

    ExecutorService getCpuExecutor();
}
