/*
 * Three ad format constants: static, video and rewarded, with no attached data.
 */
package unnamed;

public enum AdFormat {
    Static,
    Video,
    Rewarded
}
