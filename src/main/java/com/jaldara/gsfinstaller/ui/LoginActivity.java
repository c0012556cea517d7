/*
 * Entry screen that sends the user to sign-in, a local VPN import, the GLLoginActivity screen or
 * the overlay permission settings, and hands off to InstallActivity when the install check finds
 * something missing. onCreate injects views and dependencies, loads the mzw_gameloft online
 * parameter into the GameLoftParames singleton and wires the buttons. onResume reruns installCheck
 * each time the screen comes back. The static Install.isDisplay flag links login, which starts the
 * floating notice service, with onRestart, which stops that service when the user returns.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.GameLoftParames;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallCheck.GOOGLE;
import com.jaldara.gsfinstaller.util.Utils;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {
    @InjectView(android.R.id.button1)
    View button1;
    @InjectView(R.id.btn_vpn)
    View btn_vpn;
    @InjectView(R.id.btn_gameloft)
    View btn_gameloft;
    @InjectView(R.id.floatingButton)
    View floatingButton;

    @Inject
    DexLoder dexLoder;

    @Inject
    InstallCheck installCheck;

    /**
     * 进入谷歌登录界面并开启悬浮窗
     */
    public void login(View v) {
        Utils.jumpGoogleLoginActivity(this);

        Utils.startFloatingService(this, getString(R.string.notice_content));
        // Recorded so onRestart knows the floating service was started and stops it once the user
        // comes back from the sign-in screen.
        Install.isDisplay = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Both injections must run before any field below is used: ButterKnife fills the views and
        // the App graph fills dexLoder and installCheck.
        ButterKnife.inject(this);
        App.get(this).inject(this);

        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 读取在线参数
        String configParams = MobclickAgent.getConfigParams(this, "mzw_gameloft");

        // The online parameter string feeds the singleton, and the singleton's inited flag,
        // checked further down, decides whether btn_gameloft is shown.
        GameLoftParames mzwGameLoft = GameLoftParames.getInstance(this);
        mzwGameLoft.init(configParams);

        // DexLoder.inited is static, so ROM matching runs once per process even though
        // MainActivity reaches the same check.
        if (!DexLoder.inited) {
            // 匹配ROM
            dexLoder.init(this);
        }
        // 开启谷歌登录
        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                login(v);
            }
        });

        // 开启本地vpn
        btn_vpn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new ImportOpenVpnToMZW(LoginActivity.this).install();
            }
        });

        // The button is made visible and given its click handler only when the parameters
        // initialised; onResume also attaches the handler whenever every component is present.
        if (GameLoftParames.getInstance(this).inited) {
            btn_gameloft.setVisibility(View.VISIBLE);
            gameLoftClick(LoginActivity.this);
        }

        floatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The Handler is created on the UI thread, so floating runs on that thread 1000 ms
                // after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floating(v);
                    }
                }, 1000);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void gameLoftClick(final Context context) {
        btn_gameloft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, GLLoginActivity.class));

            }

        });

    }

    /**
     * 打开悬浮窗权限设置界面
     */
    public void floating(View v) {
        // The static App.ROM is used unless loading it failed (rom_load_exception), in which case
        // dexLoder looks the ROM up again. A null or empty name, or one matching neither branch,
        // opens the generic system settings screen.
        String rom = App.ROM;
        if (App.rom_load_exception) {
            rom = dexLoder.getRom(LoginActivity.this);
        }

        // The first branch opens this package's app details page through the platform settings
        // component. The second opens a vendor security app's per-app screen and passes the
        // package name as an extra.
        if (!TextUtils.isEmpty(rom) && rom.equals("miui")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.applications.InstalledAppDetails"));
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:com.jaldara.gsfinstaller"));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(rom) && rom.equals("flyme")) {
            Intent intent = new Intent();
            intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
            intent.putExtra("packageName", "com.jaldara.gsfinstaller");
            startActivity(intent);
        } else {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    @Override
    protected void onRestart() {
        // This runs before super so the service started by login stops as soon as the user
        // returns. Resetting the flag keeps a later restart from stopping it again.
        if (Install.isDisplay) {
            stopService(new Intent(this, FloatingService.class));
            Install.isDisplay = false;
        }

        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.activityResumed();

        // check returns a JSON string, and installCheck.google is read only after it, so this call
        // must come first.
        String checkJson = installCheck.check(this);

        // Anything short of GOOGLE.ALL means a component is missing. The JSON is turned into the
        // check result, InstallActivity is started by class name under this package, and this
        // screen finishes.
        if (installCheck.google != GOOGLE.ALL) {

            installCheck.setJsonThenConvert2Result(checkJson);

            Intent i = new Intent();
            i.setClassName(getPackageName(), getPackageName() + ".ui.InstallActivity");
            startActivity(i);
            finish();
        } else {
            gameLoftClick(LoginActivity.this);
            // With every component present and gaccount set, App.finishActivities closes the app's
            // activities.
            if (installCheck.gaccount) {
                App.finishActivities();
            }
        }
    }
}
