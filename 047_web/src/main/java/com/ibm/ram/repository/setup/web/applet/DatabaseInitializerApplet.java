/*
 * Swing applet that finds a local DB2 install, shows its version, and creates a database with its
 * schema and seed data from scripts served beside the page. start() probes a per-OS list of
 * install directories through checkDB2AtLocation, which runs DB2LevelCommand and keeps the result
 * in the output field. The UI moves between a location page and an information page by swapping
 * the one child of rightPanel. Pressing create runs DB2CreateDatabaseCommand and two
 * DB2BatchCommand scripts on a background thread. It then posts the settings and driver jars to
 * the server with Commons HttpClient and opens the next wizard page. Static fields such as
 * currentPath, databaseName, majorVersion and minorVersion carry state from one of these steps to
 * the next.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * Most widgets come from getX() methods that build the component on the first call and return the
 * same instance after that. The pages are composed from these pieces, so a widget keeps its state
 * when the user moves between pages.
 */
public class DatabaseInitializerApplet extends JApplet {

    /**
     * Default name for the new database. When the create button is pressed, a non-blank value in
     * the database name field replaces it. The value is stored untrimmed, is used by every
     * command, and is posted to the server. Because the field is static, the last name used
     * persists for the life of the class.
     */
    private static String databaseName = "RAMDB";

    private static Logger logger = Logger.getLogger(DatabaseInitializerApplet.class.getName());

    private static final long serialVersionUID = 2965709556918423889L;

    /**
     * Install directory currently being tried or used. It is set by the known-path probe and by
     * the file chooser, and the probe resets it to null when a candidate fails. The create button,
     * the information page and the chooser's start directory all read it.
     */
    private static File currentPath = null;

    private static String db2levelBin = null;

    /**
     * Chosen by the constructor from the os.name property. It stays null on systems that match
     * neither list, in which case inspectKnownPaths probes nothing and goes straight to the
     * location page.
     */
    private static String[] wellKnownInstallLocations = null;

    /**
     * Candidate directories are probed in array order, and the first one where db2level reports an
     * install is used.
     */
    private static final String[] wellKnownWindowsLocations = { "C:\\Program Files\\IBM\\SQLLIB",
            "D:\\Program Files\\IBM\\SQLLIB", "C:\\SQLLIB", "D:\\SQLLIB" };

    private static final String[] wellKnownLinuxLocations = { "/opt/IBM/db2/V9.1", "/opt/ibm/db2/V9.1",
            "/opt/IBM/db2/V8.1" };

    /**
     * The document base URL is cut just after this string to form baseURL. For a document base of
     * .../com.ibm.ram.repository.setup.web/wizard/page.jsp, the base ends at ...web, and the
     * script and servlet paths are appended to it. The code expects the string to be present in
     * the URL.
     */
    private static final String SETUP_CONTEXT = "com.ibm.ram.repository.setup.web";

    private static List saveList = new ArrayList();

    /**
     * Set as a side effect of isVersionCompatible from the first dotted part of the detected
     * version, and posted to the server as minorVersion.
     */
    private static String minorVersion;

    /**
     * Likewise filled from the zeroth dotted part by isVersionCompatible. For 9.1.0 this is 9, and
     * it is posted as majorVersion.
     */
    private static String majorVersion;

    /**
     * os.name is lowercased and searched for "windows" first, then "linux". Any other name leaves
     * wellKnownInstallLocations null.
     */
    public DatabaseInitializerApplet() {
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
            wellKnownInstallLocations = wellKnownWindowsLocations;
        } else if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
            wellKnownInstallLocations = wellKnownLinuxLocations;
        }
    }

    Thread uThread = null;

    boolean destroyed = false;

    long uploadTotal = -1;

    long uploadCurrent = -1;

    boolean uploadError = false;

    private JPanel jContentPane = null;

    private JPanel rightPanel = null;

    private JButton browseButton = null;

    private JFileChooser fileChooser = null;

    private JButton createDBButton = null;

    /**
     * Result of the most recent DB2LevelCommand run, replaced on every checkDB2AtLocation call and
     * set to null when the command throws. goToInformationPanelPage reads the version from it, and
     * getDb2InstallCheckPanel uses it to decide whether the use-detected button shows.
     */
    private DB2LevelCommand.DB2LevelCommandOutput output;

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
     * Text for the location page. Callers assign it before calling goToSpecifyLocationPage,
     * because getNotFoundTextArea copies it into the text area each time that page is assembled.
     */
    private String currentNotFoundMesg;

    private JLabel jLabel19;

    private JLabel labelStrut;

    /**
     * Written by the worker thread from the create result.
     */
    protected boolean databaseCreated;

    /**
     * Set to true by the worker once the create command has returned, whatever its outcome.
     */
    protected boolean createFinished;

    private JButton goToLocationButton;

    /**
     * Temporary copy of the downloaded schema script in the user's home directory. It is reused
     * across attempts, and any earlier copy is deleted before each download.
     */
    private File tmpRAMSCHEMAFile;

    /**
     * Temporary copy of the downloaded bootstrap script. It is handled the same way as the schema
     * file and deleted after both scripts have run.
     */
    private File tmpBootstrapFile;

    private JPanel buttonPanel;

    private JLabel jLabel20;

    /**
     * Editable name field on the information page. It starts empty, which leaves the default
     * databaseName in effect.
     */
    private JTextField databaseNameText;

    private JProgressBar overallProgressBar;

    private JButton goToInformationPanelButton;

    private JScrollPane scrollableNotFound;

    /**
     * Loads the message bundle for the locale parameter, applies the system look and feel, waits
     * briefly for a Graphics context, then installs the content pane. The pages themselves are
     * filled in later, by start().
     */
    public void init() {

        // The overridden getParameter never returns null. Without a locale parameter the literal
        // name "locale" is passed as the locale.
        messages = new AppletMessages("com.ibm.ram.repository.setup.web.applet.databaseMessages", getParameter(LOCALE_PARAM));
        if (messages == null) {
            messages = new AppletMessages("com.ibm.ram.repository.setup.web.applet.databaseMessages", "en");
        }

        // Set the look and feel to the current system look and feel
        try {
            // Any failure here is ignored, so the default look and feel stays in effect.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (UnsupportedLookAndFeelException e) {
        }

        // Weird case: Handle the applet when Graphics is null (GUI stuff not
        // initialized yet)
        int idx = 0;
        // Polls every 100 ms. idx takes the values 0 to 5 before the check 6 > 5 breaks, so there
        // are at most six sleeps, about 600 ms. After that init continues even if Graphics is
        // still null.
        while (getGraphics() == null) {
            try {
                if (idx++ > 5)
                    break;
                System.out.println(messages.getString("WAITING"));

                Thread.sleep(100); // wait 100 ms and retry...
            } catch (InterruptedException e) {
            }
        }

        // Initial applet size. The page that start() installs later is laid out inside the content
        // pane.
        setSize(400, 200);
        setContentPane(getJContentPane());

    }

    /**
     * Lazily built chooser that allows only single directory selection. The start directory is
     * taken from currentPath only when the chooser is first created, so later changes to
     * currentPath do not move it.
     */
    private JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);/* DIRECTORIES_ONLY */
            fileChooser.setMultiSelectionEnabled(false);
            if (currentPath != null) {
                fileChooser.setCurrentDirectory(currentPath);
            }
        }

        return fileChooser;
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Root panel. Its only child is rightPanel, placed in the centre so the current page fills
        // the applet.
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
        // Host for the current page. Every page switch calls removeAll, adds one panel, then
        // revalidates and repaints, so exactly one page is visible at a time.
        if (rightPanel == null) {
            rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.setBackground(Color.WHITE);
        }

        return rightPanel;
    }

    /**
     * This method initializes browseButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getBrowseButton() {

        // Unlike the other getters, this builds a new button on every call. It is called only from
        // inside the one-time construction in getDb2InstallCheckPanel, so there is just one such
        // button.
        browseButton = new JButton();
        browseButton.setText(messages.getString("BROWSE"));
        browseButton.setPreferredSize(new java.awt.Dimension(85, 23));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The dialog's return value is ignored. currentPath becomes whatever the chooser
                // reports as selected, possibly null after a cancel, and checkDB2AtLocation then
                // shows the location page again for a null or missing path.
                getFileChooser().showOpenDialog(getParent());
                currentPath = getFileChooser().getSelectedFile();
                // true means the check switches pages itself: the information page on success, the
                // location page with an error text otherwise.
                checkDB2AtLocation(true);
            }

        });
        return browseButton;
    }

    /**
     * Shown on the location page only when an earlier db2level run succeeded. It returns to the
     * information page using the stored output, without running the command again.
     */
    private JButton getGoToInformationPanelButton() {
        if (goToInformationPanelButton == null) {
            goToInformationPanelButton = new JButton();
            goToInformationPanelButton.setText(messages.getString("USE_DETECTED_DB2"));
            goToInformationPanelButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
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
        // The listener switches to the status page, settles the database name, then does all slow
        // work on a new thread. The listener itself returns at once.
        if (createDBButton == null) {
            createDBButton = new JButton();
            createDBButton.setText(messages.getString("CREATE_DB"));
            createDBButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    logger.log(Level.INFO, messages.getString("USING_PATH") + " " + currentPath.getAbsolutePath() + "\n");
                    // Nothing happens unless the chosen directory still exists at press time.
                    if (currentPath != null && currentPath.exists()) {
                        try {
                            // The status page goes up before the worker starts, so the progress
                            // bar exists and is visible when the thread updates it.
                            getRightPanel().removeAll();
                            getRightPanel().add(getDatabaseCreationStatusPanel(), BorderLayout.CENTER);
                            getRightPanel().revalidate();
                            getRightPanel().repaint();

                            // A blank or whitespace-only field keeps the previous databaseName.
                            // Otherwise the untrimmed text replaces it.
                            if (getDatabaseNameText() != null && getDatabaseNameText().getText() != null
                                    && getDatabaseNameText().getText().trim().length() > 0)
                                databaseName = getDatabaseNameText().getText();

                            // Worker thread. It sets progress to 25, 50, 75 and 100 at each stage,
                            // and any exception it raises ends on the location page with the
                            // message. It calls the progress bar from this thread, while page
                            // switches go through invokeLater.
                            Thread executeCommandThread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        getOverallProgressBar().setString(messages.getString("CREATING_DB"));
                                        getOverallProgressBar().setValue(25);

                                        // call the createDB command.
                                        DB2CreateDatabaseCommand command = new DB2CreateDatabaseCommand(
                                                currentPath.getAbsolutePath(), databaseName);
                                        // The output object tells three outcomes apart: created,
                                        // already existing, or failed. These choose the branch
                                        // below.
                                        final DB2CreateDatabaseCommand.DB2CreateDatabaseOutput output = (DB2CreateDatabaseCommand.DB2CreateDatabaseOutput) command.run();
                                        databaseCreated = output.databaseCreated();
                                        createFinished = true;
                                        getOverallProgressBar().setValue(50);
                                        logger.log(Level.INFO, messages.getString("CREATE_FINISHED"));
                                        if (output.databaseCreated()) {
                                            // baseURL is the document base up to and including
                                            // SETUP_CONTEXT, and scripts are fetched from
                                            // /Scripts/Data/DB2/ beneath it.
                                            String url = getDocumentBase().toExternalForm();
                                            String baseURL = url.substring(0, url.indexOf(SETUP_CONTEXT)
                                                    + SETUP_CONTEXT.length());
                                            String databaseScriptURL = baseURL + "/Scripts/Data/DB2/";

                                            String userHome = System.getProperty("user.home");
                                            // The files are created lazily in user.home and
                                            // reused. Existing copies are deleted first so that
                                            // createNewFile below returns true and a fresh
                                            // download is written.
                                            if (tmpRAMSCHEMAFile == null)
                                                tmpRAMSCHEMAFile = new File(userHome + File.separator
                                                        + "RAMSCHEMA_DB2.sql");
                                            if (tmpRAMSCHEMAFile.exists())
                                                tmpRAMSCHEMAFile.delete();
                                            if (tmpBootstrapFile == null)
                                                tmpBootstrapFile = new File(userHome + File.separator
                                                        + "bootStrap_DB2.sql");
                                            if (tmpBootstrapFile.exists())
                                                tmpBootstrapFile.delete();

                                            // createNewFile is true only when no file existed,
                                            // which the deletes above arrange. The script is then
                                            // streamed line by line from the server into the file.
                                            if (tmpRAMSCHEMAFile.createNewFile()) {
                                                writeStreamToFile(tmpRAMSCHEMAFile, new URL(databaseScriptURL
                                                        + "RAMSCHEMA_DB2.sql").openStream());
                                            }

                                            if (tmpBootstrapFile.createNewFile()) {
                                                writeStreamToFile(tmpBootstrapFile, new URL(databaseScriptURL
                                                        + "bootStrap_DB2.sql").openStream());
                                            }

                                            // run the schema creation script
                                            getOverallProgressBar().setString(messages.getString("CREATING_TABLES"));
                                            // The schema script runs before the bootstrap script.
                                            // A script that fails shows the location page with its
                                            // errors, and nothing is posted back.
                                            DB2BatchCommand createTables = new DB2BatchCommand(currentPath
                                                    .getAbsolutePath(), databaseName, tmpRAMSCHEMAFile
                                                    .getAbsolutePath());
                                            // The schema script runs first so the tables exist
                                            // before the bootstrap script inserts data. Its output
                                            // and error text are logged either way.
                                            DB2BatchCommand.DB2BatchOutput createTablesOutput = (DB2BatchCommand.DB2BatchOutput) createTables.run();
                                            getOverallProgressBar().setValue(75);
                                            logger.log(Level.INFO, "URL to RAMSCHEMA script: " + databaseScriptURL
                                                    + "RAMSCHEMA_DB2.sql");
                                            logger.log(Level.INFO, "Create output: " + createTablesOutput.getOutput());
                                            logger.log(Level.INFO, "Create error: " + createTablesOutput.getError());

                                            // run the bootstrap script
                                            getOverallProgressBar().setString(messages.getString("POPULATING"));
                                            DB2BatchCommand bootStrap = new DB2BatchCommand(currentPath
                                                    .getAbsolutePath(), databaseName, tmpBootstrapFile
                                                    .getAbsolutePath());
                                            // The bootstrap script runs against the same database
                                            // and install path. Its errors are only acted on after
                                            // both scripts have finished.
                                            DB2BatchCommand.DB2BatchOutput bootStrapOutput = (DB2BatchCommand.DB2BatchOutput) bootStrap.run();
                                            logger.log(Level.INFO, "URL to bootstrap script: " + databaseScriptURL
                                                    + "bootStrap_DB2.sql");
                                            logger.log(Level.INFO, "Bootstrap output: " + bootStrapOutput.getOutput());
                                            logger.log(Level.INFO, "Bootstrap error: " + bootStrapOutput.getError());
                                            getOverallProgressBar().setValue(100);
                                            // The temporary scripts are removed before the error
                                            // check, so on this path they are deleted whether or
                                            // not the scripts failed.
                                            tmpBootstrapFile.delete();
                                            tmpRAMSCHEMAFile.delete();
                                            // Errors from either script are joined into one
                                            // exception. The catch below turns it into the
                                            // location page with the combined text, and nothing is
                                            // posted.
                                            if (createTablesOutput.hadErrors() || bootStrapOutput.hadErrors()) {
                                                throw new Exception(createTablesOutput.getError() + bootStrapOutput.getError());
                                            }
                                            logger.log(Level.INFO, "Database " + databaseName + " created\n");
                                            jLabel18 = new JLabel();
                                            jLabel18.setText(messages.getString("SUCCESS"));
                                            jLabel18.setIcon(new ImageIcon(getClass().getResource(
                                                    "icon_animated_busy.gif")));

                                            // post back info to the server
                                            postInfoBackToServer();

                                            // showing document will start the
                                            // next wizard page
                                            logger.log(Level.INFO, "showing document: " + baseURL
                                                    + "/wizard/database/NewDatabaseSetupServlet");
                                            // Navigates the browser to the next wizard servlet
                                            // under baseURL. This happens only after the post has
                                            // succeeded.
                                            getAppletContext().showDocument(
                                                    new URL(baseURL + "/wizard/database/NewDatabaseSetupServlet"));

                                        } else {
                                            // Dialogs and page switches for the not-created case
                                            // are sent to the event dispatch thread.
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                            // For an existing database, the user is told and
                                            // returned to the information page to pick another
                                            // name. Any other failure shows the command output on
                                            // the location page.
                                            if (output.databaseAlreadyExists()) {
                                                JOptionPane.showMessageDialog(getJContentPane(), MessageFormat.format(
                                                        messages.getString("DB_ALREADY_EXISTS_MSG"), databaseName),
                                                        messages.getString("DB_ALREADY_EXISTS_TITLE"),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                                goToInformationPanelPage();
                                            } else {
                                                currentNotFoundMesg = messages.getString("TRIED_CREATING_BUT_FAILED")
                                                        + "\n\n" + output.getOutput();
                                                goToSpecifyLocationPage();
                                            }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // An exception here is logged, and the location page is
                                        // shown again with its message.
                                        logger
                                                .log(Level.SEVERE,
                                                        "Exception while trying to create database inside execute command thread.");
                                        logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
                                        // Built outside the Runnable and made final so the
                                        // event-thread task can capture it.
                                        final String failedMesg = messages.getString("TRIED_CREATING_BUT_FAILED")
                                                + "\n\n" + e.getLocalizedMessage();
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                currentNotFoundMesg = failedMesg;
                                                goToSpecifyLocationPage();
                                            }
                                        });
                                    }
                                }
                            });
                            // The listener returns right after this, so the event thread stays
                            // free while the commands run.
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
     * Sends the database settings to the configuration servlet as a multipart post. The context
     * root is the code base URL cut before "applets"; for example, a code base of
     * .../setup/applets/ gives .../setup/. When "applets" is absent, the whole code base is used.
     * HTTP 400 or above, and any transport error, is rethrown as a RuntimeException.
     */
    private void postInfoBackToServer() {
        URL codeBaseURL = getCodeBase();
        HttpClient client = new HttpClient();

        String contextRoot = null;
        int appletIndex = codeBaseURL.toExternalForm().indexOf("applets");
        contextRoot = codeBaseURL.toExternalForm();

        if (appletIndex != -1) {
            contextRoot = codeBaseURL.toExternalForm().substring(0, appletIndex);
        }
        // For https code bases, the https scheme is registered with
        // HttpclientSecureProtocolSocketFactory, on the code base port or the scheme's default
        // port when none is given.
        if (new String(HttpsURL.DEFAULT_SCHEME).equals(codeBaseURL.getProtocol())) {
            Protocol
                    .registerProtocol(new String(HttpsURL.DEFAULT_SCHEME), new Protocol(new String(
                            HttpsURL.DEFAULT_SCHEME), new HttpclientSecureProtocolSocketFactory(),
                            codeBaseURL.getPort() != -1 ? codeBaseURL.getPort() : codeBaseURL.getDefaultPort()));
        }

        // contextRoot ends with the slash that came before "applets", so the servlet path is
        // appended without a separator.
        String url = contextRoot + "wizard/database/NewDatabaseConfigurationServlet";
        logger.log(Level.INFO, "Posting to: " + url);
        MultipartPostMethod post = new MultipartPostMethod(url);
        post.addParameter("DataBaseConfigurationFromApplet", "true");
        post.addParameter("databaseType", "ibmdb2udb");
        post.addParameter("databaseName", databaseName);
        // The host sent is this machine's canonical name, because the database was created
        // locally.
        post.addParameter("databaseHost", getHostName());
        // The port is always posted as 50000; it is not detected from the install.
        post.addParameter("databasePort", "50000");
        post.addParameter("majorVersion", majorVersion);
        post.addParameter("minorVersion", minorVersion);
        post.addParameter("jarSelectionType", "uploadJars");
        logger.log(Level.INFO, "Hostname: " + getHostName());
        logger.log(Level.INFO, "Major version: " + majorVersion);
        logger.log(Level.INFO, "Minor version: " + minorVersion);
        logger.log(Level.INFO, "Database name: " + databaseName);

        // upload the jars if they are found in the standard location
        String installLocation = jLabel14.getText();
        String jarPath = installLocation + File.separator + "java";
        String jccJarPath = jarPath + File.separator + "db2jcc.jar";
        String jccLicPath = jarPath + File.separator + "db2jcc_license_cu.jar";

        logger.log(Level.INFO, "Install location: " + installLocation);
        logger.log(Level.INFO, "db2jcc path: " + jccJarPath);
        logger.log(Level.INFO, "db2jcc_license_cu path: " + jccLicPath);

        File jccFile = new File(jccJarPath);
        File jccLicFile = new File(jccLicPath);
        // The jars are attached as file parts named after the files, and only when both exist.
        // Otherwise the post goes without them.
        if (jccFile.exists() && jccLicFile.exists()) {
            try {
                logger.log(Level.INFO, "Files exist, adding to post");
                post.addParameter(jccFile.getName(), jccFile);
                post.addParameter(jccLicFile.getName(), jccLicFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        try {
            logger.log(Level.INFO, "Executing post");
            // Any status of 400 or higher becomes an IOException, which the catch below turns into
            // a RuntimeException.
            int status = client.executeMethod(post);
            if (status >= HttpStatus.SC_BAD_REQUEST) {
                throw new IOException("Post failed with status " + status);
            }
            post.getResponseBodyAsStream();
            logger.log(Level.INFO, "Post finished, response read");

        } catch (HttpException he) {
            he.printStackTrace();
            throw new RuntimeException(he);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new RuntimeException(ioe);
        } finally {
            if (post != null) {
                post.releaseConnection();
                logger.log(Level.INFO, "Connection released");
            }
        }
    }

    /**
     * Returns the local machine's canonical host name, or null when the local host can't be
     * resolved; the exception's stack trace is printed.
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
     * Copies the stream line by line, writing "\n" after each line, so line endings are normalised
     * and a missing final newline is added. Both sides use the platform default charset. The
     * nested finally blocks close the writer and then the source stream, even when reading fails.
     */
    private void writeStreamToFile(File destFile, InputStream sourceStr) throws IOException {
        try {
            FileWriter writer = new FileWriter(destFile);
            try {
                InputStreamReader streamReader = new InputStreamReader(sourceStr);
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                String line = null;

                while ((line = bufferedReader.readLine()) != null) {
                    writer.write(line);
                    writer.write("\n");
                }
            } finally {
                writer.close();
            }
        } finally {
            sourceStr.close();
        }
    }

    /**
     * destroyed is set under the instance lock, and only when uThread is non-null.
     */
    public void destroy() {
        super.destroy();

        synchronized (this) {
            if (uThread != null)
                destroyed = true;
        }
    }

    public static final String LOCALE_PARAM = "locale";

    private static AppletMessages messages = null;

    /**
     * Returns the parameter name itself when the page supplies no value, so callers never receive
     * null.
     */
    public String getParameter(String name) {
        String par = super.getParameter(name);
        if (par == null) {
            return name;
        } else {
            return par;
        }
    }

    /**
     * The commons-logging factory property is set before any HttpClient use. The known paths are
     * probed on every start, which rebuilds the visible page.
     */
    public void start() {
        super.start();
        System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
        inspectKnownPaths();
    }

    /**
     * Empties the shared saveList; stop() calls it each time the applet stops.
     */
    private void saveFiles() {
        saveList.clear();
    }

    public void stop() {
        super.stop();

        saveFiles();

    }

    /**
     * Needs currentPath and output to be non-null. It shows the path and detected version, marks
     * the version supported or not, and enables the create button only for a supported version, so
     * a rejected version can't start creation.
     */
    private void goToInformationPanelPage() {
        getRightPanel().removeAll();
        getRightPanel().add(getDB2InformationPanel(), BorderLayout.CENTER);
        jLabel14.setText(currentPath.getAbsolutePath());
        // This version string is also what isVersionCompatible parses, which refreshes the static
        // majorVersion and minorVersion as a side effect.
        String version = output.getDB2Version();
        String versionSupportedMesg = isVersionSupported(version);
        boolean versionSupported = (versionSupportedMesg == null);
        String enablement = null;
        if (versionSupported) {
            enablement = " (" + messages.getString("SUPPORTED") + ")";
            jTextArea2.setText(messages.getString("ONCE_YOU_CHOOSE"));
        } else {
            enablement = " (" + messages.getString("NOT_SUPPORTED") + ")";
            jTextArea2.setText(versionSupportedMesg);
        }

        jLabel15.setText(version + enablement);

        getCreateDBButton().setEnabled(versionSupported);

        getRightPanel().revalidate();
        getRightPanel().repaint();
    }

    private String isVersionSupported(String version) {
        String versionToUse = null;
        if (version.startsWith("DB2")) { //$NON-NLS-1$
            versionToUse = version.substring("DB2".length()).trim(); //$NON-NLS-1$
        } else {
            versionToUse = version.trim();
        }
        if (versionToUse.startsWith("v")) { //$NON-NLS-1$
            versionToUse = versionToUse.substring("v".length()); //$NON-NLS-1$
        }
        return isVersionCompatible(versionToUse);
    }

    /**
     * Returns null for a compatible version and a formatted message otherwise. When the string has
     * at least three dotted parts, the first two are stored in majorVersion and minorVersion even
     * if the version is then rejected.
     */
    private static String isVersionCompatible(String databaseVersion) {

        boolean isCompatible = false;
        String message = null;
        if (databaseVersion != null) {
            String[] serverVersionNumbers = databaseVersion.split("\\."); //$NON-NLS-1$
            // At least three dotted parts are needed. "9.1" splits into two, skips this block, and
            // gets the NOT_COMPATIBLE_NO_VERSION message below.
            if ((serverVersionNumbers != null) && (serverVersionNumbers.length >= 3)) {
                try {
                    // These are stored before parsing, so non-numeric parts such as "9" and "1a"
                    // are still kept as strings even though parseInt then throws.
                    majorVersion = serverVersionNumbers[0];
                    minorVersion = serverVersionNumbers[1];
                    
                    int serverMajor = Integer.parseInt(serverVersionNumbers[0]);
                    int serverMinor = Integer.parseInt(serverVersionNumbers[1]);
                    int serverService = Integer.parseInt(serverVersionNumbers[2]);
                    // Accepted: 8.2 at service 2 or higher, 8.1 at service 10 or higher, and any
                    // major 9 or above. For example, 8.2.2 and 9.0.0 pass, while 8.1.9 and 7.2.5
                    // fall through to VERSION_NOT_COMPATIBLE.
                    if (serverMajor == 8 && serverMinor == 2 && serverService >= 2) {
                        return null;
                    }
                    if (serverMajor == 8 && serverMinor == 1 && serverService >= 10) {
                        return null;
                    }
                    if (serverMajor >= 9) {
                        return null;
                    }
                    message = MessageFormat.format(messages.getString("VERSION_NOT_COMPATIBLE"), //$NON-NLS-1$
                            new Object[] { databaseVersion });
                } catch (NumberFormatException e) {
                    isCompatible = false;
                    message = MessageFormat.format(
                            messages.getString("VERSION_NOT_COMPATIBLE"), //$NON-NLS-1$
                            new Object[] { databaseVersion });
                }
            }
        }

        // A message is still unset here only when the version was null or had fewer than three
        // parts.
        if (!isCompatible && message == null) {
            message = MessageFormat.format(messages.getString("NOT_COMPATIBLE_NO_VERSION"), //$NON-NLS-1$
                    new Object[] { databaseVersion });
        }

        if (isCompatible) {
            message = null;
        }

        return message;
    }

    /**
     * Tries each existing directory in list order with updateUI false, so failures change no page.
     * The first directory where db2level reports an install stays in currentPath and opens the
     * information page. A failed candidate resets currentPath to null.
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

        // Reached with null both when no candidate worked and when this OS has no list, and either
        // way the user is asked for a location.
        if (currentPath == null) {
            logger.log(Level.INFO, "Didn't find an install location");
            goToSpecifyLocationPage();
        }
    }

    /**
     * Returns true only when DB2LevelCommand ran and reports an install at currentPath. With
     * updateUI true it also switches pages on every outcome: information page on success, location
     * page with COULD_NOT_RUN_DB2LEVEL on failure, and plain location page for a null or missing
     * path.
     */
    private boolean checkDB2AtLocation(boolean updateUI) {
        if (currentPath != null && currentPath.exists()) {
            logger.log(Level.INFO, "Checking DB2 Location, current path = " + currentPath.getAbsolutePath());
            try {
                DB2LevelCommand command = new DB2LevelCommand(currentPath.getAbsolutePath());
                // output is overwritten on every call, so the information page and the
                // install-check button always reflect the last directory checked.
                output = (DB2LevelCommand.DB2LevelCommandOutput) command.run();
                if (!output.isDB2Installed()) {
                    if (updateUI) {
                        currentNotFoundMesg = MessageFormat.format(messages.getString("COULD_NOT_RUN_DB2LEVEL"),
                                currentPath.getAbsolutePath());
                        logger.log(Level.INFO, "DB2Level output: " + output.getDB2LevelOutput());
                        logger.log(Level.INFO, "DB2Level error: " + output.getDB2LevelError());
                        goToSpecifyLocationPage();
                    }
                    else {
                        return false;
                    }
                } else {
                    if (updateUI) {
                        goToInformationPanelPage();
                    }
                    logger.log(Level.INFO, "DB2 output:");
                    logger.log(Level.INFO, "\t" + output.getDB2InstallPath());
                    logger.log(Level.INFO, "\t" + output.getDB2Version());
                    logger.log(Level.INFO, "\t" + output.getDB2LevelOutput());
                    return true;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // Clearing output after a failure hides the use-detected button on the location
                // page.
                output = null;
                if (updateUI) {
                    currentNotFoundMesg = MessageFormat.format(messages.getString("COULD_NOT_RUN_DB2LEVEL"),
                            currentPath.getAbsolutePath());
                    goToSpecifyLocationPage();
                }
                return false;
            }
        }
        else {
            if (updateUI) {
                goToSpecifyLocationPage();
            }
        }
        return false;
    }

    /**
     * The install-check panel refreshes its message text and button visibility on each fetch, so
     * callers only need to set currentNotFoundMesg first.
     */
    private void goToSpecifyLocationPage() {
        getRightPanel().removeAll();
        getRightPanel().add(getDb2InstallCheckPanel(), BorderLayout.CENTER);
        getRightPanel().revalidate();
        getRightPanel().repaint();
    }

    /**
     * Two-column grid: the message area spans both columns on row 0 and takes all spare space,
     * with browse and use-detected buttons side by side on row 1.
     */
    private JPanel getDb2InstallCheckPanel() {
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
            goToInfoPanelConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
            goToInfoPanelConstraints.anchor = GridBagConstraints.WEST;
            goToInfoPanelConstraints.fill = GridBagConstraints.VERTICAL;

            db2InstallCheckPanel = new JPanel();
            db2InstallCheckPanel.setBackground(Color.WHITE);
            db2InstallCheckPanel.setLayout(new java.awt.GridBagLayout());
            db2InstallCheckPanel.add(getScrollableNotFound(), notFoundConstraint);
            db2InstallCheckPanel.add(getBrowseButton(), browseConstraint);
            db2InstallCheckPanel.add(getGoToInformationPanelButton(), goToInfoPanelConstraints);
        }
        // These refresh steps run even when the panel already exists, so a reused panel shows the
        // latest message and button state.
        getScrollableNotFound();
        // The detected-DB2 button is offered only when db2level found DB2 at the known path.
        getGoToInformationPanelButton().setVisible(currentPath != null && output != null && output.isDB2Installed());
        return db2InstallCheckPanel;
    }

    /**
     * The default message is applied only when no message was set before the area is first
     * created. The text is reassigned from currentNotFoundMesg on every call.
     */
    private JTextArea getNotFoundTextArea() {
        if (notFoundTextArea == null) {
            String defaultNotFoundMesg = messages.getString("DEFAULT_NOT_FOUND");
            if (currentNotFoundMesg == null) {
                currentNotFoundMesg = defaultNotFoundMesg;
            }
            notFoundTextArea = new JTextArea();
            notFoundTextArea.setEditable(false);
            notFoundTextArea.setWrapStyleWord(true);
            notFoundTextArea.setLineWrap(true);
        }
        notFoundTextArea.setText(currentNotFoundMesg);
        return notFoundTextArea;
    }

    /**
     * Calls getNotFoundTextArea on each fetch to push the current message into the existing area.
     */
    private JScrollPane getScrollableNotFound() {
        if (scrollableNotFound == null) {
            scrollableNotFound = new JScrollPane(getNotFoundTextArea());
        }
        getNotFoundTextArea();
        scrollableNotFound.validate();
        return scrollableNotFound;
    }

    /**
     * Labels sit in column 0 and values in column 1: install location on row 0, version on row 1,
     * database name on row 3, the explanatory text on row 4 spanning both columns, and the buttons
     * on row 6. Built once; goToInformationPanelPage fills in the values.
     */
    private JPanel getDB2InformationPanel() {
        if (db2InformationPanel == null) {
            GridBagConstraints jLabel19Constraint = new GridBagConstraints();
            jLabel19Constraint.gridy = 4;
            jLabel19Constraint.insets = new java.awt.Insets(5, 0, 0, 0);
            jLabel19Constraint.anchor = GridBagConstraints.WEST;
            jLabel19Constraint.gridx = 0;

            GridBagConstraints databaseNameConstraint = new GridBagConstraints();
            databaseNameConstraint.insets = new Insets(15, 0, 0, 0);
            databaseNameConstraint.ipadx = 75;
            databaseNameConstraint.gridy = 3;
            databaseNameConstraint.gridx = 1;
            databaseNameConstraint.anchor = GridBagConstraints.WEST;

            GridBagConstraints spareConstraint = new GridBagConstraints();
            spareConstraint.insets = new Insets(5, 5, 0, 0);
            spareConstraint.ipadx = 0;
            spareConstraint.gridy = 2;
            spareConstraint.gridx = 1;
            spareConstraint.gridwidth = 1;
            spareConstraint.anchor = GridBagConstraints.WEST;
            spareConstraint.ipady = 0;

            GridBagConstraints jLabel15Constraint = new GridBagConstraints();
            jLabel15Constraint.insets = new java.awt.Insets(5, 0, 0, 0);
            jLabel15Constraint.ipadx = 0;
            jLabel15Constraint.gridy = 1;
            jLabel15Constraint.gridx = 1;
            jLabel15Constraint.gridwidth = 1;
            jLabel15Constraint.anchor = GridBagConstraints.WEST;
            jLabel15Constraint.ipady = 0;

            GridBagConstraints jLabel14Constraint = new GridBagConstraints();
            jLabel14Constraint.insets = new java.awt.Insets(10, 0, 0, 0);
            jLabel14Constraint.ipadx = 0;
            jLabel14Constraint.gridy = 0;
            jLabel14Constraint.gridx = 1;
            jLabel14Constraint.anchor = GridBagConstraints.WEST;
            jLabel14Constraint.ipady = 0;

            GridBagConstraints jTextArea2Constraint = new GridBagConstraints();
            jTextArea2Constraint.ipady = 0;
            jTextArea2Constraint.gridy = 4;
            jTextArea2Constraint.gridx = 0;
            jTextArea2Constraint.weighty = 0.0;
            jTextArea2Constraint.gridwidth = 2;
            jTextArea2Constraint.weightx = 1.0;
            jTextArea2Constraint.weighty = 1.0;
            jTextArea2Constraint.fill = GridBagConstraints.HORIZONTAL;
            jTextArea2Constraint.anchor = GridBagConstraints.WEST;
            jTextArea2Constraint.insets = new Insets(20, 0, 5, 0);

            GridBagConstraints gridStrut = new GridBagConstraints();
            gridStrut.fill = GridBagConstraints.BOTH;
            gridStrut.gridy = 0;
            gridStrut.gridx = 2;
            gridStrut.insets = new Insets(0, 100, 0, 100);

            GridBagConstraints buttonPanelConstraint = new GridBagConstraints();
            buttonPanelConstraint.gridy = 6;
            buttonPanelConstraint.anchor = GridBagConstraints.WEST;
            buttonPanelConstraint.gridx = 0;
            buttonPanelConstraint.gridwidth = 2;

            GridBagConstraints jLabel12Constraint = new GridBagConstraints();
            jLabel12Constraint.insets = new java.awt.Insets(5, 0, 0, 0);
            jLabel12Constraint.ipadx = 0;
            jLabel12Constraint.gridy = 1;
            jLabel12Constraint.gridx = 0;
            jLabel12Constraint.ipady = 0;
            jLabel12Constraint.anchor = GridBagConstraints.WEST;

            GridBagConstraints jLabel11Constraint = new GridBagConstraints();
            jLabel11Constraint.insets = new java.awt.Insets(10, 0, 0, 0);
            jLabel11Constraint.ipadx = 0;
            jLabel11Constraint.gridy = 0;
            jLabel11Constraint.gridx = 0;
            jLabel11Constraint.ipady = 0;
            jLabel11Constraint.anchor = GridBagConstraints.WEST;

            GridBagConstraints jLabel20Constraint = new GridBagConstraints();
            jLabel20Constraint.insets = new Insets(15, 0, 0, 0);
            jLabel20Constraint.gridy = 3;
            jLabel20Constraint.gridx = 0;
            jLabel20Constraint.ipady = 0;
            jLabel20Constraint.anchor = GridBagConstraints.WEST;

            jLabel15 = new JLabel();
            // Plain-style copy of the label's default font, used for the value labels and the text
            // area.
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

            jLabel20 = new JLabel();
            jLabel20.setText(messages.getString("DATABASE_NAME") + " ");
            jLabel20.setFont(labelFont);
            jLabel19 = new JLabel();
            jLabel19.setText("");

            labelStrut = new JLabel();
            labelStrut.setText("");

            getJTextArea2().setFont(valueFont);

            db2InformationPanel = new JPanel();
            db2InformationPanel.setBackground(Color.WHITE);
            GridBagLayout layout = new GridBagLayout();
            // Column 1 takes all extra width, so the values and name field grow while the labels
            // stay at preferred size.
            layout.columnWeights = new double[] { 0, 1 };
            db2InformationPanel.setLayout(layout);

            db2InformationPanel.add(jLabel11, jLabel11Constraint);
            db2InformationPanel.add(jLabel12, jLabel12Constraint);
            db2InformationPanel.add(getButtonPanel(), buttonPanelConstraint);
            db2InformationPanel.add(getJTextArea2(), jTextArea2Constraint);
            db2InformationPanel.add(jLabel14, jLabel14Constraint);
            db2InformationPanel.add(jLabel15, jLabel15Constraint);
            db2InformationPanel.add(jLabel19, jLabel19Constraint);
            db2InformationPanel.add(jLabel20, jLabel20Constraint);
            db2InformationPanel.add(getDatabaseNameText(), databaseNameConstraint);
        }
        return db2InformationPanel;
    }

    /**
     * Preferred width 100 plus ipadx 75 from its constraint gives the field room for typical
     * names.
     */
    private JTextField getDatabaseNameText() {
        if (databaseNameText == null) {
            databaseNameText = new JTextField();
            databaseNameText.setPreferredSize(new java.awt.Dimension(100, 20));
            databaseNameText.setEditable(true);
        }
        return databaseNameText;
    }

    /**
     * Create and change-location buttons side by side, 5 pixels apart.
     */
    private JPanel getButtonPanel() {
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
        // Sends the user back to the location page with the RESPECIFY_MESG prompt.
        if (goToLocationButton == null) {
            goToLocationButton = new JButton();
            goToLocationButton.setBorder(BorderFactory.createRaisedBevelBorder());
            goToLocationButton.setText(messages.getString("CHANGE_LOCATION"));
            goToLocationButton.setToolTipText(messages.getString("RESPECIFY_LOCATION"));
            goToLocationButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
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
        // The fixed bounds are replaced once GridBagLayout lays the area out inside the
        // information panel. Its text is later swapped for either the guidance text or the version
        // rejection message.
        if (jTextArea2 == null) {
            jTextArea2 = new JTextArea();
            jTextArea2.setBounds(new java.awt.Rectangle(14, 119, 260, 43));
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
        // Built once. The busy icon is loaded from the class's own resources. Later calls only
        // revalidate and repaint the panel.
        if (databaseCreationStatusPanel == null) {

            jLabel17 = new JLabel();
            jLabel17.setIcon(new ImageIcon(getClass().getResource("icon_animated_busy.gif"))); //$NON-NLS-1$
            jLabel17.setText(messages.getString("CREATING_PLEASE_WAIT"));
            databaseCreationStatusPanel = new JPanel();
            BorderLayout layout = new BorderLayout();
            databaseCreationStatusPanel.setLayout(layout);
            databaseCreationStatusPanel.setBackground(Color.WHITE);
            databaseCreationStatusPanel.add(jLabel17, BorderLayout.CENTER);

            databaseCreationStatusPanel.add(getOverallProgressBar(), BorderLayout.SOUTH);
        }
        databaseCreationStatusPanel.revalidate();
        databaseCreationStatusPanel.repaint();

        return databaseCreationStatusPanel;
    }

    /**
     * This method initializes overallProgressBar
     * 
     * @return javax.swing.JProgressBar
     */
    private JProgressBar getOverallProgressBar() {
        // Uses the default 0 to 100 range, which matches the 25, 50, 75 and 100 steps the worker
        // sets, and paints the current stage text.
        if (overallProgressBar == null) {
            overallProgressBar = new JProgressBar();
            overallProgressBar.setStringPainted(true);
            overallProgressBar.setPreferredSize(new java.awt.Dimension(200, 30));

        }
        return overallProgressBar;
    }

}
