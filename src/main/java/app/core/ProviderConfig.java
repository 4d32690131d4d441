/*
 * Static strings: the file provider authority formed from a package name, and a login type.
 */
package app.core;

public class ProviderConfig {
    public static String fileProviderAuthority = String.format("%1$s.fileprovider", "com.idiompdd.fingerexpo");
    public static String loginType = "";
}
