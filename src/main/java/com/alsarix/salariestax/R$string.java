/*
 * Maps each named string of this Android app to an int ID in its packaged resource table, so
 * Android calls such as getString or setText can take a named field instead of a raw number. Every
 * field is a static final int, so the class is only a namespace: it keeps no mutable state, has no
 * methods, and needs no call order. The values form one block from 2131558400 (Cancel) to
 * 2131558946 (yes). Most fields are listed in rising value, but a few are declared elsewhere in
 * the class and still fill single-step gaps in that block.
 */
package com.alsarix.salariestax;

/**
 * Every field is a compile-time constant, so javac copies the literal number into each class that
 * reads it. If a value here changes, every class that reads it must be recompiled, or it keeps the
 * old number. The dollar sign is an ordinary Java identifier character, so readers refer to fields
 * as R$string.name.
 */
public final class R$string {

    /**
     * The entry index is the value minus 2131558400. Here that is 127, so this ID sits between
     * common_google_play_services_unknown_issue (126) and alsarix_privacy_0 (128). It is placed out
     * of alphabetical order in the source, but the numbering still follows name order. Each value
     * must match the resource table packaged with the app. A mismatched value resolves to a
     * different string, or to no resource at all, and then Resources throws NotFoundException.
     */
    public static final int alsarix_other_app = 2131558527;
    /**
     * Declared away from its numeric neighbours. 2131558541 is index 141, which falls between
     * corporate_deficit_hint (140) and create_pdf_tip_txt (142) further down. Only the literal
     * decides the ID, so the line's position in the class has no effect at run time.
     */
    public static final int create_pdf_tip = 2131558541;
    /**
     * Index 147, the slot that the main run leaves open between disability_allowance (146) and
     * disabled_dependents (148).
     */
    public static final int disability_allowance_tips = 2131558547;
    /**
     * email_from and email_title take indices 171 and 172. The main run skips both, jumping from
     * elderly_residential_care_expenses (170) to employer_provides_residence (173).
     */
    public static final int email_from = 2131558571;
    public static final int email_title = 2131558572;
	/**
	 * The four _key fields here carry indices 7, 9, 18 and 2. Each one fills a one-step gap in the
	 * run below. Category_key (2) sits between Categories_of_assessment (1) and
	 * China_Tax_Calculator (3). Income_key (7) sits between Filing_Tax_Return (6) and
	 * Joint_Assessment (8). Joint_key (9) comes just before MPF_contributions (10), and
	 * Separate_key (18) just before Share (19). Deleting one of them would leave its slot unnamed
	 * here; the other literals would not shift.
	 */
	public static final int Income_key = 2131558407;
	public static final int Joint_key = 2131558409;
	public static final int Separate_key = 2131558418;
	public static final int Category_key = 2131558402;

    /**
     * Cancel holds the lowest value in the class, 2131558400, which is 0x7F0D0000. Every field
     * shares the upper sixteen bits 0x7F0D, and only the low sixteen bits differ. For example,
     * fill_ten_a is 2131558596, which is 0x7F0D00C4, with a low part of 196.
     */
    public static final int Cancel = 2131558400;
    public static final int Categories_of_assessment = 2131558401;
    public static final int China_Tax_Calculator = 2131558403;
    public static final int Email = 2131558404;
    public static final int Facebook = 2131558405;
    public static final int Filing_Tax_Return = 2131558406;
    public static final int Joint_Assessment = 2131558408;
    /**
     * The fields whose names start with an upper-case letter occupy indices 0 to 29, ending at
     * You_and_your_spouses_total_tax_payable (2131558429). The lower-case names begin at
     * abatement_tax_max_tip (30). MPF_contributions (10) and its hint (11) are adjacent within
     * that first group.
     */
    public static final int MPF_contributions = 2131558410;
    public static final int MPF_contributions_hint = 2131558411;
    public static final int Personal_Assessment = 2131558412;
    public static final int Preview = 2131558413;
    public static final int Profits_Tax = 2131558414;
    public static final int Property_Tax = 2131558415;
    public static final int SMS = 2131558416;
    public static final int Separate_assessment = 2131558417;
    public static final int Share = 2131558419;
    public static final int Share_on_Monents_WeChat = 2131558420;
    public static final int Tax_exemption = 2131558421;
    public static final int Tax_exemption_after = 2131558422;
    public static final int Tax_exemption_before = 2131558423;
    public static final int Tax_exemptions = 2131558424;
    public static final int The_amount_of_taxable_real = 2131558425;
    public static final int Twitter = 2131558426;
    public static final int WeChat = 2131558427;
    public static final int Weibo = 2131558428;
    public static final int You_and_your_spouses_total_tax_payable = 2131558429;
    public static final int abatement_tax_max_tip = 2131558430;
    public static final int abatement_tax_tip = 2131558431;
    /**
     * The abc_ fields take indices 32 to 58, ending at abc_toolbar_collapse_description
     * (2131558458). They share one ID block with the app's own strings, so a lookup of any of them
     * goes through the same table as app_name or Cancel.
     */
    public static final int abc_action_bar_home_description = 2131558432;
    public static final int abc_action_bar_up_description = 2131558433;
    public static final int abc_action_menu_overflow_description = 2131558434;
    public static final int abc_action_mode_done = 2131558435;
    public static final int abc_activity_chooser_view_see_all = 2131558436;
    public static final int abc_activitychooserview_choose_application = 2131558437;
    public static final int abc_capital_off = 2131558438;
    public static final int abc_capital_on = 2131558439;
    public static final int abc_menu_alt_shortcut_label = 2131558440;
    public static final int abc_menu_ctrl_shortcut_label = 2131558441;
    public static final int abc_menu_delete_shortcut_label = 2131558442;
    public static final int abc_menu_enter_shortcut_label = 2131558443;
    public static final int abc_menu_function_shortcut_label = 2131558444;
    public static final int abc_menu_meta_shortcut_label = 2131558445;
    public static final int abc_menu_shift_shortcut_label = 2131558446;
    public static final int abc_menu_space_shortcut_label = 2131558447;
    public static final int abc_menu_sym_shortcut_label = 2131558448;
    public static final int abc_prepend_shortcut_label = 2131558449;
    public static final int abc_search_hint = 2131558450;
    public static final int abc_searchview_description_clear = 2131558451;
    public static final int abc_searchview_description_query = 2131558452;
    public static final int abc_searchview_description_search = 2131558453;
    public static final int abc_searchview_description_submit = 2131558454;
    public static final int abc_searchview_description_voice = 2131558455;
    public static final int abc_shareactionprovider_share_with = 2131558456;
    public static final int abc_shareactionprovider_share_with_application = 2131558457;
    public static final int abc_toolbar_collapse_description = 2131558458;
    public static final int about = 2131558459;
    public static final int about_alsarix = 2131558460;
    public static final int add_owned_business = 2131558461;
    public static final int add_property = 2131558462;
    public static final int add_proprietorship_business = 2131558463;
    public static final int agree = 2131558464;
    public static final int amount_of_taxable_income = 2131558465;
    public static final int annual_comparison = 2131558466;
    public static final int annual_comparison_hint = 2131558467;
    public static final int annual_comparison_hint_1 = 2131558468;
    public static final int annual_new_hints_1 = 2131558469;
    public static final int annual_new_hints_2 = 2131558470;
    public static final int annuity = 2131558471;
    public static final int annuity_hint = 2131558472;
    public static final int app_introduction = 2131558473;
    /**
     * app_name is index 74 (2131558474), and app_title is index 75. A number taken from another R
     * class can fall outside 0x7F0D0000 to 0x7F0D0222, and then it names none of the strings
     * listed here.
     */
    public static final int app_name = 2131558474;
    public static final int app_title = 2131558475;
    public static final int approved_charitable_donations = 2131558476;
    public static final int approved_charitable_donations_hint_0 = 2131558477;
    public static final int approved_charitable_donations_hint_1 = 2131558478;
    public static final int approved_charitable_donations_hint_2 = 2131558479;
    public static final int assessment_hint = 2131558480;
    public static final int assisted_reproductive_service_expenses = 2131558481;
    public static final int assisted_reproductive_service_expenses_tip_title = 2131558482;
    public static final int balance = 2131558483;
    public static final int basic_allowance = 2131558484;
    public static final int best_tax_tip_txt = 2131558485;
    /**
     * born_in_the_year_of_assessment is 86, and its hints _hint_0 to _hint_4 are 87 to 91, so
     * hint_k equals 2131558487 + k. For example, hint_3 is 2131558490. The _in_other variant
     * follows at 92. This arithmetic describes only the literals written here, so read the named
     * field rather than adding an offset to a neighbour.
     */
    public static final int born_in_the_year_of_assessment = 2131558486;
    public static final int born_in_the_year_of_assessment_hint_0 = 2131558487;
    public static final int born_in_the_year_of_assessment_hint_1 = 2131558488;
    public static final int born_in_the_year_of_assessment_hint_2 = 2131558489;
    public static final int born_in_the_year_of_assessment_hint_3 = 2131558490;
    public static final int born_in_the_year_of_assessment_hint_4 = 2131558491;
    public static final int born_in_the_year_of_assessment_in_other = 2131558492;
    /**
     * brother_sister (93) and brothers_sisters (94) are separate entries one step apart.
     * brothers_sisters_num is 95, and its hints _hint_0 to _hint_3 run from 96 to 99, so hint_k is
     * 2131558496 + k.
     */
    public static final int brother_sister = 2131558493;
    public static final int brothers_sisters = 2131558494;
    public static final int brothers_sisters_num = 2131558495;
    public static final int brothers_sisters_num_hint_0 = 2131558496;
    public static final int brothers_sisters_num_hint_1 = 2131558497;
    public static final int brothers_sisters_num_hint_2 = 2131558498;
    public static final int brothers_sisters_num_hint_3 = 2131558499;
    public static final int budget = 2131558500;
    public static final int business = 2131558501;
    public static final int business_company = 2131558502;
    public static final int calculate_result = 2131558503;
    public static final int calculated_result_hint = 2131558504;
    /**
     * calculated_result_tip0 to tip9 take indices 105 to 114, ten consecutive values, so tipN is
     * 2131558505 + N. For example, tip7 is 2131558512. calculated_result_hint (104) sits just
     * below this run and can_choose_years_hint (115) just above it.
     */
    public static final int calculated_result_tip0 = 2131558505;
    public static final int calculated_result_tip1 = 2131558506;
    public static final int calculated_result_tip2 = 2131558507;
    public static final int calculated_result_tip3 = 2131558508;
    public static final int calculated_result_tip4 = 2131558509;
    public static final int calculated_result_tip5 = 2131558510;
    public static final int calculated_result_tip6 = 2131558511;
    public static final int calculated_result_tip7 = 2131558512;
    public static final int calculated_result_tip8 = 2131558513;
    public static final int calculated_result_tip9 = 2131558514;
    public static final int can_choose_years_hint = 2131558515;
    public static final int charge_the_tax_due_tips = 2131558516;
    public static final int check = 2131558517;
    public static final int child = 2131558518;
    public static final int children_num = 2131558519;
    public static final int choose_two_level_tax_rate = 2131558520;
    public static final int choose_year = 2131558521;
    /**
     * choose_year_tips_2223 is index 122. Its digits belong only to the name and play no part in
     * the ID.
     */
    public static final int choose_year_tips_2223 = 2131558522;
    public static final int choose_years_hint = 2131558523;
    /**
     * clear_personal_data (124) and clear_user_date_tip (125) close the run that began at Cancel.
     * Index 126 belongs to the field just below the next comment, and 127 to the field declared at
     * the top of the class.
     */
    public static final int clear_personal_data = 2131558524;
    public static final int clear_user_date_tip = 2131558525;
    /**
     * common_google_play_services_unknown_issue (126) and alsarix_other_app (127) are adjacent IDs.
     * The first name sorts before the second, which keeps the indices in name order across this
     * boundary.
     */
    public static final int common_google_play_services_unknown_issue = 2131558526;
    /**
     * alsarix_privacy_0 to alsarix_privacy_5 are 128 to 133, so privacy_k is 2131558528 + k for k
     * from 0 to 5. alsarix_privacy_tip follows at 134, and contact_us resumes the sequence at 135.
     */
    public static final int alsarix_privacy_0 = 2131558528;
    public static final int alsarix_privacy_1 = 2131558529;
    public static final int alsarix_privacy_2 = 2131558530;
    public static final int alsarix_privacy_3 = 2131558531;
    public static final int alsarix_privacy_4 = 2131558532;
    public static final int alsarix_privacy_5 = 2131558533;
    public static final int alsarix_privacy_tip = 2131558534;
    public static final int contact_us = 2131558535;
    public static final int copy = 2131558536;
    public static final int copy_right = 2131558537;
    public static final int copy_success = 2131558538;
    /**
     * corporate_deficit (139) and its hint (140) stop one short of create_pdf_tip_txt (142). The
     * missing 141 belongs to create_pdf_tip, declared near the top of the class.
     */
    public static final int corporate_deficit = 2131558539;
    public static final int corporate_deficit_hint = 2131558540;
    public static final int create_pdf_tip_txt = 2131558542;
    public static final int deduction = 2131558543;
    public static final int deduction_s = 2131558544;
    public static final int deductions = 2131558545;
    /**
     * disability_allowance is 146. Index 147 belongs to disability_allowance_tips near the top of
     * the class, so disabled_dependents resumes the sequence at 148.
     */
    public static final int disability_allowance = 2131558546;
    public static final int disabled_dependents = 2131558548;
    public static final int disabled_dependents_hint = 2131558549;
    public static final int disabled_dependents_in_hk = 2131558550;
    public static final int disabled_dependents_num = 2131558551;
    public static final int disallow = 2131558552;
    public static final int domestic_rental_expenses_deduction = 2131558553;
    public static final int domestic_rental_expenses_deduction_tip_0 = 2131558554;
    public static final int domestic_rental_expenses_deduction_tip_1 = 2131558555;
    public static final int domestic_rental_expenses_deduction_tip_2 = 2131558556;
    public static final int domestic_rental_expenses_deduction_tip_3 = 2131558557;
    public static final int domestic_rental_expenses_deduction_tip_4 = 2131558558;
    public static final int domestic_rental_expenses_deduction_tip_5 = 2131558559;
    public static final int domestic_rental_expenses_deduction_tip_title = 2131558560;
    /**
     * education_expenses is 161, and its two hints are 162 and 163. The elderly_ group that
     * follows spans 164 to 170.
     */
    public static final int education_expenses = 2131558561;
    public static final int education_expenses_hint_0 = 2131558562;
    public static final int education_expenses_hint_1 = 2131558563;
    public static final int elderly_expenses_in_hk = 2131558564;
    public static final int elderly_expenses_in_hk_hint = 2131558565;
    public static final int elderly_in_hk = 2131558566;
    public static final int elderly_number_in_hk = 2131558567;
    public static final int elderly_number_in_hk_hint_0 = 2131558568;
    public static final int elderly_number_in_hk_hint_1 = 2131558569;
    /**
     * elderly_residential_care_expenses is 170. employer_provides_residence is 173, because 171
     * and 172 belong to email_from and email_title near the top of the class.
     */
    public static final int elderly_residential_care_expenses = 2131558570;
    public static final int employer_provides_residence = 2131558573;
    public static final int exemption = 2131558574;
    public static final int expenses = 2131558575;
    public static final int expenses_hint_0 = 2131558576;
    public static final int expenses_hint_1 = 2131558577;
    public static final int expenses_hint_2 = 2131558578;
    public static final int experience_now = 2131558579;
    /**
     * facebook_app_id (180), fb_login_protocol_scheme (181) and fileProvider_authorities (182) are
     * plain int IDs like every other field here. The text they resolve to lives in the packaged
     * resource table, not in this class.
     */
    public static final int facebook_app_id = 2131558580;
    public static final int fb_login_protocol_scheme = 2131558581;
    public static final int fileProvider_authorities = 2131558582;
    public static final int fill_ars = 2131558583;
    /**
     * The fill_ fields are numbered by how their words are spelled, not by the ordinal the words
     * name. fill_first is 188, fill_second is 192 and fill_third is 197, so the ID of a later
     * ordinal cannot be found by counting up from fill_first.
     */
    public static final int fill_eighth = 2131558584;
    public static final int fill_estates_hint = 2131558585;
    public static final int fill_estates_num = 2131558586;
    public static final int fill_fifth = 2131558587;
    public static final int fill_first = 2131558588;
    public static final int fill_fourth = 2131558589;
    public static final int fill_nine = 2131558590;
    public static final int fill_proporty_loan_interest = 2131558591;
    public static final int fill_second = 2131558592;
    public static final int fill_seventh = 2131558593;
    public static final int fill_sixth = 2131558594;
    /**
     * fill_ten is 195 and fill_ten_a is 196, so the _a variant sits directly above its base name.
     */
    public static final int fill_ten = 2131558595;
    public static final int fill_ten_a = 2131558596;
    public static final int fill_third = 2131558597;
    public static final int fill_total_tax = 2131558598;
    public static final int filling_hint0 = 2131558599;
    public static final int filling_hint1 = 2131558600;
    public static final int filling_hint_target = 2131558601;
    public static final int financial_secretary_recommends = 2131558602;
    public static final int first = 2131558603;
    public static final int has_choose = 2131558604;
    /**
     * income is 205. The upper-case Income_key declared near the top is a separate entry at index
     * 7, so the two names resolve to different strings.
     */
    public static final int income = 2131558605;
    public static final int input_money = 2131558606;
    public static final int input_num = 2131558607;
    public static final int irrecoverable_rent = 2131558608;
    public static final int irrecoverable_rent_hint = 2131558609;
    public static final int is_joint_assessment = 2131558610;
    public static final int is_personal_assessment = 2131558611;
    public static final int item = 2131558612;
    /**
     * language is 213. The codes cn, en and ja take 214 to 216, but language_title (217) sits
     * between ja and language_tw (218). The four code fields are therefore not one contiguous run.
     */
    public static final int language = 2131558613;
    public static final int language_cn = 2131558614;
    public static final int language_en = 2131558615;
    public static final int language_ja = 2131558616;
    public static final int language_title = 2131558617;
    public static final int language_tw = 2131558618;
    /**
     * Each lead_hintN has a _2 partner one step above it, from lead_hint1 (219) and lead_hint1_2
     * (220) up to lead_hint4 (225) and lead_hint4_2 (226). This gives lead_hintN = 2131558619 + 2
     * × (N − 1). For N = 3 that is 2131558623.
     */
    public static final int lead_hint1 = 2131558619;
    public static final int lead_hint1_2 = 2131558620;
    public static final int lead_hint2 = 2131558621;
    public static final int lead_hint2_2 = 2131558622;
    public static final int lead_hint3 = 2131558623;
    public static final int lead_hint3_2 = 2131558624;
    public static final int lead_hint4 = 2131558625;
    public static final int lead_hint4_2 = 2131558626;
    public static final int links = 2131558627;
    public static final int loan_interest = 2131558628;
    public static final int loan_interest_hint = 2131558629;
    public static final int loss = 2131558630;
    public static final int main_title = 2131558631;
    public static final int marital_best_tax_tip = 2131558632;
    public static final int marital_status = 2131558633;
    public static final int marital_status_tips = 2131558634;
    public static final int married = 2131558635;
    public static final int more_tax_plan = 2131558636;
    public static final int net_chargeable_income = 2131558637;
    public static final int no = 2131558638;
    public static final int no_tax_tip_1 = 2131558639;
    public static final int no_tax_tip_2 = 2131558640;
    public static final int not_found_email_app = 2131558641;
    public static final int not_now = 2131558642;
    public static final int not_pdf_create_tip = 2131558643;
    public static final int not_whole_year = 2131558644;
    public static final int optimal_tax_plan = 2131558645;
    public static final int other = 2131558646;
    public static final int other_app = 2131558647;
    public static final int other_plan_tax_tip = 2131558648;
    public static final int other_tax = 2131558649;
    /**
     * ownership100 (250) comes before ownership99 (253), although 100 is the larger number. Each
     * has its _property_income and _property_income_hint entries in the two slots directly above
     * it.
     */
    public static final int ownership100 = 2131558650;
    public static final int ownership100_property_income = 2131558651;
    public static final int ownership100_property_income_hint = 2131558652;
    public static final int ownership99 = 2131558653;
    public static final int ownership99_property_income = 2131558654;
    public static final int ownership99_property_income_hint = 2131558655;
    /**
     * parent_55_num is 256, parent_60_num is 257 and parent_grandparent is 258. parent_hint_0 to
     * parent_hint_4 are 259 to 263, so parent_hint_k is 2131558659 + k.
     */
    public static final int parent_55_num = 2131558656;
    public static final int parent_60_num = 2131558657;
    public static final int parent_grandparent = 2131558658;
    public static final int parent_hint_0 = 2131558659;
    public static final int parent_hint_1 = 2131558660;
    public static final int parent_hint_2 = 2131558661;
    public static final int parent_hint_3 = 2131558662;
    public static final int parent_hint_4 = 2131558663;
    public static final int partnership = 2131558664;
    public static final int partnership_b = 2131558665;
    public static final int partnership_businesses_all_income = 2131558666;
    public static final int partnership_businesses_income = 2131558667;
    public static final int partnership_businesses_income_hint = 2131558668;
    public static final int partnership_count = 2131558669;
    public static final int pay_rent = 2131558670;
    public static final int pay_rent_hint = 2131558671;
    public static final int pay_rent_hint_2 = 2131558672;
    public static final int pay_rent_s = 2131558673;
    public static final int pay_rent_title = 2131558674;
    public static final int pay_rent_title_s = 2131558675;
    /**
     * pdf_tips_17 to pdf_tips_2223 take indices 276 to 281. There is no _19, and _2122 follows
     * _21, so an ID cannot be worked out from the suffix by arithmetic.
     */
    public static final int pdf_tips_17 = 2131558676;
    public static final int pdf_tips_18 = 2131558677;
    public static final int pdf_tips_20 = 2131558678;
    public static final int pdf_tips_21 = 2131558679;
    public static final int pdf_tips_2122 = 2131558680;
    public static final int pdf_tips_2223 = 2131558681;
    public static final int persional_accord_disability_allowance = 2131558682;
    public static final int personal_data = 2131558683;
    public static final int personal_detail = 2131558684;
    public static final int personal_loss = 2131558685;
    public static final int personal_loss_hint = 2131558686;
    /**
     * plan_1 (287) has no _tip_txt partner, so plan_2 follows at 288. From there on, each plan_N
     * is followed by plan_N_tip_txt, giving plan_N = 2131558688 + 2 × (N − 2) for N from 2 to 5.
     * For example, plan_5 is 2131558694.
     */
    public static final int plan_1 = 2131558687;
    public static final int plan_2 = 2131558688;
    public static final int plan_2_tip_txt = 2131558689;
    public static final int plan_3 = 2131558690;
    public static final int plan_3_tip_txt = 2131558691;
    public static final int plan_4 = 2131558692;
    public static final int plan_4_tip_txt = 2131558693;
    public static final int plan_5 = 2131558694;
    public static final int plan_5_tip_txt = 2131558695;
    public static final int privacy_statements = 2131558696;
    public static final int property = 2131558697;
    public static final int property_income = 2131558698;
    public static final int property_income_hint = 2131558699;
    public static final int property_no = 2131558700;
    public static final int property_rental = 2131558701;
    public static final int property_t = 2131558702;
    public static final int property_tax_calculation_table = 2131558703;
    public static final int proporty_loan_interest = 2131558704;
    public static final int proporty_loan_interest_hint_0 = 2131558705;
    public static final int proporty_loan_interest_hint_1 = 2131558706;
    public static final int proporty_of_ownership = 2131558707;
    public static final int proporty_of_ownership_tip = 2131558708;
    public static final int push = 2131558709;
    /**
     * ratable and ratable_hint are 310 and 311, and rates_paid and rates_paid_hint are 312 and
     * 313. Each value field is paired with its hint in the slot directly above it.
     */
    public static final int ratable = 2131558710;
    public static final int ratable_hint = 2131558711;
    public static final int rates_paid = 2131558712;
    public static final int rates_paid_hint = 2131558713;
    public static final int rationale_ask = 2131558714;
    public static final int rationale_ask_again = 2131558715;
    public static final int redact = 2131558716;
    /**
     * The rent_ fields run from 317 to 323. Each of the three payer fields (self, spouse, subsidy)
     * has its _hint one step above it, starting at rent_pay_by_self (318).
     */
    public static final int rent_paid_by_employer = 2131558717;
    public static final int rent_pay_by_self = 2131558718;
    public static final int rent_pay_by_self_hint = 2131558719;
    public static final int rent_pay_by_spouse = 2131558720;
    public static final int rent_pay_by_spouse_hint = 2131558721;
    public static final int rent_subsidy = 2131558722;
    public static final int rent_subsidy_hint = 2131558723;
    public static final int s_proporty_of_ownership_tip = 2131558724;
    public static final int salaries_deductions = 2131558725;
    public static final int salaries_tax = 2131558726;
    /**
     * salary_income is 327 and salary_income_tips is 328. The salary_tax_ fields that follow run
     * from 329 to 333, ending at salary_tax_tips_1.
     */
    public static final int salary_income = 2131558727;
    public static final int salary_income_tips = 2131558728;
    public static final int salary_tax_calculation_table = 2131558729;
    public static final int salary_tax_exemption_after = 2131558730;
    public static final int salary_tax_share_title = 2131558731;
    public static final int salary_tax_tips = 2131558732;
    public static final int salary_tax_tips_1 = 2131558733;
    public static final int search_menu_title = 2131558734;
    public static final int self = 2131558735;
    public static final int self_tax = 2131558736;
    /**
     * share_app_url (337), share_pdf (338) and share_text (339) are consecutive but independent
     * entries. Each resolves on its own through the resource table.
     */
    public static final int share_app_url = 2131558737;
    public static final int share_pdf = 2131558738;
    public static final int share_text = 2131558739;
    public static final int single_parent_allowance = 2131558740;
    public static final int single_parent_allowance_hint_1 = 2131558741;
    public static final int single_parent_allowance_hint_2 = 2131558742;
    public static final int single_parent_allowance_tip = 2131558743;
    public static final int singled = 2131558744;
    public static final int skip = 2131558745;
    public static final int sole = 2131558746;
    public static final int sole_b = 2131558747;
    public static final int sole_count = 2131558748;
    public static final int sole_partnership = 2131558749;
    public static final int sole_proprietorship_business_donation = 2131558750;
    public static final int sole_proprietorship_businesses_income = 2131558751;
    public static final int sole_proprietorship_businesses_income_hint = 2131558752;
    public static final int spouse = 2131558753;
    public static final int spouse_accord_disability_allowance = 2131558754;
    public static final int spouse_disability_allowance = 2131558755;
    public static final int spouse_disability_allowance_hint = 2131558756;
    public static final int spouse_tax = 2131558757;
    /**
     * The ssdk_ fields take indices 358 (ssdk_alipay) to 503 (ssdk_youtube), 146 consecutive
     * values with no other field between them. Changing a value anywhere in this span affects only
     * the field that holds it, because every literal is written out.
     */
    public static final int ssdk_alipay = 2131558758;
    public static final int ssdk_alipay_client_inavailable = 2131558759;
    public static final int ssdk_alipaymoments = 2131558760;
    public static final int ssdk_bluetooth = 2131558761;
    public static final int ssdk_dingding = 2131558762;
    public static final int ssdk_dont_keep_activitys_client = 2131558763;
    public static final int ssdk_douban = 2131558764;
    public static final int ssdk_dropbox = 2131558765;
    public static final int ssdk_email = 2131558766;
    public static final int ssdk_evernote = 2131558767;
    public static final int ssdk_facebook = 2131558768;
    public static final int ssdk_facebookmessenger = 2131558769;
    public static final int ssdk_facebookmessenger_client_inavailable = 2131558770;
    public static final int ssdk_flickr = 2131558771;
    public static final int ssdk_foursquare = 2131558772;
    public static final int ssdk_gender_female = 2131558773;
    public static final int ssdk_gender_male = 2131558774;
    public static final int ssdk_google_plus_client_inavailable = 2131558775;
    public static final int ssdk_googleplus = 2131558776;
    public static final int ssdk_instagram = 2131558777;
    public static final int ssdk_instagram_client_inavailable = 2131558778;
    public static final int ssdk_instapager_email_or_password_incorrect = 2131558779;
    public static final int ssdk_instapager_login_html = 2131558780;
    public static final int ssdk_instapaper = 2131558781;
    public static final int ssdk_instapaper_email = 2131558782;
    public static final int ssdk_instapaper_login = 2131558783;
    public static final int ssdk_instapaper_logining = 2131558784;
    public static final int ssdk_instapaper_pwd = 2131558785;
    public static final int ssdk_kaixin = 2131558786;
    public static final int ssdk_kakaostory = 2131558787;
    public static final int ssdk_kakaostory_client_inavailable = 2131558788;
    public static final int ssdk_kakaotalk = 2131558789;
    public static final int ssdk_kakaotalk_client_inavailable = 2131558790;
    public static final int ssdk_laiwang = 2131558791;
    public static final int ssdk_laiwang_client_inavailable = 2131558792;
    public static final int ssdk_laiwangmoments = 2131558793;
    public static final int ssdk_line = 2131558794;
    public static final int ssdk_line_client_inavailable = 2131558795;
    public static final int ssdk_linkedin = 2131558796;
    public static final int ssdk_meipai = 2131558797;
    public static final int ssdk_mingdao = 2131558798;
    public static final int ssdk_mingdao_share_content = 2131558799;
    public static final int ssdk_neteasemicroblog = 2131558800;
    /**
     * The ssdk_oks_ fields span 401 (ssdk_oks_cancel) to 412 (ssdk_oks_sharing), twelve
     * consecutive values.
     */
    public static final int ssdk_oks_cancel = 2131558801;
    public static final int ssdk_oks_confirm = 2131558802;
    public static final int ssdk_oks_contacts = 2131558803;
    public static final int ssdk_oks_multi_share = 2131558804;
    public static final int ssdk_oks_pull_to_refresh = 2131558805;
    public static final int ssdk_oks_refreshing = 2131558806;
    public static final int ssdk_oks_release_to_refresh = 2131558807;
    public static final int ssdk_oks_share = 2131558808;
    public static final int ssdk_oks_share_canceled = 2131558809;
    public static final int ssdk_oks_share_completed = 2131558810;
    public static final int ssdk_oks_share_failed = 2131558811;
    public static final int ssdk_oks_sharing = 2131558812;
    public static final int ssdk_pinterest = 2131558813;
    public static final int ssdk_pinterest_client_inavailable = 2131558814;
    public static final int ssdk_plurk = 2131558815;
    public static final int ssdk_pocket = 2131558816;
    public static final int ssdk_qq = 2131558817;
    public static final int ssdk_qq_client_inavailable = 2131558818;
    public static final int ssdk_qzone = 2131558819;
    public static final int ssdk_renren = 2131558820;
    public static final int ssdk_share_to_facebook = 2131558821;
    public static final int ssdk_share_to_googleplus = 2131558822;
    public static final int ssdk_share_to_mingdao = 2131558823;
    public static final int ssdk_share_to_qq = 2131558824;
    public static final int ssdk_share_to_qzone = 2131558825;
    public static final int ssdk_share_to_qzone_default = 2131558826;
    public static final int ssdk_share_to_youtube = 2131558827;
    public static final int ssdk_shortmessage = 2131558828;
    public static final int ssdk_sina_web_close = 2131558829;
    public static final int ssdk_sina_web_login_title = 2131558830;
    public static final int ssdk_sina_web_net_error = 2131558831;
    public static final int ssdk_sina_web_refresh = 2131558832;
    public static final int ssdk_sina_web_title = 2131558833;
    public static final int ssdk_sinaweibo = 2131558834;
    /**
     * The ssdk_sms_ fields run from 435 (ssdk_sms_btn_next) to 479 (ssdk_sms_zone).
     */
    public static final int ssdk_sms_btn_next = 2131558835;
    public static final int ssdk_sms_btn_sende_voice = 2131558836;
    public static final int ssdk_sms_btn_submit = 2131558837;
    public static final int ssdk_sms_china = 2131558838;
    public static final int ssdk_sms_choose_country = 2131558839;
    public static final int ssdk_sms_code = 2131558840;
    public static final int ssdk_sms_country_search = 2131558841;
    public static final int ssdk_sms_dialog_btn_back = 2131558842;
    public static final int ssdk_sms_dialog_btn_cancel = 2131558843;
    public static final int ssdk_sms_dialog_btn_login = 2131558844;
    public static final int ssdk_sms_dialog_btn_ok = 2131558845;
    public static final int ssdk_sms_dialog_btn_sure = 2131558846;
    public static final int ssdk_sms_dialog_btn_wait = 2131558847;
    public static final int ssdk_sms_dialog_close_identify_page = 2131558848;
    public static final int ssdk_sms_dialog_confirm_des = 2131558849;
    public static final int ssdk_sms_dialog_confirm_title = 2131558850;
    public static final int ssdk_sms_dialog_error_code = 2131558851;
    public static final int ssdk_sms_dialog_error_des = 2131558852;
    /**
     * error_desc_100 to error_desc_109 take indices 453 to 462. For a suffix s from 100 to 109,
     * the ID is 2131558753 + s, so suffix 105 gives 2131558858.
     */
    public static final int ssdk_sms_dialog_error_desc_100 = 2131558853;
    public static final int ssdk_sms_dialog_error_desc_101 = 2131558854;
    public static final int ssdk_sms_dialog_error_desc_102 = 2131558855;
    public static final int ssdk_sms_dialog_error_desc_103 = 2131558856;
    public static final int ssdk_sms_dialog_error_desc_104 = 2131558857;
    public static final int ssdk_sms_dialog_error_desc_105 = 2131558858;
    public static final int ssdk_sms_dialog_error_desc_106 = 2131558859;
    public static final int ssdk_sms_dialog_error_desc_107 = 2131558860;
    public static final int ssdk_sms_dialog_error_desc_108 = 2131558861;
    public static final int ssdk_sms_dialog_error_desc_109 = 2131558862;
    public static final int ssdk_sms_dialog_error_title = 2131558863;
    public static final int ssdk_sms_dialog_login_success = 2131558864;
    public static final int ssdk_sms_dialog_net_error = 2131558865;
    public static final int ssdk_sms_dialog_send_success = 2131558866;
    public static final int ssdk_sms_dialog_smart_dec = 2131558867;
    public static final int ssdk_sms_dialog_smart_title = 2131558868;
    public static final int ssdk_sms_dialog_system_error = 2131558869;
    public static final int ssdk_sms_dialog_voice_text = 2131558870;
    public static final int ssdk_sms_input_code_hint = 2131558871;
    public static final int ssdk_sms_input_phone_hint = 2131558872;
    public static final int ssdk_sms_input_voice_code = 2131558873;
    public static final int ssdk_sms_login = 2131558874;
    public static final int ssdk_sms_phone = 2131558875;
    public static final int ssdk_sms_send_again = 2131558876;
    public static final int ssdk_sms_top_identify_text = 2131558877;
    public static final int ssdk_sms_top_text = 2131558878;
    public static final int ssdk_sms_zone = 2131558879;
    public static final int ssdk_sohumicroblog = 2131558880;
    public static final int ssdk_sohusuishenkan = 2131558881;
    public static final int ssdk_symbol_ellipsis = 2131558882;
    public static final int ssdk_telegram = 2131558883;
    public static final int ssdk_telegram_client_inavailable = 2131558884;
    public static final int ssdk_tencentweibo = 2131558885;
    public static final int ssdk_tumblr = 2131558886;
    public static final int ssdk_twitter = 2131558887;
    public static final int ssdk_use_login_button = 2131558888;
    public static final int ssdk_vkontakte = 2131558889;
    public static final int ssdk_website = 2131558890;
    public static final int ssdk_wechat = 2131558891;
    public static final int ssdk_wechat_client_inavailable = 2131558892;
    public static final int ssdk_wechatfavorite = 2131558893;
    public static final int ssdk_wechatmoments = 2131558894;
    public static final int ssdk_weibo_oauth_regiseter = 2131558895;
    public static final int ssdk_weibo_upload_content = 2131558896;
    public static final int ssdk_whatsapp = 2131558897;
    public static final int ssdk_whatsapp_client_inavailable = 2131558898;
    public static final int ssdk_yixin = 2131558899;
    public static final int ssdk_yixin_client_inavailable = 2131558900;
    public static final int ssdk_yixinmoments = 2131558901;
    public static final int ssdk_youdao = 2131558902;
    public static final int ssdk_youtube = 2131558903;
    /**
     * sta_tax (504) and sta_tax_two_level (505) follow directly after the last ssdk_ field.
     * status_bar_notification_info_overflow is 506.
     */
    public static final int sta_tax = 2131558904;
    public static final int sta_tax_two_level = 2131558905;
    public static final int status_bar_notification_info_overflow = 2131558906;
    public static final int sum_tax = 2131558907;
    public static final int tax_business_income = 2131558908;
    public static final int tax_comparison_year = 2131558909;
    public static final int tax_computation = 2131558910;
    public static final int tax_deduction = 2131558911;
    public static final int tax_payable = 2131558912;
    /**
     * tax_plan_N equals 2131558912 + N for N from 1 to 5, that is 513 to 517. Unlike plan_N, these
     * fields are not interleaved with tip fields.
     */
    public static final int tax_plan_1 = 2131558913;
    public static final int tax_plan_2 = 2131558914;
    public static final int tax_plan_3 = 2131558915;
    public static final int tax_plan_4 = 2131558916;
    public static final int tax_plan_5 = 2131558917;
    public static final int tax_property_income = 2131558918;
    public static final int tax_total_income = 2131558919;
    public static final int tax_year_tag = 2131558920;
    public static final int tax_year_tag_s = 2131558921;
    /**
     * The taxable_ fields run from 522 to 527. The _first and _n variants each sit beside their
     * base name rather than at fixed offsets.
     */
    public static final int taxable_choose_year_tips_first = 2131558922;
    public static final int taxable_choose_year_tips_n = 2131558923;
    public static final int taxable_year = 2131558924;
    public static final int taxable_year_tips = 2131558925;
    public static final int taxable_year_tips_more = 2131558926;
    public static final int taxable_year_tips_n = 2131558927;
    public static final int the_total_allowance = 2131558928;
    public static final int tips = 2131558929;
    public static final int title_settings_dialog = 2131558930;
    public static final int to_score = 2131558931;
    public static final int to_website = 2131558932;
    public static final int total = 2131558933;
    public static final int unmarried = 2131558934;
    public static final int update = 2131558935;
    public static final int update_tip = 2131558936;
    public static final int update_title = 2131558937;
    public static final int use_two_level_tax = 2131558938;
    public static final int vol_ins_plan = 2131558939;
    public static final int vol_ins_plan_hint = 2131558940;
    public static final int vol_ins_plan_hint_1 = 2131558941;
    public static final int whole_year = 2131558942;
    public static final int www_alsarix_com = 2131558943;
    public static final int xfs_disclaimer = 2131558944;
    public static final int xfs_open_citys = 2131558945;
    /**
     * yes holds the highest value in the class, 2131558946, which is 0x7F0D0222 or index 546. A
     * string added after it would take 2131558947, and that number must match in both this class
     * and the packaged table.
     */
    public static final int yes = 2131558946;

    /**
     * This private constructor is the only one declared, so no instance of R$string can be created
     * outside the class.
     */
    private R$string() {}
}
