/*
 * Runs in the browser as a setup applet that finds a local DB2 installation, collects credentials
 * and database names, creates one or two databases through command wrapper classes, and reports
 * the result to the server. start calls inspectKnownPaths, which probes the platform's well-known
 * directories through checkDB2AtLocation and then swaps either the information page or the
 * specify-location page into rightPanel. The create button copies the form into the
 * databaseUserID, databasePassword, databaseName and databaseNameRTC fields and starts a worker
 * thread. That thread creates the first database, unpacks and runs its schema and bootstrap
 * scripts, creates the second database, and on success posts a multipart form and opens the setup
 * servlet page. The version check in isVersionCompatible also sets the static majorVersion and
 * minorVersion that the post sends, so detection must run before posting; most components are
 * built lazily by their getters and cached in fields.
 */
package com.ibm.ram.repository.setup.web.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * Applet to inspect for the db2level command on the local machine. If not found
 * allow user to specify location. When location is found, show button to create
 * database using predefined settings
 * 
 */

public class DatabaseInitializerApplet extends JApplet {

	/**
	 * Stays null unless the RAM box is checked and the name field is non-blank when the create
	 * button is clicked; a non-null value is what makes the worker create the first database and
	 * what adds the databaseName part to the post.
	 */
	private String databaseName = null; // name of RAM database
	/**
	 * Set only when isInstallRTC is true, the RTC box is checked and the field is non-blank; a
	 * non-null value drives the second creation step and the databaseNameRTC part of the post.
	 */
	private String databaseNameRTC = null; // name of RTC database
	private static Logger logger = Logger.getLogger(DatabaseInitializerApplet.class.getName());

	private static final long serialVersionUID = 2965709556918423889L;

	/**
	 * Static, so one chosen location is shared by every instance loaded by the same class loader;
	 * null means no usable location, and every DB2 command receives its absolute path.
	 */
	private static File currentPath = null; // current path of DB2 installation
	private static String db2levelBin = null;
	/**
	 * Picked in the constructor from the os.name property; it stays null on any other platform, in
	 * which case inspectKnownPaths finds nothing and shows the specify-location page.
	 */
	static private String[] wellKnownInstallLocations = null; // list of all well
	// known locations
	// of db2 - varies by
	// platform
	private final static String[] wellKnownWindowsLocations =
	    new String[] {"C:\\Program Files\\IBM\\SQLLIB", "D:\\Program Files\\IBM\\SQLLIB", "C:\\SQLLIB", "D:\\SQLLIB",
	                  "D:\\IBM\\SQLLIB", "C:\\IBM\\SQLLIB"};
	private final static String[] wellKnownLinuxLocations =
	    new String[] {"/opt/IBM/db2/V9.1", "/opt/ibm/db2/V9.1", "/opt/IBM/db2/V8.1", "/opt/IBM/db2/V9.5", "/opt/ibm/db2/V9.5",
	    "/opt/IBM/db2/V9.7", "/opt/ibm/db2/V9.7"};

	/**
	 * Refers to the same array object as the Linux list, so both platforms probe the same
	 * directories.
	 */
	private final static String[] wellKnownAixLocations = wellKnownLinuxLocations;

	/**
	 * The worker cuts the document URL at the first occurrence of this prefix to get its base; for
	 * a page at .../ctx/wizard/database/page the base is .../ctx, to which /Scripts/ and the
	 * servlet path are appended.
	 */
	private final static String CREATE_DATABASE_PREFIX = "/wizard/database";
	private static List saveList = new ArrayList();
	/**
	 * Written as a side effect of isVersionCompatible whenever the version string has at least
	 * three dot-separated parts, and sent to the server by postInfoBackToServer.
	 */
	private static String minorVersion, majorVersion;

	/**
	 * Result of the most recent db2level run; checkDB2AtLocation replaces it and sets it to null
	 * on an exception, the information page and updateCreateDBButton read the version from it, and
	 * getDb2InstallCheckPanel uses it to decide whether the use-detected button is shown.
	 */
	private DB2LevelCommand.DB2LevelCommandOutput output;  // private output of the db2 level command
	private JPanel db2InstallCheckPanel;
	private JTextArea notFoundTextArea;
	private JPanel db2InformationPanel;
	private JLabel jLabel16;
	private JLabel jLabel15;
	private JLabel jLabel14;
	private JLabel jLabel13;
	private JLabel jLabel12;
	private JLabel jLabel11;
	private JTextArea jTextArea2;
	private JLabel jLabel18;
	private JPanel databaseCreationStatusPanel;
	private JLabel jLabel17;
	private JTextArea jTextArea3;
	/**
	 * Text shown on the specify-location page; callers set it before calling
	 * goToSpecifyLocationPage, and getNotFoundTextArea fills in the default message only if it is
	 * still null when that area is first built.
	 */
	private String currentNotFoundMesg;
	private JLabel jLabel19;
	private JLabel labelStrut;
	/**
	 * The worker skips the first creation while this is true, so a repeat click after success only
	 * attempts what is still missing; it is reset to false when a script reports errors.
	 */
	protected boolean databaseCreated; //was the RAM database created?
	protected boolean createFinished; //did the RAM database creation finish?
	protected boolean databaseRTCCreated; //was the RTC database create?
	protected boolean createRTCFinished; //did the RTC database creation finish?
	private JButton goToLocationButton;
	/**
	 * Resolved once under the user's home directory and then reused on later clicks, so a retry
	 * writes to the same paths.
	 */
	private File tmpRAMSCHEMAFile;
	private File tmpBootstrapFile;

	Thread uThread = null;
	boolean destroyed = false;

	long uploadTotal = -1, uploadCurrent = -1;
	boolean uploadError = false;
	private JPanel jContentPane = null;
	private JPanel rightPanel = null;
	private JButton browseButton = null;
	private JFileChooser fileChooser = null;
	private JButton createDBButton = null;

	private JPanel buttonPanel;
	private JLabel jRAMDatabaseLabel;
	private JTextField databaseUserIDText;
	private JPasswordField databasePasswordText;
	private JTextField databaseNameText;
	private JTextField databaseNameRTCText;
	private JProgressBar overallProgressBar;
	private JButton goToInformationPanelButton;
	private JScrollPane scrollableNotFound;
	private JCheckBox createRTCCheckBox;
	private JCheckBox createRAMCheckBox;
	private JLabel jRTCDatabaseLabel;
	private String databaseUserID;
	private String databasePassword;
	private JTextArea jOverallProgressConsoleTextArea;
	/**
	 * Static and replaced by each init call, so the most recently initialised instance decides the
	 * language for all of them.
	 */
	private static AppletMessages messages = null;

	/**
	 * Because getParameter falls back to the parameter's own name, a page that lacks this
	 * parameter passes the string "locale" to AppletMessages as the locale.
	 */
	final public static String LOCALE_PARAM = "locale";

	/**
	 * This is the default constructor
	 */
	public DatabaseInitializerApplet() {
		// os.name is lower-cased and searched for a substring, so any name containing "windows",
		// "linux" or "aix" matches; for other systems the static list keeps whatever value it
		// already had, which is null on first load.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
			wellKnownInstallLocations = wellKnownWindowsLocations;
		else if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1)
			wellKnownInstallLocations = wellKnownLinuxLocations;
		else if (System.getProperty("os.name").toLowerCase().indexOf("aix") != -1)
			wellKnownInstallLocations = wellKnownAixLocations;

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	@Override
	public void init() {

		// Load the locale.
		messages = new AppletMessages("com.ibm.ram.repository.setup.web.applet.databaseMessages", getParameter((LOCALE_PARAM)));
		if (messages == null) {
			messages = new AppletMessages("com.ibm.ram.repository.setup.web.applet.databaseMessages", "en");
		}

		// Set the look and feel to the platform's native Swing theme.
		try {
			// If the system look and feel cannot be set, each exception is swallowed and the
			// default Swing look and feel stays in effect.
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (javax.swing.UnsupportedLookAndFeelException e) {
		}
		// Waits for a graphics context before sizing; idx++ <= 5 lets idx reach 6, so there are at
		// most six sleeps of 100 ms, and the count does not advance once getGraphics returns
		// non-null.
		int idx = 0;
		while (this.getGraphics() == null && idx++ <= 5) {
			try {
				System.out.println(messages.getString("WAITING"));
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// The content pane holds only the empty rightPanel at this point; start fills it by
		// switching to one of the two pages.
		this.setSize(400, 350);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jFileChooser
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private JFileChooser getFileChooser() {
		// Built once with directory-only, single selection; it starts in currentPath only if a
		// path was already known when first built, and afterwards keeps the directory the user
		// last browsed to.
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			if (currentPath != null)
				fileChooser.setCurrentDirectory(currentPath);
		}
		return fileChooser;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The outer pane only wraps rightPanel, which all the page switchers empty and refill.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setBackground(Color.WHITE);
			jContentPane.add(getRightPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes rightPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightPanel() {
		// Shared container for the three pages; goToInformationPanelPage, goToSpecifyLocationPage
		// and the create button each call removeAll on it and add one page, then revalidate and
		// repaint.
		if (rightPanel == null) {
			rightPanel = new JPanel();
			rightPanel.setLayout(new BorderLayout());
			rightPanel.setBackground(Color.WHITE);
		}
		return rightPanel;
	}

	/**
	 * This method creates a new browseButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBrowseButton() {
		// Builds a new button on every call instead of caching it; getDb2InstallCheckPanel calls
		// it only while creating its panel, so one button ends up on screen.
		browseButton = new JButton();
		browseButton.setText(messages.getString("BROWSE"));
		browseButton.setPreferredSize(new Dimension(85, 23));
		browseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// An approved choice replaces currentPath and reruns the check with UI updates,
				// which moves to the information page on success or back to this page with an
				// error message on failure.
				int dialogStatus = getFileChooser().showOpenDialog(getParent());
				if (dialogStatus == JFileChooser.APPROVE_OPTION) {
					currentPath = getFileChooser().getSelectedFile();
					checkDB2AtLocation(true);
				}
			}
		});
		return browseButton;
	}

	/**
	 * This method initializes goToInformationPanelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGoToInformationPanelButton() {
		// Returns to the information page for the last successful detection;
		// getDb2InstallCheckPanel shows it only while output reports an installation.
		if (goToInformationPanelButton == null) {
			goToInformationPanelButton = new JButton();
			goToInformationPanelButton.setText(messages.getString("USE_DETECTED_DB2"));
			goToInformationPanelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					goToInformationPanelPage();
				}
			});
		}
		return goToInformationPanelButton;
	}

	/**
	 * This method initializes createDBButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCreateDBButton() {
		// The listener copies form values into fields and hands the slow command work to a
		// separate thread, so the click returns at once while the status page shows progress.
		if (createDBButton == null) {
			createDBButton = new JButton();
			createDBButton.setText(messages.getString("CREATE_DB"));
			createDBButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					logger.log(Level.INFO, messages.getString("USING_PATH") + " " + currentPath.getAbsolutePath() + "\n");
					// With no existing location the click does nothing beyond the log line.
					if (currentPath != null && currentPath.exists()) {
						try {
							// The status page replaces the form before the thread starts, so the
							// log area and progress bar are on screen as the first messages
							// arrive.
							getRightPanel().removeAll();
							getRightPanel().add(getDatabaseCreationStatusPanel(), BorderLayout.CENTER);
							getRightPanel().revalidate();
							getRightPanel().repaint();

							// A blank field leaves the earlier value of the matching field in
							// place, so after a first click a cleared field still uses the
							// previous user ID, password or name.
							if (getDatabaseUserIDText() != null && getDatabaseUserIDText().getText() != null
							    && getDatabaseUserIDText().getText().trim().length() > 0) {
								databaseUserID = getDatabaseUserIDText().getText();
							}
							if (getDatabasePasswordText() != null && getDatabasePasswordText().getText() != null
							    && getDatabasePasswordText().getText().trim().length() > 0) {
								databasePassword = getDatabasePasswordText().getText();
							}
							if (getCreateRAMCheckBox().isSelected() && getDatabaseNameText() != null && getDatabaseNameText().getText() != null
							    && getDatabaseNameText().getText().trim().length() > 0) {
								databaseName = getDatabaseNameText().getText();
							}
							// The RTC name is only taken when the page asked for RTC through the
							// installRTC parameter and its box is checked.
							if (isInstallRTC() && getCreateRTCCheckBox().isSelected() && getDatabaseNameRTCText() != null && getDatabaseNameRTCText().getText() != null
							    && getDatabaseNameRTCText().getText().trim().length() > 0) {
								databaseNameRTC = getDatabaseNameRTCText().getText();
							}

							// Everything below runs on this worker thread, including progress bar,
							// log and page switching calls.
							Thread executeCommandThread = new Thread(new Runnable() {
								public void run() {
									try {
										getOverallProgressBar().setString(messages.getString("CREATING_DB"));
										getOverallProgressBar().setValue(20);
										// baseURL stays null when the document URL does not
										// contain CREATE_DATABASE_PREFIX.
										String url = getDocumentBase().toExternalForm();

										String baseURL = null;
										if (url.indexOf(CREATE_DATABASE_PREFIX) != -1) {
											baseURL = url.substring(0, url.indexOf(CREATE_DATABASE_PREFIX));
										}
										// These flags start false and become true on any failed or
										// already-existing attempt; either one being true blocks
										// the final post even if the other database was created.
										boolean databaseCreateAttemptFailed = false;
										boolean databaseRTCCreateAttemptFailed = false;
										// Skipped once databaseCreated is true, so after a
										// successful first creation a later click only attempts
										// the second database.
										if (databaseName != null && !databaseCreated) {
											DB2CreateDatabaseCommand command =
											    new DB2CreateDatabaseCommand(currentPath.getAbsolutePath(), databaseName,
											                                 databaseUserID, databasePassword);
											DB2CreateDatabaseCommand.DB2CreateDatabaseOutput output =
											    (DB2CreateDatabaseCommand.DB2CreateDatabaseOutput) command.run();
											logAndShowInConsole(Level.INFO, "Trying to create Asset database");
											logAndShowInConsole(Level.INFO, output.getOutput());
											if (output.getError() != null)
												logAndShowInConsole(Level.INFO, output.getError());

											// createFinished marks that an attempt completed,
											// whatever its outcome; the progress bar moves from 20
											// to 40 here.
											databaseCreated = output.databaseCreated();
											databaseCreateAttemptFailed = !output.databaseCreated();
											createFinished = true;
											getOverallProgressBar().setValue(40);
											logAndShowInConsole(Level.INFO, messages.getString("CREATE_FINISHED"));

											// Only a fresh creation gets the schema and bootstrap
											// scripts; the already-exists and failure branches
											// below leave the database as it is.
											if (output.databaseCreated()) {

												String databaseScriptURL = baseURL + "/Scripts/";
												String userHome = System.getProperty("user.home");
												// Get the home directory of the user
												boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") != -1;
												// On systems other than Windows with a user ID
												// given, the home directory is replaced by the one
												// reported by UnixPwdCommand for that user, so the
												// scripts are unpacked there; only an interruption
												// is caught here, and other failures reach the outer
												// catch.
												if (!isWindows && databaseUserID != null) {
													try {
														UnixPwdCommand cmd = new UnixPwdCommand(databaseUserID);
														UnixPwdCommand.UnixPwdCommandOutput output2 =
														    (UnixPwdCommand.UnixPwdCommandOutput) cmd.run();

														logAndShowInConsole(Level.INFO, "Trying to get home directory");
														logAndShowInConsole(Level.INFO, output2.getOutput());
														if (output2.getError() != null)
															logAndShowInConsole(Level.INFO, output2.getError());
														String dir = output2.getDirectory();
														if (dir != null && dir.trim().length() > 0) {
															userHome = dir.trim();
														}
													} catch (InterruptedException e) {
														System.out.println("Couldn't get pwd of user ");
													}
												}
												// Delete things in the way
												if (tmpRAMSCHEMAFile == null) {
													tmpRAMSCHEMAFile =
													    new File(userHome + File.separator + "databaseScripts" + File.separator
													             + "DB2" + File.separator + "RAMSCHEMA_DB2.sql");
												}
												if (tmpRAMSCHEMAFile.exists()) {
													// The tempfile already exists, delete it and create a new one below
													tmpRAMSCHEMAFile.delete();
												}
												// Delete things in the way
												if (tmpBootstrapFile == null) {
													tmpBootstrapFile =
													    new File(userHome + File.separator + "databaseScripts" + File.separator
													             + "DB2" + File.separator + "bootStrap_DB2.sql");
												}
												if (tmpBootstrapFile.exists()) {
													// The tempfile already exists, delete it and create a new one below
													tmpBootstrapFile.delete();
												}
												// Downloads databaseScripts.zip from
												// baseURL/Scripts/ and unpacks it into
												// userHome/databaseScripts; the two scripts are
												// expected in its DB2 subfolder.
												AppletUtility.extractFile((new URL(databaseScriptURL + "databaseScripts.zip")).openStream(),
												                          (new File(userHome + File.separator + "databaseScripts")).getAbsolutePath(),
												                          null);
												// These checks only log; the paths are passed to the
												// batch commands below whether or not the files are
												// present.
												if (tmpRAMSCHEMAFile.exists()) {
													logAndShowInConsole(Level.INFO, "downloaded RAMSCHEMA script to : "
													                                + tmpRAMSCHEMAFile.getAbsolutePath());
												}
												if (tmpBootstrapFile.exists()) {
													logAndShowInConsole(Level.INFO,
													                    "downloaded Bootstrap script to : " + tmpBootstrapFile.getAbsolutePath());
												}
												getOverallProgressBar().setString(messages.getString("CREATING_TABLES"));
												// The schema script runs before the bootstrap
												// script, so the tables exist before they are
												// populated; progress moves to 60 after this step
												// and to 80 after the bootstrap.
												DB2BatchCommand createTables =
												    new DB2BatchCommand(currentPath.getAbsolutePath(), databaseName, tmpRAMSCHEMAFile.getAbsolutePath(),
												                        databaseUserID, databasePassword);
												DB2BatchCommand.DB2BatchOutput createTablesOutput =
												    (DB2BatchCommand.DB2BatchOutput) createTables.run();
												getOverallProgressBar().setValue(60);
												logAndShowInConsole(Level.INFO, "Create output: " + createTablesOutput.getOutput());
												logAndShowInConsole(Level.INFO, "Create error: " + createTablesOutput.getError());
												getOverallProgressBar().setString(messages.getString("POPULATING"));
												DB2BatchCommand bootStrap =
												    new DB2BatchCommand(currentPath.getAbsolutePath(), databaseName, tmpBootstrapFile.getAbsolutePath(),
												                        databaseUserID, databasePassword);
												DB2BatchCommand.DB2BatchOutput bootStrapOutput =
												    (DB2BatchCommand.DB2BatchOutput) bootStrap.run();
												logAndShowInConsole(Level.INFO, "Bootstrap output: " + bootStrapOutput.getOutput());
												logAndShowInConsole(Level.INFO, "Bootstrap error: " + bootStrapOutput.getError());
												getOverallProgressBar().setValue(80);

												// remove the extracted scripts
												tmpBootstrapFile.delete();
												tmpRAMSCHEMAFile.delete();
												// Clean up the databaseScripts folder
												try {
													AppletUtility.deleteDirectory(new File(userHome + File.separator
													                                       + "databaseScripts"));
												} catch (Throwable e) {
													e.printStackTrace();
													logAndShowInConsole(Level.INFO, "Could not delete" + userHome + File.separator
													                                + "databaseScripts" + "\n");
												}
												// A script that fails shows the location page with its errors, and nothing is posted back
												if (createTablesOutput.hadErrors() || bootStrapOutput.hadErrors()) {
													// Resetting the flag lets a later click attempt the
													// first database again; the thrown exception reaches
													// the outer catch, which shows the location page
													// with both error texts.
													databaseCreated = false;
													throw new Exception(createTablesOutput.getError() + bootStrapOutput.getError());
												}
												logAndShowInConsole(Level.INFO, "Database " + databaseName + " created\n");

												logAndShowInConsole(Level.INFO, messages.getString("CREATE_FINISHED"));
											} else if (output.databaseAlreadyExists()) {
												JOptionPane.showMessageDialog(getJContentPane(),
												                              MessageFormat.format(messages.getString("DB_ALREADY_EXISTS_MSG"),
												                                                   new Object[] {databaseName}),
												                              messages.getString("DB_ALREADY_EXISTS_TITLE"),
												                              JOptionPane.INFORMATION_MESSAGE);
												goToInformationPanelPage();
											} else {
												// Any other failure shows the location page with the
												// command output appended to the failure message.
												currentNotFoundMesg =
												    messages.getString("TRIED_CREATING_BUT_FAILED") + "\n\n" + output.getOutput();
												goToSpecifyLocationPage();
											}
										}
										// The second database is only created, with no scripts run
										// against it; progress jumps to 100 once its attempt
										// finishes.
										if (databaseNameRTC != null && !databaseRTCCreated) {
											RTCDB2CreateDatabaseCommand command =
											    new RTCDB2CreateDatabaseCommand(currentPath.getAbsolutePath(), databaseNameRTC,
											                                    databaseUserID, databasePassword);
											DB2CreateDatabaseCommand.DB2CreateDatabaseOutput output =
											    (DB2CreateDatabaseCommand.DB2CreateDatabaseOutput) command.run();
											databaseRTCCreated = output.databaseCreated();
											logAndShowInConsole(Level.INFO, "Trying to create Lifecycle database");
											logAndShowInConsole(Level.INFO, output.getOutput());
											if (output.getError() != null)
												logAndShowInConsole(Level.INFO, output.getError());
											databaseRTCCreateAttemptFailed = !output.databaseCreated();
											createRTCFinished = true;
											getOverallProgressBar().setValue(100);
											logAndShowInConsole(Level.INFO, "Database " + databaseNameRTC + " created\n");
											if (output.databaseCreated()) {
												jLabel18 = new JLabel();
												jLabel18.setText(messages.getString("SUCCESS"));
												jLabel18.setIcon(new ImageIcon(getClass().getResource("icon_animated_busy.gif")));
											} else if (output.databaseAlreadyExists()) {
												JOptionPane.showMessageDialog(getJContentPane(),
												                              MessageFormat.format(messages.getString("DB_ALREADY_EXISTS_MSG"),
												                                                   new Object[] {databaseNameRTC}),
												                              messages.getString("DB_ALREADY_EXISTS_TITLE"),
												                              JOptionPane.INFORMATION_MESSAGE);
												goToInformationPanelPage();
											} else {
												currentNotFoundMesg =
												    messages.getString("TRIED_CREATING_BUT_FAILED") + "\n\n" + output.getOutput();
												goToSpecifyLocationPage();
											}
										}
										// Post info if asset or lifecycle db were created properly.
										if (((databaseName != null && databaseCreated) || (databaseNameRTC != null && databaseRTCCreated))
										    && (!databaseCreateAttemptFailed && !databaseRTCCreateAttemptFailed)) {
											// A failed post throws a RuntimeException or
											// IllegalStateException, which skips the showDocument
											// call below and lands in the outer catch.
											postInfoBackToServer();
											logAndShowInConsole(Level.INFO, "showing document: " + baseURL
											                                + "/wizard/database/NewDatabaseSetupServlet");
											// Sends the browser to the setup servlet page under
											// the same base URL, leaving this applet page.
											getAppletContext().showDocument(new URL(baseURL + "/wizard/database/NewDatabaseSetupServlet"));
										}
									} catch (Exception e) {
										logAndShowInConsole(Level.SEVERE,
										                    "Exception while trying to create database inside execute command thread.");
										logAndShowInConsole(Level.SEVERE, e.getLocalizedMessage());
										currentNotFoundMesg = messages.getString("TRIED_CREATING_BUT_FAILED") + "\n\n" + e.getLocalizedMessage();
										goToSpecifyLocationPage();
									}
								}
							});
							executeCommandThread.start();
						} catch (Exception e1) {
							logger.log(Level.SEVERE, "Exception while trying to create database inside actionlistener.");
							logger.log(Level.SEVERE, e1.getLocalizedMessage(), e1);
						}

					}
				}
			});
		}
		return createDBButton;
	}

	/**
	 * Writes to both the logger and the on-screen log; moving the caret to the document end keeps
	 * the newest line scrolled into view.
	 */
	private void logAndShowInConsole(Level level, String msg) {
		logger.log(level, msg);
		getOverallProgressConsoleTextAea().append(msg + "\n");
		getOverallProgressConsoleTextAea().setCaretPosition(getOverallProgressConsoleTextAea().getDocument().getLength());
	}

	/**
	 * Builds a multipart POST of the chosen settings and the driver jars and sends it to the
	 * configuration servlet; a status of 400 or above, or any HTTP or I/O error, is raised as an
	 * exception to the caller.
	 */
	private void postInfoBackToServer() {
		URL codeBaseURL = getCodeBase();

		// create the new http client
		HttpClient client = new HttpClient();

		// The context root is the code base cut just before "applets"; for .../ctx/applets/ it
		// becomes .../ctx/ with the trailing slash kept, which is why the servlet path below has
		// no leading slash.
		int appletIndex = codeBaseURL.toExternalForm().indexOf("applets");
		String contextRoot = codeBaseURL.toExternalForm();
		if (appletIndex != -1) {
			contextRoot = codeBaseURL.toExternalForm().substring(0, appletIndex);
		}

		// For an https code base, registers an https Protocol backed by
		// HttpclientSecureProtocolSocketFactory on the code base's port, or the protocol's default
		// port when none is given; commons-httpclient keeps this registration globally for later
		// clients in the same JVM.
		if ((new String(HttpsURL.DEFAULT_SCHEME)).equals(codeBaseURL.getProtocol())) {
			Protocol
			    .registerProtocol((new String(HttpsURL.DEFAULT_SCHEME)), new Protocol((new String(HttpsURL.DEFAULT_SCHEME)),
			                                                                          new HttpclientSecureProtocolSocketFactory(),
			                                                                          (codeBaseURL.getPort() != -1 ? codeBaseURL.getPort() : codeBaseURL.getDefaultPort())));
		}

		String url = contextRoot + "wizard/database/NewDatabaseConfigurationServlet";
		logger.log(Level.INFO, "Posting to: " + url);
		// create the new post
		PostMethod post = new PostMethod(url);

		// Optional values are left out of the form when null, so the server sees only the
		// databases and credentials that were set.
		List partsList = new ArrayList();
		partsList.add(new StringPart("DataBaseConfigurationFromApplet", "true"));
		partsList.add(new StringPart("databaseType", "DB2"));
		if (databaseUserID != null)
			partsList.add(new StringPart("databaseUserID", databaseUserID));
		if (databasePassword != null)
			partsList.add(new StringPart("databasePassword", databasePassword));
		if (databaseName != null)
			partsList.add(new StringPart("databaseName", databaseName));
		if (databaseNameRTC != null)
			partsList.add(new StringPart("databaseNameRTC", databaseNameRTC));
		// Both host parts carry the canonical name of the machine running the applet, since the
		// databases were created locally; the value is null if the lookup failed.
		partsList.add(new StringPart("databaseHost", getHostName()));
		partsList.add(new StringPart("databaseHostRTC", getHostName()));
		partsList.add(new StringPart("majorVersion", majorVersion));
		partsList.add(new StringPart("minorVersion", minorVersion));
		partsList.add(new StringPart("jarSelectionType", "uploadJars"));
		logger.log(Level.INFO, "Hostname: " + getHostName());
		logger.log(Level.INFO, "Major version: " + majorVersion);
		logger.log(Level.INFO, "Minor version: " + minorVersion);
		logger.log(Level.INFO, "Database name: " + databaseName);
		// The install location is read back from the label that gogoToInformationPanelPage filled
		// with currentPath, so the information page must have been shown before posting.
		String installLocation = jLabel14.getText();
		String jarPath = installLocation + File.separator + "java";
		String jccJarPath = jarPath + File.separator + "db2jcc.jar";
		String jccLicPath = jarPath + File.separator + "db2jcc_license_cu.jar";
		logger.log(Level.INFO, "Install location: " + installLocation);
		logger.log(Level.INFO, "db2jcc path: " + jccJarPath);
		logger.log(Level.INFO, "db2jcc_license_cu path: " + jccLicPath);
		// now add the two files to post.
		File jccFile = new File(jccJarPath);
		File jccLicFile = new File(jccLicPath);
		// The jars are attached only when both exist under the install's java folder; otherwise
		// the post goes without any file parts.
		if (jccFile.exists() && jccLicFile.exists()) {
			try {
				logger.log(Level.INFO, "Files exist, adding to post");
				// Each file part is named after the file itself, for example db2jcc.jar.
				partsList.add(new FilePart(jccFile.getName(), jccFile));
				partsList.add(new FilePart(jccLicFile.getName(), jccLicFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		try {
			logger.log(Level.INFO, "Executing post");
			Part[] parts = (Part[]) partsList.toArray(new Part[partsList.size()]);

			// The request entity is built from the collected parts with the method's own
			// parameters.
			post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
			int status = client.executeMethod(post);
			if (status >= HttpStatus.SC_BAD_REQUEST) {
				throw new IllegalStateException("Posting configuration returned status " + status);
			}
			post.getResponseBodyAsStream();
			logger.log(Level.INFO, "Post finished, response read");
		} catch (HttpException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// release the connection
			if (post != null) {
				// Runs on success and on every exception path, so the connection is always
				// returned.
				post.releaseConnection();
				logger.log(Level.INFO, "Connection released");
			}
		}

	}

	/**
	 * Returns the fully qualified name of the local host, or null when the local address cannot be
	 * resolved.
	 */
	private String getHostName() {
		String hostName = null;
		try {
			InetAddress localMachine = InetAddress.getLocalHost();
			hostName = localMachine.getCanonicalHostName();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return hostName;
	}

	/**
	 * Copies the stream line by line using the default character set, ending every line with a
	 * single newline whatever the platform's separator is.
	 */
	private void writeStreamToFile(File destFile, InputStream sourceStr) throws IOException {

		InputStreamReader streamReader;
		BufferedReader bufferedReader;
		FileWriter writer = new FileWriter(destFile);

		streamReader = new InputStreamReader(sourceStr);
		bufferedReader = new BufferedReader(streamReader);

		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			writer.write(line);
			writer.write("\n");
		}
		writer.close();
	}

	/**
	 * Called when the browser is done.
	 */
	@Override
	public void destroy() {
		// Only sets the destroyed flag, and only when uThread is non-null; the check runs under
		// the instance lock.
		super.destroy();
		synchronized (this) {
			if (uThread != null) {
				destroyed = true;
			}
		}
	}

	/**
	 * Never returns null: a missing parameter yields its own name, so code that must detect
	 * absence calls super.getParameter directly, as isInstallRTC and the checkbox getters do.
	 */
	@Override
	public String getParameter(String name) {
		String par = super.getParameter(name);
		if (par != null)
			return par;
		return name;
	}

	/**
	 * Called when the browser wants to start the applet.
	 */
	@Override
	public void start() {
		super.start();
		// The logging property is set before any HttpClient is created; detection then reruns on
		// every start, so revisiting the page probes the known paths again.
		System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
		inspectKnownPaths();
	}

	/**
	 * Empties the shared static list whenever the applet is stopped.
	 */
	private void saveFiles() {
		saveList.clear();
	}

	@Override
	public void stop() {
		super.stop();
		saveFiles();
	}

	/**
	 * Needs currentPath and output to be set, as they are after a successful checkDB2AtLocation;
	 * it fills the location and version labels and the explanatory text, then refreshes the create
	 * button state.
	 */
	private void goToInformationPanelPage() {
		getRightPanel().removeAll();
		getRightPanel().add(getDB2InformationPanel(), BorderLayout.CENTER);
		jLabel14.setText(currentPath.getAbsolutePath());
		String version = output.getDB2Version();
		String versionSupportedMesg = isVersionSupported(version);
		boolean versionSupported = versionSupportedMesg == null;

		String enablement = null; // message with info on enablement of detected version, after name
		// A supported version shows the standard hint, while an unsupported one shows the reason
		// returned by the version check in the text area.
		if (versionSupported) {
			enablement = " (" + messages.getString("SUPPORTED") + ")";
			jTextArea2.setText(messages.getString("ONCE_YOU_CHOOSE"));
		} else {
			enablement = " (" + messages.getString("NOT_SUPPORTED") + ")";
			jTextArea2.setText(versionSupportedMesg);
		}

		jLabel15.setText(version + enablement);
		updateCreateDBButton();
		getRightPanel().revalidate();
		getRightPanel().repaint();
	}

	/**
	 * The create button is enabled only when the detected version is supported and at least one of
	 * the two boxes is checked.
	 */
	private void updateCreateDBButton() {
		String version = output.getDB2Version();
		String versionSupportedMesg = isVersionSupported(version);
		boolean versionSupported = versionSupportedMesg == null;
		boolean isRAMSelected = getCreateRAMCheckBox().isSelected();
		boolean isRTCSelected = getCreateRTCCheckBox().isSelected();
		getCreateDBButton().setEnabled(versionSupported && (isRAMSelected || isRTCSelected));
	}

	private String isVersionSupported(String version) {
		String versionToUse = null;
		if (version.startsWith("DB2")) {
			versionToUse = version.substring("DB2".length()).trim();
		} else {
			versionToUse = version.trim();
		}
		if (versionToUse.startsWith("v")) {
			versionToUse = versionToUse.substring("v".length());
		}

		return isVersionCompatible(versionToUse);
	}

	/**
	 * Needs at least three dot-separated parts; 8.2 with service at least 2, 8.1 with service at
	 * least 10, and any 9.x with minor at most 7 pass. For example, 9.5.0 passes while 9.8.0,
	 * 8.1.9 and 10.1.0 get the not-compatible message.
	 */
	private static String isVersionCompatible(String databaseVersion) {
		boolean isCompatible = false;
		String message = null;
		if (databaseVersion != null) {
			String[] serverVersionNumbers = databaseVersion.split("\\.");
			if (serverVersionNumbers != null && serverVersionNumbers.length >= 3) {
				try {
					// The statics are set from the raw parts before parsing, so they hold values
					// even for unsupported or non-numeric versions.
					majorVersion = serverVersionNumbers[0];
					minorVersion = serverVersionNumbers[1];
					int serverMajor = Integer.parseInt(serverVersionNumbers[0]);
					int serverMinor = Integer.parseInt(serverVersionNumbers[1]);
					int serverService = Integer.parseInt(serverVersionNumbers[2]);

					if (serverMajor == 8 && serverMinor == 2 && serverService >= 2) {
						return null;//ok
					} else if (serverMajor == 8 && serverMinor == 1 && serverService >= 10) {
						return null;//ok
					} else if (serverMajor == 9 && serverMinor <= 7) {
						return null;//ok
					} else {
						message = MessageFormat.format(messages.getString("VERSION_NOT_COMPATIBLE"), databaseVersion);
					}
				} catch (NumberFormatException e) {
					isCompatible = false;
					message = MessageFormat.format(messages.getString("VERSION_NOT_COMPATIBLE"), databaseVersion);
				}
			}
		}
		// Reached for a null version or one with fewer than three parts, such as "9.7", which gets
		// the no-version message.
		if (!isCompatible && message == null) {
			message = MessageFormat.format(messages.getString("NOT_COMPATIBLE_NO_VERSION"), databaseVersion);
		}
		if (isCompatible)
			message = null;
		return message;
	}

	/**
	 * This method inspects the well known paths of the current platform for a DB2 installation.
	 * Any other location will require a manual intervention
	 */
	private void inspectKnownPaths() {
		if (wellKnownInstallLocations != null && wellKnownInstallLocations.length > 0) {
			for (int i = 0; i < wellKnownInstallLocations.length; i++) {
				File currentFile = new File(wellKnownInstallLocations[i]);
				if (currentFile.exists() && currentFile.isDirectory()) {
					logger.log(Level.INFO, "Inspecting path: " + currentFile.getAbsolutePath());
					currentPath = currentFile;
					if (checkDB2AtLocation(false)) {
						logger.log(Level.INFO, "Found a good install location at: " + currentFile.getAbsolutePath());
						goToInformationPanelPage();
						break;
					} else {
						currentPath = null;
					}
				}
			}
		}
		if (currentPath == null) {
			logger.log(Level.INFO, "Didn't find an install location");
			goToSpecifyLocationPage();
		}
	}

	/**
	 * Runs db2level under currentPath and stores its output; updateUI decides whether results
	 * switch pages or only the return value reports them, so the silent scan and the browse button
	 * share this check.
	 */
	private boolean checkDB2AtLocation(boolean updateUI) {
		if (currentPath != null && currentPath.exists()) {
			// Make sure we can run db2 commands with the user
			logger.log(Level.INFO, "Checking DB2 Location, current path = " + currentPath.getAbsolutePath());
			try {
				DB2LevelCommand command = new DB2LevelCommand(currentPath.getAbsolutePath());

				// output must be assigned before goToInformationPanelPage runs, because that
				// method reads the version from it.
				output = (DB2LevelCommand.DB2LevelCommandOutput) command.run();
				if (!output.isDB2Installed()) {
					if (updateUI) {
						currentNotFoundMesg = MessageFormat.format(messages.getString("COULD_NOT_RUN_DB2LEVEL"), currentPath.getAbsolutePath());
						logger.log(Level.INFO, "DB2Level output: " + output.getDB2LevelOutput());
						logger.log(Level.INFO, "DB2Level error: " + output.getDB2LevelError());
						goToSpecifyLocationPage();
					}
					return false;
				}
				// selection appears to be good
				if (updateUI)
					goToInformationPanelPage();
				logger.log(Level.INFO, "DB2 output:");
				logger.log(Level.INFO, "\t" + output.getDB2InstallPath());
				logger.log(Level.INFO, "\t" + output.getDB2Version());
				logger.log(Level.INFO, "\t" + output.getDB2LevelOutput());
				return true;
			} catch (Exception e1) {
				e1.printStackTrace();
				// Clearing output hides the use-detected button on the location page, since there
				// is no longer a valid detection to return to.
				output = null;
				if (updateUI) {
					currentNotFoundMesg = MessageFormat.format(messages.getString("COULD_NOT_RUN_DB2LEVEL"), currentPath.getAbsolutePath());
					goToSpecifyLocationPage();
				}
				return false;
			}

		} else {
			if (updateUI)
				goToSpecifyLocationPage();
			return false;
		}

	}

	/**
	 * Each call rebuilds nothing but refreshes the message text and button visibility through
	 * getDb2InstallCheckPanel.
	 */
	private void goToSpecifyLocationPage() {

		getRightPanel().removeAll();
		getRightPanel().add(getDb2InstallCheckPanel(), BorderLayout.CENTER);

		getRightPanel().revalidate();
		getRightPanel().repaint();
	}

	/**
	 * This method initializes db2InstallCheckPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDb2InstallCheckPanel() {
		// The message area spans both columns in row 0 and takes all extra space; the browse and
		// use-detected buttons sit side by side in row 1.
		if (db2InstallCheckPanel == null) {
			GridBagConstraints notFoundConstraint = new GridBagConstraints();
			notFoundConstraint.gridx = 0;
			notFoundConstraint.gridy = 0;
			notFoundConstraint.gridwidth = 2;
			notFoundConstraint.fill = GridBagConstraints.BOTH;
			notFoundConstraint.weighty = 1.0;
			notFoundConstraint.weightx = 1.0;
			GridBagConstraints browseConstraint = new GridBagConstraints();
			browseConstraint.gridx = 0;
			browseConstraint.gridy = 1;
			browseConstraint.anchor = GridBagConstraints.WEST;
			browseConstraint.fill = GridBagConstraints.VERTICAL;
			GridBagConstraints goToInfoPanelConstraints = new GridBagConstraints();
			goToInfoPanelConstraints.gridx = 1;
			goToInfoPanelConstraints.gridy = 1;
			goToInfoPanelConstraints.insets = new Insets(0, 5, 0, 0);
			goToInfoPanelConstraints.anchor = GridBagConstraints.WEST;
			goToInfoPanelConstraints.fill = GridBagConstraints.VERTICAL;
			db2InstallCheckPanel = new JPanel();
			db2InstallCheckPanel.setBackground(Color.WHITE);
			db2InstallCheckPanel.setLayout(new GridBagLayout());

			db2InstallCheckPanel.add(getScrollableNotFound(), notFoundConstraint);
			db2InstallCheckPanel.add(getBrowseButton(), browseConstraint);
			db2InstallCheckPanel.add(getGoToInformationPanelButton(), goToInfoPanelConstraints);
		}
		// Runs on every call because the panel is cached; it pushes the current message into the
		// text area and shows the use-detected button only while the last detection is valid.
		getScrollableNotFound();// refresh the message text
		getGoToInformationPanelButton().setVisible(currentPath != null && output != null && output.isDB2Installed());
		return db2InstallCheckPanel;
	}

	/**
	 * This method initializes notFoundTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getNotFoundTextArea() {
		// The default message is used only if no message was set before this area was first built;
		// every call then copies currentNotFoundMesg into it.
		if (notFoundTextArea == null) {
			String defaultNotFoundMesg = messages.getString("DEFAULT_NOT_FOUND");
			if (currentNotFoundMesg == null)
				currentNotFoundMesg = defaultNotFoundMesg;
			notFoundTextArea = new JTextArea();
			notFoundTextArea.setEditable(false);
			notFoundTextArea.setWrapStyleWord(true);
			notFoundTextArea.setLineWrap(true);
		}
		notFoundTextArea.setText(currentNotFoundMesg);
		return notFoundTextArea;
	}

	/**
	 * This method initializes scrollableNotFound	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollableNotFound() {
		if (scrollableNotFound == null) {
			scrollableNotFound = new JScrollPane(getNotFoundTextArea());
		}
		// The scroll pane is cached as well, so this call re-applies the message text each time.
		getNotFoundTextArea();
		scrollableNotFound.validate();
		return scrollableNotFound;
	}

	/**
	 * This method initializes db2InformationPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDB2InformationPanel() {
		// Rows run 0 location, 1 version, 3 user ID, 4 password, 5 RAM box, 6 RAM name, 7 RTC box,
		// 8 RTC name, 9 text area, 10 buttons; column 1 holds the values. The RTC rows are added
		// only if installRTC was set when the panel was first built.
		if (db2InformationPanel == null) {
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.insets = new Insets(5, 0, 0, 0);
			gridBagConstraints10.ipadx = 0;
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.gridwidth = 1;
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.ipady = 0;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.insets = new Insets(10, 0, 0, 0);
			gridBagConstraints9.ipadx = 0;
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.ipady = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new Insets(5, 0, 0, 0);
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(10, 0, 0, 0);
			gridBagConstraints4.ipadx = 0;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.ipady = 0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			jLabel15 = new JLabel();
			// Value and label fonts are plain versions of the labels' default font at the same
			// size.
			Font valueFont = new Font(jLabel15.getFont().getFontName(), Font.PLAIN, jLabel15.getFont().getSize());
			jLabel15.setText("");
			jLabel15.setFont(valueFont);
			jLabel15.setBackground(Color.BLUE);
			jLabel14 = new JLabel();
			jLabel14.setText("");
			jLabel14.setFont(valueFont);
			jLabel12 = new JLabel();
			Font labelFont = new Font(jLabel12.getFont().getFontName(), Font.PLAIN, jLabel12.getFont().getSize());
			jLabel12.setText(messages.getString("DB2_VERSION") + " ");
			jLabel12.setFont(labelFont);
			jLabel11 = new JLabel();
			jLabel11.setText(messages.getString("INSTALL_LOCATION") + " ");
			jLabel11.setFont(labelFont);
			jRAMDatabaseLabel = new JLabel();
			jRAMDatabaseLabel.setText(messages.getString("DBNAME") + " ");
			jRAMDatabaseLabel.setFont(labelFont);
			jRTCDatabaseLabel = new JLabel();
			jRTCDatabaseLabel.setText(messages.getString("DBNAME") + " ");
			jRTCDatabaseLabel.setFont(labelFont);

			getJTextArea2().setFont(valueFont);

			db2InformationPanel = new JPanel();
			db2InformationPanel.setBackground(Color.WHITE);
			GridBagLayout layout = new GridBagLayout();

			layout.columnWeights = new double[] {0.0, 1.0}; // let the right hand column take the extra width
			db2InformationPanel.setLayout(layout);
			db2InformationPanel.add(jLabel11, gridBagConstraints4);
			db2InformationPanel.add(jLabel12, gridBagConstraints5);
			GridBagConstraints gridBagConstraintsTextArea = new GridBagConstraints();
			gridBagConstraintsTextArea.ipady = 0;
			gridBagConstraintsTextArea.gridy = 9;
			gridBagConstraintsTextArea.gridx = 0;
			gridBagConstraintsTextArea.weighty = 0.0;
			gridBagConstraintsTextArea.gridwidth = 2;
			gridBagConstraintsTextArea.weightx = 1.0;
			// This later weighty of 1.0 is the one in effect, so the text area row absorbs extra
			// height.
			gridBagConstraintsTextArea.weighty = 1.0;
			gridBagConstraintsTextArea.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsTextArea.anchor = GridBagConstraints.WEST;
			gridBagConstraintsTextArea.insets = new Insets(20, 0, 5, 0);
			GridBagConstraints gridBagConstraintsButtonPanel = new GridBagConstraints();
			gridBagConstraintsButtonPanel.gridy = 10;
			gridBagConstraintsButtonPanel.anchor = GridBagConstraints.WEST;
			gridBagConstraintsButtonPanel.gridx = 0;
			gridBagConstraintsButtonPanel.gridwidth = 2;
			db2InformationPanel.add(getJTextArea2(), gridBagConstraintsTextArea);
			db2InformationPanel.add(getButtonPanel(), gridBagConstraintsButtonPanel);
			db2InformationPanel.add(jLabel14, gridBagConstraints9);
			db2InformationPanel.add(jLabel15, gridBagConstraints10);

			GridBagConstraints gridBagConstraintsUserIDLabel = new GridBagConstraints();
			gridBagConstraintsUserIDLabel.insets = new Insets(15, 0, 0, 0);
			gridBagConstraintsUserIDLabel.gridy = 3;
			gridBagConstraintsUserIDLabel.gridx = 0;
			gridBagConstraintsUserIDLabel.ipady = 0;
			gridBagConstraintsUserIDLabel.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraintsUserID = new GridBagConstraints();
			gridBagConstraintsUserID.insets = new Insets(15, 0, 0, 0);
			gridBagConstraintsUserID.ipadx = 75;
			gridBagConstraintsUserID.gridy = 3;
			gridBagConstraintsUserID.gridx = 1;
			gridBagConstraintsUserID.anchor = GridBagConstraints.WEST;
			JLabel jDatabaseUserIDLabel = new JLabel();
			jDatabaseUserIDLabel.setText(messages.getString("USER_ID") + " ");
			jDatabaseUserIDLabel.setFont(labelFont);
			db2InformationPanel.add(jDatabaseUserIDLabel, gridBagConstraintsUserIDLabel);
			db2InformationPanel.add(getDatabaseUserIDText(), gridBagConstraintsUserID);

			GridBagConstraints gridBagConstraintsPasswordLabel = new GridBagConstraints();
			gridBagConstraintsPasswordLabel.insets = new Insets(15, 0, 0, 0);
			gridBagConstraintsPasswordLabel.gridy = 4;
			gridBagConstraintsPasswordLabel.gridx = 0;
			gridBagConstraintsPasswordLabel.ipady = 0;
			gridBagConstraintsPasswordLabel.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraintsPassword = new GridBagConstraints();
			gridBagConstraintsPassword.insets = new Insets(15, 0, 0, 0);
			gridBagConstraintsPassword.ipadx = 75;
			gridBagConstraintsPassword.gridy = 4;
			gridBagConstraintsPassword.gridx = 1;
			gridBagConstraintsPassword.anchor = GridBagConstraints.WEST;
			JLabel jDatabasePasswordLabel = new JLabel();
			jDatabasePasswordLabel.setText(messages.getString("PASSWORD") + " ");
			jDatabasePasswordLabel.setFont(labelFont);
			db2InformationPanel.add(jDatabasePasswordLabel, gridBagConstraintsPasswordLabel);
			db2InformationPanel.add(getDatabasePasswordText(), gridBagConstraintsPassword);

			GridBagConstraints gridBagConstraintsCheckBoxRAM = new GridBagConstraints();
			gridBagConstraintsCheckBoxRAM.insets = new Insets(15, 0, 0, 0);
			gridBagConstraintsCheckBoxRAM.gridy = 5;
			gridBagConstraintsCheckBoxRAM.gridx = 0;
			gridBagConstraintsCheckBoxRAM.ipady = 0;
			gridBagConstraintsCheckBoxRAM.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsCheckBoxRAM.gridwidth = 2;
			gridBagConstraintsCheckBoxRAM.anchor = GridBagConstraints.WEST;
			db2InformationPanel.add(getCreateRAMCheckBox(), gridBagConstraintsCheckBoxRAM);

			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.insets = new Insets(15, 0, 0, 0);
			gridBagConstraints20.gridy = 6;
			gridBagConstraints20.gridx = 0;
			gridBagConstraints20.ipady = 0;
			gridBagConstraints20.anchor = GridBagConstraints.WEST;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.insets = new Insets(15, 0, 0, 0);
			gridBagConstraints21.ipadx = 75;
			gridBagConstraints21.gridy = 6;
			gridBagConstraints21.gridx = 1;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			db2InformationPanel.add(jRAMDatabaseLabel, gridBagConstraints20);
			db2InformationPanel.add(getDatabaseNameText(), gridBagConstraints21);

			GridBagConstraints gridBagConstraintsCheckBoxRTC = new GridBagConstraints();
			gridBagConstraintsCheckBoxRTC.insets = new Insets(0, 0, 0, 0);
			gridBagConstraintsCheckBoxRTC.gridy = 7;
			gridBagConstraintsCheckBoxRTC.gridx = 0;
			gridBagConstraintsCheckBoxRTC.ipady = 0;
			gridBagConstraintsCheckBoxRTC.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsCheckBoxRTC.gridwidth = 2;
			gridBagConstraintsCheckBoxRTC.anchor = GridBagConstraints.WEST;
			if (isInstallRTC()) {
				db2InformationPanel.add(getCreateRTCCheckBox(), gridBagConstraintsCheckBoxRTC);
				GridBagConstraints gridBagConstraints201 = new GridBagConstraints();
				gridBagConstraints201.insets = new Insets(15, 0, 0, 0);
				gridBagConstraints201.gridy = 8;
				gridBagConstraints201.gridx = 0;
				gridBagConstraints201.ipady = 0;
				gridBagConstraints201.anchor = GridBagConstraints.WEST;
				GridBagConstraints gridBagConstraints211 = new GridBagConstraints();
				gridBagConstraints211.insets = new Insets(15, 0, 0, 0);
				gridBagConstraints211.ipadx = 75;
				gridBagConstraints211.gridy = 8;
				gridBagConstraints211.gridx = 1;
				gridBagConstraints211.anchor = GridBagConstraints.WEST;
				db2InformationPanel.add(jRTCDatabaseLabel, gridBagConstraints201);
				db2InformationPanel.add(getDatabaseNameRTCText(), gridBagConstraints211);
			}

		}
		return db2InformationPanel;
	}

	/**
	 * Reads the raw parameter so that a missing value is not replaced by its name; only the exact
	 * string "true" turns RTC on.
	 */
	private boolean isInstallRTC() {
		return "true".equals(super.getParameter("installRTC"));
	}

	/**
	 * This method initializes databaseUserIDText	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getDatabaseUserIDText() {
		if (databaseUserIDText == null) {
			databaseUserIDText = new JTextField();
			databaseUserIDText.setPreferredSize(new Dimension(100, 20));
			databaseUserIDText.setEditable(true);
			if (super.getParameter("DatabaseUserID") != null)
				databaseUserIDText.setText(super.getParameter("databaseUserID"));
		}
		return databaseUserIDText;
	}

	/**
	 * This method initializes databasePasswordText	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getDatabasePasswordText() {
		if (databasePasswordText == null) {
			databasePasswordText = new JPasswordField();
			databasePasswordText.setPreferredSize(new Dimension(100, 20));
			databasePasswordText.setEditable(true);
			// The password field is pre-filled from the page parameter when one is given.
			if (super.getParameter("databasePassword") != null)
				databasePasswordText.setText(super.getParameter("databasePassword"));
		}
		return databasePasswordText;
	}

	/**
	 * This method initializes databaseNameText	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getDatabaseNameText() {
		if (databaseNameText == null) {
			// The field gets a RegularExpressionFormatter built from a pattern of zero to eight
			// word characters (letters, digits and underscore).
			databaseNameText = new JFormattedTextField(new RegularExpressionFormatter("(\\w){0,8}"));
			databaseNameText.setPreferredSize(new Dimension(100, 20));
			databaseNameText.setEditable(true);
		}
		return databaseNameText;
	}

	/**
	 * This method initializes databaseNameRTCText	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getDatabaseNameRTCText() {
		if (databaseNameRTCText == null) {
			databaseNameRTCText = new JFormattedTextField(new RegularExpressionFormatter("(\\w){0,8}"));
			databaseNameRTCText.setPreferredSize(new Dimension(100, 20));
			databaseNameRTCText.setEditable(true);
		}
		return databaseNameRTCText;
	}

	/**
	 * This method initializes createRTCCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCreateRTCCheckBox() {
		// Checked by default; when the page reports an existing RTC database without
		// createRTCDatabaseOnly, it starts unchecked with alternate wording. Both parameters are
		// tested only for presence.
		if (createRTCCheckBox == null) {
			createRTCCheckBox = new JCheckBox(messages.getString("CREATE_DATABASE_RTC"));
			createRTCCheckBox.setBackground(Color.WHITE);
			createRTCCheckBox.setSelected(true);
			if (super.getParameter("RTCDatabaseExists") != null && super.getParameter("createRTCDatabaseOnly") == null) {
				createRTCCheckBox.setSelected(false);
				createRTCCheckBox.setText(messages.getString("CREATE_DATABASE_RTC_WHEN_EXISTS"));
			}
			// The field is assigned before this call, so the nested getter calls in the handler
			// return this box rather than building another.
			handleCreateRTCCheckBox();
			createRTCCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					handleCreateRTCCheckBox();
				}
			});
		}
		return createRTCCheckBox;
	}

	/**
	 * This method initializes createRAMCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCreateRAMCheckBox() {
		if (createRAMCheckBox == null) {
			createRAMCheckBox = new JCheckBox(messages.getString("CREATE_DATABASE_RAM"));
			createRAMCheckBox.setBackground(Color.WHITE);
			createRAMCheckBox.setSelected(true);
			// Same rule as the RTC box: any RAMDatabaseExists value without createRAMDatabaseOnly
			// starts the box unchecked with the alternate wording.
			if (super.getParameter("RAMDatabaseExists") != null && super.getParameter("createRAMDatabaseOnly") == null) {
				createRAMCheckBox.setSelected(false);
				createRAMCheckBox.setText(messages.getString("CREATE_DATABASE_RAM_WHEN_EXISTS"));
			}
			handleCreateRAMCheckBox();
			createRAMCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					handleCreateRAMCheckBox();
				}
			});

		}
		return createRAMCheckBox;
	}

	/**
	 * Enables the name field and its label to match the box, then recomputes whether the create
	 * button is enabled.
	 */
	private void handleCreateRAMCheckBox() {
		boolean isRAMSelected = getCreateRAMCheckBox().isSelected();
		if (jRAMDatabaseLabel != null)
			jRAMDatabaseLabel.setEnabled(isRAMSelected);
		getDatabaseNameText().setEnabled(isRAMSelected);
		updateCreateDBButton();
	}

	private void handleCreateRTCCheckBox() {
		// The null check matters when updateCreateDBButton is reached while the RTC box is still
		// being built.
		if (createRTCCheckBox != null) {
			boolean isRTCSelected = getCreateRTCCheckBox().isSelected();

			if (jRTCDatabaseLabel != null)
				jRTCDatabaseLabel.setEnabled(isRTCSelected);
			// getDatabaseNameRTCText always returns a field, so this branch is always taken.
			if (getDatabaseNameRTCText() != null) {
				getDatabaseNameRTCText().setEnabled(isRTCSelected);
				updateCreateDBButton();
			}
		}
	}

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() {
		// Holds the create and change-location buttons in one row with a five-pixel gap after the
		// create button.
		if (buttonPanel == null) {

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.setBackground(Color.WHITE);
			GridBagConstraints createDBConstraint = new GridBagConstraints();
			createDBConstraint.fill = GridBagConstraints.VERTICAL;
			createDBConstraint.gridx = 0;
			createDBConstraint.gridy = 0;
			createDBConstraint.insets = new Insets(0, 0, 0, 5);
			GridBagConstraints goToLocationConstraint = new GridBagConstraints();
			goToLocationConstraint.fill = GridBagConstraints.VERTICAL;
			goToLocationConstraint.gridx = 1;
			goToLocationConstraint.gridy = 0;
			buttonPanel.add(getCreateDBButton(), createDBConstraint);
			buttonPanel.add(getGoToLocationButton(), goToLocationConstraint);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes goToLocationButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGoToLocationButton() {
		if (goToLocationButton == null) {
			goToLocationButton = new JButton();
			goToLocationButton.setText(messages.getString("CHANGE_LOCATION"));
			goToLocationButton.setToolTipText(messages.getString("RESPECIFY_LOCATION"));
			goToLocationButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Leaves output untouched, so the location page still shows the use-detected
					// button for returning without re-detecting.
					currentNotFoundMesg = messages.getString("RESPECIFY_MESG");
					goToSpecifyLocationPage();
				}
			});
		}
		return goToLocationButton;
	}

	/**
	 * This method initializes jTextArea2	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea2() {
		if (jTextArea2 == null) {
			jTextArea2 = new JTextArea();
			jTextArea2.setBounds(new Rectangle(14, 219, 260, 43));
			jTextArea2.setLineWrap(true);
			jTextArea2.setWrapStyleWord(true);
			jTextArea2.setText(messages.getString("ONCE_YOU_CHOOSE"));
			jTextArea2.setEditable(false);
		}
		return jTextArea2;
	}

	/**
	 * This method initializes databaseCreationStatusPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDatabaseCreationStatusPanel() {
		// Busy label on top, scrolling log in the centre, progress bar at the bottom; it is
		// cached, so a later attempt keeps appending to the same log.
		if (databaseCreationStatusPanel == null) {
			jLabel17 = new JLabel();
			jLabel17.setIcon(new ImageIcon(getClass().getResource("icon_animated_busy.gif")));
			jLabel17.setText(messages.getString("CREATING_PLEASE_WAIT"));
			databaseCreationStatusPanel = new JPanel();
			BorderLayout layout = new BorderLayout();
			databaseCreationStatusPanel.setLayout(layout);
			databaseCreationStatusPanel.setBackground(Color.WHITE);
			databaseCreationStatusPanel.add(jLabel17, BorderLayout.NORTH);
			JScrollPane scrollPane = new JScrollPane(getOverallProgressConsoleTextAea());

			databaseCreationStatusPanel.add(scrollPane, BorderLayout.CENTER);
			databaseCreationStatusPanel.add(getOverallProgressBar(), BorderLayout.SOUTH);
		}
		databaseCreationStatusPanel.revalidate();
		databaseCreationStatusPanel.repaint();
		return databaseCreationStatusPanel;
	}

	/**
	 * This method initializes jOverallProgressConsoleTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getOverallProgressConsoleTextAea() {
		if (jOverallProgressConsoleTextArea == null) {
			// The header line is appended once, when the area is created.
			jOverallProgressConsoleTextArea = new JTextArea(5, 20);
			jOverallProgressConsoleTextArea.setMargin(new Insets(5, 5, 5, 5));
			jOverallProgressConsoleTextArea.setEditable(false);
			jOverallProgressConsoleTextArea.append("Database Creation Log\n");

		}
		return jOverallProgressConsoleTextArea;
	}

	/**
	 * This method initializes overallProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getOverallProgressBar() {
		if (overallProgressBar == null) {
			overallProgressBar = new JProgressBar();

			// String painting makes the stage texts set by the worker visible; the default 0 to
			// 100 range matches the values 20 to 100 it uses.
			overallProgressBar.setStringPainted(true);
			overallProgressBar.setPreferredSize(new Dimension(200, 30));
		}
		return overallProgressBar;
	}

}
