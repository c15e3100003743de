package com.calvetec.alldownloader;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int autoPlay = 2113994752;
        public static final int color = 2113994753;
        public static final int enableAutomaticInitialization = 2113994754;
        public static final int enableLiveVideoUi = 2113994755;
        public static final int fontSize = 2113994756;
        public static final int handleNetworkEvents = 2113994757;
        public static final int showFullScreenButton = 2113994758;
        public static final int showSeekBar = 2113994759;
        public static final int showVideoCurrentTime = 2113994760;
        public static final int showVideoDuration = 2113994761;
        public static final int showYouTubeButton = 2113994762;
        public static final int useWebUi = 2113994763;
        public static final int videoId = 2113994764;

        private attr() {
        }
    }

    public static final class color {
        public static final int ashBase = 2114060288;
        public static final int ayp_drop_shadow = 2114060289;
        public static final int ayp_item_selected = 2114060290;
        public static final int ayp_menu_icons = 2114060291;
        public static final int ayp_menu_text = 2114060292;
        public static final int ayp_red = 2114060293;
        public static final int black = 2114060294;
        public static final int blackish = 2114060295;
        public static final int colorBase = 2114060296;
        public static final int colorPrimary = 2114060297;
        public static final int gnt_ad_green = 2114060298;
        public static final int gnt_black = 2114060299;
        public static final int gnt_blue = 2114060300;
        public static final int gnt_dark_green = 2114060301;
        public static final int gnt_five = 2114060302;
        public static final int gnt_four = 2114060303;
        public static final int gnt_gray = 2114060304;
        public static final int gnt_green = 2114060305;
        public static final int gnt_one = 2114060306;
        public static final int gnt_outline = 2114060307;
        public static final int gnt_red = 2114060308;
        public static final int gnt_six = 2114060309;
        public static final int gnt_test_background_color = 2114060310;
        public static final int gnt_test_background_color_2 = 2114060311;
        public static final int gnt_three = 2114060312;
        public static final int gnt_two = 2114060313;
        public static final int gnt_white = 2114060314;
        public static final int whatsapp_date = 2114060315;
        public static final int whatsapp_text = 2114060316;
        public static final int white = 2114060317;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ayp_12sp = 2114125824;
        public static final int ayp_8dp = 2114125825;
        public static final int ayp_menu_dialog_container_margin = 2114125826;
        public static final int ayp_menu_item_padding = 2114125827;
        public static final int ayp_menu_item_text_size = 2114125828;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ayp_background_item_selected = 2114191364;
        public static final int ayp_drop_shadow_bottom = 2114191365;
        public static final int ayp_drop_shadow_top = 2114191366;
        public static final int ayp_ic_fullscreen_24dp = 2114191367;
        public static final int ayp_ic_fullscreen_exit_24dp = 2114191368;
        public static final int ayp_ic_menu_24dp = 2114191369;
        public static final int ayp_ic_pause_36dp = 2114191370;
        public static final int ayp_ic_play_36dp = 2114191371;
        public static final int ayp_ic_youtube_24dp = 2114191372;
        public static final int ayp_shape_rounded_corners = 2114191373;
        public static final int bg_btn_outline = 2114191374;
        public static final int bg_downloader_popular_videos = 2114191375;
        public static final int bg_line_theme = 2114191376;
        public static final int bg_round_button_theme_insta = 2114191377;
        public static final int bg_round_filled_downloader = 2114191378;
        public static final int black_blush = 2114191379;
        public static final int btn_bg = 2114191380;
        public static final int btn_outline = 2114191381;
        public static final int chingari_logo = 2114191382;
        public static final int download_activity_grid = 2114191383;
        public static final int download_icon = 2114191384;
        public static final int downloader_info = 2114191385;
        public static final int downloader_triangle = 2114191386;
        public static final int facebook_logo = 2114191387;
        public static final int how_to_download = 2114191388;
        public static final int ic_back_toolbar = 2114191389;
        public static final int ic_backward_10 = 2114191390;
        public static final int ic_baseline_download_24 = 2114191391;
        public static final int ic_camera = 2114191392;
        public static final int ic_camera_filled = 2114191393;
        public static final int ic_camera_not_filled = 2114191394;
        public static final int ic_download = 2114191395;
        public static final int ic_download_attachment = 2114191396;
        public static final int ic_download_info = 2114191397;
        public static final int ic_download_media = 2114191398;
        public static final int ic_downloader_fullscreen_expand = 2114191399;
        public static final int ic_downloader_fullscreen_skrink = 2114191400;
        public static final int ic_dropdown_background = 2114191401;
        public static final int ic_forward_10 = 2114191402;
        public static final int ic_history_24 = 2114191403;
        public static final int ic_instagram_downloader = 2114191404;
        public static final int ic_music_box_primary_dark_downloader = 2114191405;
        public static final int ic_new = 2114191406;
        public static final int ic_no_status = 2114191407;
        public static final int ic_play_circle = 2114191408;
        public static final int ic_podcast_pause_white = 2114191409;
        public static final int ic_podcast_play_white = 2114191410;
        public static final int ic_privacy_insta = 2114191411;
        public static final int ic_private_post = 2114191412;
        public static final int ic_saved = 2114191413;
        public static final int ic_saved_filled = 2114191414;
        public static final int ic_saved_not_filled = 2114191415;
        public static final int ic_share_media = 2114191416;
        public static final int ic_transfer_media = 2114191417;
        public static final int ic_web_close = 2114191418;
        public static final int ic_whatsapp_icon = 2114191419;
        public static final int instagram_logo = 2114191420;
        public static final int josh_logo = 2114191421;
        public static final int likee_logo = 2114191422;
        public static final int mitron_logo = 2114191423;
        public static final int moj_logo = 2114191424;
        public static final int no_download = 2114191425;
        public static final int placeholder = 2114191426;
        public static final int roposo_logo = 2114191427;
        public static final int share_icon = 2114191428;
        public static final int sharechat_logo = 2114191429;
        public static final int sharekaro_icon = 2114191430;
        public static final int snackvideo_logo = 2114191431;
        public static final int takatak_logo = 2114191432;
        public static final int tiktok_logo = 2114191433;
        public static final int twitter_logo = 2114191434;
        public static final int whatsapp_logo = 2114191435;

        private drawable() {
        }
    }

    public static final class font {
        public static final int manrope_bold = 2114256896;
        public static final int manrope_medium = 2114256897;
        public static final int manrope_regular = 2114256898;
        public static final int manrope_semi_bold = 2114256899;

        private font() {
        }
    }

    public static final class id {
        public static final int adView = 2114322432;
        public static final int ad_advertiser_text = 2114322433;
        public static final int ad_attribution = 2114322434;
        public static final int ad_body_text = 2114322435;
        public static final int ad_call_to_action_button = 2114322436;
        public static final int ad_headlines = 2114322437;
        public static final int ad_icons = 2114322438;
        public static final int ad_media = 2114322439;
        public static final int ad_price_text = 2114322440;
        public static final int ad_stars_bar = 2114322441;
        public static final int ad_store_text = 2114322442;
        public static final int ad_view = 2114322443;
        public static final int appCompatImageView = 2114322444;
        public static final int appCompatTextView = 2114322445;
        public static final int appCompatTextView1 = 2114322446;
        public static final int appCompatTextView10 = 2114322447;
        public static final int appCompatTextView11 = 2114322448;
        public static final int appCompatTextView12 = 2114322449;
        public static final int appCompatTextView13 = 2114322450;
        public static final int appCompatTextView2 = 2114322451;
        public static final int appCompatTextView3 = 2114322452;
        public static final int appCompatTextView4 = 2114322453;
        public static final int appCompatTextView5 = 2114322454;
        public static final int appCompatTextView6 = 2114322455;
        public static final int appCompatTextView7 = 2114322456;
        public static final int appCompatTextView8 = 2114322457;
        public static final int appCompatTextView9 = 2114322458;
        public static final int backwardVideo = 2114322459;
        public static final int btnLoginInsta = 2114322460;
        public static final int btnOpen = 2114322461;
        public static final int circleImageView = 2114322462;
        public static final int circleImageView1 = 2114322463;
        public static final int circleImageView10 = 2114322464;
        public static final int circleImageView11 = 2114322465;
        public static final int circleImageView12 = 2114322466;
        public static final int circleImageView13 = 2114322467;
        public static final int circleImageView2 = 2114322468;
        public static final int circleImageView3 = 2114322469;
        public static final int circleImageView4 = 2114322470;
        public static final int circleImageView5 = 2114322471;
        public static final int circleImageView6 = 2114322472;
        public static final int circleImageView7 = 2114322473;
        public static final int circleImageView8 = 2114322474;
        public static final int circleImageView9 = 2114322475;
        public static final int constraintLayout = 2114322476;
        public static final int constraintLayout1 = 2114322477;
        public static final int constraintLayout10 = 2114322478;
        public static final int constraintLayout15 = 2114322479;
        public static final int constraintLayout16 = 2114322480;
        public static final int constraintLayout17 = 2114322481;
        public static final int constraintLayout18 = 2114322482;
        public static final int constraintLayout2 = 2114322483;
        public static final int constraintLayout3 = 2114322484;
        public static final int constraintLayout4 = 2114322485;
        public static final int constraintLayout5 = 2114322486;
        public static final int constraintLayout6 = 2114322487;
        public static final int constraintLayout8 = 2114322488;
        public static final int constraintLayout9 = 2114322489;
        public static final int controls_container = 2114322490;
        public static final int custom_action_left_button = 2114322491;
        public static final int custom_action_right_button = 2114322492;
        public static final int cvDownlaod = 2114322493;
        public static final int cvDownloadProgress = 2114322494;
        public static final int date = 2114322495;
        public static final int description = 2114322496;
        public static final int download = 2114322497;
        public static final int download_btn = 2114322498;
        public static final int download_btn_progress_bar = 2114322499;
        public static final int drop_shadow_bottom = 2114322500;
        public static final int drop_shadow_top = 2114322501;
        public static final int duration = 2114322502;
        public static final int etUrl = 2114322503;
        public static final int et_layout = 2114322504;
        public static final int exo_fullscreen_button = 2114322505;
        public static final int exo_fullscreen_icon = 2114322506;
        public static final int exo_player_view = 2114322507;
        public static final int extra_views_container = 2114322508;
        public static final int forwardVideo = 2114322509;
        public static final int fullscreen_button = 2114322510;
        public static final int grid_icon = 2114322511;
        public static final int helpView = 2114322512;
        public static final int ivBack = 2114322513;
        public static final int ivClose = 2114322514;
        public static final int ivDownload = 2114322515;
        public static final int ivDownloadImage = 2114322516;
        public static final int ivHowTo = 2114322517;
        public static final int ivThumbnail = 2114322518;
        public static final int ivVideoPlay = 2114322519;
        public static final int ivWhatsapp = 2114322520;
        public static final int line = 2114322521;
        public static final int live_video_indicator = 2114322522;
        public static final int llAdLayout = 2114322523;
        public static final int llHeader = 2114322524;
        public static final int mainFrame = 2114322525;
        public static final int mediaImage = 2114322526;
        public static final int menu_button = 2114322527;
        public static final int menu_root = 2114322528;
        public static final int musicIcon = 2114322529;
        public static final int name = 2114322530;
        public static final int news_item_video = 2114322531;
        public static final int no_download_layout = 2114322532;
        public static final int no_internet_msg = 2114322533;
        public static final int panel = 2114322534;
        public static final int parentLayout = 2114322535;
        public static final int parent_layout = 2114322536;
        public static final int pdDownload = 2114322537;
        public static final int platform = 2114322538;
        public static final int playController = 2114322539;
        public static final int playVideo = 2114322540;
        public static final int play_pause_button = 2114322541;
        public static final int popular_videos = 2114322542;
        public static final int post_history = 2114322543;
        public static final int posts_view_pager = 2114322544;
        public static final int progress = 2114322545;
        public static final int recycler_view = 2114322546;
        public static final int relative_layout = 2114322547;
        public static final int rlRoot = 2114322548;
        public static final int rlToolbar = 2114322549;
        public static final int rvPosts = 2114322550;
        public static final int rvReels = 2114322551;
        public static final int rv_posts = 2114322552;
        public static final int scrollview_top = 2114322553;
        public static final int seekbar = 2114322554;
        public static final int share = 2114322555;
        public static final int share_btn = 2114322556;
        public static final int sharekaro_btn = 2114322557;
        public static final int shimmer1 = 2114322558;
        public static final int shimmer1_popular = 2114322559;
        public static final int shimmer2 = 2114322560;
        public static final int shimmer2_popular = 2114322561;
        public static final int shimmer3 = 2114322562;
        public static final int shimmer3_popular = 2114322563;
        public static final int shimmer4 = 2114322564;
        public static final int shimmer4_popular = 2114322565;
        public static final int shimmer5 = 2114322566;
        public static final int shimmer5_popular = 2114322567;
        public static final int shimmer6 = 2114322568;
        public static final int shimmer6_popular = 2114322569;
        public static final int shimmer7 = 2114322570;
        public static final int shimmer7_popular = 2114322571;
        public static final int shimmer8 = 2114322572;
        public static final int shimmer8_popular = 2114322573;
        public static final int shimmerView = 2114322574;
        public static final int shimmerView1 = 2114322575;
        public static final int shimmer_scroll_view = 2114322576;
        public static final int socialIllustration = 2114322577;
        public static final int tabLayout = 2114322578;
        public static final int text = 2114322579;
        public static final int thumbnail = 2114322580;
        public static final int transfer = 2114322581;
        public static final int tvLogin = 2114322582;
        public static final int tvName = 2114322583;
        public static final int tvNoResult = 2114322584;
        public static final int tvPrivatePost = 2114322585;
        public static final int tv_popular_videos = 2114322586;
        public static final int video = 2114322587;
        public static final int videoFrame = 2114322588;
        public static final int videoView = 2114322589;
        public static final int video_title = 2114322590;
        public static final int viewAll = 2114322591;
        public static final int viewVideo = 2114322592;
        public static final int view_pager = 2114322593;
        public static final int views = 2114322594;
        public static final int webView = 2114322595;
        public static final int youtube_button = 2114322596;
        public static final int youtube_player_seekbar = 2114322597;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_download_history = 2114387968;
        public static final int activity_downloader = 2114387969;
        public static final int activity_how_to_download = 2114387970;
        public static final int activity_insta_login = 2114387971;
        public static final int activity_popular_reels = 2114387972;
        public static final int activity_reel_player = 2114387973;
        public static final int activity_show_media = 2114387974;
        public static final int activity_whatsapp = 2114387975;
        public static final int ayp_default_player_ui = 2114387976;
        public static final int ayp_empty_layout = 2114387977;
        public static final int ayp_menu_item = 2114387978;
        public static final int ayp_player_menu = 2114387979;
        public static final int bottom_sheet_private_insta_post = 2114387980;
        public static final int downloader_activity_ad = 2114387981;
        public static final int downloader_activity_rv_initial_views = 2114387982;
        public static final int downloader_popular_videos = 2114387983;
        public static final int dropdown_layout = 2114387984;
        public static final int fragment_popular_videos = 2114387985;
        public static final int fragment_post_download_history = 2114387986;
        public static final int fragment_whatsapp_status = 2114387987;
        public static final int item_insta_post = 2114387988;
        public static final int item_popular_reel = 2114387989;
        public static final int item_popular_video = 2114387990;
        public static final int item_post = 2114387991;
        public static final int item_whatsapp_saved = 2114387992;
        public static final int item_whatsapp_status = 2114387993;
        public static final int native_ad_small = 2114387994;
        public static final int native_popular_ad_feed = 2114387995;
        public static final int popular_videos_shimmer = 2114387996;

        private layout() {
        }
    }

    public static final class raw {
        public static final int ayp_youtube_player = 2114453504;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2114519040;
        public static final int app_not_available = 2114519041;
        public static final int ayp_custom_action_left = 2114519042;
        public static final int ayp_custom_action_right = 2114519043;
        public static final int ayp_full_screen_button = 2114519044;
        public static final int ayp_live = 2114519045;
        public static final int ayp_null_time = 2114519046;
        public static final int ayp_open_video_in_youtube = 2114519047;
        public static final int ayp_play_button = 2114519048;
        public static final int cancel = 2114519049;
        public static final int check_your_internet_connection = 2114519050;
        public static final int do_u_want_to_dlt = 2114519051;
        public static final int download_complete = 2114519052;
        public static final int download_history = 2114519053;
        public static final int downloadin_video = 2114519054;
        public static final int enter_url = 2114519055;
        public static final int enter_valid_url = 2114519056;
        public static final int error_occurred = 2114519057;
        public static final int file_deleted = 2114519058;
        public static final int gnt_ad = 2114519059;
        public static final int hello_blank_fragment = 2114519060;
        public static final int how_to_download = 2114519061;
        public static final int login_to_instagram = 2114519062;
        public static final int no_app_installed = 2114519063;
        public static final int no_media_on_snackvideo = 2114519064;
        public static final int no_media_on_tweet = 2114519065;
        public static final int no_net_conn = 2114519066;
        public static final int no_saved_found = 2114519067;
        public static final int no_status_found = 2114519068;
        public static final int open = 2114519069;
        public static final int opn_insta = 2114519070;
        public static final int please_login_to_download_this_post = 2114519071;
        public static final int pls_bck_again = 2114519072;
        public static final int popular_videos = 2114519073;
        public static final int post_downloaded_successfully = 2114519074;
        public static final int private_post = 2114519075;
        public static final int saved_to = 2114519076;
        public static final int share_app_message = 2114519077;
        public static final int share_image_via = 2114519078;
        public static final int share_txt = 2114519079;
        public static final int social_media_downloader = 2114519080;
        public static final int status_downloader = 2114519081;
        public static final int type_or_paste_url = 2114519082;
        public static final int view_all = 2114519083;
        public static final int whatsapp_not_installed = 2114519084;
        public static final int your_login_is_completely_safe_and_secure = 2114519085;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBottomSheetDialogTheme = 2114584576;
        public static final int AppModalStyle = 2114584577;
        public static final int ButtonBorder = 2114584578;
        public static final int ButtonBorder_Accent = 2114584579;
        public static final int DownloadHistoryCustomTabLayoutStyle = 2114584580;

        private style() {
        }
    }

    public static final class styleable {
        public static final int YouTubePlayerSeekBar_color = 0;
        public static final int YouTubePlayerSeekBar_fontSize = 1;
        public static final int YouTubePlayerView_autoPlay = 0;
        public static final int YouTubePlayerView_enableAutomaticInitialization = 1;
        public static final int YouTubePlayerView_enableLiveVideoUi = 2;
        public static final int YouTubePlayerView_handleNetworkEvents = 3;
        public static final int YouTubePlayerView_showFullScreenButton = 4;
        public static final int YouTubePlayerView_showSeekBar = 5;
        public static final int YouTubePlayerView_showVideoCurrentTime = 6;
        public static final int YouTubePlayerView_showVideoDuration = 7;
        public static final int YouTubePlayerView_showYouTubeButton = 8;
        public static final int YouTubePlayerView_useWebUi = 9;
        public static final int YouTubePlayerView_videoId = 10;
        public static final int[] YouTubePlayerSeekBar = new int[]{2113994753, 2113994756};
        public static final int[] YouTubePlayerView = new int[]{2113994752, 2113994754, 2113994755, 2113994757, 2113994758, 2113994759, 2113994760, 2113994761, 2113994762, 2113994763, 2113994764};

        private styleable() {
        }
    }
}
