/*
 * Holds one process-wide enabled flag that starts true. Options.builder() also starts from true,
 * and apply() copies the builder's value into the flag.
 */
package tracking;

/**
 * The app's usage-tracking switch; MainApp turns it off at start.
 */
public final class Tracker {
    private static boolean enabled = true;

    private Tracker() {
    }

    public static final class Options {
        private Options() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean enabled = true;

            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            /**
             * Writes the static flag directly, so whichever builder is applied last wins, and a
             * builder can be applied more than once.
             */
            public void apply() {
                Tracker.enabled = enabled;
            }
        }
    }
}
