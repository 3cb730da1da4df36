/*
 * Reads an int system property with an inclusive lower bound, and holds one shared FeatureFlags
 * instance whose view-recycling switch is a plain field.
 */
package unnamed;

public class RuntimeConfig {
    public static final FeatureFlags featureFlags = new FeatureFlags();

    /** The named system property as an int, or defaultValue when it is not set. */
    public static int systemPropInt(int defaultValue, int minimum, String name) {
        String property = System.getProperty(name);
        if (property == null) {
            // The default is returned as given, without the minimum check that parsed values get.
            return defaultValue;
        }
        int value;
        try {
            value = Integer.parseInt(property);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' is not a whole number: '" + property + "'");
        }
        // The bound is inclusive: with minimum 1, a value of 1 is returned and 0 throws.
        if (value < minimum) {
            throw new IllegalStateException("System property '" + name + "' is below " + minimum + ": " + value);
        }
        return value;
    }

    public static class FeatureFlags {
        public boolean viewRecycling;

        public boolean enableViewRecycling() {
            return viewRecycling;
        }
    }
}
