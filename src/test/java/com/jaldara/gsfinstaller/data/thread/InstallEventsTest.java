/*
 * Drives the install plan steps with root granted and the local ApiServer running, recording every
 * status callback as "start X", "end X" or "error N". A full plan runs download, unzip, chmod,
 * install, hosts and reboot in order, and the shell commands show chmod before pm install. A zip
 * already on disk with a matching md5 and size is not fetched again, and an entry with ../ in its
 * name is not written outside its folder. Install and mv act only on the apk of the part
 * InstallCheck reports missing. Each step reports one start and one end even with no paths.
 */
package com.jaldara.gsfinstaller.data.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.jaldara.gsfinstaller.model.Download;
import com.jaldara.gsfinstaller.model.Install;
import com.jaldara.gsfinstaller.model.Mv;
import com.jaldara.gsfinstaller.model.MvPath;
import com.jaldara.gsfinstaller.ui.InstallActivity;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallRestore;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InstallEventsTest {

	/**
	 * The save folder in plan form; the steps expand the holder to the external storage path, as
	 * the sdcard-based assertions show.
	 */
	private static final String SAVE = "$sdcard/jaldara/com.jaldara.gsfinstaller";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because callbacks can come from the executor's thread while the test thread
	 * reads the list.
	 */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	private final EventListener recorder = new EventListener() {
		@Override
		public void onChangeStatus(EventResult result) {
			seen.add("start " + result.getStatus());
		}

		@Override
		public void onEnd(EventResult result) {
			seen.add("end " + result.getStatus());
		}

		@Override
		public void onError(EventResult result) {
			seen.add("error " + result.getCode());
		}
	};
	private ApiServer server;
	private String sdcard;

	/**
	 * Removes InstallActivity's listener from the restore singleton so only this test's recorder
	 * gets callbacks.
	 */
	@Before
	public void setUp() throws Exception {
		Shell.SU.reset();
		Shell.SU.grantRoot(true);
		SingleThreadExecutor.execute = true;
		InstallRestore.getInstance().unregisterListener(InstallActivity.class);
		server = ApiServer.start(0);
		sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Stops the executor's queue and the restore run before the server goes away. InstallCheck is
	 * then given a reset result so one test's check result doesn't carry into the next.
	 */
	@After
	public void tearDown() {
		SingleThreadExecutor.getInstance().shutDownNow();
		InstallRestore.getInstance().setExecute(false);
		InstallRestore.getInstance().unregisterListener(InstallEventsTest.class);
		server.stop();
		Shell.SU.reset();
		InstallCheck.getInstance().setJsonThenConvert2Result("{\"reset\":true}");
	}

	@Test
	public void restoreRunsThePlanInOrderAndResumesOnlyAfterTheDownloadIsUnpacked() throws Exception {
		// An empty md5 and size 0 describe the download, and needupzip 1 adds an UPZIP step right
		// after it.
		String plan = "{\"data\":[{\"type\":\"download\",\"url\":\"http://downloads.example/files/play.zip\","
				+ "\"savepath\":\"" + SAVE + "\",\"md5\":\"\",\"size\":0,\"needupzip\":1},"
				+ "{\"type\":\"chmod\",\"file\":\"/system/priv-app/Play.apk\",\"mode\":\"644\"},"
				+ "{\"type\":\"install\",\"paths\":[\"" + SAVE + "/Play.apk\"]},"
				+ "{\"type\":\"host\",\"hosts\":[\"203.0.113.9 play.example\"]},"
				+ "{\"type\":\"reboot\",\"cmd\":\"reboot\"}]}";
		InstallRestore restore = InstallRestore.getInstance();
		restore.registerListener(InstallEventsTest.class, recorder);
		restore.convertJson2Events(context, plan, null);
		assertEquals(3, restore.installStepCount);
		assertEquals(1, restore.changeHostStepCount);

		restore.setExecute(true);
		restore.executeEvents();
		// Polls for up to 10 s, pumping the main looper every 20 ms so callbacks posted to it
		// arrive, until REBOOT ends.
		long end = System.currentTimeMillis() + 10000;
		while (!seen.contains("end REBOOT") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// UPZIP starts only after DOWNLOAD ends, and CHMOD only after UPZIP ends, so the plan
		// resumes after the unpack.
		assertEquals(Arrays.asList("start DOWNLOAD", "end DOWNLOAD", "start UPZIP", "end UPZIP", "start CHMOD",
				"end CHMOD", "start INSTALL", "end INSTALL", "start HOSTS", "end HOSTS", "start REBOOT", "end REBOOT"), seen);
		assertTrue(new File(sdcard, "jaldara/com.jaldara.gsfinstaller/Play.apk").isFile());
		List<String> commands = Shell.SU.commands();
		// Compares positions in the recorded command list: the chmod must come before pm install.
		assertTrue(commands.indexOf("chmod 644 /system/priv-app/Play.apk")
				< commands.indexOf("pm install -r " + sdcard + "/jaldara/com.jaldara.gsfinstaller/Play.apk"));
		assertTrue(commands.contains("echo '203.0.113.9 play.example'>>/etc/hosts"));
	}

	@Test
	public void aPresentZipIsNotDownloadedAgainAndUnpackingRefusesAnEntryOutsideItsFolder() throws Exception {
		File dir = new File(sdcard, "jaldara/com.jaldara.gsfinstaller");
		dir.mkdirs();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// One ordinary entry and one whose name climbs out of the save folder.
		for (String name : new String[] { "Play.apk", "../outside.apk" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		byte[] content = bytes.toByteArray();
		// Not on the server: a download would fail with 404.
		File present = new File(dir, "present.zip");
		Files.write(present.toPath(), content);

		Download dto = new Download();
		dto.setUrl("http://downloads.example/files/present.zip");
		dto.setSavepath(SAVE);
		// %032x of the positive BigInteger gives 32 lowercase hex digits with leading zeros, the
		// same form as Utils.md5.
		dto.setMd5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))));
		dto.setSize(content.length);
		dto.setNeedupzip(1);
		DownloadEvent event = new DownloadEvent(context, dto);
		event.register(recorder);
		// A one-element array, because the anonymous callback can't assign a local variable.
		final boolean[] completed = new boolean[1];
		event.setCompleteCallback(new DownloadEvent.DownloadCompleteCallback() {
			@Override
			public void complete() {
				completed[0] = true;
			}
		});
		// Runs on this thread, so the callback and status list are complete when run returns.
		event.run();

		assertTrue(completed[0]);
		// The skipped download still reports DOWNLOAD start and end before unpacking.
		assertEquals(Arrays.asList("start DOWNLOAD", "end DOWNLOAD", "start UPZIP", "end UPZIP"), seen);
		// The existing zip is left byte-for-byte as written.
		assertArrayEquals(content, Files.readAllBytes(present.toPath()));
		assertTrue(new File(dir, "Play.apk").isFile());
		assertFalse(new File(dir.getParentFile(), "outside.apk").exists());
	}

	@Test
	public void installAndMvKeepOnlyThePathsOfTheMissingPart() throws Exception {
		// Both apks are listed in one install step; which one runs depends on the check result.
		String gsf = SAVE + "/GoogleServicesFramework.apk";
		String play = SAVE + "/Play.apk";
		String[][] cases = {
				// check, the apk installed and moved, the apk left out
				{ "{\"key_gservice\":true,\"key_gplay\":false,\"key_gconnect\":true,\"key_gaccount\":true}", "Play.apk", "GoogleServicesFramework.apk" },
				{ "{\"key_gservice\":false,\"key_gplay\":true,\"key_gconnect\":true,\"key_gaccount\":true}", "GoogleServicesFramework.apk", "Play.apk" } };
		for (String[] c : cases) {
			Shell.SU.reset();
			Shell.SU.grantRoot(true);
			// For example, key_gservice false with the others true marks
			// GoogleServicesFramework.apk as the only part to install and move.
			InstallCheck.getInstance().setJsonThenConvert2Result(c[0]);
			Install install = new Install();
			install.setPaths(new String[] { gsf, play });
			new InstallEvent(context, install).run();
			assertEquals(Collections.singletonList("pm install -r " + sdcard + "/jaldara/com.jaldara.gsfinstaller/" + c[1]),
					Shell.SU.commands());

			Mv mv = new Mv();
			mv.setPaths(new MvPath[] { path(gsf, "/system/priv-app/GoogleServicesFramework.apk"),
					path(play, "/system/priv-app/Play.apk") });
			// The mv step then waits seconds for the root shell; its commands are recorded at once.
			new Thread(new MvEvent(context, mv)).start();
			long end = System.currentTimeMillis() + 5000;
			// Waits up to 5 s for a command beyond the single pm install.
			while (Shell.SU.commands().size() == 1 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			String commands = Shell.SU.commands().toString();
			assertTrue(commands, commands.contains("cp " + sdcard + "/jaldara/com.jaldara.gsfinstaller/" + c[1]
					+ " /system/priv-app/" + c[1]));
			// The destination of the other apk must never appear.
			assertFalse(commands, commands.contains("/system/priv-app/" + c[2]));
		}
	}

	@Test
	public void eachStepEndsOnceAlsoWithoutPathsAndAnEmptyUninstallPathIsSkipped() throws Exception {
		// No check result marks either part missing here, yet MV still reports one start and one
		// end.
		Mv mv = new Mv();
		mv.setPaths(new MvPath[] { path(SAVE + "/Play.apk", "/system/priv-app/Play.apk") });
		new MvEvent(context, mv).register(recorder).run();
		assertEquals(Arrays.asList("start MV", "end MV"), seen);

		seen.clear();
		new InstallEvent(context, new Install()).register(recorder).run();
		assertEquals(Arrays.asList("start INSTALL", "end INSTALL"), seen);

		seen.clear();
		Shell.SU.reset();
		Shell.SU.grantRoot(true);
		// The entry has a package name but no path.
		UninstallEvent.UninstallPath empty = new UninstallEvent.UninstallPath();
		empty.setPname("com.android.vending");
		UninstallEvent.Uninstall uninstall = new UninstallEvent.Uninstall();
		uninstall.setPaths(new ArrayList<UninstallEvent.UninstallPath>(Collections.singletonList(empty)));
		new UninstallEvent(context, uninstall).register(recorder).run();
		assertEquals("end UNINSTALL", seen.get(seen.size() - 1));
		// Only the remount runs; the empty path adds no removal command, and the step still ends.
		assertEquals(Collections.singletonList("mount -o rw,remount /system"), Shell.SU.commands());
	}

	/**
	 * Builds one source-to-destination pair for an mv step.
	 */
	private static MvPath path(String source, String destination) {
		MvPath path = new MvPath();
		path.setSource(source);
		path.setDestination(destination);
		return path;
	}
}
