package com.belrotro.pokerplus.resources;

public final class R {

    public static final class color {
        public static final int blue_grey_500 = 2131034155;
        public static final int blue_grey_600 = 2131034156;
        public static final int blue_grey_700 = 2131034157;
        public static final int blue_grey_800 = 2131034158;
        public static final int blue_grey_900 = 2131034159;
        public static final int colorAccent = 2131034177;
        public static final int colorPrimary = 2131034178;
        public static final int colorPrimaryDark = 2131034179;
        public static final int red_185_green_14 = 2131034349;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_notification = 2131165441;

        private drawable() {
        }
    }

    private R() {
    }
}
