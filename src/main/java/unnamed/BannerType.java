/*
 * Fixed set of three banner kinds, compared by identity as enum constants.
 */
package unnamed;

public enum BannerType {
    NONE,
    MREC,
    NATIVE;

    private BannerType() {}
}
