/*
 * Gives each screen a ViewFinder and an AQuery bound to the activity, plus shortcuts for reading
 * intent extras. It handles the shared options menu: update check, uninstall screen, feedback,
 * rating dialog and about screen, each also logged as an analytics event. Registration with
 * EventBus and App in onCreate is undone in onDestroy, so subclasses must keep both super calls.
 * onResume reapplies landscape on tablets and portrait otherwise before the base resume runs.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.ZZActivity;
import com.jaldara.gsfinstaller.util.Utils;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * Base for the app's screens. It keeps the activity registered on EventBus and in App's tracked
 * activities for its whole life, handles the shared options menu and fixes the orientation by device type.
 */
public abstract class BaseActivity extends ZZActivity {
    protected ViewFinder finder;
    protected AQuery aQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finder = new ViewFinder(this);
        aQuery = new AQuery(this);
        // Registration succeeds because onEventMainThread below gives the bus a subscriber method
        // to find.
        EventBus.getDefault().register(this);
        App.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; a destroyed activity left registered would
        // keep receiving events.
        EventBus.getDefault().unregister(this);
        App.removeActivity(this);
    }


    /**
     * With Object as its parameter it matches every posted event type, delivered on the main
     * thread; here it ignores them, and subclasses override it to react.
     */
    public void onEventMainThread(Object object) {

    }

    /**
     * Sets the action bar's home display, up button and background.
     */
    protected void setActionBarBack(boolean showHome, boolean homeAsUp, int backgroundId) {
        // Does nothing when the activity has no support action bar; backgroundId must name a
        // drawable resource.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(showHome);
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
            actionBar.setBackgroundDrawable(getResources().getDrawable(backgroundId));
        }
    }

    /**
     * 获取传递的参数类型
     */
    protected String getStringExtra(String name) {
        return getIntent().getStringExtra(name);
    }

    /**
     * 获取传递的参数类型
     */
    protected <V extends Serializable> V getSerializableExtra(String name) {
        // Unchecked cast: the caller's target type decides V, and a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return (V) getIntent().getSerializableExtra(name);
    }

    /**
     * 获取传递的参数类型
     */
    protected int getIntExtra(String name) {
        // A missing extra yields -1, which cannot be told apart from a -1 that was actually
        // passed.
        return getIntent().getIntExtra(name, -1);
    }

    /**
     * 获取传递的参数类型
     */
    protected String[] getStringArrayExtra(String name) {
        return getIntent().getStringArrayExtra(name);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        MobclickAgent.onEvent(BaseActivity.this, "10010");
        UmengUpdateAgent.setDefault();
        // Only No and Timeout show a toast; Yes, NoneWifi and any other status show nothing from
        // this listener.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case UpdateStatus.Yes: // has update

                        break;
                    case UpdateStatus.No: // has no update
                        Toast.makeText(BaseActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case UpdateStatus.NoneWifi: // none wifi
                        break;
                    case UpdateStatus.Timeout: // time out
                        Toast.makeText(BaseActivity.this, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }

        });

        // Starts the check at once; its outcome comes back through the listener set above.
        UmengUpdateAgent.forceUpdate(BaseActivity.this);
    }

    /**
     * 跳转到卸载
     */
    private void jumpUninstallActivity() {
        Utils.jumpUninstallActivity(this);
        MobclickAgent.onEvent(BaseActivity.this, "10008");
    }

    /**
     * 跳转到反馈
     */
    private void jumpFeedbackActivity() {
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.startFeedbackActivity();
        MobclickAgent.onEvent(BaseActivity.this, "10009");
    }

    /**
     * 关于
     */
    private void jumpAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(BaseActivity.this, "10007");
    }

    /**
     * Handled items return true; other ids go to the superclass. The home button finishes this
     * activity instead of opening a parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_update:
                checkUpdate();
                break;
            case R.id.action_uninstall:
                jumpUninstallActivity();
                break;
            case R.id.action_feedback:
                jumpFeedbackActivity();
                break;
            case R.id.action_score:
                new MarketScoreDialog().show(BaseActivity.this);
                break;
            case R.id.action_about:
                jumpAboutActivity();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        /**
         * 根据设备类型确定屏幕方向
         */
        if (Utils.isTablet(this)) {
            // The orientation is requested only when it differs from the current request, and this
            // runs on every resume, so returning to the screen restores it.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }

        super.onResume();
    }


}
