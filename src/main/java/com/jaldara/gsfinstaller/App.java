package com.jaldara.gsfinstaller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.gameservice.sdk.push.api.SmartPush;
import com.gameservice.sdk.push.api.SmartPushOpenUtils;
import com.jaldara.gsfinstaller.util.DMWrapper;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksCompat;
import com.jaldara.gsfinstaller.util.activitylifecyclecallbackscompat.ApplicationHelper;
import com.jaldara.libs.core.config.Config;
import com.jaldara.libs.core.config.Configuration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;

import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * buildConfig(this) in onCreate runs against this App, which carries this annotation; the paths
 * keep their $-tokens as written.
 */
@Config(globalBasePath="$sdcard/jaldara",sign=-768777531,publicBasePath="$global/$pkgname/")
public class App extends Application {
	private ObjectGraph objectGraph;
	@Inject DexLoder dexLoder;
	@Inject DMWrapper dmWrapper;
	final static	String TAG = Application.class.getSimpleName();
	public static	String ROM = null;
	public static	boolean rom_load_exception = true;
	/**
	 * Holds strong references to every added activity until removeActivity is called. Null and
	 * duplicate entries are never added.
	 */
	public static List<Activity> activities=new ArrayList<Activity>();
	static {
		// Class.forName initializes Task here, before onCreate runs. If the class is absent, the
		// exception is swallowed and startup continues.
		try {
			Class.forName("com.jaldara.libs.core.thread.Task");
		} catch (ClassNotFoundException e) {
		}
	}
	/**
	 * The visibility flag follows only the latest resume or pause of any activity. It does not
	 * count how many activities are visible.
	 */
	private ActivityLifecycleCallbacksCompat mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksCompat(){

		@Override
		public void onActivityResumed(Activity activity) {
			activityResumed();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			activityPaused();
		}
	};
	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}
	public static void activityPaused() {
		activityVisible = false;
	}
	private static boolean activityVisible;
	public static App get(Context c){
		return (App)c.getApplicationContext();
	}
	public static	void addActivity(Activity activity){
		if(activity != null && !activities.contains(activity)){
			activities.add(activity);
		}
	}
	public static	void removeActivity(Activity activity){
		if(activity != null && activities.contains(activity)){
			activities.remove(activity);
		}
	}
	/**
	 * Finishes each tracked activity but leaves the list as it is. Entries leave the list only
	 * through removeActivity.
	 */
	public static	void finishActivities() {
		for(Activity activity:activities){
			activity.finish();
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The graph must exist and this App must be injected before dmWrapper and dexLoder are
		// used below; otherwise those fields are still null.
		objectGraph = ObjectGraph.create(new Modules(this));
		objectGraph.inject(this);
		// ImageLoader is a process-wide singleton, and this guard keeps it from being configured a
		// second time.
		if(!ImageLoader.getInstance().isInited()){
			// The same drawable is shown while loading, on failure and for an empty URI.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.app)
			.showImageForEmptyUri(R.drawable.app)
			.showImageOnLoading(R.drawable.app)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.imageDownloader(new BaseImageDownloader(this))
			.build();
			ImageLoader.getInstance().init(config);
		}
		Configuration.getConfiguration().buildConfig(this);
		dmWrapper.init(getApplicationContext());
		MobclickAgent.updateOnlineConfig(this);
		dexLoder.init(this);
		ApplicationHelper.registerActivityLifecycleCallbacks(this, mActivityLifecycleCallbacks);
		// onCreate runs in every process of the app. The push service starts only in the process
		// named after the package.
		if(!isAppProcess()){
			Log.i("BaseApp", "service application create");
		}else{
			startPushService();
		}
	}
	/**
	 * Returns true only if this pid's process name equals the package name. If the pid is not in
	 * the running list, it returns false.
	 */
	private boolean isAppProcess() {
		Context con = getApplicationContext();//最好用applicationcontext，不要直接把activity传进来
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : am
				.getRunningAppProcesses()) 
		{
			if (pid == process.pid) 
			{
				return process.processName.equals(con.getPackageName());
			}
		}
		return false;
	}
	/**
	 * Returns the cached id if there is one. Otherwise it uses the telephony id, or else a random
	 * UUID without dashes: 36 characters less 4 dashes gives 32 hex digits. The result is stored,
	 * so later calls return the same value.
	 */
	public static	String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("deviceId",Context.MODE_PRIVATE);
		String deviceId = preferences.getString("deviceId", null);
		if(TextUtils.isEmpty(deviceId)){
			// Any failure here, such as a SecurityException, leaves deviceId empty, and the UUID
			// is used instead.
			try {
				deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
			}
			if(TextUtils.isEmpty(deviceId)){
				deviceId = UUID.randomUUID().toString().replace("-", "");
			}
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("deviceId", deviceId);
			// commit writes synchronously, so the id is stored before it is returned.
			edit.commit();
		}
		return deviceId;
	}
	/**
	 * The bus the screens register on.
	 */
	public EventBus getEventBus() {
		return EventBus.getDefault();
	}
	/**
	 * Only classes listed in the module's injects entries can be injected through this graph.
	 */
	public void inject(Object object) {
		objectGraph.inject(object);
	}
	/**
	 * 启动推送服务，注册消息接收器生命周期与应用生命周期相同
	 */
	private void startPushService() {
		// The receiver acts only on the "devicetoken" type and ignores all other messages.
		SmartPush.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String type = intent.getStringExtra("type");
				if("devicetoken".equals(type)){
					String deviceToken = intent.getStringExtra("devicetoken");
					sendDeviceTokenGeterBroadcast(deviceToken);
				}
			}
		});
		SmartPush.registerService(this);
	}
	/**
	 * 发送DeviceToken获取成功的广播
	 * @param deviceToken
	 */
	private void sendDeviceTokenGeterBroadcast(String deviceToken) {
		// The token is saved before the broadcast is sent.
		SmartPushOpenUtils.saveDeviceToken(this, deviceToken);
		Intent intent = new Intent("com.gameservice.sdk.push.devicetoken");
		intent.putExtra("com.gameservice.sdk.push.devicetoken", deviceToken);
		sendBroadcast(intent);
	}
}
