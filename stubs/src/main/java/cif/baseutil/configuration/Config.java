/* Stand-in for the host platform: the platform's user settings. Here only the number of decimal
 * places depths are shown with, fixed at 3. */
package cif.baseutil.configuration;

public final class Config {

    private static final Config INSTANCE = new Config();

    private final int decimalPlaces = 3;

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    /** A String.format pattern for one double with getDecimalPlaces() decimals, e.g. "%.3f". */
    public String getDisplayFormat() {
        return "%." + decimalPlaces + "f";
    }
}
