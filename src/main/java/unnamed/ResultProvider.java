/*
 * Single method that supplies a ValueTimeMark on each call.
 */
package unnamed;

public interface ResultProvider {
    ValueTimeMark provide();
}
