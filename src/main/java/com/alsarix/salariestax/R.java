package com.alsarix.salariestax;

public final class R {
  public static final class id {
    public static final int ALT = 2131296256;
    
    public static final int Application_allowance = 2131296257;
    
    public static final int CTRL = 2131296258;
    
    public static final int Deductions = 2131296259;
    
    public static final int FUNCTION = 2131296260;
    
    public static final int ImageView05 = 2131296261;
    
    public static final int LinearLayout01 = 2131296262;
    
    public static final int LinearLayout02 = 2131296263;
    
    public static final int LinearLayout03 = 2131296264;
    
    public static final int LinearLayout05 = 2131296265;
    
    public static final int LinearLayout10 = 2131296266;
    
    public static final int LinearLayout11 = 2131296267;
    
    public static final int META = 2131296268;
    
    public static final int Marital_status = 2131296269;
    
    public static final int PersonalBtn = 2131296270;
    
    public static final int Personal_income_data = 2131296271;
    
    public static final int Profits_tax = 2131296272;
    
    public static final int SHIFT = 2131296273;
    
    public static final int SYM = 2131296274;
    
    public static final int SpouseBtn = 2131296275;
    
    public static final int The_year_of_assessment = 2131296276;
    
    public static final int about_tv = 2131296277;
    
    public static final int accessibility_action_clickable_span = 2131296278;
    
    public static final int accessibility_custom_action_0 = 2131296279;
    
    public static final int accessibility_custom_action_1 = 2131296280;
    
    public static final int accessibility_custom_action_10 = 2131296281;
    
    public static final int accessibility_custom_action_11 = 2131296282;
    
    public static final int accessibility_custom_action_12 = 2131296283;
    
    public static final int accessibility_custom_action_13 = 2131296284;
    
    public static final int accessibility_custom_action_14 = 2131296285;
    
    public static final int accessibility_custom_action_15 = 2131296286;
    
    public static final int accessibility_custom_action_16 = 2131296287;
    
    public static final int accessibility_custom_action_17 = 2131296288;
    
    public static final int accessibility_custom_action_18 = 2131296289;
    
    public static final int accessibility_custom_action_19 = 2131296290;
    
    public static final int accessibility_custom_action_2 = 2131296291;
    
    public static final int accessibility_custom_action_20 = 2131296292;
    
    public static final int accessibility_custom_action_21 = 2131296293;
    
    public static final int accessibility_custom_action_22 = 2131296294;
    
    public static final int accessibility_custom_action_23 = 2131296295;
    
    public static final int accessibility_custom_action_24 = 2131296296;
    
    public static final int accessibility_custom_action_25 = 2131296297;
    
    public static final int accessibility_custom_action_26 = 2131296298;
    
    public static final int accessibility_custom_action_27 = 2131296299;
    
    public static final int accessibility_custom_action_28 = 2131296300;
    
    public static final int accessibility_custom_action_29 = 2131296301;
    
    public static final int accessibility_custom_action_3 = 2131296302;
    
    public static final int accessibility_custom_action_30 = 2131296303;
    
    public static final int accessibility_custom_action_31 = 2131296304;
    
    public static final int accessibility_custom_action_4 = 2131296305;
    
    public static final int accessibility_custom_action_5 = 2131296306;
    
    public static final int accessibility_custom_action_6 = 2131296307;
    
    public static final int accessibility_custom_action_7 = 2131296308;
    
    public static final int accessibility_custom_action_8 = 2131296309;
    
    public static final int accessibility_custom_action_9 = 2131296310;
    
    public static final int action_bar = 2131296311;
    
    public static final int action_bar_activity_content = 2131296312;
    
    public static final int action_bar_container = 2131296313;
    
    public static final int action_bar_root = 2131296314;
    
    public static final int action_bar_spinner = 2131296315;
    
    public static final int action_bar_subtitle = 2131296316;
    
    public static final int action_bar_title = 2131296317;
    
    public static final int action_container = 2131296318;
    
    public static final int action_context_bar = 2131296319;
    
    public static final int action_divider = 2131296320;
    
    public static final int action_image = 2131296321;
    
    public static final int action_menu_divider = 2131296322;
    
    public static final int action_menu_presenter = 2131296323;
    
    public static final int action_mode_bar = 2131296324;
    
    public static final int action_mode_bar_stub = 2131296325;
    
    public static final int action_mode_close_button = 2131296326;
    
    public static final int action_text = 2131296327;
    
    public static final int actionbarLayout = 2131296328;
    
    public static final int actionbarLayoutId = 2131296329;
    
    public static final int actions = 2131296330;
    
    public static final int activity_chooser_view_content = 2131296331;
    
    public static final int add = 2131296332;
    
    public static final int add_property_bt = 2131296333;
    
    public static final int alertTitle = 2131296334;
    
    public static final int alertdialog_ly = 2131296335;
    
    public static final int alertdialog_title_tv = 2131296336;
    
    public static final int alertdialog_tv = 2131296337;
    
    public static final int always = 2131296338;
    
    public static final int application_allowance_data_lv = 2131296339;
    
    public static final int application_allowance_tt = 2131296340;
    
    public static final int async = 2131296341;
    
    public static final int atDescTextView = 2131296342;
    
    public static final int atLayout = 2131296343;
    
    public static final int atTextView = 2131296344;
    
    public static final int backImageView = 2131296345;
    
    public static final int baoshui_bt = 2131296346;
    
    public static final int baoshui_bt_right_icon = 2131296347;
    
    public static final int baoshui_bt_tip_tv = 2131296348;
    
    public static final int beginning = 2131296349;
    
    public static final int biaopan_main = 2131296350;
    
    public static final int biaopan_shui_value = 2131296351;
    
    public static final int biaopan_shui_value_lyt = 2131296352;
    
    public static final int blocking = 2131296353;
    
    public static final int bottom = 2131296354;
    
    public static final int browser_pb = 2131296355;
    
    public static final int bt_agree = 2131296356;
    
    public static final int bt_check = 2131296357;
    
    public static final int bt_disallow = 2131296358;
    
    public static final int bt_layout = 2131296359;
    
    public static final int buttonContainer = 2131296360;
    
    public static final int buttonPanel = 2131296361;
    
    public static final int calculate_title = 2131296362;
    
    public static final int cancel_bt = 2131296363;
    
    public static final int cb_item_tag = 2131296364;
    
    public static final int center_vertical = 2131296365;
    
    public static final int change_bt = 2131296366;
    
    public static final int change_bt_icon = 2131296367;
    
    public static final int change_bt_title = 2131296368;
    
    public static final int checkbox = 2131296369;
    
    public static final int checked = 2131296370;
    
    public static final int checkedImageView = 2131296371;
    
    public static final int childern_item_title_tv = 2131296372;
    
    public static final int children_item_name_tv = 2131296373;
    
    public static final int children_item_subTitle_tv = 2131296374;
    
    public static final int children_item_subname_tv = 2131296375;
    
    public static final int children_item_subvalue_tv = 2131296376;
    
    public static final int children_item_value_tv = 2131296377;
    
    public static final int chronometer = 2131296378;
    
    public static final int clear_persional_data_bt = 2131296379;
    
    public static final int closeImageView = 2131296380;
    
    public static final int collapseActionView = 2131296381;
    
    public static final int contact = 2131296382;
    
    public static final int content = 2131296383;
    
    public static final int contentPanel = 2131296384;
    
    public static final int content_frame = 2131296385;
    
    public static final int create_pdf_tip_tv = 2131296386;
    
    public static final int custom = 2131296387;
    
    public static final int customPanel = 2131296388;
    
    public static final int d2 = 2131296389;
    
    public static final int decor_content_parent = 2131296390;
    
    public static final int deductions_tt = 2131296391;
    
    public static final int default_activity_button = 2131296392;
    
    public static final int dialView = 2131296393;
    
    public static final int dialog_button = 2131296394;
    
    public static final int disableHome = 2131296395;
    
    public static final int divider = 2131296396;
    
    public static final int dot_1 = 2131296397;
    
    public static final int dot_2 = 2131296398;
    
    public static final int dot_3 = 2131296399;
    
    public static final int dot_4 = 2131296400;
    
    public static final int edit_query = 2131296401;
    
    public static final int end = 2131296402;
    
    public static final int expand_activities_button = 2131296403;
    
    public static final int expanded_menu = 2131296404;
    
    public static final int forever = 2131296405;
    
    public static final int fragment_container = 2131296406;
    
    public static final int fragment_container_view_tag = 2131296407;
    
    public static final int fragment_container_vp = 2131296408;
    
    public static final int fullWebView = 2131296409;
    
    public static final int fullscreen = 2131296410;
    
    public static final int gridView = 2131296411;
    
    public static final int group_divider = 2131296412;
    
    public static final int group_item_arrow_iv = 2131296413;
    
    public static final int group_item_name_tv = 2131296414;
    
    public static final int guide_arrow_left = 2131296415;
    
    public static final int guide_arrow_right = 2131296416;
    
    public static final int hScrollView = 2131296417;
    
    public static final int hint = 2131296418;
    
    public static final int hint2 = 2131296419;
    
    public static final int hint2_flag = 2131296420;
    
    public static final int hint2_ly = 2131296421;
    
    public static final int hint5 = 2131296422;
    
    public static final int hint_flag = 2131296423;
    
    public static final int hint_ly = 2131296424;
    
    public static final int hint_lyt = 2131296425;
    
    public static final int hint_sub = 2131296426;
    
    public static final int hint_sub_lyt = 2131296427;
    
    public static final int home = 2131296428;
    
    public static final int homeAsUp = 2131296429;
    
    public static final int home_tab_1 = 2131296430;
    
    public static final int home_tab_2 = 2131296431;
    
    public static final int home_tab_3 = 2131296432;
    
    public static final int home_tab_4 = 2131296433;
    
    public static final int home_tab_5 = 2131296434;
    
    public static final int icon = 2131296435;
    
    public static final int icon_allowance_bg = 2131296436;
    
    public static final int icon_assessment_bg = 2131296437;
    
    public static final int icon_business_bg = 2131296438;
    
    public static final int icon_group = 2131296439;
    
    public static final int icon_other_bg = 2131296440;
    
    public static final int icon_property_bg = 2131296441;
    
    public static final int icon_salaries_bg = 2131296442;
    
    public static final int ifRoom = 2131296443;
    
    public static final int image = 2131296444;
    
    public static final int imageRemoveBtn = 2131296445;
    
    public static final int imageView = 2131296446;
    
    public static final int imageView1 = 2131296447;
    
    public static final int imagesLinearLayout = 2131296448;
    
    public static final int imgRichpushBtnBack = 2131296449;
    
    public static final int imgView = 2131296450;
    
    public static final int img_year0 = 2131296451;
    
    public static final int img_year1 = 2131296452;
    
    public static final int img_year2 = 2131296453;
    
    public static final int img_year3 = 2131296454;
    
    public static final int img_year4 = 2131296455;
    
    public static final int img_year5 = 2131296456;
    
    public static final int img_year6 = 2131296457;
    
    public static final int img_year7 = 2131296458;
    
    public static final int img_year8 = 2131296459;
    
    public static final int img_year9 = 2131296460;
    
    public static final int info = 2131296461;
    
    public static final int is_married_switch = 2131296462;
    
    public static final int is_use_two_level_ly = 2131296463;
    
    public static final int is_use_two_level_status_switch = 2131296464;
    
    public static final int is_use_two_level_tv = 2131296465;
    
    public static final int italic = 2131296466;
    
    public static final int item_name = 2131296467;
    
    public static final int item_select = 2131296468;
    
    public static final int item_year1_ly = 2131296469;
    
    public static final int item_year1_lyt = 2131296470;
    
    public static final int item_year1_tv = 2131296471;
    
    public static final int item_year1_tv_tag = 2131296472;
    
    public static final int item_year2_ly = 2131296473;
    
    public static final int item_year2_lyt = 2131296474;
    
    public static final int item_year2_tv = 2131296475;
    
    public static final int item_year2_tv_tag = 2131296476;
    
    public static final int item_year3_ly = 2131296477;
    
    public static final int item_year3_lyt = 2131296478;
    
    public static final int item_year3_tv = 2131296479;
    
    public static final int item_year3_tv_tag = 2131296480;
    
    public static final int layout_0 = 2131296481;
    
    public static final int layout_1 = 2131296482;
    
    public static final int layout_2 = 2131296483;
    
    public static final int layout_3 = 2131296484;
    
    public static final int layout_4 = 2131296485;
    
    public static final int layout_5 = 2131296486;
    
    public static final int layout_6 = 2131296487;
    
    public static final int layout_7 = 2131296488;
    
    public static final int layout_8 = 2131296489;
    
    public static final int layout_9 = 2131296490;
    
    public static final int layout_top_bar = 2131296491;
    
    public static final int lead1_lyt = 2131296492;
    
    public static final int lead2_lyt = 2131296493;
    
    public static final int lead3_lyt = 2131296494;
    
    public static final int lead4_lyt = 2131296495;
    
    public static final int lead_in = 2131296496;
    
    public static final int left = 2131296497;
    
    public static final int left_arrow_v = 2131296498;
    
    public static final int line = 2131296499;
    
    public static final int line1 = 2131296500;
    
    public static final int line3 = 2131296501;
    
    public static final int line_t = 2131296502;
    
    public static final int line_v = 2131296503;
    
    public static final int listMode = 2131296504;
    
    public static final int list_item = 2131296505;
    
    public static final int ll = 2131296506;
    
    public static final int logoImageView = 2131296507;
    
    public static final int mainRelLayout = 2131296508;
    
    public static final int main_biaopan = 2131296509;
    
    public static final int main_tab_icon = 2131296510;
    
    public static final int main_tab_title = 2131296511;
    
    public static final int main_tax_result = 2131296512;
    
    public static final int main_title = 2131296513;
    
    public static final int margin = 2131296514;
    
    public static final int marital_name_tv = 2131296515;
    
    public static final int marital_status_tip_tv = 2131296516;
    
    public static final int marital_status_tt = 2131296517;
    
    public static final int marital_status_tv = 2131296518;
    
    public static final int marital_tips_1_lyt = 2131296519;
    
    public static final int marital_tips_1_tv = 2131296520;
    
    public static final int marital_tips_2_lyt = 2131296521;
    
    public static final int marital_tips_2_tv = 2131296522;
    
    public static final int menu_frame = 2131296523;
    
    public static final int menulist = 2131296524;
    
    public static final int message = 2131296525;
    
    public static final int middle = 2131296526;
    
    public static final int modify_marital_status_lyt = 2131296527;
    
    public static final int modify_name_tv = 2131296528;
    
    public static final int modify_num_lyt = 2131296529;
    
    public static final int modify_tips_1_lyt = 2131296530;
    
    public static final int modify_tips_1_tv = 2131296531;
    
    public static final int modify_tips_2_lyt = 2131296532;
    
    public static final int modify_tips_2_tv = 2131296533;
    
    public static final int modify_tips_3_lyt = 2131296534;
    
    public static final int modify_tips_3_tv = 2131296535;
    
    public static final int modify_tips_4_lyt = 2131296536;
    
    public static final int modify_tips_4_tv = 2131296537;
    
    public static final int modify_tips_5_lyt = 2131296538;
    
    public static final int modify_tips_5_tv = 2131296539;
    
    public static final int modify_tips_end_tv = 2131296540;
    
    public static final int modify_tips_tv = 2131296541;
    
    public static final int modify_value_et = 2131296542;
    
    public static final int multiply = 2131296543;
    
    public static final int nameTextView = 2131296544;
    
    public static final int name_tv = 2131296545;
    
    public static final int never = 2131296546;
    
    public static final int no1 = 2131296547;
    
    public static final int no2 = 2131296548;
    
    public static final int no4 = 2131296549;
    
    public static final int none = 2131296550;
    
    public static final int normal = 2131296551;
    
    public static final int notification_background = 2131296552;
    
    public static final int notification_main_column = 2131296553;
    
    public static final int notification_main_column_container = 2131296554;
    
    public static final int off = 2131296555;
    
    public static final int okImageView = 2131296556;
    
    public static final int on = 2131296557;
    
    public static final int other_app_ly = 2131296558;
    
    public static final int other_icon1 = 2131296559;
    
    public static final int other_icon2 = 2131296560;
    
    public static final int other_icon3 = 2131296561;
    
    public static final int other_icon4 = 2131296562;
    
    public static final int other_key_title_ly = 2131296563;
    
    public static final int other_key_title_tv = 2131296564;
    
    public static final int other_ly3 = 2131296565;
    
    public static final int other_ly4 = 2131296566;
    
    public static final int other_tax = 2131296567;
    
    public static final int other_tax_tt = 2131296568;
    
    public static final int other_title_ic3 = 2131296569;
    
    public static final int other_title_ic4 = 2131296570;
    
    public static final int parentPanel = 2131296571;
    
    public static final int pdfView = 2131296572;
    
    public static final int pdf_create_wv = 2131296573;
    
    public static final int perional_data_sv = 2131296574;
    
    public static final int personal_income_data_tt = 2131296575;
    
    public static final int personal_rb = 2131296576;
    
    public static final int personal_rb_s = 2131296577;
    
    public static final int popLayoutId = 2131296578;
    
    public static final int proerty_new_data_lv = 2131296579;
    
    public static final int profits_tax_data_lv = 2131296580;
    
    public static final int profits_tax_rdg = 2131296581;
    
    public static final int profits_tax_tt = 2131296582;
    
    public static final int progressBar = 2131296583;
    
    public static final int progress_circular = 2131296584;
    
    public static final int progress_horizontal = 2131296585;
    
    public static final int property_new_rdg = 2131296586;
    
    public static final int pushPrograssBar = 2131296587;
    
    public static final int radio = 2131296588;
    
    public static final int recommends_tv = 2131296589;
    
    public static final int right = 2131296590;
    
    public static final int right_arrow_tv = 2131296591;
    
    public static final int right_arrow_v = 2131296592;
    
    public static final int right_icon = 2131296593;
    
    public static final int right_side = 2131296594;
    
    public static final int rlRichpushTitleBar = 2131296595;
    
    public static final int root_lyt = 2131296596;
    
    public static final int salary_tax_data_lv = 2131296597;
    
    public static final int salary_tax_rdg = 2131296598;
    
    public static final int screen = 2131296599;
    
    public static final int scrollIndicatorDown = 2131296600;
    
    public static final int scrollIndicatorUp = 2131296601;
    
    public static final int scrollView = 2131296602;
    
    public static final int scrollView1 = 2131296603;
    
    public static final int scrollView11 = 2131296604;
    
    public static final int search_badge = 2131296605;
    
    public static final int search_bar = 2131296606;
    
    public static final int search_button = 2131296607;
    
    public static final int search_close_btn = 2131296608;
    
    public static final int search_edit_frame = 2131296609;
    
    public static final int search_go_btn = 2131296610;
    
    public static final int search_mag_icon = 2131296611;
    
    public static final int search_plate = 2131296612;
    
    public static final int search_src_text = 2131296613;
    
    public static final int search_voice_btn = 2131296614;
    
    public static final int select_1_item = 2131296615;
    
    public static final int select_2_item = 2131296616;
    
    public static final int select_3_item = 2131296617;
    
    public static final int select_dialog_listview = 2131296618;
    
    public static final int select_item_name_tv = 2131296619;
    
    public static final int select_item_select_tv = 2131296620;
    
    public static final int select_item_tag_tv = 2131296621;
    
    public static final int selected_view = 2131296622;
    
    public static final int shortcut = 2131296623;
    
    public static final int showCustom = 2131296624;
    
    public static final int showHome = 2131296625;
    
    public static final int showTitle = 2131296626;
    
    public static final int sliding_about_us = 2131296627;
    
    public static final int sliding_about_us_tx = 2131296628;
    
    public static final int sliding_clear_data = 2131296629;
    
    public static final int sliding_clear_data_tx = 2131296630;
    
    public static final int sliding_contact = 2131296631;
    
    public static final int sliding_contact_tx = 2131296632;
    
    public static final int sliding_language = 2131296633;
    
    public static final int sliding_language_tx = 2131296634;
    
    public static final int sliding_other_app = 2131296635;
    
    public static final int sliding_other_app_tx = 2131296636;
    
    public static final int sliding_privacy = 2131296637;
    
    public static final int sliding_privacy_tx = 2131296638;
    
    public static final int sliding_push = 2131296639;
    
    public static final int sliding_push_switch = 2131296640;
    
    public static final int sliding_push_tx = 2131296641;
    
    public static final int sliding_rank = 2131296642;
    
    public static final int sliding_rank_tx = 2131296643;
    
    public static final int sliding_share = 2131296644;
    
    public static final int sliding_share_tx = 2131296645;
    
    public static final int sliding_user = 2131296646;
    
    public static final int sliding_user_tx = 2131296647;
    
    public static final int sliding_version_tx = 2131296648;
    
    public static final int sliding_welcome = 2131296649;
    
    public static final int sliding_welcome_tx = 2131296650;
    
    public static final int slidingmenumain = 2131296651;
    
    public static final int spacer = 2131296652;
    
    public static final int split_action_bar = 2131296653;
    
    public static final int spouse_rb = 2131296654;
    
    public static final int spouse_rb_s = 2131296655;
    
    public static final int src_atop = 2131296656;
    
    public static final int src_in = 2131296657;
    
    public static final int src_over = 2131296658;
    
    public static final int submenuarrow = 2131296668;
    
    public static final int submit_area = 2131296669;
    
    public static final int sum_value_tv = 2131296670;
    
    public static final int tabMode = 2131296671;
    
    public static final int tab_lyt = 2131296672;
    
    public static final int tag_accessibility_actions = 2131296673;
    
    public static final int tag_accessibility_clickable_spans = 2131296674;
    
    public static final int tag_accessibility_heading = 2131296675;
    
    public static final int tag_accessibility_pane_title = 2131296676;
    
    public static final int tag_screen_reader_focusable = 2131296677;
    
    public static final int tag_transition_group = 2131296678;
    
    public static final int tag_unhandled_key_event_manager = 2131296679;
    
    public static final int tag_unhandled_key_listeners = 2131296680;
    
    public static final int tax_annual_comparison_bt = 2131296681;
    
    public static final int tax_annual_comparison_bt_icon = 2131296682;
    
    public static final int tax_annual_comparison_item_1 = 2131296683;
    
    public static final int tax_annual_comparison_item_1_tv = 2131296684;
    
    public static final int tax_annual_comparison_item_2 = 2131296685;
    
    public static final int tax_annual_comparison_item_2_tv = 2131296686;
    
    public static final int tax_annual_comparison_item_3 = 2131296687;
    
    public static final int tax_annual_comparison_item_3_tv = 2131296688;
    
    public static final int tax_annual_comparison_item_4 = 2131296689;
    
    public static final int tax_annual_comparison_item_5 = 2131296690;
    
    public static final int tax_annual_comparison_item_6 = 2131296691;
    
    public static final int tax_annual_comparison_item_7 = 2131296692;
    
    public static final int tax_annual_comparison_item_tag_1_tv = 2131296693;
    
    public static final int tax_annual_comparison_item_tag_2_tv = 2131296694;
    
    public static final int tax_annual_comparison_item_tag_3_tv = 2131296695;
    
    public static final int tax_annual_comparison_tips = 2131296696;
    
    public static final int tax_annual_comparison_tips_1 = 2131296697;
    
    public static final int tax_annual_comparison_tips_2 = 2131296698;
    
    public static final int tax_annual_comparison_title_ly = 2131296699;
    
    public static final int tax_comparison_bcv = 2131296700;
    
    public static final int tax_comparison_rb_1 = 2131296701;
    
    public static final int tax_comparison_rb_2 = 2131296702;
    
    public static final int tax_comparison_rb_3 = 2131296703;
    
    public static final int tax_comparison_rg = 2131296704;
    
    public static final int tax_comparison_title = 2131296705;
    
    public static final int tax_data_item2_arrow = 2131296706;
    
    public static final int tax_data_item2_name_tv = 2131296707;
    
    public static final int tax_data_item2_rb0 = 2131296708;
    
    public static final int tax_data_item2_rb1 = 2131296709;
    
    public static final int tax_data_item2_rb2 = 2131296710;
    
    public static final int tax_data_item2_rb3 = 2131296711;
    
    public static final int tax_data_item2_rb4 = 2131296712;
    
    public static final int tax_data_item2_rg = 2131296713;
    
    public static final int tax_data_item2_value_lyt = 2131296714;
    
    public static final int tax_data_item2_value_tv = 2131296715;
    
    public static final int tax_data_item_arrow = 2131296716;
    
    public static final int tax_data_item_max_value_tv = 2131296717;
    
    public static final int tax_data_item_min_value_tv = 2131296718;
    
    public static final int tax_data_item_name_tv = 2131296719;
    
    public static final int tax_data_item_sub_title_tv = 2131296720;
    
    public static final int tax_data_item_title_lyt = 2131296721;
    
    public static final int tax_data_item_title_tv = 2131296722;
    
    public static final int tax_data_item_value_1_lyt = 2131296723;
    
    public static final int tax_data_item_value_2_lyt = 2131296724;
    
    public static final int tax_data_item_value_lyt = 2131296725;
    
    public static final int tax_data_item_value_sb = 2131296726;
    
    public static final int tax_data_item_value_tv = 2131296727;
    
    public static final int tax_data_name_tv = 2131296728;
    
    public static final int tax_data_status_lyt = 2131296729;
    
    public static final int tax_data_status_switch = 2131296730;
    
    public static final int tax_data_status_switch_4 = 2131296731;
    
    public static final int tax_fill_advice_bt = 2131296732;
    
    public static final int tax_fill_advice_bt_icon = 2131296733;
    
    public static final int tax_fill_advise_elv = 2131296734;
    
    public static final int tax_fill_advise_rb1 = 2131296735;
    
    public static final int tax_fill_advise_rb2 = 2131296736;
    
    public static final int tax_fill_advise_tip_tv = 2131296737;
    
    public static final int tax_result_bt_layout = 2131296738;
    
    public static final int tax_result_create_pdf_tip_icon = 2131296739;
    
    public static final int tax_result_create_pdf_tip_lyt = 2131296740;
    
    public static final int tax_result_create_tip_tv = 2131296741;
    
    public static final int tax_result_item_1_bg = 2131296742;
    
    public static final int tax_result_item_1_ylt = 2131296743;
    
    public static final int tax_result_item_2_bg = 2131296744;
    
    public static final int tax_result_item_2_ylt = 2131296745;
    
    public static final int tax_result_item_3_bg = 2131296746;
    
    public static final int tax_result_item_3_ylt = 2131296747;
    
    public static final int tax_result_item_line_v = 2131296748;
    
    public static final int tax_result_item_lyt = 2131296749;
    
    public static final int tax_result_item_name = 2131296750;
    
    public static final int tax_result_item_name_lyt = 2131296751;
    
    public static final int tax_result_item_name_tag = 2131296752;
    
    public static final int tax_result_item_tag = 2131296753;
    
    public static final int tax_result_item_tip = 2131296754;
    
    public static final int tax_result_item_value_1 = 2131296755;
    
    public static final int tax_result_item_value_2 = 2131296756;
    
    public static final int tax_result_item_value_3 = 2131296757;
    
    public static final int tax_result_item_value_tag_1 = 2131296758;
    
    public static final int tax_result_item_value_tag_2 = 2131296759;
    
    public static final int tax_result_item_value_tag_3 = 2131296760;
    
    public static final int tax_result_item_value_ylt = 2131296761;
    
    public static final int tax_result_item_value_ylt_2 = 2131296762;
    
    public static final int tax_result_item_value_ylt_3 = 2131296763;
    
    public static final int tax_result_line = 2131296764;
    
    public static final int tax_result_lv = 2131296765;
    
    public static final int tax_result_plan_rg = 2131296766;
    
    public static final int tax_result_plan_tip_tv = 2131296767;
    
    public static final int tax_result_plans_line = 2131296768;
    
    public static final int tax_result_plans_rg_lyt = 2131296769;
    
    public static final int tax_result_rb_icon = 2131296770;
    
    public static final int tax_result_rb_title = 2131296771;
    
    public static final int tax_result_rb_value = 2131296772;
    
    public static final int tax_result_rbt_1 = 2131296773;
    
    public static final int tax_result_rbt_2 = 2131296774;
    
    public static final int tax_result_rg = 2131296775;
    
    public static final int tax_result_rg_lyt = 2131296776;
    
    public static final int tax_result_tip_lyt = 2131296777;
    
    public static final int tax_result_tip_tv = 2131296778;
    
    public static final int tax_result_trbt_1 = 2131296779;
    
    public static final int tax_result_trbt_2 = 2131296780;
    
    public static final int tax_result_trbt_3 = 2131296781;
    
    public static final int tax_result_trbt_4 = 2131296782;
    
    public static final int tax_result_trbt_5 = 2131296783;
    
    public static final int tax_result_value_tv = 2131296784;
    
    public static final int text = 2131296785;
    
    public static final int text2 = 2131296786;
    
    public static final int textCounterTextView = 2131296787;
    
    public static final int textEditText = 2131296788;
    
    public static final int textSpacerNoButtons = 2131296789;
    
    public static final int textSpacerNoTitle = 2131296790;
    
    public static final int the_year_of_assessment_tt = 2131296791;
    
    public static final int time = 2131296792;
    
    public static final int tip_dialog_bt_1 = 2131296793;
    
    public static final int tip_dialog_bt_2 = 2131296794;
    
    public static final int tip_tag_tv = 2131296795;
    
    public static final int tip_tv = 2131296796;
    
    public static final int title = 2131296797;
    
    public static final int titleDividerNoCustom = 2131296798;
    
    public static final int titleEditText = 2131296799;
    
    public static final int titleLayout = 2131296800;
    
    public static final int title_padding_v = 2131296801;
    
    public static final int title_sub_lyt = 2131296802;
    
    public static final int title_sub_tv = 2131296803;
    
    public static final int title_template = 2131296804;
    
    public static final int title_tv = 2131296805;
    
    public static final int top = 2131296806;
    
    public static final int topPanel = 2131296807;
    
    public static final int tvRichpushTitle = 2131296808;
    
    public static final int un_select_1_item = 2131296809;
    
    public static final int un_select_2_item = 2131296810;
    
    public static final int un_select_3_item = 2131296811;
    
    public static final int un_select_4_item = 2131296812;
    
    public static final int un_select_5_item = 2131296813;
    
    public static final int unchecked = 2131296814;
    
    public static final int uniform = 2131296815;
    
    public static final int up = 2131296816;
    
    public static final int useLogo = 2131296817;
    
    public static final int user_data_lv = 2131296818;
    
    public static final int user_icon = 2131296819;
    
    public static final int value = 2131296820;
    
    public static final int value_tv = 2131296821;
    
    public static final int view_title = 2131296822;
    
    public static final int view_title_left_icon = 2131296823;
    
    public static final int view_title_left_lyt = 2131296824;
    
    public static final int view_title_right_icon = 2131296825;
    
    public static final int view_title_right_lyt = 2131296826;
    
    public static final int view_tree_root = 2131296827;
    
    public static final int viewpager = 2131296828;
    
    public static final int visible_removing_fragment_view_tag = 2131296829;
    
    public static final int webview = 2131296830;
    
    public static final int withText = 2131296831;
    
    public static final int wrap_content = 2131296832;
    
    public static final int wvPopwin = 2131296833;
    
    public static final int xinfengruxi_ll = 2131296834;
    
    public static final int year = 2131296835;
    
    public static final int year_5_tv = 2131296836;
    
    public static final int year_6_tv = 2131296837;
    
    public static final int year_7_tv = 2131296838;
    
    public static final int year_8_tv = 2131296839;
    
    public static final int year_9_tv = 2131296840;
    
    public static final int zbView = 2131296841;
    
    public static final int zgalyjzsyrsm_ll = 2131296842;
    
    private id() {}
  }
}
