/*
 * Service that shows a step-by-step prompt window above other apps through WindowManager. Intent
 * extras reach onStartCommand and are posted to the handler as a Bundle holding a title, content
 * JSON, a position and a JSON array of steps. The handler fills the window from that Bundle. Next
 * and Back move position through the array, bring Install to the front when Install.isBackground
 * holds, and pass the chosen step to Install.instance.onNewIntent. isDisplay records whether
 * promptView is attached, so refresh() either updates or adds it, and removeView() detaches it and
 * stops the service.
 */
package com.jaldara.gsfinstaller.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.Utils;

public class FloatingService extends Service {
    public View promptView;// 要显示的提示视图

    /**
     * 用于控制在屏幕上添加或移除提示窗口
     */
    private WindowManager windowManager;
    /**
     * The only message type the handler acts on; any other what is ignored.
     */
    int CHANGE_UI = 1;

    /**
     * 提示窗口的布局参数
     */
    WindowManager.LayoutParams layoutParams;
    public boolean isDisplay = false;// 记录一下是否已显示

    /**
     * title shows the step title even though it is bound to the view with id close.
     */
    TextView content, title, nextBtn, backBtn;

    private ImageView closeBut;//关闭浮动窗口
    /**
     * Zero until refreshView measures it once from the window's visible frame.
     */
    private int statusBarHeight;

    JSONArray array;// 下一步操作的数据
    /**
     * Index into array of the step on screen; Next and Back move it by one.
     */
    int position;// 当前内容为第几步

    private void bindClick() {
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Install.isBackground) {
                    Intent it = new Intent();
                    it.setClass(FloatingService.this, Install.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(it);
                }
                try {
                    backBtn.setEnabled(true);
                    Intent it = new Intent(FloatingService.this, Install.class);
                    // position is advanced before the lookup: with 4 steps at position 2, Next
                    // sends step 3 and then disables itself because 3 + 1 >= 4.
                    position++;
                    it.putExtra("position", position);
                    it.putExtra("data", array.get(position).toString());
                    // Install.instance must already exist, since the step goes to it directly
                    // rather than through startActivity.
                    Install.instance.onNewIntent(it);
                    it = null;
                    if ((position + 1) >= array.size()) {
                        nextBtn.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "已完成所有步骤",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (Install.isBackground) {
                        Intent it = new Intent();
                        it.setClass(FloatingService.this, Install.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(it);
                    }
                    nextBtn.setEnabled(true);
                    Intent it = new Intent(FloatingService.this, Install.class);
                    // From position 1, Back sends step 0 and then disables itself because 0 <= 0.
                    position--;
                    it.putExtra("position", position);
                    it.putExtra("data", array.get(position).toString());
                    Install.instance.onNewIntent(it);
                    it = null;
                    if (position <= 0) {
                        backBtn.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "已完成所有步骤",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        closeBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service runs onDestroy, which removes the window.
                stopService(new Intent(getApplicationContext(), FloatingService.class));
                Install.isDisplay = false;
            }
        });
    }

    /**
     * Posts to the handler instead of updating views here, so the window changes happen on the
     * thread the handler was created on.
     */
    public void dataRefresh(Bundle b) {
        Message message = new Message();
        message.what = CHANGE_UI;
        message.obj = b;
        handler.sendMessage(message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what != CHANGE_UI) {
                return;
            }
            Bundle bundle = (Bundle) msg.obj;
            String t = bundle.getString("title");
            JSONObject o = JSONObject.parseObject(bundle.getString("content"));
            position = bundle.getInt("position");
            array = (JSONArray) JSONArray.parse(bundle.getString("array"));
            // Next and Back follow the step received, whether or not the window is already shown.
            nextBtn.setEnabled(array != null && position + 1 < array.size());
            backBtn.setEnabled(position > 0);
            title.setText(t);
            // Without content JSON the title and buttons are updated but the text and window
            // position stay as they were.
            if (o == null) {
                return;
            }
            String c = o.getString("alt");
            // Markup in the alt text is turned into plain text: "a<br/>b&gt;c" shows "a", a line
            // break, then "b>c".
            if (c != null) {
                c = c.replace("<br/>", "\n");
                c = c.replace("&gt;", ">");
            }
            // A missing alt field shows the placeholder prompt.
            content.setText(c == null ? "暂无提示" : c);
            c = null;
            refresh();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        promptView = LayoutInflater.from(this).inflate(R.layout.float_msg,
                null);
        content = (TextView) promptView.findViewById(R.id.content);
        title = (TextView) promptView.findViewById(R.id.close);
        closeBut = (ImageView) promptView.findViewById(R.id.close_but);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Wraps its content and is not focusable, so key input stays with the app underneath while
        // the window is shown.
        layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_SYSTEM_ERROR,
                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER | Gravity.RIGHT;
        // Width is a fraction of the display: 1280 / 2.5 = 512 px on a 1280-px tablet, 1080 / 1.5
        // = 720 px on a 1080-px phone.
        if (Utils.isTablet(getApplicationContext())) {
            layoutParams.width = (int) (windowManager.getDefaultDisplay()
                    .getWidth() / 2.5);
        } else {
            layoutParams.width = (int) (windowManager.getDefaultDisplay()
                    .getWidth() / 1.5);
        }
        // The listener consumes every touch on the window body, so touches there go no further.
        promptView.setOnTouchListener(new myOnTouch());
        nextBtn = (TextView) promptView.findViewById(R.id.next);
        backBtn = (TextView) promptView.findViewById(R.id.back);
        bindClick();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT makes the system hand the last intent back if the service is
        // restarted, so the step data is shown again.
        super.onStartCommand(intent, flags, startId);
        Bundle b = intent.getExtras();
        if (b != null) {
            dataRefresh(b);
        }

        // Runs before the posted message is handled, so the window appears first and is filled and
        // updated when the handler runs.
        refresh();
        return START_REDELIVER_INTENT;
    }

    /**
     * Gravity includes RIGHT, so x is an offset from the right edge: a sixth of a 1080-px phone
     * display is 180 px, a tenth on tablets. The first call sets it, attaches the view and
     * disables Next with no steps loaded and Back at position 0.
     */
    private void refresh() {
        if (isDisplay) {
            windowManager.updateViewLayout(promptView, layoutParams);
        } else {
            if (Utils.isTablet(getApplicationContext())) {
                layoutParams.x = windowManager.getDefaultDisplay().getWidth() / 10;
            } else {
                layoutParams.x = windowManager.getDefaultDisplay().getWidth() / 6;
            }
            windowManager.addView(promptView, layoutParams);// 动态添加界面
            if (array == null) {
                nextBtn.setEnabled(false);
            }
            if (position == 0) {
                backBtn.setEnabled(false);
            }
            isDisplay = true;
        }
    }

    /**
     * Moves the window to a screen position; y is shifted by the status bar height, read once from
     * the top of the visible display frame.
     */
    @SuppressLint("NewApi")
    public void refreshView(int left, int top) {
        if (statusBarHeight == 0) {
            View rootView = promptView.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        layoutParams.x = left;
        layoutParams.y = top - statusBarHeight;
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeView();
    }

    /**
     * 窗口触摸的监听
     */
    private class myOnTouch implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * 从屏幕上移除提示窗口
     */
    public void removeView() {
        // The view is removed only when attached, since WindowManager rejects removing a view it
        // does not hold.
        if (isDisplay) {
            windowManager.removeView(promptView);// 移除promptView
            isDisplay = false;
        }
        Intent it = new Intent(getApplicationContext(), FloatingService.class);
        stopService(it);
        // Cleared together with isDisplay so Install's copy of the shown state matches this
        // service.
        Install.isDisplay = false;
        it = null;
    }
}
