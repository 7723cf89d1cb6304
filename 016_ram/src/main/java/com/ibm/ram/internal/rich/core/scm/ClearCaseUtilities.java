package com.ibm.ram.internal.rich.core.scm;

import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.scm.clearcase.ucm.Stream;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * What the client knows of ClearCase on this machine.
 */
public class ClearCaseUtilities extends Utilities {

	private static final Logger logger = Logger.getLogger(ClearCaseUtilities.class);

	/** A line of `net share`: the share's name, then its folder (a drive path). */
	private static final Pattern SHARE = Pattern.compile("^(\\S+)\\s+([A-Za-z]:\\\\.*?)(\\s{2,}.*)?$"); //$NON-NLS-1$

	private static volatile boolean clearCaseFound;

	/**
	 * Whether cleartool answered when the ClearCase job asked it; false until then.
	 */
	public static boolean isClearCaseFound() {
		return clearCaseFound;
	}

	static void setClearCaseFound(boolean found) {
		clearCaseFound = found;
	}

	/**
	 * The stream's selector as cleartool takes it: stream:name@project-VOB.
	 */
	public static String getStreamSelector(Stream stream) {
		return "stream:" + stream.getSelector(); //$NON-NLS-1$
	}

	/**
	 * The baseline's selector as cleartool takes it, from its name@project-VOB.
	 */
	public static String getBaselineSelector(String baseline) {
		return "baseline:" + baseline; //$NON-NLS-1$
	}

	/**
	 * The folders that this Windows machine shares on the network, as `net share` lists them; none
	 * on another system, or where the command fails.
	 */
	public static WindowsFileSystemShare[] getWindowsShares() {
		List<WindowsFileSystemShare> shares = new ArrayList<WindowsFileSystemShare>();
		if (File.separatorChar == '\\') {
			try {
				Process process = new ProcessBuilder("net", "share").redirectErrorStream(true).start(); //$NON-NLS-1$ //$NON-NLS-2$
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				try {
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						Matcher matcher = SHARE.matcher(line);
						if (matcher.matches()) {
							shares.add(new WindowsFileSystemShare(matcher.group(1), new File(matcher.group(2).trim())));
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				logger.warn(e.getMessage(), e);
			}
		}
		return shares.toArray(new WindowsFileSystemShare[shares.size()]);
	}

	/** A folder that Windows shares: its share name and the folder. */
	public static class WindowsFileSystemShare {

		private final String shareName;

		private final File file;

		public WindowsFileSystemShare(String shareName, File file) {
			this.shareName = shareName;
			this.file = file;
		}

		public String getShareName() {
			return shareName;
		}

		public File getFile() {
			return file;
		}
	}
}
