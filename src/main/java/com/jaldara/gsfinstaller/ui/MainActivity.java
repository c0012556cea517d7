/*
 * Scan screen that checks the three components listed by MainAdapter through GiService, which
 * onResume starts and binds. startScan measures the layout, runs the shrink-and-spin animation and
 * asks the bound GiBinder to run the check on the injected executor. Results come back through the
 * two onEventMainThread handlers: a Result updates one adapter row, and a JSON string leads to the
 * update or install request depending on installCheck.repairCount. The binder's isInstalling flag
 * decides whether onPause unbinds and whether onResume finishes the screen.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.network.InstallDao;
import com.jaldara.gsfinstaller.data.network.UpdateDao;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.ui.GiService.GiBinder;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.UpdateCheck;
import com.jaldara.libs.core.logger.Logger;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import javax.inject.Inject;

public class MainActivity extends BaseActivity {

    @Inject
    UpdateCheck updateCheck;

    @Inject
    InstallCheck installCheck;

    @Inject
    SingleThreadExecutor executor;

    @Inject
    DexLoder dexLoder;

    @InjectView(android.R.id.list)
    ListView listView;

    // 屏幕中间背景
    private View bg_img;
    /**
     * Kept so restoreAnimation can end the spin that animation starts; null until the first scan.
     */
    private ObjectAnimator scanningViewAnimation;
    // 外层layout
    private LinearLayout roundLayout;

    /**
     * Starts true and is cleared only by animation. stopScan sets it again, and
     * onEventMainThread(String) ignores results while it is set.
     */
    private boolean stop = true;

    private MainAdapter adapter;

    /** 背景图高度 **/
    int bg_imgH = 0;
    /** listView顶部位置 **/
    int listViewY = 0;
    /** round 外层layout宽度 **/
    int roundLayoutWidth = 0;

    @InjectView(R.id.shade)
    View shade;
    @InjectView(R.id.mzw_bg_color)
    View mzw_bg_color;
    @InjectView(R.id.mzw_play)
    View mzw_play;
    @InjectView(R.id.mzw_button)
    View mzw_button;

    /**
     * Set by connection once GiService binds and null until then. onServiceDisconnected leaves it
     * holding the last binder.
     */
    GiBinder myBinder;

    public void startScan(View view) {
        // A tap before the bind made in onResume has connected starts nothing.
        if (myBinder == null) {
            return;
        }
        // Measured at tap time, after layout, because animation and restoreAnimation compute
        // positions from these values and the binder keeps a copy through saveParameter.
        listViewY = listView.getTop();
        roundLayoutWidth = roundLayout.getWidth();
        bg_imgH = findViewById(R.id.bg_img).getHeight();

        animation(500);

        // The binder runs the check on the shared SingleThreadExecutor, and its results reach this
        // activity through the onEventMainThread handlers.
        myBinder.executeCheck(this, executor);
        myBinder.saveParameter(listViewY, roundLayoutWidth, bg_imgH);

    }

    final void animation(int time) { // 控制开始扫描动画

        // Clearing stop lets onEventMainThread(String) act on the next check result.
        stop = false;

        MobclickAgent.onEvent(this, "10001");

        // Touching mzw_play during a scan stops it, and returning true consumes the touch.
        findViewById(R.id.mzw_play).setOnTouchListener(new OnTouchListener() { // 停止扫描

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        stopScan();
                        return true;
                    }
                });

        // 阴影
        shade.setVisibility(View.INVISIBLE);

        // 背景颜色
        mzw_bg_color.setVisibility(View.GONE);

        // Scales bg_img vertically from 1.0 to 0.7 around its top edge (pivot y 0) and leaves the
        // horizontal scale unchanged; fillAfter keeps the shrunken size after time ms.
        Animation a = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(time);// 动画时长
        a.setRepeatCount(0);// 动画的重复次数
        a.setFillAfter(true);// 设置为true，动画转化结束后被应用

        a.setRepeatMode(Animation.RESTART);// 循环的动画模式
        bg_img.setAnimation(a); // 移走手机图片

        // Moves the list up by the 30% the image loses so it stays under the image. With bg_imgH
        // 400 and listViewY 600, the list goes from 600 to 480.
        ObjectAnimator.ofFloat(listView, "Y", listViewY, listViewY - (0.3f * bg_imgH)).setDuration(time)
                .start();// 移动listview

        // The pivot sits at the top centre, so the layout shrinks to 70% toward its top edge; a
        // width of 300 gives pivot x 150.
        ViewHelper.setPivotX(roundLayout, roundLayoutWidth / 2);
        ViewHelper.setPivotY(roundLayout, 0);
        ObjectAnimator.ofFloat(roundLayout, "scaleY", 1.0f, 0.7f).setDuration(time).start();
        ObjectAnimator.ofFloat(roundLayout, "scaleX", 1.0f, 0.7f).setDuration(time).start();// 缩放扫描layout

        ImageView iv_repair_running = (ImageView) findViewById(R.id.iv_repair_running);

        scanningViewAnimation = ObjectAnimator.ofFloat(iv_repair_running, "rotation", 0.0f, 360.0f).setDuration(2000);
        // A 2000 ms turn repeated 300 times plays 301 times, about ten minutes, unless
        // restoreAnimation ends it earlier.
        scanningViewAnimation.setRepeatCount(300);
        scanningViewAnimation.start();

        mzw_button.setVisibility(View.GONE);
        mzw_play.setVisibility(View.VISIBLE);

    }

    /**
     * Stops the scan: the animation is restored, the rows reset and the scan button comes back; a
     * check result that still arrives is dropped.
     */
    void stopScan() {
        stop = true;
        restoreAnimation();
        adapter.restore();
        if (myBinder != null) {
            myBinder.isScanning = false;
            myBinder.resumeState();
        }
        shade.setVisibility(View.VISIBLE);
        mzw_bg_color.setVisibility(View.VISIBLE);
        mzw_play.setVisibility(View.GONE);
        mzw_button.setVisibility(View.VISIBLE);
    }

    private void clearNotification() {
        NotificationManager notify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The id matches the one sendNotification uses, so this removes an ongoing notice left by
        // an earlier instance.
        notify.cancel(R.string.notification_content_title);
    }

    @SuppressWarnings("deprecation")
    private void restoreAnimation() {
        if (bg_img.getAnimation() != null) {
            bg_img.clearAnimation();
        }
        if (scanningViewAnimation != null) {
            scanningViewAnimation.end();
        }

        // Animating from listViewY to itself puts the list back at the top recorded by startScan
        // and holds it there for one second.
        ObjectAnimator.ofFloat(listView, "Y", listViewY, listViewY).setDuration(1000).start();// 移动listview

        ViewHelper.setPivotX(roundLayout, roundLayout.getWidth() / 2);
        ViewHelper.setPivotY(roundLayout, 0);
        // Given a single value, ObjectAnimator starts from the current scale, so the layout grows
        // from 0.7 back to 1.0 around the same top-centre pivot.
        ObjectAnimator.ofFloat(roundLayout, "scaleY", 1.0f).setDuration(1000).start();
        ObjectAnimator.ofFloat(roundLayout, "scaleX", 1.0f).setDuration(1000).start();// 缩放扫描layout

    }

    private void sendNotification() {
        // Posts only when the binder exists and getCurrentCheckProcess returns a non-empty
        // collection; otherwise nothing is shown.
        if (this.myBinder != null && this.myBinder.getCurrentCheckProcess() != null
                && this.myBinder.getCurrentCheckProcess().size() > 0) {
            final NotificationManager notify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification mNotification = new Notification(R.drawable.ic_launcher,
                    getString(R.string.notification_content_title), System.currentTimeMillis());
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中

            mNotification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用

            mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // Tapping the notice reopens MainActivity. With request code 0 and flags 0, an
            // existing matching PendingIntent is reused unchanged.
            Intent intent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            mNotification.setLatestEventInfo(this, getString(R.string.notification_content_title),
                    "谷歌安装器正在后台扫描", pendingIntent);
            // The string resource id doubles as the notification id, the same one
            // clearNotification cancels.
            notify.notify(R.string.notification_content_title, mNotification);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Event for one scan row: position indexes MainAdapter's list (0 to 2), result marks the row
     * checked, and a progress above 0 sets its bar.
     */
    public static class Result {
        public int position;
        public boolean result;
        public int progress;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and raises the ongoing notice only if a check is still in
        // progress.
        sendNotification();
    }

    public void onEventMainThread(String j) {
        if (stop) {
            return;
        }
        // The check result is converted before repairCount is consulted below.
        installCheck.setJsonThenConvert2Result(j);
        Logger l = Logger.getLogger("##get_check");
        l.d(j);
        // Zero items to repair leads to the update request. Any other count sends the install
        // request and hands the raw JSON to InstallDaoListener.
        if (installCheck.repairCount() == 0) {
            UpdateDao ud = new UpdateDao("https://api.example/index/g_update", String.class);
            ud.initParams(this);
            ud.registerListener(new UpdateDaoListener(this, ud));
            ud.asyncDoAPI();

        } else {
            InstallDao id = new InstallDao(this, "https://api.example/index/g_install", String.class);
            id.initParams();
            id.registerListener(new InstallDaoListener(this, id, j));
            id.asyncDoAPI();
        }
    }

    public void onEventMainThread(Result result) {
        // Events are ignored until onCreate has built the adapter. checked only sets the row's
        // flag, so the row redraws on the next notifyDataSetChanged, such as the one in
        // setProgress. setSelection then scrolls to the row.
        if (result != null && adapter != null) {
            if (result.result && adapter != null) {
                adapter.checked(result.position);
            }

            if (result.progress > 0 && adapter != null) {
                adapter.setProgress(result.position, result.progress);
            }
            listView.setSelection(result.position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
        // While the binder reports an install in progress, the service stays bound across the
        // pause; onResume then unbinds and finishes.
        if (this.myBinder == null || !this.myBinder.isInstalling) {
            unbindService(connection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();

        if (this.myBinder != null && this.myBinder.isInstalling) {
            // onPause kept the service bound while it was installing.
            unbindService(connection);
            finish();

        } else {
            // startService keeps GiService running after unbind. bindService delivers the binder
            // to connection later, so myBinder is set only some time after onResume returns.
            Intent intent = new Intent(this, GiService.class);
            startService(intent);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (GiBinder) service;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commite_score);

        ButterKnife.inject(this);
        // Dagger injection must come before dexLoder is used below.
        App.get(this).inject(this);

        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolBar);

        UmengUpdateAgent.update(this);

        // Removes any notice that sendNotification left when an earlier instance was destroyed
        // during a scan.
        clearNotification();

        adapter = new MainAdapter(this, R.layout.scan_list_item);

        listView.setAdapter(adapter);

        bg_img = findViewById(R.id.bg_img);

        // 外层layout
        roundLayout = (LinearLayout) findViewById(R.id.roundLayout);

        MobclickAgent.getConfigParams(this, "mzw_gameloft");
        MobclickAgent.getConfigParams(this, "mzw_jaldara");
        MobclickAgent.getConfigParams(this, "mzw_vpn_list");
        // DexLoder.inited is static, so this screen and LoginActivity share one ROM match per
        // process.
        if (!DexLoder.inited) {
            // 匹配ROM
            dexLoder.init(this);
        }

        mzw_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 立即扫描
                startScan(v);
            }
        });

    }

}
