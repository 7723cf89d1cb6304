/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): its UCM commands (projects, streams,
 * baselines, deliver).
 */
package cleartool;

import java.io.File;
import java.io.PrintStream;

class UcmCommands {

	/**
	 * Runs the UCM command args[0] with the rest of args in the folder; returns cleartool's exit code, or -1 when
	 * args[0] is not a UCM command.
	 */
	static int run(String[] args, File directory, PrintStream out) {
		return -1;
	}
}
