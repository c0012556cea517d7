/*
 * Adds the hosts lines carried by its DTOs to /etc/hosts as root. run reads the current file,
 * keeps only lines not yet present, checks root, and then writes in one of two ways. On API 18 and
 * above it appends echo commands run through RunDebugger. On older versions it remounts through
 * Shell.SU and rewrites the whole file, putting the DTO lines between the #MZW_HOSTS_START and
 * #MZW_HOSTS_END markers. Failures become error callbacks with code 1999 for I/O, 1000 for no root
 * and 1001 when a DTO's lines are all present already.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;

import com.jaldara.gsfinstaller.core.exception.HostExistsException;
import com.jaldara.gsfinstaller.core.exception.NoRootException;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.gsfinstaller.model.Host;
import com.jaldara.gsfinstaller.util.RunDebugger;
import com.jaldara.gsfinstaller.util.Utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostEvent extends BaseEvent<Host> {

    private Context mContext;


	public HostEvent(Context context, List<Host> dtos) {
		super(dtos);
        mContext = context;
	}
	
	public HostEvent(Context context, Host dto) {
		super(dto);
        mContext = context;
	}

	@Override
	public void run() {
		if (!isEmpty() && SingleThreadExecutor.execute) {
			result.setStatus(EventStatus.HOSTS);
			startCallback(result);
			statusCallback(result);
			try {
				// This read happens before the root check, so the existing-entry test runs even
				// without root.
				List<String> old = Utils.readOldHosts("/etc/hosts");
				List<String> newHosts = new ArrayList<String>();
				for(Host dto : dtos) {
                    if(dto !=  null) {
                        String []hosts = dto.getHosts();
                        if (hosts != null && hosts.length != 0) {
                            List<String> newhosts = Arrays.asList(hosts);
                            // If any one DTO has all of its lines in the file already, the whole
                            // event fails with 1001 and nothing is written, even when other DTOs
                            // bring new lines.
                            if (old != null && old.containsAll(newhosts)) {
                                throw new HostExistsException("host already exists");
                            } else {
                                for (String host : newhosts) {
                                    // Lines already in the file are skipped one by one, so only
                                    // new lines reach the debugger path; duplicates shared by two
                                    // DTOs are not removed.
                                    if (old != null && old.contains(host)) {
                                        continue;
                                    }
                                    newHosts.add(host);
                                }
                            }
                        } else {
                            continue;
                        }
                    }
				}
				
				checkSU();
				
                // Only the debugger path uses the filtered newHosts; the java.io path rebuilds its
                // list from dtos in makeNewHosts.
                if (useDebugger()) {
                    write2FileWithDebugger(newHosts);
				} else {
					write2FileWithJavaApi();
				}
			} catch (IOException e) {
				result.setCode(1999);
				result.setMsg(e.getMessage());
				errorCallback(result);
			} catch (NoRootException e) {
				result.setCode(1000);
				result.setMsg(e.getMessage());
				errorCallback(result);
			} catch (HostExistsException e) {
				result.setCode(1001);
				result.setMsg(e.getMessage());
				errorCallback(result);
			}

		}
	}

    // 通过RunDebugger以追加方式写入hosts
    private void write2FileWithDebugger(List<String> newHosts) {
        // With nothing new to add, the step ends successfully without touching the file.
        if(newHosts == null || newHosts.isEmpty()) {
            endCallback(result);
            return;
        }
		List<String> hostsList = new ArrayList<> ();
		hostsList.add("mount -o rw,remount /system");
		hostsList.add("chmod 777 /etc/hosts");
		hostsList.add("echo \"#\">>/etc/hosts");
        // Every write adds a new marker block at the end of the file; older blocks are left in
        // place.
        hostsList.add("echo \"#MZW_HOSTS_START\">>/etc/hosts");
        for(String host : newHosts) {
            hostsList.add("echo " + shellQuote(host) + ">>/etc/hosts");
        }
        hostsList.add("echo \"#MZW_HOSTS_END\">>/etc/hosts");
		RunDebugger runDebugger = new RunDebugger(mContext);
		// After handing over the commands, it waits a fixed two seconds and then reports the end,
		// whatever the commands did.
		runDebugger.run(hostsList , 2);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		endCallback(result);
	}

	/**
	 * Wraps the value in single quotes and turns each ' into '\'' so echo receives the text
	 * literally. For example, a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	private void write2FileWithJavaApi() throws IOException, HostExistsException, NoRootException {
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("mount -o rw,remount /system");
		cmdList.add("chmod 777 chmod 777 /etc/hosts");
		// A null output is treated as no root.
		List<String> out = Shell.SU.run(cmdList);
		if (out == null) {
			throw new NoRootException("no root");
		}
		// The file is read again after the remount, so the rebuild starts from its current
		// contents.
		List<String> oldlist = Utils.readOldHosts("/etc/hosts");
		List<String> newlist = makeNewHosts(oldlist);
		writeToFile("/etc/hosts",newlist);
		endCallback(result);
	}

	private void writeToFile(String filepath, List<String> newlist) throws IOException {
		// FileWriter opened without append truncates the file, so newlist must hold the complete
		// hosts contents.
		BufferedWriter out = new BufferedWriter(new FileWriter(filepath));
		for(String data : newlist) {
			out.write(data);
            out.newLine();
            out.flush();
		}
		out.close();
	}
	
	/**
	 * Set by makeNewHosts and used only inside it.
	 */
	private int start,end;
	
	/**
	 * 在#MZW_HOSTS_START与#MZW_HOSTS_END之间放入新的hosts
	 */
	private List<String> makeNewHosts(List<String> oldlist) throws HostExistsException {
		// A hosts file that could not be read is treated as empty, so the result is just the
		// marker block.
		if(oldlist == null) {
			oldlist = new ArrayList<String>();
		}
		start = oldlist.indexOf("#MZW_HOSTS_START");
		end = oldlist.indexOf("#MZW_HOSTS_END");
		List<String> newlist = new ArrayList<String>();
		// The markers must both exist and be in order. The lines up to and including START are
		// kept, the DTO lines are put in, and the lines from END onward are kept, so anything old
		// between the markers is dropped. For example, [a, START, x, END, b] with DTO lines [y]
		// becomes [a, START, y, END, b].
		if (start != -1 && end != -1 && start < end) {
			for (int i = 0; i <= start; i++) {
				newlist.add(oldlist.get(i));
			}
			for (Host dto : dtos) {
				String[] hosts = dto.getHosts();
				if (hosts == null || hosts.length == 0) {
					continue;
				}
				int hotlength = 0;
				for (String host : hosts) {
					if (oldlist.contains(host)) {
						hotlength++;
					}
				}
				// The check runs against the whole old file, including lines that are about to be
				// dropped. For example, a DTO with lines [x] in the file above still throws
				// HostExistsException.
				if (hotlength == hosts.length) {
					throw new HostExistsException("host already exists");
				}
				newlist.addAll(Arrays.asList(hosts));
			}
			for (int i = end; i < oldlist.size(); i++) {
				newlist.add(oldlist.get(i));
			}
		} else {
			// Without a valid marker pair, a new block is placed before all the old lines, and the
			// old lines are kept unchanged.
			newlist.add("#MZW_HOSTS_START");
			for (Host dto : dtos) {
				String[] hosts = dto.getHosts();
				if (hosts == null || hosts.length == 0) {
					continue;
				}
				newlist.addAll(Arrays.asList(hosts));
			}
			newlist.add("#MZW_HOSTS_END");
			newlist.addAll(oldlist);
		}
		return newlist;
	}
}
