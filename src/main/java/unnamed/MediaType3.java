/*
 * Eleven lowercase media-type names, such as screen, print and speech.
 */
package unnamed;

public enum MediaType3 {
    all,
    aural,
    braille,
    embossed,
    handheld,
    print,
    projection,
    screen,
    speech,
    tty,
    tv
}
