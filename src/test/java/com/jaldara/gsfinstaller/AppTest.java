/*
 * Checks what the application sets up when it is created: the loader and wrapper singletons it
 * holds, the image loader, the public directory under external storage, and the ROM flags. It then
 * follows the visibility flag as an activity resumes and pauses. After the main looper runs its
 * posted work, a 32-digit lowercase hex device token is stored in the "smartpush" preferences and
 * broadcast exactly once. The device id is non-empty and the same on a second call.
 */
package com.jaldara.gsfinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jaldara.gsfinstaller.ui.AboutActivity;
import com.jaldara.gsfinstaller.util.DMWrapper;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.libs.core.store.impl.DirectoryManagerV1Impl;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startUpWiresTheAppsParts() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertSame(DexLoder.getInstance(), app.dexLoder);
		assertSame(DMWrapper.getInstance(), app.dmWrapper);
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/jaldara/com.jaldara.gsfinstaller/x",
				DirectoryManagerV1Impl.getInstance().getPublicDirectory("x").getAbsolutePath());
		assertTrue(DexLoder.inited);
		assertFalse(App.rom_load_exception);
		assertEquals("", App.ROM);

		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		// setup resumes the activity, so it is visible here; pausing it clears the flag.
		assertTrue(App.isActivityVisible());
		about.pause();
		assertFalse(App.isActivityVisible());
		about.stop().destroy();

		// Runs posted main-thread work so the token is written and broadcast before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		String token = app.getSharedPreferences("smartpush", Context.MODE_PRIVATE).getString("devicetoken", null);
		assertTrue(token, token.matches("[0-9a-f]{32}"));
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		assertEquals("com.gameservice.sdk.push.devicetoken", broadcasts.get(0).getAction());
		assertEquals(token, broadcasts.get(0).getStringExtra("com.gameservice.sdk.push.devicetoken"));

		String id = App.getDeviceId(app);
		assertFalse(id.isEmpty());
		// A second call must return the same id, not a newly made one.
		assertEquals(id, App.getDeviceId(app));
	}
}
