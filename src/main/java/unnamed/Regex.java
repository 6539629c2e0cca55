package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

/**
 * Wraps one compiled Pattern; every method builds a fresh Matcher from it, so nothing is shared
 * between calls.
 */
public final class Regex implements Serializable {
    public final Pattern pattern;

    public Regex(String pattern) {
        // An invalid pattern makes Pattern.compile throw PatternSyntaxException, so no Regex is
        // ever built around a bad pattern.
        Pattern compile = Pattern.compile(pattern);
        this.pattern = compile;
    }

    /**
     * Indicates whether the regular expression can find at least one match in the specified input string.
     */
    public final boolean containsMatchIn(String input) {
        return pattern.matcher(input).find();
    }

    /**
     * Attempts to match the char sequence [input] with the pattern, from [index] to its end,
     * starting from the beginning of this range.
     */
    public final RegexMatch matchAt(int index, String input) {
        // Transparent bounds let lookbehind see text before index. Non-anchoring bounds stop ^
        // from matching at index. An index outside 0..length makes region throw.
        Matcher lookingAt = pattern.matcher(input)
                .useAnchoringBounds(false)
                .useTransparentBounds(true)
                .region(index, input.length());
        // lookingAt requires the match to begin at index, but the match need not reach the end of
        // the input.
        if (lookingAt.lookingAt()) {
            return new RegexMatch(lookingAt, input);
        }
        return null;
    }

    /**
     * Attempts to match the entire input [CharSequence] against the pattern.
     */
    public final boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }

    /**
     * Replaces each substring of this [input] string that matches the given regular expression with the given
     * [replacement] expression.
     */
    public final String replace(String input, String replacement) {
        // In replacement, $ and \ are special, as in Matcher.replaceAll.
        String replaceAll = pattern.matcher(input).replaceAll(replacement);
        return replaceAll;
    }

    /**
     * Replaces each substring of this [input] string that matches the given regular expression with the result
     * of the given function [transform] that takes the match and returns a string to be used as a replacement for
     * that match.
     */
    public final String replaceWith(String input, Function1 transform) {
        // With no match at all, the input comes back unchanged.
        RegexMatch match = Regex.find2(this, input);
        if (match == null) {
            return input.toString();
        }
        int length = input.length();
        StringBuilder sb = new StringBuilder(length);
        int i = 0;
        do {
            sb.append(input, i, match.range().first);
            sb.append((CharSequence) transform.invoke(match));
            // This is the exclusive end of the match, so the next copy resumes right after it.
            int i2 = match.range().last + 1;
            // The next search starts after this match, one character further when the match was empty.
            CharSequence matchedInput = match.input;
            Matcher matcher = match.matcher;
            int end = matcher.end();
            // Example: an empty match at 3 gives nextStart 4; a match spanning 3..5 gives
            // nextStart 5. Without the step an empty match would be found forever.
            int step = 1;
            if (matcher.end() != matcher.start()) {
                step = 0;
            }
            int nextStart = end + step;
            RegexMatch next;
            // nextStart is length + 1 only after an empty match at the very end; the loop then
            // stops.
            if (nextStart <= matchedInput.length()) {
                Matcher nextMatcher = matcher.pattern().matcher(matchedInput);
                next = GeneralUtils.findMatch(nextMatcher, nextStart, matchedInput);
            } else {
                next = null;
            }
            i = i2;
            match = next;
        } while (i < length && match != null);
        // Copies whatever follows the last match.
        if (i < length) {
            sb.append(input, i, length);
        }
        return sb.toString();
    }

    /**
     * Splits the [input] string around matches of this regular expression.
     */
    public final List split(int limit, String input) {
        StringUtils3.checkLimit(limit);
        Matcher matcher = pattern.matcher(input);
        // A limit of 1, or no match at all, gives a one-element list holding the whole input.
        if (limit == 1 || !matcher.find()) {
            return ListFactory.singletonList(input.toString());
        }
        ArrayList arrayList = new ArrayList<>((limit <= 0 || limit > 10) ? 10 : limit);
        // A limit of 3 stops after 2 pieces and then adds the rest, giving 3 items. A limit of 0
        // gives -1, so the count check never breaks the loop.
        int i = limit - 1;
        int i2 = 0;
        do {
            arrayList.add(input.subSequence(i2, matcher.start()).toString());
            i2 = matcher.end();
            if (i >= 0 && arrayList.size() == i) {
                break;
            }
        } while (matcher.find());
        // The remainder is always added, so a trailing empty piece is kept: "a,b," split on ","
        // gives "a", "b" and "".
        arrayList.add(input.subSequence(i2, input.length()).toString());
        return arrayList;
    }

    @Override
    public final String toString() {
        String pattern = this.pattern.toString();
        return pattern;
    }

    public static RegexMatch find2(Regex regex, CharSequence charSequence) {
        Matcher matcher = regex.pattern.matcher(charSequence);
        return GeneralUtils.findMatch(matcher, 0, charSequence);
    }

    /** Compiles [pattern] case-insensitively with Unicode case folding; [options] is not read. */
    public Regex(String pattern, int options) {
        Pattern compile = Pattern.compile(pattern, 66);
        this.pattern = compile;
    }
}
