/*
 * Writes setup validation results to the server logger and reads the log file back for display.
 * The logging helpers and getStatus overloads route messages by severity through the IWASServer
 * logger, and pick a message-bundle key from the prefix of the status id. initalizeLog writes a
 * login marker that holds the remote user, host and session id. parseLogEnteries and getLogOutput
 * later scan the file at the server's log location for that marker with the current session id,
 * and show only what follows it unless showAll is requested. Parsed lines become LogEntry rows
 * with HTML-escaped columns, getLogOutput streams a coloured HTML page, and createLogsZipFile
 * packages the profile's log folder together with a configuration summary.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.LogEntry.Column;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.ZipHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;

/**
 * Locale and server come from the owning RAMConfigurationBean. The logging methods cast that
 * server to IWASServer, and the log readers and zip builder cast it to WASServer, so the server
 * must satisfy those casts or a ClassCastException follows.
 */
public class LogAccessBean extends AbstractAccessBean {

	/**
	 * Bundle keys chosen by getLogValidationKey from a status id prefix; each pattern is formatted
	 * with the message as its single argument.
	 */
	private static final String VALIDATION_MSG_TYPE_DEPLOY = "validation_Deploy";
	private static String VALIDATION_MSG_TYPE_SERVER_WEBSPHERE = "validation_WebSphere";
	private static String VALIDATION_MSG_TYPE_DATABASE = "validation_Database";
	private static String VALIDATION_MSG_TYPE_SECURITY = "validation_Security";
	private static String VALIDATION_MSG_TYPE_RAMCONFIG = "validation_RAMConfig";
	
	/**
	 * Matches the login marker written by initalizeLog. Group 1 is the user, group 2 the host and
	 * group 3 the session id, which the readers compare with the current session; the leading .*
	 * lets any log prefix come before it.
	 */
	private static String START_SESSION = ".*CRRAM903I\\: RAM - User logged in \\[(\\S*), (\\S*), (\\S*)\\]";
	private static Pattern SESSION_PATTERN = Pattern.compile(START_SESSION);
	/**
	 * Header line of a log entry: group 1 is the bracketed timestamp, group 2 the level, group 3
	 * the CRRAM code, group 4 the component and group 5 the text. Lines that fail this pattern are
	 * treated as continuation text.
	 */
	private static String START_ENTRY = "(\\[\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d\\d\\d .+\\]) (INFO|WARN|ERROR)\\s+(CRRAM\\d\\d\\d\\w): (.+) - (.*)";
	private static Pattern START_ENTRY_PATTERN = Pattern.compile(START_ENTRY);
	/**
	 * Any line containing 'RAM - Begin Step - ' becomes a Begin Step entry, with the rest of the
	 * line as its message.
	 */
	private static String START_STEP_ENTRY = ".*RAM - Begin Step - (.*)";
	private static Pattern START_STEP_PATTERN = Pattern.compile(START_STEP_ENTRY);
	/**
	 * Audit action line: group 1 is the code, group 2 the component, group 3 the action, group 4
	 * the target and group 5 the comma-separated values inside the final brackets.
	 */
	private static String ACTION_ENTRY = ".*(CRRAM\\d\\d\\d\\w): (\\w+) - (\\w+) - (.*) - \\[(.*)\\]";
	private static Pattern ACTION_ENTRY_PATTERN = Pattern.compile(ACTION_ENTRY);
	/**
	 * Like ACTION_ENTRY, but the values are split into 'to [new]' (group 5) and 'from [old]'
	 * (group 6).
	 */
	private static String ACTION_UPDATE_ENTRY = ".*(CRRAM\\d\\d\\d\\w): (\\w+) - (\\w+) - (.*) - to \\[(.*)\\] from \\[(.*)\\]";
	private static Pattern ACTION_UPDATE_ENTRY_PATTERN = Pattern.compile(ACTION_UPDATE_ENTRY);

	private boolean showLog = false;
	private RAMConfigurationBean ramConfigurationBean;
	/**
	 * Exact text of the login marker; the readers can find the session only if it keeps the shape
	 * SESSION_PATTERN expects.
	 */
	private String beginLogMarker;
	
	public LogAccessBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}
	
	/**
	 * Needs an active request and session, and a missing remote user is logged as Anonymous. A
	 * user, host or id that contains whitespace would not fit the \S* groups of SESSION_PATTERN,
	 * so the readers would never find this session start.
	 */
	void initalizeLog() {
		
		String host = this.getRequest().getRemoteHost();
		String user = this.getRequest().getRemoteUser();
		if (user == null) user = "Anonymous"; //$NON-NLS-1$
		String sessionid = this.getSession().getId();
		this.setBeginLogMarker(MessageFormat.format("CRRAM903I: RAM - User logged in [{0}, {1}, {2}]", user, host, sessionid)); //$NON-NLS-1$
		this.info(this.getBeginLogMarker());
	}
	
	private void setBeginLogMarker(String format) {
		this.beginLogMarker = format;
	}

	/**
	 * showLog becomes true whenever the parameter is present, whatever its value.
	 * showLogFromCurrentSession stays true unless the parameter equals exactly 'false'
	 * (case-sensitive), so an absent parameter counts as true. Failures are printed, not thrown.
	 */
	public void initializePropertiesFromRequest() {
		try {
			if (getRequest() != null) {
				this.setShowLog(getRequest().getParameterMap().containsKey("showLog"));
				this.setShowLogFromCurrentSession(!Boolean.FALSE.toString().equals(getRequest().getParameter("showLogFromCurrentSession")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	public boolean validateBean() {
		return false;
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * Both the locale and the server follow whatever the configuration bean holds at the time of
	 * the call.
	 */
	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	
	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * Each logging helper casts the server to IWASServer and silently drops the message when there
	 * is no logger.
	 */
	public void error(String message) {
		IWASServer wasServer = (IWASServer)getServer();
		if (wasServer.getLogger() != null) {	
			wasServer.getLogger().error(message);
		}
	}
	
	public void error(String message, Throwable t) {
		IWASServer wasServer = (IWASServer)getServer();
		if (wasServer.getLogger() != null) {	
			wasServer.getLogger().error(message, t);
		}
	}
	
	/**
	 * Logs the given throwable as an error, using the default validation
	 * message with an empty argument.
	 * 
	 * @param t
	 */
	public void setErrorException(Throwable t) {
		// A null id maps to the WebSphere key, and the empty argument leaves the throwable to
		// carry the details.
		String logMessage = MessageFormat.format(LogMessages.getString(getLogValidationKey(null)), new Object[] { "" });
		error(logMessage, t);
	}
	
	public void warn(String message) {
		IWASServer wasServer = (IWASServer)getServer();
		if (wasServer.getLogger() != null) {	
			wasServer.getLogger().warn(message);
		}
	}
	
	public void warn(String message, Throwable t) {
		IWASServer wasServer = (IWASServer)getServer();
		if (wasServer.getLogger() != null) {	
			wasServer.getLogger().warn(message, t);
		}
	}
	
	public void info(String message) {
		IWASServer wasServer = (IWASServer)getServer();
		if (wasServer.getLogger() != null) {	
			wasServer.getLogger().info(message);
		}
	}
	
	public void info(String message, Throwable t) {
		IWASServer wasServer = (IWASServer)getServer();
		if (wasServer.getLogger() != null) {	
			wasServer.getLogger().info(message, t);
		}
	}
	
	/**
	 * Logs by default; the five-argument overload does the work.
	 */
	public Status getStatus(int severity, String uniqueId, String message, Throwable t) {
		return getStatus(severity, uniqueId, message, t, true);
	}

	/**
	 * When logging, a null message falls back to the throwable's message and then to its toString,
	 * and is wrapped in the bundle pattern for the id prefix. Only severities 1, 2 and 4 reach the
	 * logger: 8, say, still yields a Status but logs nothing. The Status carries the formatted
	 * text when logging and otherwise the raw message, which may be null.
	 */
	public Status getStatus(int severity, String uniqueId, String message, Throwable t, boolean log) {

		String logMessage = null;
		if (log) {
			if (message == null && t != null) {
				message = t.getMessage();
				if (message == null) {
					message = t.toString();
				}
			}
			logMessage = MessageFormat.format(LogMessages.getString(getLogValidationKey(uniqueId)), new Object[] { message != null ? message : "" });
			// severity: 1 = info, 2 = warning, 4 = error
			switch (severity) {
			case 1:
				info(logMessage, t);
				break;
			case 2:
				warn(logMessage, t);
				break;
			case 4:
				error(logMessage, t);
				break;
			}
		}

		// if no logmessage was created, just use the human readable message
		if (logMessage == null) {
			logMessage = message;
		}
		return new Status(severity, uniqueId, logMessage, t);
	}
	
	
	/**
	 * Defaults to not logging, unlike the Throwable overload.
	 */
	public Status getStatus(int severity, String uniqueId, String message) {
		return getStatus(severity, uniqueId, message, false);
	}
	
	/**
	 * Unlike the Throwable overload, the Status always keeps the raw message, even when the
	 * formatted text is logged. A null message is logged as an empty argument.
	 */
	public Status getStatus(int severity, String uniqueId, String message, boolean log) {
		if (log) {
			String logMessage = MessageFormat.format(LogMessages.getString(getLogValidationKey(uniqueId)), new Object[] { message != null ? message : "" });
			switch (severity) {
			case 1:
				info(logMessage);
				break;
			case 2:
				warn(logMessage);
				break;
			case 4:
				error(logMessage);
				break;
			}
		}
		
		return new Status(severity, uniqueId, message);
	}

	/**
	 * Prefixes are tested in order db_, security_, deploy_, ram_, with case-sensitive matching.
	 * 'security_ldap' gives validation_Security, while null or an id such as 'was_port' falls back
	 * to validation_WebSphere.
	 */
	private String getLogValidationKey(String uniqueId) {
		
		String ret = VALIDATION_MSG_TYPE_SERVER_WEBSPHERE;
		if (uniqueId != null) {
			if (uniqueId.startsWith("db_")) { //$NON-NLS-1$
				ret = VALIDATION_MSG_TYPE_DATABASE;
			} else if (uniqueId.startsWith("security_")) { //$NON-NLS-1$
				ret = VALIDATION_MSG_TYPE_SECURITY;				
			} else if (uniqueId.startsWith("deploy_")) { //$NON-NLS-1$
				ret = VALIDATION_MSG_TYPE_DEPLOY;
			} else if (uniqueId.startsWith("ram_")) { //$NON-NLS-1$
				ret = VALIDATION_MSG_TYPE_RAMCONFIG;
			}
		}
		return ret;
	}
	
	/**
	 * Detaches every appender from the server logger, so nothing more is written through it. Any
	 * failure is printed and swallowed.
	 */
	public void close() {
		IWASServer wasServer = (IWASServer)getServer();
		try {
			if (wasServer.getLogger() != null) {	
				wasServer.getLogger().removeAllAppenders();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}		
	}

	public boolean isShowLog() {
		return showLog;
	}

	public void setShowLog(boolean showLog) {
		this.showLog = showLog;
	}

	public String getBeginLogMarker() {
		return beginLogMarker;
	}
	
	/**
	 * showAll is true only for a case-insensitive 'true'. allTimesAfter is read as epoch
	 * milliseconds: a non-numeric value is ignored, and a negative one such as -1 means no time
	 * filter.
	 */
	public List<LogEntry> getLogEntries() throws Exception {
		
		WASServer server = (WASServer)getServer();
		String location = server.getLogLocation();
		
		String sessionId = getSession().getId();		
		String showAllString = getRequest().getParameter("showAll") != null ? getRequest().getParameter("showAll") : "false";
		boolean showAll = "true".equalsIgnoreCase(showAllString);
		Date allTimesAfter = null;
		try {
			String allTimesAfterAsString = getRequest().getParameter("allTimesAfter");
			if(allTimesAfterAsString != null){
				long allTimesAfterAsLong = Long.parseLong(allTimesAfterAsString);
				if(allTimesAfterAsLong > -1){
					allTimesAfter = new Date(allTimesAfterAsLong);
				}
			}
		} catch (Exception e) {
		}
		
		return parseLogEnteries(location, sessionId, showAll, allTimesAfter);
	}
	
	/**
	 * Returns the matcher only when the whole line matches, so callers can test and read groups in
	 * one expression.
	 */
	private static Matcher matches(Pattern pattern, String line) {
		Matcher m = pattern.matcher(line);
		if (m.matches() == false) {
			m = null;
		}
		return m;
	}
	
	/**
	 * Scans the log line by line as a small state machine. Nothing is kept until the marker with
	 * sessionId appears (unless showAll is set), and then nothing until a header strictly later
	 * than allTimesAfter, when one is given. Each header line starts a new LogEntry, and other
	 * lines are continuation text. A missing file yields an empty list, and read errors are
	 * printed with the entries found so far returned.
	 */
	private static List<LogEntry> parseLogEnteries(String logFileLocation, String sessionId, boolean showAll, Date allTimesAfter) throws Exception {
		List<LogEntry> enteries = new ArrayList<LogEntry>();
		File logFile = null;
		BufferedReader bis = null;
		
		try {
			logFile = new File(logFileLocation);
			if (logFile.exists()) {
				FileReader fileReader = new FileReader(logFile);
				bis = new BufferedReader(fileReader);

				String currLine = null;
				boolean startedBlock = false;

				// showAll skips the session search, and a missing time filter counts as already
				// passed.
				boolean sessionStartFound = showAll;
				boolean timestampStartFound = allTimesAfter == null;
				// Placeholder until the first header; it is never added to the list.
				LogEntry curEntry = new LogEntry();
				StringBuffer curMessage = new StringBuffer();
				// Only used for logging blocks
				LogEntry.Column curMessageColumn = null;
				// One formatter per call, because SimpleDateFormat is not thread-safe and this
				// method is static.
				DateFormat dateFormatter = new SimpleDateFormat(LogEntry.DATE_TIME_FORMAT_PATTERN);
				while ((currLine = bis.readLine()) != null) {

					// If the Session ID has not been found yet, then lets looks for it using the regexp
					if (sessionStartFound == false) {
						Matcher m = SESSION_PATTERN.matcher(currLine);
						if (m.matches()) {
							// The marker line that sets the flag is also processed below in the
							// same pass, so the login can become the first entry.
							String id = m.group(3);
							if (id.equals(sessionId))
								sessionStartFound = true;
						}
					}

					// If there is no session found, we only want to search for when it starts, not for anything else to print it out
					if (sessionStartFound) {
						// If the matcher finds a new prefix, then lets use it to pull out info
						Matcher m = START_ENTRY_PATTERN.matcher(currLine);
						boolean match = m.matches();
						// Only header lines carry a timestamp; continuation lines leave it null.
						Date timestamp = null;
						if (match) {
							String timeAsString = m.group(1);
							timestamp = dateFormatter.parse(timeAsString);
						}
						
						// Until the time filter opens, only a header strictly after allTimesAfter
						// can open it, so headers with an equal time and all continuation lines
						// are dropped. Once open, it stays open for the rest of the file.
						if(timestampStartFound || (timestamp != null && timestamp.after(allTimesAfter))){
							if(match){
								timestampStartFound = true;
							}
							
							if(match){
								// If this is the start of a new entry then lets create a new entry
								
								// If the current log entry was started on a prior line, we found the last line so lets store it
								if (startedBlock) {
									if (curMessageColumn != null) {
										curMessageColumn.setMessage(curMessage.toString());
									}
									startedBlock = false;
								}
								// Block lines belong only to the entry started on this line
								curMessageColumn = null;
								curMessage = new StringBuffer();
								
								Matcher actionEntryMatch = null;
								Matcher actionUpdatedEntryMatch = null;
								Matcher sessionMatch = null;
								Matcher startStepMatch = null;
								
								// The tests run in order: login marker, plain action, update,
								// begin step, and anything else becomes a generic entry. The
								// timestamp is non-null in every branch because the header matched
								// and DateFormat.parse throws rather than returning null.
								if ((sessionMatch = matches(SESSION_PATTERN, currLine)) != null) {
									enteries.add(curEntry = new LogEntry());
									curEntry.setTimestamp(timestamp.getTime());
									curEntry.getColumns().add(new Column("Action", "Login"));
									curEntry.getColumns().add(new Column("Component", "RAM"));
									curEntry.getColumns().add(new Column("User", escapeHtml(sessionMatch.group(1)) + "@" + escapeHtml(sessionMatch.group(2))));
								} else if ((actionEntryMatch = matches(ACTION_ENTRY_PATTERN, currLine)) != null) {
									enteries.add(curEntry = new LogEntry());
									curEntry.setTimestamp(timestamp.getTime());
									curEntry.getColumns().add(new Column("Action", actionEntryMatch.group(3)));
									curEntry.getColumns().add(new Column("Component", actionEntryMatch.group(2)));
									String target = actionEntryMatch.group(4);
									// The target may hold both the path and the name,
									// so put them in two different labels so CSS can style them differently
									createFancyTarget(curEntry, target);
									StringBuffer buff = new StringBuffer();
									// Comma-separated values become one escaped value per line, so
									// 'a=1,b=2' gives 'a=1<br/>b=2'. Each piece is escaped before
									// joining, which keeps the inserted <br/> tags as markup.
									String[] pairs = actionEntryMatch.group(5).split(",");
									for(int i = 0; i < pairs.length; i++){
										buff.append(escapeHtml(pairs[i]));
										if(i != pairs.length - 1){
											buff.append("<br/>");
										}
									}
									curEntry.getColumns().add(new Column("Values", buff.toString()));
								} else if ((actionUpdatedEntryMatch = matches(ACTION_UPDATE_ENTRY_PATTERN, currLine)) != null) {
									enteries.add(curEntry = new LogEntry());
									curEntry.setTimestamp(timestamp.getTime());
									curEntry.getColumns().add(new Column("Action", actionUpdatedEntryMatch.group(3)));
									curEntry.getColumns().add(new Column("Component", actionUpdatedEntryMatch.group(2)));
									String target = actionUpdatedEntryMatch.group(4);
									// The target may hold both the path and the name,
									// so put them in two different labels so CSS can style them differently
									createFancyTarget(curEntry, target);
									// The 'to' list holds the new values and the 'from' list the
									// old ones; each is split and joined like the plain action
									// values.
									String[] pairs = actionUpdatedEntryMatch.group(5).split(",");
									StringBuffer buff = new StringBuffer();
									for(int i = 0; i < pairs.length; i++){
										buff.append(escapeHtml(pairs[i]));
										if(i != pairs.length - 1){
											buff.append("<br/>");
										}
									}
									curEntry.getColumns().add(new Column("New Values", buff.toString()));
									pairs = actionUpdatedEntryMatch.group(6).split(",");
									buff = new StringBuffer();
									for(int i = 0; i < pairs.length; i++){
										buff.append(escapeHtml(pairs[i]));
										if(i != pairs.length - 1){
											buff.append("<br/>");
										}
									}
									curEntry.getColumns().add(new Column("Old Values", buff.toString()));
								} else if ((startStepMatch = matches(START_STEP_PATTERN, currLine)) != null) {
									enteries.add(curEntry = new LogEntry());
									curEntry.setTimestamp(timestamp.getTime());
									curEntry.getColumns().add(new Column("Action", "Begin Step"));
									curEntry.getColumns().add(new Column("Component", "RAM"));
									curEntry.getColumns().add(new Column("Message", escapeHtml(startStepMatch.group(1))));
								} else {
									// Group 4 is greedy up to the last ' - ', so 'CRRAM001I: RAM -
									// Step - done' gives component 'RAM - Step' and message
									// 'done'.
									String level = m.group(2);
									String message = escapeHtml(m.group(5));
		
									// create a new entry, starting with the level and the entry message
									enteries.add(curEntry = new LogEntry());
									
									curEntry.setTimestamp(timestamp.getTime());
									
									// Add the level
									curEntry.getColumns().add(new Column("Status", level));
									
									// Add the component value
									curEntry.getColumns().add(new Column("Component", escapeHtml(m.group(4))));
									
									// Keep the message column so that following block lines
									// can be appended to the message
									curMessageColumn = new Column("Message", message);
									curEntry.getColumns().add(curMessageColumn);
									// Start a new message buffer to read in the block if there
									curMessage = new StringBuffer(message);
								}
							}else{
								// If this line is a block of text, then lets write it out to the curMessage
								if (startedBlock == false) {	
									// The first continuation line goes in without an indent and
									// later ones get four non-breaking spaces. After a structured
									// entry curMessageColumn is null, so this text is collected
									// but never stored.
									curMessage.append(escapeHtml(currLine) + "<br/>");
									startedBlock = true;
								} else {
									curMessage.append("&nbsp;&nbsp;&nbsp;&nbsp;" + escapeHtml(currLine) + "<br/>");
								}
							}
						}
					}
				}
				// Stores the continuation text of the last entry, because no later header will
				// flush it.
				if (startedBlock) {
					if (curMessageColumn != null) {
						curMessageColumn.setMessage(curMessage.toString());
					}
					curMessage = new StringBuffer();
					startedBlock = false;
				}
				// Reported only on standard error; without showAll the caller simply gets an empty
				// list.
				if (sessionStartFound == false) {
					System.err.println("A start to your session was never found in the log.  The log could have been cleared since you logged on.  Logout and back in to continue seeing inline log messages.");
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				bis.close();
				bis = null;
			}
		}
		return enteries;
	}
	
	/**
	 * Splits at the last '>' so the path keeps its trailing separator: 'Repo>Assets>Foo' gives
	 * path 'Repo>Assets>' and name 'Foo'. The split must come before escaping, which would turn
	 * '>' into '&gt;'. A target without '>' is only escaped.
	 */
	private static void createFancyTarget(LogEntry curEntry, String target) {
		if(target.contains(">")){
			String path = target.substring(0, target.lastIndexOf(">") + 1);
			String name = target.substring(target.lastIndexOf(">") + 1, target.length());
			StringBuilder targetBuilder = new StringBuilder();
			targetBuilder.append("<p class=\"TargetPathLabel\">");
			targetBuilder.append(escapeHtml(path));
			targetBuilder.append("</p>");
			targetBuilder.append("<p class=\"TargetNameLabel\">");
			targetBuilder.append(escapeHtml(name));
			targetBuilder.append("</p>");
			
			target = targetBuilder.toString();
		} else {
			target = escapeHtml(target);
		}
		curEntry.getColumns().add(new Column("Target", target));
	}
	
	/**
	 * Replaces the five HTML-special characters so log text is safe inside markup and quoted
	 * attributes, and passes null through. For example, 'a<b & "c"' becomes 'a&lt;b &amp;
	 * &quot;c&quot;'.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Streams the log as an HTML page. Header lines are printed in a colour for their level, and
	 * the continuation lines that follow go in a <pre> with the same colour. The page is filtered
	 * to the current session as in parseLogEnteries, but with no time filter. With a null writer
	 * the file is still read, yet nothing is written.
	 */
	public void getLogOutput(PrintWriter writer) {
		
		WASServer server = (WASServer)getServer();
		String location = server.getLogLocation();
		
		File logFile = new File(location);
		
		if(writer != null){
			writer.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
			writer.println("<html><head>");
			writer.println("   <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
			writer.println("   <title>Rational Asset Manager Setup Assistant Log</title>");
			writer.println("</head><body body style=\"white-space: nowrap;\">");
			writer.println("   <font color =\"black\">"); //$NON-NLS-1$
			writer.println("       Log file path = " + location); //$NON-NLS-1$
			writer.println("   <br/>");
			writer.println(" <a href=\"" + getRequest().getContextPath() + "/wizard/logging/DownloadLogsServlet" + "\">" + "Download all logs" + "</a>");
			writer.println("   </font><br/>");
			if(logFile.exists() == false){
				writer.println("   <font color =\"red\">"); //$NON-NLS-1$
				writer.println("       Log file does not exist");
				writer.println("   </font><br/>");
			}
		}
		
		if(logFile.exists()){
			BufferedReader bis = null;
			try {
				String id = getSession().getId();
				String ERROR_COLOR = "red";
				String WARN_COLOR = "orange";
				String INFO_COLOR = "blue";
				FileReader fileReader = new FileReader(logFile);
				bis = new BufferedReader(fileReader);
				String currLine = null;
				// Colour of the most recent header; continuation lines that come before any header
				// use blue.
				String curColor = INFO_COLOR;
				boolean startedBlock = false;
				
				String showAll = getRequest().getParameter("showAll") != null ? getRequest().getParameter("showAll") : "false";
				
				boolean sessionStartFound = "true".equalsIgnoreCase(showAll);
				while ((currLine = bis.readLine()) != null) {
	
					// If the Session ID has not been found yet, then lets looks for it using the regexp
					if(sessionStartFound == false){
						Matcher m = SESSION_PATTERN.matcher(currLine);
						if(m.matches()){
							String sessionId = m.group(3);
							if(id.equals(sessionId))
								sessionStartFound = true;
						}
					}
					
					// If there is no session found, we only want to search for when it starts, not for anything else to print it out
					if (sessionStartFound) {
						// If the matcher finds a new prefix, then lets use it to pull out info
						Matcher m = START_ENTRY_PATTERN.matcher(currLine);
						boolean match = m.matches();
						if(match){
							String level = m.group(2);
							if("INFO".equals(level)){
								curColor = INFO_COLOR;
							}else if("WARN".equals(level)){
								curColor = WARN_COLOR;
							}else if("ERROR".equals(level)){
								curColor = ERROR_COLOR;
							}
						}
						
						if(match){
							// If this is the start of a new entry then lets create a block to hold the message
							if(startedBlock){
								if(writer != null){
									writer.println("   </pre></font>"); //$NON-NLS-1$
								}
								startedBlock = false;
							}
							if(writer != null){
									writer.println("   <font color =\"" + curColor + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
									writer.println("      " + escapeHtml(currLine)); //$NON-NLS-1$
									writer.println("   </font><br/>"); //$NON-NLS-1$
								}
						}else{
							// If this line is a block of text, then lets write it out if writer is not null
							if(startedBlock == false){	
								if(writer != null){
									writer.println("   <font color =\"" + curColor + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
									writer.println("   <pre>" + escapeHtml(currLine));
								}
								startedBlock = true;
							}else{
								if(writer != null){
									writer.println(escapeHtml(currLine));
								}
							}
						}
					}
				}
				if(startedBlock){
					if(writer != null){
						writer.println("   </pre></font>"); //$NON-NLS-1$
					}
					startedBlock = false;
				}
				// Here the notice goes into the page, whereas parseLogEnteries only prints it to
				// standard error.
				if(sessionStartFound == false){
					if(writer != null){
						writer.println("   <font color =\"" + WARN_COLOR + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
						writer.println("      A start to your session was never found in the log.  The log could have been cleared since you logged on.  Logout and back in to continue seeing inline log messages.");
						writer.println("   </font><br/>"); //$NON-NLS-1$
					}
				}
				if(writer != null){
					writer.println("</body></html>");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Closed once the page is complete, so the caller cannot append to the writer
			// afterwards.
			if(writer != null){
				writer.close();
			}
		}
	}
	
	private boolean showLogFromCurrentSession = true;
	
	public boolean isShowLogFromCurrentSession() {
		return showLogFromCurrentSession;
	}

	public void setShowLogFromCurrentSession(boolean showLogFromCurrentSession) {
		this.showLogFromCurrentSession = showLogFromCurrentSession;
	}
	
	/**
	 * Command-line check of the parser: the optional arguments are the log file path and the
	 * session id. It prints each entry's toString on its own line, with showAll off and no time
	 * filter.
	 */
	public static void main(String[] args) {
		try {
			String logFileLocation = "D:\\rsa\\runtimes\\base_v61\\profiles\\profile1\\logs\\serverSetupLog.txt";
			if(args.length > 0){
				logFileLocation = args[0];
			}
			String sessionId = "bY_PmnoG_EuXKdOr9sN6o4N";
			if(args.length > 1){
				sessionId = args[1];
			}
			boolean showAll = false;
			Date timeAfter = null;
			List<LogEntry> enteries = parseLogEnteries(logFileLocation, sessionId, showAll, timeAfter);
			StringBuffer ret = new StringBuffer();
			for(int i = 0; i < enteries.size(); i++){
				ret.append(enteries.get(i).toString() + System.getProperty("line.separator"));
			}
			System.out.println(ret.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs the files under the profile's logs folder and a freshly generated configuration
	 * summary into a zip in the server's temp folder. The name carries the current time down to
	 * the second, and if formatting fails the plain logs.zip name is kept.
	 */
	public File createLogsZipFile(){
		
		WASServer server = (WASServer)getServer();
		String logsFolder = server.getWASProfileInstallRoot() + File.separator + "logs";
		String zipFileName = "logs.zip";
		try {
			zipFileName = "logs" + new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".zip";
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String zipFileAbsolutePath = server.getTempFolder() + File.separator + zipFileName;
		
		FileOutputStream fileWriter = null;
		ZipOutputStream zip = null;
		File zipFile = new File(zipFileAbsolutePath);
		try {
			fileWriter = new FileOutputStream(zipFile);
			zip = new ZipOutputStream(fileWriter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ZipHelper helper = new ZipHelper();
		helper.addFolderToZip("", logsFolder, zip);
		
		try {
			StringWriterWrapper writerWrapper = new StringWriterWrapper(this);
			// getSummary writes into the wrapper, and its content is then read back as a stream
			// for the zip entry.
			getRamConfigurationBean().getSummary(writerWrapper);
			InputStream in = writerWrapper.getInputStream();
			helper.addInputStreamToZip(zip, in, "logs/serverSetupConfigurationSummary.txt");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			// Closing writes the zip's central directory; without it the archive would not be
			// readable.
			zip.flush();
			zip.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return zipFile;
	}

}
