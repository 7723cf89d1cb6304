package com.ibm.ram.internal.common.logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Pattern layout that adds an 'i' conversion: it writes a message-code prefix chosen from the
 * logger name and the event level, using the rules in msgCodes.
 */
public class RAMpatternLayout extends PatternLayout {

	private static final String ROOT_PATH = "."; //$NON-NLS-1$
	public static String KeySeperator = ","; //$NON-NLS-1$

	public class RAMpatternParser extends PatternParser {

		private class PrefixConverter extends PatternConverter {

			protected String convert(LoggingEvent event) {
				String[] keys = getCodeKeys(event.getLoggerName());
				String key = null;
				// Code slots are ordered error, warn, info: keys[0] serves ERROR and FATAL,
				// keys[1] WARN, keys[2] DEBUG and INFO. Any other level, or an empty slot, prints
				// nothing.
				switch (event.getLevel().toInt()) {
				case Priority.DEBUG_INT:
				case Priority.INFO_INT:
					key = keys[2];
					break;
				case Priority.WARN_INT:
					key = keys[1];
					break;
				case Priority.ERROR_INT:
				case Priority.FATAL_INT:
					key = keys[0];
					break;
				}
				if (key != null) {
					return CoreLoggingMessages.getString(key); 
				} else {
					return ""; //$NON-NLS-1$
				}
			}

			/**
			 * Walks up the dotted name to the nearest configured ancestor. For example, "a.b.c"
			 * with a rule only for "a" tries "a.b", then "a", and then caches "a" under "a.b.c".
			 * The root fallback is not cached.
			 */
			private String[] getCodeKeys(String loggerName) {
				String[] keys = codeMap.get(loggerName);
				if (keys != null) {
					return keys;
				}
				String workingLoggerName = loggerName;				
				int ndx = workingLoggerName.length();
				do {
					ndx = workingLoggerName.lastIndexOf('.', ndx);
					if (ndx < 0) {
						// no more working names, use the root keys
						keys = codeMap.get(ROOT_PATH);
						return keys;
					}
					workingLoggerName = workingLoggerName.substring(0, ndx);
					keys = codeMap.get(workingLoggerName);
					if (keys != null) {
						// This cache entry lasts until the next activateOptions replaces the map.
						codeMap.putIfAbsent(loggerName, keys);
						return keys;
					}
				} while (true);
			}
		}

		public RAMpatternParser(String pattern) {
			super(pattern);
		}

		protected void finalizeConverter(char c) {
			switch (c) {
			case 'i':
				// Drops the buffered specifier text before the prefix converter takes its place.
				// No formatting info is passed, so width modifiers on 'i' have no effect.
				currentLiteral.setLength(0);
				addConverter(new PrefixConverter());
				break;
			default:
				super.finalizeConverter(c);
			}
		}
	}

	protected PatternParser createPatternParser(String pattern) {
		return new RAMpatternParser(pattern);
	}

	// map of loggers to a set of prefixes
	private volatile ConcurrentMap<String, String[]> codeMap = new ConcurrentHashMap<String, String[]>();

	private static final String KEY_PREFIX = "RAMpatternLayout."; //$NON-NLS-1$

	/**
	 * Message code rules, read by {@link #activateOptions()}. Separate rules
	 * are separated by a '/'. The logger name and message ID fields for a
	 * given rule are separated by a ':'. The message IDs are separated by
	 * commas. So a definition looks like this ".:E" to add an "E" prefix if an
	 * error or fatal message is logged.
	 */
	private String msgCodes;

	public void setMsgCodes(String msgPrefixs_) {
		msgCodes = msgPrefixs_;
	}

	public String getMsgCodes() {
		return msgCodes;
	}

	private static final Pattern LOGGER_SPLIT = Pattern.compile("/"); //$NON-NLS-1$
	private static final Pattern CODE_SPLIT = Pattern.compile(","); //$NON-NLS-1$

	public void activateOptions() {
		super.activateOptions();
		// A fresh map also drops names cached by getCodeKeys, so changed rules apply to every logger.
		ConcurrentMap<String, String[]> codeMap = new ConcurrentHashMap<String, String[]>();
		if (msgCodes != null && msgCodes.length() > 0) {
			String[] loggers = LOGGER_SPLIT.split(msgCodes);
			for (int iLoggers = 0; iLoggers < loggers.length; iLoggers++) {
				String loggerIn = loggers[iLoggers];
				int cndx = loggerIn.indexOf(':');
				if (cndx < 0) {
					LogLog.error("RAMPatternLayout.msgCodes invalid format. Missing logger name."); //$NON-NLS-1$
					// A malformed rule stops parsing. Rules before it stay in effect and later
					// ones are ignored.
					break;
				}
				String logger = loggerIn.substring(0, cndx).trim().intern();
				if (logger.length() == 0) {
					LogLog.error("RAMPatternLayout.msgCodes invalid format. Missing logger name."); //$NON-NLS-1$
					break;
				}
				String[] codesplit = CODE_SPLIT.split(loggerIn
						 .substring(cndx + 1));
				// Always three slots. Codes after the third are ignored, and missing or blank ones
				// stay null, so that level gets no prefix. For example, ".:,,D" gives [null, null,
				// "RAMpatternLayout.D"].
				String[] codes = new String[3];
				int csplitNdx = -1;
				for (int cdndx = 0; cdndx < codes.length; cdndx++) {
					csplitNdx++;
					if (csplitNdx < codesplit.length) {
						codes[cdndx] = codesplit[csplitNdx].trim();
						if (codes[cdndx].length() > 0) {
							codes[cdndx] = new StringBuilder(KEY_PREFIX).append(
									codes[cdndx]).toString();
						} else {
							codes[cdndx] = null;
						}
					}
				}
				codeMap.put(logger, codes);
			}
		}
		// add root if not overridden
		if (!codeMap.containsKey(ROOT_PATH)) {
			codeMap.put(ROOT_PATH, new String[3]);
		}
		this.codeMap = codeMap;
	}
}
