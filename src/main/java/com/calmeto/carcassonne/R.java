package com.calmeto.carcassonne;

public final class R {
    private R() {}

    public static final class color {
        public static int staticSplashScreenBackgroundColor = 2130968671;

        private color() {}
    }

    public static final class drawable {
        public static int app_banner = 2131099734;
        public static int unity_static_splash = 2131099784;

        private drawable() {}
    }

    public static final class id {
        public static int unitySurfaceView = 2131165382;

        private id() {}
    }

    public static final class mipmap {
        public static int app_icon = 2131427328;
        public static int app_icon_round = 2131427329;

        private mipmap() {}
    }

    public static final class string {
        public static int FreeformWindowOrientation_landscape = 2131558401;
        public static int FreeformWindowOrientation_portrait = 2131558402;
        public static int FreeformWindowSize_maximize = 2131558403;
        public static int FreeformWindowSize_phone = 2131558404;
        public static int FreeformWindowSize_tablet = 2131558405;
        public static int app_name = 2131558446;
        public static int game_view_content_description = 2131558474;

        private string() {}
    }

    public static final class style {
        public static int BaseUnityTheme = 2131624099;
        public static int UnityThemeSelector = 2131624247;
        public static int UnityThemeSelector_Translucent = 2131624248;

        private style() {}
    }
}
