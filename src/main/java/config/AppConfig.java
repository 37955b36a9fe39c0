/*
 * Reads both settings on every call, so a property set later, as the tests do, takes effect on the
 * next request.
 */
package config;

/**
 * App settings, read from system properties: the region and the lottery server's address.
 */
public class AppConfig {

    /**
     * The Thai region hides the four-digit lottery. Off unless lottery.thai is true.
     */
    public static boolean isThai() {
        // True only when the property equals "true", ignoring case; unset or any other value gives
        // false.
        return Boolean.getBoolean("lottery.thai");
    }

    /**
     * The lottery server, by default the stubs/ server on this machine.
     */
    public static String getServerUrl() {
        return System.getProperty("lottery.server", "http://127.0.0.1:8808");
    }
}
