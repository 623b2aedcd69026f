package config;

/** Maps a stored article text size (sp) onto the text view's size steps. */
public final class SizeMapper {
    /** The text view's size steps, smallest first. */
    public enum Step {
        SMALL(12), MEDIUM(14), NORMAL(16), LARGE(18), XLARGE(20), XXLARGE(24);

        private final int size;

        Step(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        public boolean isMin() {
            return ordinal() == 0;
        }

        public boolean isMax() {
            return ordinal() == values().length - 1;
        }

        public Step increase() {
            return isMax() ? this : values()[ordinal() + 1];
        }

        public Step decrease() {
            return isMin() ? this : values()[ordinal() - 1];
        }
    }

    private SizeMapper() {
    }

    /** The largest step not above the size (the smallest step for smaller sizes). */
    public static Step getSmediaSize(int size) {
        Step found = Step.SMALL;
        for (Step step : Step.values()) {
            if (step.getSize() <= size) found = step;
        }
        return found;
    }
}
