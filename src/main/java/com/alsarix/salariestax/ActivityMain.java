/*
 * Drives the main calculator screen: a dial whose needle angle and figure follow the payable tax
 * held by the TaxDataManager singleton, tiles that open ActivityHome on a chosen tab or other
 * screens, and a left SlidingMenu of settings and links. onCreate sets the layout, injects views
 * with xUtils, builds the sliding menu and the title bar, then registers a DataChangeListener so
 * payable changes redraw the dial through setZBView. onResume reloads every label from resources
 * and redraws the dial, which relies on onCreate having already found the menu and title views.
 * The listener is removed on back press or in onDestroy, and clearing data re-initialises
 * TaxDataManager before the screen is redrawn.
 */
package com.alsarix.salariestax;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.dalrelin.common.StatusBarTintHelper;
import cn.dalrelin.common.view.DialView;
import cn.dalrelin.common.view.IncreaseTextView;
import cn.dalrelin.common.view.ZBView;

import com.alsarix.lib.views.SwitchButton;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import app.expense.TaxDataManager;
import app.storage.ActivityTracker;
import app.storage.IconFontUtil;
import app.storage.RateHelper;
import app.storage.SettingsStore;
import app.storage.ShareHelper;
import statistics.StatisticsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActivityMain extends Activity implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Receives the payable value through setTextByIncrease each time setZBView runs, so it always
     * shows the same value the needle angle was computed from.
     */
    @ViewInject(R.id.activity_main_baoshui_lv_value_tv)
    private IncreaseTextView payableTv;

    /**
     * Needle view; setZBView hands it an angle clamped to the range 0 to 180 together with
     * dialView.
     */
    @ViewInject(R.id.zbView)
    private ZBView zbView;

    @ViewInject(R.id.calculate_title)
    private TextView calculate_title;

    @ViewInject(R.id.dialView)
    private DialView dialView;
    /**
     * title
     */
    TextView mTitle, mRight;

    /**
     * title
     */
    TextView mBack;

    @ViewInject(R.id.first_text1)
    private TextView theYearOfAssessmentTitle;
    @ViewInject(R.id.second_text1)
    private TextView personalIncomeDataTitle;
    @ViewInject(R.id.third_text1)
    private TextView deductionsTitle;
    @ViewInject(R.id.fourth_text1)
    private TextView applicationAllowanceTitle;
    @ViewInject(R.id.profitsTaxTitle)
    private TextView profitsTaxTitle;
    @ViewInject(R.id.baoshuiBtTipTv)
    private TextView baoshuiBtTipTv;
    @ViewInject(R.id.otherTaxTt)
    private TextView otherTaxTt;

    @ViewInject(R.id.main_top)
    private RelativeLayout mMain_top;

    @ViewInject(R.id.profits_tax)
    private RelativeLayout profitsTaxLy;

    @ViewInject(R.id.rightIcon)
    private TextView rightIcon;

    @ViewInject(R.id.other_tax)
    private RelativeLayout otherTaxLy;

    @ViewInject(R.id.first_img1)
    private TextView mAssessment_bg;

    @ViewInject(R.id.fourth_img1)
    private TextView mAllowance_bg;
    @ViewInject(R.id.third_img1)
    private TextView mBusiness_bg;
    @ViewInject(R.id.second_img1)
    private TextView mProperty_bg;
    @ViewInject(R.id.activity_main_biaopan_shui_value)
    private RelativeLayout biaopan_shui_value;
    @ViewInject(R.id.fifth_img1)
    private TextView mSalaries_bg;
    @ViewInject(R.id.sixth_img1)
    private TextView mOther_bg;
    @ViewInject(R.id.biaopan_main)
    private RelativeLayout biaopan_main;

    /**
     * title
     */
    LinearLayout mBackLy;

    /**
     * title
     */
    LinearLayout mRightLy;

    /**
     * sliding panel
     */
    private TextView slideUser;
    private TextView slideLanguage;
    private TextView slidePush;
    private TextView slideShare;
    private TextView slideRank;
    private RelativeLayout sliding_contact, sliding_rank, sliding_share;
    private TextView slideAbout;
    private TextView slideOther;
    private TextView slideContact;
    private TextView slidePrivacy;
    private TextView slideWelcome;
    private TextView slideVersion;
    private TextView slideClearDataTx;

    private SwitchButton push_switch;
    private DataChangeListener mDataChangeListener;
    AlertDialog tipDialog = null;

    /**
     * Left drawer built in openMenu; onBackPressed and the title bar's left button use it, so it
     * must exist before either can fire.
     */
    protected SlidingMenu menu;

    private static final String FILE_NAME = "/.taxapp/tax_icon.png";
    private static final String ALSARIX_APP_DETAIL_URL = "https://play.google.com/store/apps/details?id=com.alsarix.salariestax";
    private String imageUrl;

    int mainTopH = 0;
    int viewHeight = 0;
    boolean isOpen = true;
    /**
     * Only read in openMenu; while it stays false the contact, rate and share rows remain visible.
     */
    boolean slideMenuHidden = false;

    /**
     * The tiles map to ActivityHome tab indexes as first 0, second 1, fourth 2, third 3 and
     * profits tax 4, so the third and fourth tiles do not follow screen order.
     */
    @Event(value = {R.id.first_img})
    private void yearOfAssementClick(View view) {
        toHomeTabActivity(0);
    }

    @Event(value = {R.id.second_img})
    private void personalIncomeDataClick(View view) {
        toHomeTabActivity(1);
    }

    @Event(value = {R.id.third_img})
    private void deductionsClick(View view) {
        toHomeTabActivity(3);
    }

    @Event(value = {R.id.fourth_img})
    private void applicationAllowanceClick(View view) {
        toHomeTabActivity(2);
    }

    @Event(value = R.id.profits_tax)
    private void profitsTax(View view){
        toHomeTabActivity(4);
    }

    @Event(value = R.id.other_tax,type = View.OnClickListener.class)
    private void otherTaxClick(View view){
        ActivityOtherKey.show(this);
    }

    /**
     * Picks the result screen. For year codes 19, 20 or 21 with the other-income key active or any
     * active estate, a married taxpayer whose spouse has income above 0 gets the joint result
     * screen and everyone else the single one. In any other case the single result opens unless
     * there is no income, no other key and no estate, which only shows a hint toast. Example: year
     * code 22, total income 0 but the other key active, opens ActivityTaxResult.
     */
    @Event(value = {R.id.activity_main_tax_value},type = View.OnClickListener.class)
    private void baoshuiClick(View v) {
        int ycode = TaxDataManager.getInstance().getYearCode();
        if ((ycode == 19
                || ycode == 20
                || ycode == 21)
                && (TaxDataManager.getInstance().isOtherKeyActive() || TaxDataManager.getInstance().hasAnyActiveEstate())) {
            if (TaxDataManager.getInstance().getTaxpayer().married && TaxDataManager.getInstance().getSpouse().getIncomeAmount() > 0 ) {
                // 联合申报
                ActivityTaxResultMore.show(this);
            } else {
                // 单独申报
                ActivityTaxResult.show(this);
            }
        } else {
            // With nothing to calculate, the toast text depends on marital status, so a married
            // user is pointed at both incomes.
            if(TaxDataManager.getInstance().getTotalIncomeSum() <= 0 && !TaxDataManager.getInstance().isOtherKeyActive() && !TaxDataManager.getInstance().hasAnyActiveEstate()){
                if(TaxDataManager.getInstance().getTaxpayer().married){
                    Toast.makeText(this, getString(R.string.calculator_income_tip_2), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this, getString(R.string.calculator_income_tip_1), Toast.LENGTH_LONG).show();
                }

            }else{
                ActivityTaxResult.show(this);
            }
        }
    }

    /**
     * The "type" extra tells ActivityHome which tab to open.
     */
    private void toHomeTabActivity(int type) {
        Intent it = new Intent(ActivityMain.this, ActivityHome.class);
        it.putExtra("type", type);
        startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because x.view().inject binds the annotated
        // fields and @Event handlers to views in the current content.
        setContentView(R.layout.activity_main);
        getOverflowMenu();
        x.view().inject(this);
        // Each icon view gets a private-use glyph code, which only renders once IconFontUtil
        // applies the icon font just below.
        mAssessment_bg.setText("\ue916");
        mAllowance_bg.setText("\ue903");
        mBusiness_bg.setText("\ue907");
        mProperty_bg.setText("\ue919");
        mSalaries_bg.setText("\ue91f");
        mOther_bg.setText("\ue901");
        rightIcon.setText("\ue905");
        IconFontUtil.applyIconFont(mAssessment_bg, mAllowance_bg,
                mBusiness_bg, mProperty_bg,
                mSalaries_bg, mOther_bg, rightIcon);
        // From KitKat on, the status bar is made translucent so the tint helper can colour the
        // area behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarTintHelper tintHelper = new StatusBarTintHelper(this);
        tintHelper.setTintEnabled(true);
        tintHelper.setTintResource(R.color.orange_bili_light);
        tintHelper.setTintAlpha(100.0F);
        // openMenu runs before initTitleUi and before the first onResume, because resetTitle
        // writes to the slide-menu and title views these two methods look up.
        openMenu();
        initTitleUi();
        // Registers the listener so that payable changes update the dial while this screen exists.
        // It is removed in onBackPressed and, however the activity ends, in onDestroy.
        mDataChangeListener = new DataChangeListener();
        TaxDataManager.getInstance().addListener(mDataChangeListener);
    }

    /**
     * Resets all tax data by re-initialising TaxDataManager, zeroes two stored deduction settings,
     * and then calls resetTitle so the dial and labels show the emptied state at once.
     */
    private void clearPersionalData() {
        TaxDataManager.getInstance().init(this);
        SettingsStore.putInt(this, "domestic_rental_expenses_deduction_text", 0);
        SettingsStore.putInt(this, "loan_interest_text", 0);
        resetTitle();
    }

    /**
     * attachToActivity moves the activity content into the sliding container, and the menu layout
     * is then injected again and searched with findViewById, which only finds the menu rows after
     * setMenu has added them to the window.
     */
    private void openMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.slidingmenu_offset);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        View slideView = LayoutInflater.from(this).inflate(R.layout.slidemenu_frame, null);
        menu.setMenu(slideView);
        x.view().inject(this);
        slideUser = findViewById(R.id.set_sliding_user);
        slideLanguage = findViewById(R.id.set_sliding_language);
        slidePush = findViewById(R.id.set_sliding_push);
        slideShare = findViewById(R.id.set_sliding_share);
        slideAbout = findViewById(R.id.set_sliding_about_us);
        slideOther = findViewById(R.id.set_sliding_other_app);
        slideContact = findViewById(R.id.set_sliding_contact);
        slidePrivacy = findViewById(R.id.set_sliding_privacy);
        slideWelcome = findViewById(R.id.set_sliding_welcome);
        slideRank = findViewById(R.id.set_sliding_rank);
        slideVersion = findViewById(R.id.set_sliding_version);
        slideClearDataTx = findViewById(R.id.set_sliding_clear_data);
        sliding_contact = findViewById(R.id.sliding_contact);
        sliding_rank = findViewById(R.id.sliding_rank);
        sliding_share = findViewById(R.id.sliding_share);
        if(slideMenuHidden){
            sliding_contact.setVisibility(View.GONE);
            sliding_rank.setVisibility(View.GONE);
            sliding_share.setVisibility(View.GONE);
        }
        // A stored "pushstatus" of 0 (the default when unset) leaves the switch off, and any other
        // value turns it on; the same push method runs at start-up and on later toggles.
        int pushStatus = SettingsStore.getInt(this, "pushstatus", 0);
        push_switch = findViewById(R.id.set_sliding_push_swbt);
        if (pushStatus == 0) {
            push_switch.setChecked(false);
            closePush();
        } else {
            push_switch.setChecked(true);
            openPush();
        }
        push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    openPush();
                } else {
                    closePush();
                }
            }
        });
    }

    private void openPush() {
    }

    private void closePush() {
    }

    /**
     * Through reflection, calls setOptionalIconsVisible(true) on the framework MenuBuilder so
     * items in the action-bar overflow show their icons; if the method is missing or fails, the
     * exception is swallowed and the menu still opens normally.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Sets the private static ViewConfiguration flag sHasPermanentMenuKey to false so the action
     * bar shows an overflow button even on devices with a hardware menu key; reflection failures
     * are only logged.
     */
    private void getOverflowMenu() {
        ViewConfiguration config = ViewConfiguration.get(this);
        try {
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener however the activity ends, so TaxDataManager keeps no reference
        // to a destroyed screen.
        TaxDataManager.getInstance().removeListener(mDataChangeListener);
        super.onDestroy();
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumed) {
        super.onTopResumedActivityChanged(isTopResumed);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    /**
     * Each resume records the activity with ActivityTracker, refreshes the screen through
     * resetTitle and reports the resume to StatisticsManager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.track(this);
        resetTitle();
        StatisticsManager.getInstance().onResume(this);
    }

    /**
     * Re-injects the views, redraws the dial from getCurrentPayable, and re-reads every label from
     * resources, so text follows the current resources whenever the screen returns, for example
     * after the language screen.
     */
    void resetTitle() {
        x.view().inject(this);
        setZBView(TaxDataManager.getInstance().getCurrentPayable());
        theYearOfAssessmentTitle.setText(getResources().getString(R.string.year_assessment_title));
        personalIncomeDataTitle.setText(getResources().getString(R.string.people_income_manager));
        deductionsTitle.setText(getResources().getString(R.string.calculator_deduction));
        applicationAllowanceTitle.setText(getResources().getString(R.string.calculator_allowance));
        profitsTaxTitle.setText(getResources().getString(R.string.calculator_income));
        baoshuiBtTipTv.setText(getResources().getString(R.string.calculator_view_detail));
        otherTaxTt.setText(getResources().getString(R.string.other_income));
        slideUser.setText(getResources().getString(R.string.slidemenu_user));
        slideLanguage.setText(getResources().getString(R.string.slidemenu_language));
        slidePush.setText(getResources().getString(R.string.slidemenu_push));
        slideShare.setText(getResources().getString(R.string.slidemenu_share));
        slideRank.setText(getResources().getString(R.string.slidemenu_rank));
        slideAbout.setText(getResources().getString(R.string.slidemenu_about));
        slideOther.setText(getResources().getString(R.string.slidemenu_other_app));
        slideContact.setText(getResources().getString(R.string.slidemenu_contact));
        slidePrivacy.setText(getResources().getString(R.string.slidemenu_privacy_protection));
        slideWelcome.setText(getResources().getString(R.string.slidemenu_welcome));
        calculate_title.setText(R.string.calculate_title);
        mTitle.setText(getString(R.string.main_title));
        slideVersion.setText("Version 2.8.8");
        slideClearDataTx.setText(R.string.clear_data);
        // The profits-tax tile appears only when the stored "other_key_status" equals 1; any other
        // value, including an unset key read as 0, hides it with GONE so it takes no space.
        if(SettingsStore.getInt(this, "other_key_status", 0)==1){
            profitsTaxLy.setVisibility(View.VISIBLE);
        }else{
            profitsTaxLy.setVisibility(View.GONE);
        }
    }


    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves all other
     * flags as they were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Updates the dial when the payable tax changes.
     */
    class DataChangeListener implements TaxDataManager.OnTaxChangedListener {
        @Override
        public void onChanged() {

        }

        @Override
        public void onPayableChanged(long value) {
            setZBView(value);
        }
    }

    /**
     * Opens the store page for this app's package through RateHelper.
     */
    private void rate() {
        RateHelper.getInstance().openMarket(this, "com.alsarix.salariestax");
    }

    /**
     * Copies the app name, a colon and the download link to the clipboard, then confirms with a
     * long toast.
     */
    private void doCopy(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        cm.setText(activity.getResources().getString(R.string.app_name) + ":" + activity.getString(R.string.app_download_link));
        Toast.makeText(activity, "\u590d\u5236\u6210\u529f", Toast.LENGTH_LONG).show();
    }


    /**
     * Starts a mail compose intent whose subject is the feedback string and whose body holds the
     * device model. When no app can take the intent, startActivity throws and a no-mail toast is
     * shown in its place.
     */
    @Event(value = {R.id.sliding_contact})
    private void setSlidingContactClick(View v) {
        Intent it = new Intent(android.content.Intent.ACTION_SENDTO);
        it.setData(Uri.parse("mailto:support@mail.example"));
        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
        it.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.phonemodel) + " "
                        + android.os.Build.MODEL);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(it);
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_mail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clearing data always goes through the confirmation dialog first.
     */
    @Event(value = {R.id.sliding_clear_data},type = View.OnClickListener.class)
    private void clearData(View v) {
        showClearDataTip();
    }

    @Event(value = {R.id.sliding_welcome})
    private void setSlidingWelcomeClick(View v) {
        welcome();
    }

    private void welcome() {
        startActivity(new Intent(this, ActivityGuide.class));
    }

    @Event(value = {R.id.sliding_privacy})
    private void setSlidingPrivacyClick(View v) {
        ActivityPrivacy.show(this);
    }

    @Event(value = {R.id.sliding_other_app})
    private void setSlidingOtherAppClick(View v) {
        ActivityOtherApp.show(this);
    }

    @Event(value = {R.id.sliding_about_us})
    private void setSlidingAboutUsClick(View v) {
        Intent it = new Intent(this, ActivityAbout.class);
        startActivity(it);
    }

    @Event(value = {R.id.sliding_rank})
    private void setSlidingRankClick(View v) {
        rate();
    }

    /**
     * Opens the system share sheet with the app name and download link as plain text, and also
     * puts the same text on the clipboard.
     */
    @Event(value = {R.id.sliding_share})
    private void setSlidingShareClick(View v) {
        new ShareHelper.ShareBuilder(this)
                .setContentType("text/plain")
                .setTextContent(getResources().getString(R.string.app_name) + ":" + getString(R.string.app_download_link))
                .setTitle(getResources().getString(R.string.app_name))
                .build()
                .shareBySystem();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴版里。
        cm.setText(getResources().getString(R.string.app_name) + ":" +  getString(R.string.app_download_link));
    }

    @Event(value = {R.id.sliding_user})
    private void setSlidingUserClick(View v) {
        ActivityUserDate.show(this);
    }

    @Event(value = {R.id.sliding_language})
    private void setSlidingLanguageClick(View v) {
        Intent it = new Intent(this, ActivityLanguageSelect.class);
        startActivity(it);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * While the drawer is open, Back only closes it. Otherwise the listener is removed and set to
     * null before the normal back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            if (mDataChangeListener != null) {
                TaxDataManager.getInstance().removeListener(mDataChangeListener);
                mDataChangeListener = null;
            }
            super.onBackPressed();
        }
    }


    /**
     * title.
     */
    public void initTitleUi() {
        mTitle = findViewById(R.id.top_menu_title);
        mBackLy = findViewById(R.id.topbar_left_ly);
        mBack = findViewById(R.id.topbar_left_tv);
        mRightLy = findViewById(R.id.topbar_right_ly);
        mRight = findViewById(R.id.topbar_right_tv);
        mTitle.setText(getString(R.string.main_title));
        mBackLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.showMenu();
            }
        });
        mRightLy.setVisibility(View.INVISIBLE);
        mRightLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets glyph codes on the two bar buttons, which the icon font applied next turns into
        // icons.
        mBack.setText("\ue912");
        mRight.setText("\ue91d");
        IconFontUtil.applyIconFont(mBack, mRight);
    }


    /**
     * Grows or shrinks a view's height from start to end pixels over 500 ms, using the frame
     * updates from createDropAnimator.
     */
    private void animateOpen(final View v, int start, int end) {
        ValueAnimator drop = createDropAnimator(v, start, end);
        drop.setDuration(500);
        drop.start();
    }

    /**
     * Starts from the view's current laid-out height, so calling it before layout begins at 0.
     */
    private void animateClose(final View v, int end) {
        final int origHeight = v.getHeight();
        ValueAnimator drop = createDropAnimator(v, origHeight, end);
        drop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        drop.setDuration(500);
        drop.start();

    }

    /**
     * Builds an int animator whose every frame writes the animated value into the view's layout
     * height and reapplies the params, which triggers a new layout pass. The caller sets the
     * duration and starts it.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Maps the payable amount to a needle angle of value times 1200 divided by total annual
     * income. The maths is done in long, so any fraction is dropped before the float conversion. A
     * zero income gives 0 and avoids division by zero. Example: payable 15000 on income 100000
     * gives 18000000 / 100000 = 180, and payable 5000 gives 60. Results above 180 are capped at
     * 180, and negative ones are raised to 0.
     */
    private void setZBView(long value) {
        long yearIncome = TaxDataManager.getInstance().getTotalIncome();
        float angle;
        if (yearIncome == 0) {
            angle = 0;
        } else {
            angle = value * 1200 / yearIncome;
        }

        if (angle > 180) {
            angle = 180;
        }
        if (angle < 0) {
            angle = 0;
        }
        zbView.setAngle(angle, dialView);
        payableTv.setTextByIncrease(value);
    }

    /**
     * Plays the zoom_in animation resource on the view with linear timing. The listener is
     * attached after the start and all its callbacks are empty.
     */
    public void startZoomIn(View v) {

        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        v.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Same as startZoomIn but plays the zoom_out resource.
     */
    public void startZoomOut(View v) {
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        v.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Asks for confirmation before clearing. Only the positive button calls clearPersionalData,
     * and the negative button just lets the dialog dismiss.
     */
    private void showClearDataTip(){
        new android.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.notice))
                .setMessage(getResources().getString(R.string.clear_data_tip))
                .setPositiveButton(getResources().getString(R.string.today_title_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearPersionalData();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.calculator_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Reads a static int field by name from the given class through reflection, for example a
     * resource id from R.string.class. For a static field the receiver passed to getInt is
     * ignored. Any failure, such as an unknown name, is logged and returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
