/*
 * Turns stored values into ints. Numbers are truncated and plain integer strings parse directly.
 * Anything else is normalized, then parsed as an int and, failing that, as a double.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberParser {
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^([\\(\\[\\{]?)(.+?)([\\)\\]\\}]?)$");
    private static final String[] BRACKETS = {"([{", ")]}"};

    public static Optional<Integer> parseInteger(final Object obj) {
        if (obj == null) {
            return Optional.absent();
        } else if (obj instanceof Number) {
            return Optional.of(((Number) obj).intValue());
        } else {
            try {
                return Optional.fromNullable(Integer.valueOf(obj.toString()));
            } catch (NullPointerException | NumberFormatException e) {
                final String normalized = normalizeNumber(obj);
                final Integer i = Ints.tryParse(normalized);
                if (i == null) {
                    final Double d = Doubles.tryParse(normalized);
                    // A double is truncated toward zero: "[12.7]" normalizes to "12.7" and gives
                    // 12.
                    return d == null ? Optional.<Integer>absent() : Optional.of(d.intValue());
                }
                return Optional.of(i);
            }
        }
    }

    private static String normalizeNumber(Object obj) {
        String s;

        while (true) {
            s = obj.toString().trim();

            if (s.length() <= 0) {
                return "0";
            }

            final Matcher matcher = NUMBER_PATTERN.matcher(s);
            // Strips one matching pair of outer brackets. With no brackets both groups are empty
            // and their indexOf is 0, so the check passes and nothing changes.
            final boolean bracketed = matcher.matches() && BRACKETS[0].indexOf(matcher.group(1)) == BRACKETS[1].indexOf(matcher.group(3));

            if (bracketed) {
                s = matcher.group(2).trim();
            }

            final int i = s.indexOf('.');
            final int comma = s.indexOf(',', i);

            // A comma after a dot cuts the text at that comma and normalizes again: "1.5,2"
            // becomes "1.5".
            if (i >= 0 && comma >= 0) {
                obj = s.substring(0, comma);
                continue;
            }
            break;
        }

        // A minus anywhere after the first character yields "0".
        if (s.indexOf('-', 1) != -1) {
            return "0";
        }

        // Thousands commas are removed and only the first space-separated token is kept: "1,234
        // coins" gives "1234".
        return s.replace(",", "").split(" ")[0];
    }
}
