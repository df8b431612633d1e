package pl.droidsonroids.gif;

public final class z {
    // Styleable attribute arrays and their indexes
    public static final class b_2 {
        /**
         * Each index constant is a position in the array above it. Reorder both together.
         */
        public static final int[] GifTextureView = {a_2.gifSource, a_2.isOpaque};
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {a_2.freezesAnimation};
        public static final int GifView_freezesAnimation = 0;

        private b_2() {
        }
    }

    private z() {
    }

    // Attribute resource ids
    public static final class a_2 {
        public static final int freezesAnimation = 2130903324;
        public static final int gifSource = 2130903326;
        public static final int isOpaque = 2130903361;

        private a_2() {
        }
    }
}
