/*
 * Start screen that asks for privacy consent half a second after creation, unless "agree_privacy"
 * is already stored as true. Agreeing saves that flag and leads to init. init sets up ServiceHub,
 * opens the guide on first launch or the main screen otherwise, and prepares the pdfhtmls folder
 * on a background thread. onStop closes this screen whenever it is hidden, except while the user
 * is reading the privacy page opened from the dialog.
 */
package com.alsarix.salariestax;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.dalrelin.common.HBActivity;

import com.alsarix.lib.views.CustomDialog;
import com.alsarix.permission.PermissionHelper;
import permissions.PermissionListener;
import permissions.PermissionOptions.PermissionRequest;
import service.ServiceHub;
import statistics.StatisticsManager;
import app.storage.AppInitializer;
import app.storage.SettingsStore;

import java.util.List;

public class ActivityStart extends HBActivity {
    /**
     * Set only by the dialog's privacy button; onResume clears it, so after the user returns from
     * the privacy page, the next stop finishes this screen.
     */
    private boolean isCheckPrivacy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_start);
        // 隐藏底部导航栏
        hideVirtualKey();
        StatisticsManager.getInstance().register(this);
        // Below API 19 the navigation bar is left opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19 4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The Handler is created on the main thread in onCreate, so the dialog is built on that
        // thread after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showPrivacyTipDialog();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCheckPrivacy = false;
    }

    /**
     * false关闭软件， true跳转隐私页面
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isCheckPrivacy) {
            finish();
        }
    }

    /**
     * ServiceHub is set up before the next screen starts, and the folder preparation then runs on
     * its own thread so the main thread is not held up.
     */
    private void init() {
        initJGPush();
        ServiceHub.Initializer.init(getApplication());
        toNextActivity();
        new Thread() {
            @Override
            public void run() {
                String authFolder = AppInitializer.getBasePath() + "/xfs/pdfhtmlsV2";
                AppInitializer.prepareFolder(getApplicationContext(), "pdfhtmls", authFolder);
            }
        }.start();
    }

    /**
     * Both outcomes lead to toNextActivity; only a grant also prepares the folder, while a denial
     * shows a long toast first.
     */
    private void checkPermissions() {
        PermissionRequest request = new PermissionRequest();
        request.add(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        PermissionHelper.with(this).request(request.build(), new PermissionListener() {
            @Override
            public void onGranted() {
                toNextActivity();
                new Thread() {
                    @Override
                    public void run() {
                        String authFolder = AppInitializer.getBasePath() + "/xfs/pdfhtmlsV2";
                        AppInitializer.prepareFolder(getApplicationContext(), "pdfhtmls", authFolder);
                    }
                }.start();
            }

            @Override
            public void onDenied(List<String> deniedPermissionList) {
                Toast.makeText(getApplicationContext(), "缺少权限不部分功能无法使用", Toast.LENGTH_LONG).show();
                toNextActivity();
            }
        });
    }

    private void initJGPush() {
    }

    private void showPrivacyTipDialog() {
        if (SettingsStore.getBoolean(getApplicationContext(), "agree_privacy")) {
            init();
            return;
        }

        // The positive button carries the disagree label and closes the screen, while the negative
        // button carries agree.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.privacy_message));
        builder.setTitle(getString(R.string.privacy_tip));
        builder.setPositiveButton(getString(R.string.disagree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is stored before init, so later launches skip the dialog and call init
                // directly.
                SettingsStore.putBoolean(getApplicationContext(), "agree_privacy", true);
                init();
            }
        });

        builder.setNeutralButton(getString(R.string.shopping_gif_view_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the privacy page opens so that the onStop which follows does not
                // finish this screen.
                isCheckPrivacy = true;
                ActivityPrivacy.show(ActivityStart.this);
            }
        });
        builder.create().show();
    }

    /**
     * This screen is not finished here; once the next one covers it, onStop finishes it because
     * isCheckPrivacy is false.
     */
    private void toNextActivity() {

        SharedPreferences mySharedPreferences = getPreferences(Activity.MODE_PRIVATE);//获取当前类的SharedPreferences
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        Intent intent;
        // The flag lives in this activity's own preferences and defaults to true, so only the
        // first run reaches the guide; commit writes it synchronously.
        if (mySharedPreferences.getBoolean("firstin", true)) {   //第一次进入app
            intent = new Intent(this, ActivityGuide.class);
            startActivity(intent);
            editor.putBoolean("firstin", false);
            editor.commit();
        } else {
            intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
        }
    }

    /**
     * From API 19 the immersive and fullscreen flags are added, while older versions only hide the
     * navigation bar.
     */
    protected void hideVirtualKey() {
        int sdk_int = Build.VERSION.SDK_INT;
        View decorView = getWindow().getDecorView();
        int option;
        if (sdk_int >= Build.VERSION_CODES.KITKAT) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(option);
    }
}
