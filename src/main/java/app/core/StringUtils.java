/*
 * Treats null, whitespace-only text and the exact text null as empty.
 */
package app.core;

/** String checks. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
