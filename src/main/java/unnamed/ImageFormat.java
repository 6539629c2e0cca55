/*
 * Enumerates four image format constants, named by short tags.
 */
package unnamed;

public enum ImageFormat {
    UL,
    ISO,
    ZSO,
    VCD
}
