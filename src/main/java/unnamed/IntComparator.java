package unnamed;

/**
 * Orders two int keys (the defragmenters' item indices) without boxing them; IntList.sort takes it.
 */
public interface IntComparator {
    int compare(int a, int b);
}
