/*
 * Integer identifier constants, one per name, with no behavior; each is a compile-time constant,
 * so code that reads it gets the value inlined.
 */
package app.images;

public final class ViewIds {
    /**
     * All values in this class are distinct and increase in the listed order, so no two names can
     * collide when used as keys.
     */
    public static final int action_bar = 2131296273;
    public static final int action_bar_activity_content = 2131296274;
    public static final int action_bar_container = 2131296275;
    public static final int action_bar_root = 2131296276;
    public static final int action_bar_spinner = 2131296277;
    public static final int action_bar_subtitle = 2131296278;
    public static final int action_bar_title = 2131296279;
    public static final int action_container = 2131296280;
    public static final int action_context_bar = 2131296281;
    public static final int action_divider = 2131296282;
    public static final int action_image = 2131296283;
    public static final int action_menu_divider = 2131296284;
    public static final int action_menu_presenter = 2131296285;
    public static final int action_mode_bar = 2131296286;
    public static final int action_mode_bar_stub = 2131296287;
    public static final int action_mode_close_button = 2131296288;
    public static final int action_text = 2131296289;
    public static final int actions = 2131296290;
    public static final int activity_chooser_view_content = 2131296291;
    public static final int add = 2131296292;
    public static final int alertTitle = 2131296301;
    public static final int async = 2131296304;
    public static final int blocking = 2131296308;
    public static final int bottom = 2131296309;
    public static final int buttonPanel = 2131296310;
    public static final int checkbox = 2131296389;
    public static final int chronometer = 2131296390;
    public static final int content = 2131296401;
    public static final int contentPanel = 2131296402;
    public static final int custom = 2131296404;
    public static final int customPanel = 2131296405;
    public static final int decor_content_parent = 2131296406;
    public static final int default_activity_button = 2131296407;
    public static final int edit_query = 2131296440;
    public static final int end = 2131296457;
    public static final int expand_activities_button = 2131296461;
    public static final int expanded_menu = 2131296462;
    public static final int forever = 2131296471;
    public static final int group_divider = 2131296481;
    public static final int home = 2131296489;
    public static final int icon = 2131296532;
    public static final int icon_group = 2131296533;
    public static final int image = 2131296535;
    public static final int info = 2131296541;
    public static final int italic = 2131296549;
    public static final int left = 2131296671;
    public static final int line1 = 2131296672;
    public static final int line3 = 2131296673;
    public static final int listMode = 2131296674;
    public static final int list_item = 2131296675;
    public static final int message = 2131296686;
    public static final int multiply = 2131296691;
    public static final int none = 2131296709;
    public static final int normal = 2131296710;
    public static final int notification_background = 2131296711;
    public static final int notification_main_column = 2131296712;
    public static final int notification_main_column_container = 2131296713;
    public static final int parentPanel = 2131296718;
    public static final int progress_circular = 2131296739;
    public static final int progress_horizontal = 2131296740;
    public static final int radio = 2131296741;
    public static final int right = 2131296744;
    public static final int right_icon = 2131296745;
    public static final int right_side = 2131296746;
    public static final int screen = 2131296750;
    public static final int scrollIndicatorDown = 2131296752;
    public static final int scrollIndicatorUp = 2131296753;
    public static final int scrollView = 2131296754;
    public static final int search_badge = 2131296756;
    public static final int search_bar = 2131296757;
    public static final int search_button = 2131296758;
    public static final int search_close_btn = 2131296759;
    public static final int search_edit_frame = 2131296760;
    public static final int search_go_btn = 2131296762;
    public static final int search_mag_icon = 2131296763;
    public static final int search_plate = 2131296765;
    public static final int search_src_text = 2131296767;
    public static final int search_voice_btn = 2131296768;
    public static final int select_dialog_listview = 2131296769;
    public static final int shortcut = 2131296837;
    public static final int spacer = 2131296858;
    public static final int split_action_bar = 2131296859;
    public static final int src_atop = 2131296862;
    public static final int src_in = 2131296863;
    public static final int src_over = 2131296864;
    public static final int start = 2131296866;
    public static final int submenuarrow = 2131296915;
    public static final int submit_area = 2131296916;
    public static final int tabMode = 2131296917;
    public static final int tag_transition_group = 2131296918;
    public static final int tag_unhandled_key_event_manager = 2131296919;
    public static final int tag_unhandled_key_listeners = 2131296920;
    public static final int text = 2131296922;
    public static final int text2 = 2131296923;
    public static final int textSpacerNoButtons = 2131296924;
    public static final int textSpacerNoTitle = 2131296925;
    public static final int time = 2131296931;
    public static final int title = 2131296932;
    public static final int titleDividerNoCustom = 2131296933;
    public static final int title_template = 2131296934;
    public static final int top = 2131296935;
    public static final int topPanel = 2131296936;
    public static final int uniform = 2131296943;
    public static final int up = 2131296945;
    /**
     * Used by ImageLoadTask as the View tag key holding the path a view currently waits for; a
     * finished task compares the view's tag under this key with its own path.
     */
    public static final int worker_task_image_view_image_tag = 2131296971;
    public static final int wrap_content = 2131296973;
}
