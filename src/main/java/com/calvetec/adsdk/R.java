package com.calvetec.adsdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886180;
        public static final int app_open_loaded = 2131886182;
        public static final int banner_loaded = 2131886227;
        public static final int banner_preloaded = 2131886228;
        public static final int consent_exception = 2131886341;
        public static final int error_activity = 2131886372;
        public static final int error_ad_is_disabled = 2131886373;
        public static final int error_app_open_already_showing = 2131886374;
        public static final int error_app_open_bypassed = 2131886375;
        public static final int error_app_open_timed_out = 2131886376;
        public static final int error_app_open_type = 2131886377;
        public static final int error_application_context_null = 2131886378;
        public static final int error_banner_timed_out = 2131886379;
        public static final int error_interstitial_timed_out = 2131886385;
        public static final int error_lifecycle = 2131886386;
        public static final int error_native_ad_timed_out = 2131886387;
        public static final int error_no_fallback_id_found = 2131886388;
        public static final int error_no_play_services = 2131886389;
        public static final int error_parent_view = 2131886390;
        public static final int error_parent_view_type = 2131886391;
        public static final int error_preloading_banner_failed = 2131886392;
        public static final int error_preloading_not_supported = 2131886393;
        public static final int error_reading_file = 2131886394;
        public static final int error_refresh_cancelled = 2131886395;
        public static final int error_refresh_cancelled_parent_view = 2131886396;
        public static final int error_rewarded_ad_timed_out = 2131886397;
        public static final int error_rewarded_interstitial_timed_out = 2131886398;
        public static final int error_sdk_not_initialized = 2131886399;
        public static final int exception_reading_file = 2131886407;
        public static final int interstitial_ad_loaded = 2131886509;
        public static final int native_ad_loaded = 2131886655;
        public static final int native_ad_preloaded = 2131886656;
        public static final int preloaded_banner_displayed = 2131886745;
        public static final int preloaded_native_ad_displayed = 2131886746;
        public static final int rewarded_ad_loaded = 2131886783;
        public static final int rewarded_interstitial_loaded = 2131886784;
        public static final int sdk_callback = 2131886795;
        public static final int sdk_successful = 2131886796;
        public static final int text_ad = 2131886834;
        public static final int unknown_ad_type = 2131886922;

        private string() {
        }
    }

    public static final class id {
        public static final int ad_advertiser = 2131361875;
        public static final int ad_media = 2131361890;
        public static final int ad_notification_view = 2131361891;
        public static final int ad_notification_view2 = 2131361892;
        public static final int ad_notification_view3 = 2131361893;
        public static final int ad_notification_view4 = 2131361894;
        public static final int ad_notification_view5 = 2131361895;
        public static final int ad_price = 2131361897;
        public static final int ad_stars = 2131361900;
        public static final int ad_store = 2131361902;
        public static final int ad_unit_content = 2131361904;
        public static final int body = 2131362054;
        public static final int call_to_action = 2131362096;
        public static final int constraintLayout2 = 2131362160;
        public static final int content = 2131362165;
        public static final int headline = 2131362422;
        public static final int headline_old = 2131362423;
        public static final int icon = 2131362445;
        public static final int innerView = 2131362504;
        public static final int layout = 2131362576;
        public static final int linearLayout = 2131362600;
        public static final int linearLayout2 = 2131362601;
        public static final int linearLayout3 = 2131362602;
        public static final int linearLayout4 = 2131362603;
        public static final int main_layout = 2131362647;
        public static final int price = 2131362850;
        public static final int rootView = 2131362946;
        public static final int row_two = 2131362951;
        public static final int stars = 2131363082;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ad_sdk_bg = 2131230895;
        public static final int ad_sdk_bg_dark = 2131230896;
        public static final int ad_sdk_cta_bg = 2131230897;
        public static final int ad_sdk_cta_bg_curved = 2131230898;
        public static final int ad_sdk_tag_new = 2131230899;
        public static final int ad_text_rounded_corners_shape = 2131230900;
        public static final int ic_launcher_background = 2131231370;
        public static final int ic_launcher_foreground = 2131231371;
        public static final int outline_bg = 2131231568;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int ad_sdk_ad_indicator_height = 2131165928;
        public static final int ad_sdk_ad_indicator_width = 2131165929;
        public static final int ad_sdk_ad_text_size = 2131165930;
        public static final int ad_sdk_default_margin = 2131165931;
        public static final int ad_sdk_default_margin_small = 2131165932;
        public static final int ad_sdk_indicator_top_margin = 2131165933;
        public static final int ad_sdk_no_margin = 2131165934;
        public static final int ad_sdk_text_size_large = 2131165935;
        public static final int ad_sdk_text_size_small = 2131165936;
        public static final int banner_height = 2131166002;

        private dimen() {
        }
    }

    public static final class color {
        public static final int ad_sdk_black = 2131099675;
        public static final int ad_sdk_colorGrey = 2131099676;
        public static final int ad_sdk_color_ads = 2131099677;
        public static final int ad_sdk_color_white = 2131099678;
        public static final int ad_sdk_gray = 2131099679;
        public static final int ad_sdk_green = 2131099680;
        public static final int ad_sdk_headLineColor = 2131099681;
        public static final int ad_sdk_test_background_color = 2131099682;
        public static final int ad_sdk_test_background_color_2 = 2131099683;
        public static final int black = 2131099733;
        public static final int purple_200 = 2131100459;
        public static final int purple_500 = 2131100460;
        public static final int purple_700 = 2131100461;
        public static final int teal_200 = 2131100488;
        public static final int teal_700 = 2131100489;
        public static final int white = 2131100534;

        private color() {
        }
    }

    public static final class layout {
        public static final int native_template_big_v1 = 2131558747;
        public static final int native_template_big_v2 = 2131558748;
        public static final int native_template_big_v3 = 2131558749;
        public static final int native_template_grid = 2131558750;
        public static final int native_template_medium = 2131558751;
        public static final int native_template_small = 2131558752;
        public static final int shimmer_banner_large = 2131558800;
        public static final int shimmer_banner_medium_rectangle = 2131558801;
        public static final int shimmer_banner_small = 2131558802;
        public static final int shimmer_medium = 2131558803;
        public static final int shimmer_native_big_v1 = 2131558804;
        public static final int shimmer_native_big_v2 = 2131558805;
        public static final int shimmer_native_big_v3 = 2131558806;
        public static final int shimmer_native_grid = 2131558807;
        public static final int shimmer_native_medium = 2131558808;
        public static final int shimmer_native_small = 2131558809;
        public static final int shimmer_parent_view = 2131558810;
        public static final int shimmer_small = 2131558811;

        private layout() {
        }
    }
}
