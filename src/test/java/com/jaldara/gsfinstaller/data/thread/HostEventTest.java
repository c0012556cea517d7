/*
 * Runs HostEvent directly on the test thread against the real /etc/hosts of the machine running
 * the test. The su commands it issues are read back from Shell.SU. A list made only of lines
 * already in the file ends in error 1001 with no commands. New lines are appended inside a marker
 * block after a remount and a chmod, and lines already present are left out.
 */
package com.jaldara.gsfinstaller.data.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldara.gsfinstaller.model.Host;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostEventTest {

	private EventResult end, error;

	/**
	 * Runs one event synchronously; its result lands in end or error through the listener.
	 */
	private void run(Host... dtos) {
		// Both results are cleared so a previous run's result can't satisfy this run's assertions.
		end = error = null;
		new HostEvent(RuntimeEnvironment.getApplication(), Arrays.asList(dtos)).register(new EventListener() {
			@Override
			public void onEnd(EventResult result) {
				end = result;
			}

			@Override
			public void onError(EventResult result) {
				error = result;
			}
		}).run();
	}

	private static Host host(String... hosts) {
		Host host = new Host();
		host.setHosts(hosts);
		return host;
	}

	@Test
	public void appendsOnlyTheHostsNotInEtcHostsAndRefusesWhenAllArePresent() {
		List<String> etcHosts = Utils.readOldHosts("/etc/hosts");
		assertNotNull(etcHosts);
		// The first existing line of the hosts file is reused, so it is certainly already present.
		String present = etcHosts.get(0);
		Shell.SU.reset();
		Shell.SU.grantRoot(true);
		// The shared execute flag is raised for these runs and cleared in finally, so later tests
		// start with it false.
		SingleThreadExecutor.execute = true;
		try {
			run(host(present));
			assertEquals(1001, error.getCode());
			assertTrue(Shell.SU.commands().isEmpty());

			// The lines of two Host entries are merged into one block, and the line already
			// present is left out.
			run(host(present, "203.0.113.20 a.example"), host("203.0.113.21 it's.example"));
			assertEquals(null, error);
			assertNotNull(end);
			// The apostrophe in "it's" ends the single-quoted echo argument, is escaped as \', and
			// quoting then resumes, so the shell writes the line unchanged.
			assertEquals(Arrays.asList("mount -o rw,remount /system", "chmod 777 /etc/hosts",
					"echo \"#\">>/etc/hosts", "echo \"#MZW_HOSTS_START\">>/etc/hosts",
					"echo '203.0.113.20 a.example'>>/etc/hosts", "echo '203.0.113.21 it'\\''s.example'>>/etc/hosts",
					"echo \"#MZW_HOSTS_END\">>/etc/hosts"), Shell.SU.commands());
		} finally {
			Shell.SU.reset();
			SingleThreadExecutor.execute = false;
		}
	}
}
