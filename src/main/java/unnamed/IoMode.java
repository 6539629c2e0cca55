/*
 * Three constants, IN, OUT and NONE, whose ordinals are 0, 1 and 2 in declaration order.
 */
package unnamed;

public enum IoMode {
    IN,
    OUT,
    NONE
}
