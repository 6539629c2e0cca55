/*
 * Wraps a DivVariableController and a Variable array as a Runnable, so that one of three static
 * controller methods runs with both values when run is called. The kind byte picks the method: 0
 * runs a, 1 runs d, and any other value runs c.
 */
package unnamed;

import com.yandex.div.core.expression.variables.DivVariableController;
import com.yandex.div.data.Variable;

public final class VariableControllerTask implements Runnable {
    public final byte kind;
    public final DivVariableController controller;
    /**
     * The array is kept by reference and read only when run executes.
     */
    public final Variable[] variables;

    public VariableControllerTask(DivVariableController divVariableController, Variable[] variableArr, byte b) {
        this.kind = b;
        this.controller = divVariableController;
        this.variables = variableArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DivVariableController.a(this.controller, this.variables);
                return;
            case 1:
                DivVariableController.d(this.controller, this.variables);
                return;
            default:
                DivVariableController.c(this.controller, this.variables);
                return;
        }
    }
}
