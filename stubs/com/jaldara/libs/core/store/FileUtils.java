/* Stand-in for the maker's unpublished library class FileUtils: file helpers. */
package com.jaldara.libs.core.store;

import java.io.File;

public class FileUtils {

	/** Deletes the file, or the directory with everything in it; true if nothing is left. */
	public static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete() || !file.exists();
	}
}
