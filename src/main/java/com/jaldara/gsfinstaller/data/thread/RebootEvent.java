/*
 * Reports a REBOOT status through the inherited start, status and end callbacks, and reads the
 * command of each Reboot into a list.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;

import com.jaldara.gsfinstaller.model.Reboot;

import java.util.ArrayList;
import java.util.List;

public class RebootEvent extends BaseEvent<Reboot> {

    /** Set by the event's dagger adapter. */
    SingleThreadExecutor executor;

    private final Context context;

    public RebootEvent(Context context, List<Reboot> reboots) {
        super(reboots);
        this.context = context;
    }

    public RebootEvent(Context context, Reboot reboot) {
        super(reboot);
        this.context = context;
    }

    @Override
    public void run() {
        // As in the other events, nothing is reported when the list is empty or
        // SingleThreadExecutor.execute is false.
        if (!isEmpty() && SingleThreadExecutor.execute) {

            result.setStatus(EventStatus.REBOOT);
            startCallback(result);
            statusCallback(result);

            List<String> cmds = new ArrayList<String>();
            for (Reboot reboot : dtos) {
                String cmd=reboot.getCmd();
                cmds.add(cmd);
            }

            endCallback(result);

        }
    }
}
