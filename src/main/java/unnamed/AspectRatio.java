/*
 * Lists none, plus each pairing of x and y alignment at Min, Mid or Max.
 */
package unnamed;

public enum AspectRatio {
    none,
    xMinYMin,
    xMidYMin,
    xMaxYMin,
    xMinYMid,
    xMidYMid,
    xMaxYMid,
    xMinYMax,
    xMidYMax,
    xMaxYMax
}
