package unnamed;

public interface ArityFunction extends FunctionType {
    /**
     * Returns the number of arguments the function takes.
     */
    int getArity();
}
