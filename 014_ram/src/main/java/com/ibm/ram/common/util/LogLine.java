package com.ibm.ram.common.util;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A line of a report with its log level, so that the same lines can go to a logger or be printed.
 */
public class LogLine {

	private final String message;
	private final Throwable exception;
	private final Level level;

	public LogLine(String message, Level level) {
		this(message, null, level);
	}

	public LogLine(String message, Throwable exception, Level level) {
		this.message = message;
		this.exception = exception;
		this.level = level;
	}

	/** Logs each line at its level. */
	public static void log(Collection<LogLine> lines, Logger logger) {
		for (LogLine line : lines)
			logger.log(line.level, line.message, line.exception);
	}

	/**
	 * Prints each line behind a prefix: the prefix that the map holds for the line's level, else the
	 * pattern with %level replaced by the level's name.
	 */
	public static void log(Collection<LogLine> lines, PrintWriter out, String prefixPattern, Map<Level, String> prefixes) {
		for (LogLine line : lines) {
			String prefix = prefixes.get(line.level);
			if (prefix == null)
				prefix = prefixPattern.replace("%level", line.level.toString()); //$NON-NLS-1$
			out.print(prefix);
			out.println(line.message);
			if (line.exception != null)
				line.exception.printStackTrace(out);
		}
		out.flush();
	}
}
