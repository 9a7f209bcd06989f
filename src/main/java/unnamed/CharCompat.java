/*
 * Compares two chars, optionally ignoring case. Equal chars match at once. Otherwise, with
 * ignoreCase set, they match when their upper-case forms agree, or failing that, when the
 * lower-case forms of those upper-case forms agree.
 */
package unnamed;

public class CharCompat {
    public static final boolean charEquals(char char1, char char2, boolean ignoreCase) {
        boolean result;
        if (char1 == char2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upper1 = Character.toUpperCase(char1);
        char upper2 = Character.toUpperCase(char2);
        if (upper1 != upper2) {
            char lower1 = Character.toLowerCase(upper1);
            char lower2 = Character.toLowerCase(upper2);
            result = lower1 != lower2;
        } else {
            result = false;
        }
        return !result;
    }
}
