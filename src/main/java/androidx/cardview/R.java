package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int cardBackgroundColor = 2130968729;
        public static final int cardCornerRadius = 2130968730;
        public static final int cardElevation = 2130968731;
        public static final int cardMaxElevation = 2130968733;
        public static final int cardPreventCornerOverlap = 2130968734;
        public static final int cardUseCompatPadding = 2130968735;
        public static final int cardViewStyle = 2130968736;
        public static final int contentPadding = 2130968830;
        public static final int contentPaddingBottom = 2130968831;
        public static final int contentPaddingLeft = 2130968833;
        public static final int contentPaddingRight = 2130968834;
        public static final int contentPaddingTop = 2130968836;
    }

    public static final class color {
        private color() {}

        public static final int cardview_dark_background = 2131099788;
        public static final int cardview_light_background = 2131099789;
        public static final int cardview_shadow_end_color = 2131099790;
        public static final int cardview_shadow_start_color = 2131099791;
    }

    public static final class dimen {
        private dimen() {}

        public static final int cardview_compat_inset_shadow = 2131165281;
        public static final int cardview_default_elevation = 2131165282;
        public static final int cardview_default_radius = 2131165283;
    }

    public static final class style {
        private style() {}

        public static final int Base_CardView = 2131886110;
        public static final int CardView = 2131886327;
        public static final int CardView_Dark = 2131886328;
        public static final int CardView_Light = 2131886329;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CardView = { android.R.attr.minWidth,
                android.R.attr.minHeight,
                attr.cardBackgroundColor,
                attr.cardCornerRadius,
                attr.cardElevation,
                attr.cardMaxElevation,
                attr.cardPreventCornerOverlap,
                attr.cardUseCompatPadding,
                attr.contentPadding,
                attr.contentPaddingBottom,
                attr.contentPaddingLeft,
                attr.contentPaddingRight,
                attr.contentPaddingTop };

        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
