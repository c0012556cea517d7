/* Stand-in for the device's root shell (a libsuperuser-like API): it never runs a command on
 * this machine. Without root (the default) SU.available() is false and SU.run returns null;
 * after the test hook SU.grantRoot(true) it is true, each command is recorded and run returns
 * an empty list. Test hooks: SU.grantRoot(boolean), SU.commands(), SU.reset(). Thread-safe. */
package com.jaldara.gsfinstaller.util.libsuperuser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Shell {

    private Shell() {
    }

    public static class SU {
        private static final Object LOCK = new Object();
        private static boolean root;
        private static final List<String> COMMANDS = new ArrayList<String>();

        private SU() {
        }

        public static boolean available() {
            synchronized (LOCK) {
                return root;
            }
        }

        public static List<String> run(String command) {
            return run(Collections.singletonList(command));
        }

        public static List<String> run(List<String> commands) {
            synchronized (LOCK) {
                if (!root) {
                    return null;
                }
                COMMANDS.addAll(commands);
                // Returns an empty list for any command, where libsuperuser's SU.run returns the
                // output lines of the commands it ran.
                return new ArrayList<String>();
            }
        }

        /** Test hook: grants (true) or withdraws (false) root. */
        public static void grantRoot(boolean granted) {
            synchronized (LOCK) {
                root = granted;
            }
        }

        /** Test hook: a copy of the commands run with root, in order. */
        public static List<String> commands() {
            synchronized (LOCK) {
                return new ArrayList<String>(COMMANDS);
            }
        }

        /** Test hook: no root, no recorded commands. */
        public static void reset() {
            synchronized (LOCK) {
                root = false;
                COMMANDS.clear();
            }
        }
    }
}
