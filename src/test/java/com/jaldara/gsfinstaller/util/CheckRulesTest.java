/*
 * Feeds JSON strings to the InstallCheck and UpdateCheck singletons and asserts the state each one
 * derives. Because both objects are shared singletons, every assertion depends only on the JSON
 * fed just before it, and the sequences check that an earlier result does not carry over into a
 * later one.
 */
package com.jaldara.gsfinstaller.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest {

	/**
	 * Builds the check JSON with literal booleans; for example, check(false, true, false, true)
	 * gives {"key_gservice":false,"key_gplay":true,"key_gconnect":false,"key_gaccount":true}.
	 */
	private static String check(boolean gservice, boolean gplay, boolean gconnect, boolean gaccount) {
		return "{\"key_gservice\":" + gservice + ",\"key_gplay\":" + gplay + ",\"key_gconnect\":" + gconnect
				+ ",\"key_gaccount\":" + gaccount + "}";
	}

	@Test
	public void checkJsonGivesTheGoogleStateAndRepairCount() {
		InstallCheck c = InstallCheck.getInstance();
		c.setJsonThenConvert2Result(check(true, true, true, true));
		assertEquals(InstallCheck.GOOGLE.ALL, c.google);
		assertEquals(0, c.repairCount());
		// Services missing with Play present yields NOGSERVICE; two items are expected to need
		// repair.
		c.setJsonThenConvert2Result(check(false, true, false, true));
		assertEquals(InstallCheck.GOOGLE.NOGSERVICE, c.google);
		assertEquals(2, c.repairCount());
		c.setJsonThenConvert2Result(check(true, false, true, false));
		assertEquals(InstallCheck.GOOGLE.NOPLAY, c.google);
		assertEquals(2, c.repairCount());
		// All four false yields NONE, and the repair count is expected to be 3, not 4.
		c.setJsonThenConvert2Result(check(false, false, false, false));
		assertEquals(InstallCheck.GOOGLE.NONE, c.google);
		assertEquals(3, c.repairCount());
		// all parts and an account: the connection counts as working
		c.setJsonThenConvert2Result(check(true, true, false, true));
		assertEquals(true, c.gconnect);
		assertEquals(0, c.repairCount());
		// a state set from the installed parts does not hide the same check JSON coming again
		c.setResult(false, false, null, null);
		c.setJsonThenConvert2Result(check(true, true, false, true));
		assertEquals(InstallCheck.GOOGLE.ALL, c.google);
	}

	/**
	 * Builds {"data":{...}} with one code string each for Play (vending), gsf and gsf.login, in
	 * that order.
	 */
	private static String update(String vending, String gsf, String login) {
		return "{\"data\":{\"com.android.vending\":\"" + vending + "\",\"com.google.android.gsf\":\"" + gsf
				+ "\",\"com.google.android.gsf.login\":\"" + login + "\"}}";
	}

	@Test
	public void updateCodesGiveTheUpdateStateAndDoNotCarryOver() {
		UpdateCheck u = UpdateCheck.getInstance();
		// Play code "1" and gsf code "2" together give ALL; play_type takes the Play code and
		// service_type the gsf code.
		u.setUpdateJson(update("1", "2", "0"));
		assertEquals(UpdateCheck.UPDATE.ALL, u.update);
		assertEquals(1, u.update.getPlay_type());
		assertEquals(2, u.update.getService_type());
		// Only the login code is set ("1"), which gives SERVICE with service_type 1, so a service
		// code can come from login too.
		u.setUpdateJson(update("0", "0", "1"));
		assertEquals(UpdateCheck.UPDATE.SERVICE, u.update);
		assertEquals(1, u.update.getService_type());
		u.setUpdateJson(update("2", "0", "0"));
		assertEquals(UpdateCheck.UPDATE.PLAY, u.update);
		u.setUpdateJson(update("0", "0", "0"));
		assertEquals(UpdateCheck.UPDATE.NONE, u.update);
		// Text that is not JSON is expected to leave the state at NONE.
		u.setUpdateJson("not json");
		assertEquals(UpdateCheck.UPDATE.NONE, u.update);
	}
}
