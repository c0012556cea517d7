/*
 * Static helpers that the installer's screens and steps call. Package queries all go through one
 * private lookup that turns a missing or empty name into null. The other helpers rewrite plan
 * paths, check a file's size and MD5, read a hosts file, resolve and reach hosts, report network
 * state, and start activities and a service. Every activity launch except the installer and
 * uninstaller intents goes through start, which adds NEW_TASK and turns a missing handler into a
 * toast. No state is kept between calls beyond the SYSTEM_APKS table.
 */
package com.jaldara.gsfinstaller.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.ui.FloatingService;
import com.jaldara.gsfinstaller.ui.InstallAdapter;
import com.jaldara.gsfinstaller.ui.LoginActivity;
import com.jaldara.gsfinstaller.ui.UninstallActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Device helpers: installed packages, paths, files, hosts, network and the screens the app opens.
 */
public class Utils {

	/** System apk names of each Google package, as the install plans place them. */
	private static final String[][] SYSTEM_APKS = {
			{ Constant.PACKAGENAME_GMS, "GmsCore.apk", "PrebuiltGmsCore.apk" },
			{ Constant.PACKAGENAME_GSF, "GoogleServicesFramework.apk" },
			{ Constant.PACKAGENAME_LOGIN, "GoogleLoginService.apk" },
			{ Constant.PACKAGENAME_PLAY, "Play.apk", "Phonesky.apk" } };

	/**
	 * True exactly when getPackageInfo finds the package, so a null or empty name is false without
	 * asking PackageManager.
	 */
	public static boolean checkAppInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/**
	 * Shared lookup for the package helpers below. Flags 0 ask only for the basic package fields.
	 * NameNotFoundException becomes null, so callers test for null instead of catching.
	 */
	private static PackageInfo getPackageInfo(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getApkPath(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		// Null when the package isn't installed; otherwise sourceDir, the path of the apk the
		// system installed it from.
		return info == null || info.applicationInfo == null ? null : info.applicationInfo.sourceDir;
	}

	public static boolean isSystemApp(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		// Tests only the FLAG_SYSTEM bit of the installed app; a package that isn't installed
		// gives false.
		return info != null && info.applicationInfo != null
				&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static String getApplicationName(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		if (info == null || info.applicationInfo == null) {
			// Falls back to the package name itself, so callers get something to show even for a
			// package that isn't installed.
			return packageName;
		}
		return String.valueOf(context.getPackageManager().getApplicationLabel(info.applicationInfo));
	}

	/**
	 * The places a Google package's apk can have in the system partitions.
	 */
	public static List<String> getSystemPaths(String packageName) {
		// A package not in the table gives an empty list, never null. For example, the GMS row has
		// two apk names, so it yields four paths: each name once under Constant.SYSTEM_APP and
		// once under /system/priv-app, in table order.
		List<String> paths = new ArrayList<String>();
		for (String[] apks : SYSTEM_APKS) {
			// Only the first entry of each row is a package name; the entries after it are apk
			// file names.
			if (!apks[0].equals(packageName)) {
				continue;
			}
			for (int i = 1; i < apks.length; i++) {
				paths.add(Constant.SYSTEM_APP + "/" + apks[i]);
				paths.add("/system/priv-app/" + apks[i]);
			}
		}
		return paths;
	}

	/**
	 * The installed version of a package for the update request, or null when it is not installed.
	 */
	public static JSONObject convert2JsonObject(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		if (info == null) {
			return null;
		}
		JSONObject obj = new JSONObject();
		// The request entry holds the package name under Constant.PACKAGENAME plus versionCode and
		// versionName, read from the installed PackageInfo.
		obj.put(Constant.PACKAGENAME, packageName);
		obj.put("versionCode", info.versionCode);
		obj.put("versionName", info.versionName);
		return obj;
	}

	/**
	 * Replaces $sdcard with the external storage path and drops $nulls.
	 */
	public static String replaceNullAndSdcard(String path) {
		if (path == null) {
			return null;
		}
		// A null path passes through. Every occurrence of each holder is replaced, not just a
		// leading one.
		return path.replace(Constant.HOLDER_SDCARD, Environment.getExternalStorageDirectory().getAbsolutePath())
				.replace(Constant.HOLDER_NULL, "");
	}

	/**
	 * Replaces the /mnt/sdcard link with the external storage path it points to.
	 */
	public static String replaceMntSdcard(String path) {
		// Only a path with this prefix changes; null and all other paths come back as given. For
		// example, "/mnt/sdcard/Play.apk" becomes the external storage path plus "/Play.apk".
		if (path == null || !path.startsWith("/mnt/sdcard")) {
			return path;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + path.substring("/mnt/sdcard".length());
	}

	/**
	 * True when the file is there with the given size and md5 (an empty md5 is not compared).
	 */
	public static boolean exists(String path, String md5, long size) {
		File file = new File(path);
		// The size is compared first, so a file of the wrong size is rejected without being read
		// for the digest.
		if (!file.isFile() || file.length() != size) {
			return false;
		}
		// md5 gives null when the file can't be read, and equalsIgnoreCase(null) is false, so an
		// unreadable file fails. Case is ignored because md5 always produces lowercase hex.
		return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(md5(file));
	}

	private static String md5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The file is read in 8 KB chunks, and each chunk is added to the digest until read
			// reports the end of the stream.
			byte[] buf = new byte[8192];
			int read;
			while ((read = in.read(buf)) > 0) {
				digest.update(buf, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each byte becomes two lowercase hex digits with a leading zero, so 0x0a becomes
				// "0a" and the 16-byte digest is always 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The lines of a hosts file, or null when it cannot be read.
	 */
	public static List<String> readOldHosts(String path) {
		// An empty file gives an empty list. Lines keep their order and lose their line
		// terminators.
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			return lines;
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The address a host name resolves to, or null.
	 */
	public static String getIpFromPingUrl(String url) {
		try {
			// The name goes through the system resolver; any failure, including an unknown host,
			// gives null.
			return InetAddress.getByName(url).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean pingIp(String ip) {
		// An empty address is unreachable without any lookup.
		if (TextUtils.isEmpty(ip)) {
			return false;
		}
		try {
			// isReachable waits up to 3000 ms. Lookup and I/O errors also count as unreachable.
			return InetAddress.getByName(ip).isReachable(3000);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isTablet(Context context) {
		// Only the size bits of screenLayout are compared, so both LARGE and XLARGE screens count
		// as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void showErrToast(Context context) {
		// A fixed short toast for any failed network request.
		Toast.makeText(context, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hands the apk to the system installer.
	 */
	public static void installApkFromSystem(Context context, String path) {
		// This launch doesn't go through start, so a missing installer throws
		// ActivityNotFoundException to the caller. setFlags also replaces any flags already set.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Asks the system to uninstall the package.
	 */
	public static void uninstallApkFromSystem(Context context, String packageName) {
		// The "package:" URI names the package the system is asked to remove. Like the installer
		// intent, this launch bypasses start.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void jumpUninstallActivity(Context context) {
		start(context, new Intent(context, UninstallActivity.class));
	}

	/**
	 * Delegates to jumpUninstallActivity, so both methods open the same screen.
	 */
	public static void uninstallGsf(Context context) {
		jumpUninstallActivity(context);
	}

	/**
	 * Opens the system's Google account sign-in.
	 */
	public static void jumpGoogleLoginActivity(Context context) {
		Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
		// Limits the system add-account screen to the "com.google" account type.
		intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.google" });
		start(context, intent);
	}

	/**
	 * Opens the app's sign-in help screen.
	 */
	public static void gotoGoogleLogin(Context context) {
		start(context, new Intent(context, LoginActivity.class));
	}

	/**
	 * Shows the floating hint window with one step holding the text.
	 */
	public static void startFloatingService(Context context, String text) {
		// A single step object carries the text under "alt". It is sent alone as content and also
		// as the only element of array, and position 0 points at that element.
		JSONObject step = new JSONObject();
		step.put("alt", text);
		JSONArray steps = new JSONArray();
		steps.add(step);
		Intent intent = new Intent(context, FloatingService.class);
		intent.putExtra("title", context.getString(R.string.app_name));
		intent.putExtra("content", step.toJSONString());
		intent.putExtra("position", 0);
		intent.putExtra("array", steps.toJSONString());
		context.startService(intent);
	}

	/**
	 * Puts the promoted game's section and row before the rows given.
	 */
	public static List<InstallAdapter.Item> addPromotionItem(List<InstallAdapter.Item> datas, Context context) {
		// Returns a new list: datas isn't changed, but it must not be null, since addAll would
		// throw. For example, two rows in give four out: the section, the promotion row, then the
		// two given rows.
		ArrayList<InstallAdapter.Item> items = new ArrayList<InstallAdapter.Item>();
		InstallAdapter.Item section = new InstallAdapter.Item(InstallAdapter.Item.SECTION);
		section.key = InstallAdapter.KEY_SECTIONGAMELOFT;
		section.setTitle(context.getString(R.string.promotion_game));
		section.setIconId(R.drawable.promotion_header_bg);
		section.setTitleColor(context.getResources().getColor(R.color.section_orange_text));
		items.add(section);
		InstallAdapter.Item item = new InstallAdapter.Item(InstallAdapter.Item.ITEM);
		item.key = InstallAdapter.KEY_GAMELOFT;
		item.title = GameLoftParames.getInstance(context).getName();
		// The promotion row always starts in the INSTALL state.
		item.stateType = InstallAdapter.State.INSTALL;
		items.add(item);
		items.addAll(datas);
		return items;
	}

	public static void openJaldara(Context context) {
		// Opens the package through its launch intent and does nothing when it isn't installed.
		openApp(context, "com.jaldara.market");
	}

	public static void openMuzhiGlift(Context context) {
		openApp(context, "com.gameloft.market");
	}

	public static void installJaldara(Context context) {
		// Opens the download URL from the params singleton in whatever app views it; an empty URL
		// does nothing.
		openUrl(context, JaldaraParames.getInstance(context).getUrl());
	}

	public static void installGameLoft(Context context) {
		openUrl(context, GameLoftParames.getInstance(context).getUrl());
	}

	private static void openApp(Context context, String packageName) {
		// getLaunchIntentForPackage gives null when the package isn't installed or has no launcher
		// entry, and then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			start(context, intent);
		}
	}

	private static void openUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	private static void start(Context context, Intent intent) {
		// NEW_TASK lets a non-activity context, such as the application or a service, start an
		// activity. addFlags keeps any flags the caller set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// An intent with no handler shows a toast instead of crashing the caller.
			Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
