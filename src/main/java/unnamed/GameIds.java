package unnamed;

import kotlin.text.Regex;

/**
 * The game-ID pattern that CommonUtils4.normalizeKey reads: group 1 the four-letter prefix,
 * group 2 the number (three to five digits), group 3 the optional two-digit suffix after a dot.
 */
public final class GameIds {
   public static final Regex ID_PATTERN = new Regex("([A-Za-z]{4})[-_ .]?(\\d{3,5})(?:\\.(\\d{2}))?");
}
