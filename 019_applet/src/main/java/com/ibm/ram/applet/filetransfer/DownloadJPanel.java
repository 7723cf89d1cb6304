/*
 * Swing panel that lets the user pick a download folder, start downloads of URLs through the
 * DownloadsClient held by its DownloadListModel, and pause, resume, cancel, retry, remove or open
 * the listed downloads. Downloads enter through downloadFile or downloadFiles, which validate each
 * URL, may ask for the folder in a modal dialog, start a DownloadTask, append it to the list model
 * and register this panel as its Observer. Selecting a row sets selectedDownloadTask, and both
 * selection changes and task notifications feed updateButtonsState, whose button labels then
 * decide which action actionPerformed runs. The chosen folder and the always-ask flag persist as
 * browser cookies, read and written through the page's JavaScript document object. List rows and
 * DownloadsClient tasks share the same index, so both must be added and removed in step.
 */
package com.ibm.ram.applet.filetransfer;

import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.common.util.RAMURLEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * 
 * This class is showing the UI for downloading the File.
 * 
 * It contains panel components, and the mini buttons beneath the panel.
 * 
 */
public class DownloadJPanel extends JPanel implements Observer, ActionListener, ListSelectionListener {

	/** The prefered Buttons size . **/
	private static final Dimension BUTTON_PREFERRED_SIZE = new Dimension(110, 23);

	/** Debug Mode . **/
	private static final boolean DEBUG = false;

	/**
	 * Name of the cookie that keeps the "always ask for the download
	 * folder" flag.
	 */
	public static final String STORE_CURRENT_PATH_COOKIE_NAME = "com.ibm.ram.filetransfer.storeCurrentPath";

	/**
	 * Name of the cookie that keeps the last chosen download folder.
	 */
	public static final String CURRENT_PATH_COOKIE_NAME = "com.ibm.ram.filetransfer.currentPath";

	/**
	 * Compared against the event source in actionPerformed; it is not created in
	 * initalizePanelComponents.
	 */
	private JButton addButton;

	private JButton browseButton;

	/**
	 * Created lazily by getBrowseFileChooser, so its start folder is the download folder at the
	 * first Browse click.
	 */
	private JFileChooser browseFileChooser;

	private JButton cancelRetryButton;

	private JTextField downloadFolderTextField;

	/**
	 * Single-selection list whose row indexes double as indexes into the DownloadsClient task
	 * list.
	 */
	private JList downloadList;

	/**
	 * List model for downloadList; it also owns the DownloadsClient that creates, holds and
	 * removes the tasks.
	 */
	private DownloadListModel downloadTableModel;

	private ImageIcon iconOpen;

	/**
	 * Set only while removeButtonPressed runs, so that the selection events fired by the removal
	 * are ignored by listSelectionChanged.
	 */
	private boolean isRemovingDownload;

	private JMenuItem openFileJMenuItem;

	private JButton pauseResumeButton;

	private JPopupMenu popUpMenu;

	private JButton removeButton;

	private JMenuItem openContainingJMenuItem;

	private JScrollPane scrollPanelForTable;

	/**
	 * Task of the selected row, or null when nothing is selected; the button handlers act on it
	 * and updateButtonsState reads its state.
	 */
	private DownloadTask selectedDownloadTask;

	/**
	 * Only read under null checks, so the download methods also work when the panel has no URL
	 * field.
	 */
	private JTextField urlTextField;

	/**
	 * Null when the panel is built through the private test constructor; update then skips the
	 * login prompt.
	 */
	private FileTransferApplet fileTransferApplet;

	/**
	 * Base address passed to DownloadListModel as its external form.
	 */
	private URL ramURL;

	/**
	 * This is Main method Entry.Helps in testing the UI.
	 * 
	 * @param args
	 * @throws MalformedURLException
	 */
	public static void main(String[] args) throws MalformedURLException {
		// Standalone test entry: failure to set the system look and feel is ignored and the
		// default one stays in use.
		try {
			// Set System L&F
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		// Uses the applet-free constructor, so fileTransferApplet stays null for this run.
		DownloadJPanel panel = new DownloadJPanel(new URL(
				"http://localhost:8080/ram/filetransfer"));
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.setSize(450, 300);
		panel.setVisible(true);
		frame.setVisible(true);
	}

	/** The Download Folder . **/
	private String downloadFolder = null;
	
	/**
	 * Main-panel checkbox mirroring the always-ask cookie; promptForDownloadFolder also updates it
	 * after the dialog.
	 */
	private JCheckBox isAlwaysPromptDownloadPathButton;

	/**
	 * This method returns the download folder where the file should be
	 * downloaded. If none is set, the folder stored in the current path
	 * cookie is used, otherwise the default download folder.
	 * 
	 * @return downloadFolder .
	 */
	public String getDownloadFolder() {
		// Only a cookie value is cached in the field; when the cookie is missing or empty the
		// default is returned uncached, so the next call reads the cookie again.
		if (downloadFolder == null) {
			String currentPathCookie = getCurrentPathCookie();
			if (currentPathCookie != null && currentPathCookie.length() > 0) {
				downloadFolder = currentPathCookie;
			} else {
				return DownloadsClient.DEFAULT_DOWNLOAD_FOLDER;
			}
		}
		return downloadFolder;
	}

	/**
	 * Creates a panel for the given URL without an applet.
	 * 
	 * @param ramURL
	 */
	private DownloadJPanel(URL ramURL) {
		// Both constructors set up the model before initalizePanelComponents, because the latter
		// binds the list to downloadTableModel and reads the folder cookie.
		this.ramURL = ramURL;
		downloadTableModel = new DownloadListModel(ramURL.toExternalForm());
		initalizePanelComponents();
	}

	/**
	 * Creates the panel for the given applet. Initalizes the UI's panels.
	 * 
	 */
	public DownloadJPanel(FileTransferApplet applet) {
		// The applet supplies both the server URL and the window used for the cookie calls.
		this.fileTransferApplet = applet;
		this.ramURL = applet.getRAMURL();
		downloadTableModel = new DownloadListModel(ramURL.toExternalForm());
		initalizePanelComponents();
	}

	/**
	 * Gets the download Manager.
	 * 
	 * @return DownloadsClient.
	 */
	public DownloadsClient getDownloadManager() {
		// Delegates to the list model, which keeps the one DownloadsClient this panel uses.
		return downloadTableModel.getDownloadManager();
	}

	///////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////
	/////////////////UI EventHandlers.////////////////////////////
	///////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent event) {

		// Dispatches purely on the event source; each button or menu item registered with this
		// listener has its own branch.
		if (event.getSource() == browseButton)
			browseButtonPressed(event);
		else if (event.getSource() == isAlwaysPromptDownloadPathButton) {
			// Persists the checkbox state at once, so the next downloadFile call sees it through
			// isDownloadFolderPromptRequired.
			setAlwaysPromptDownloadPathCookie(isAlwaysPromptDownloadPathButton.isSelected());
		} else if (event.getSource() == addButton) {
			try {
				addButtonPressed(event);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else if (event.getSource() == pauseResumeButton) {
			// One button serves two actions; its current localized label, set by
			// updatePauseResumeButton, picks which one runs.
			if (FileTransferApplet.messages.getString("Pause").equals(
					pauseResumeButton.getText()))
				pauseButtonPressed(event);
			else if (FileTransferApplet.messages.getString("Resume").equals(
					pauseResumeButton.getText()))
				resumeButtonPressed(event);
		} else if (event.getSource() == removeButton)
			removeButtonPressed(event);
		else if (event.getSource() == cancelRetryButton) {
			// Same label-based choice as the pause/resume button, with labels set by
			// updateCancelRetryButton.
			if (FileTransferApplet.messages.getString("Cancel").equals(
					cancelRetryButton.getText()))
				cancelButtonPressed(event);
			else if (FileTransferApplet.messages.getString("Retry").equals(
					cancelRetryButton.getText()))
				retryButtonPressed(event);
		} else if (event.getSource() == openFileJMenuItem) {
			// The popup opens only after a right click selects its row, so selectedDownloadTask is
			// set by the selection listener before this runs.
			openFileAction(selectedDownloadTask);
		} else if (event.getSource() == openContainingJMenuItem) {
			openContainingFolderAction(selectedDownloadTask);
		}

	}

	private void addButtonPressed(ActionEvent evt) throws MalformedURLException {
		String txtURL = urlTextField.getText();
		// Passes an empty file name, leaving the name to createDownloadTask.
		downloadFile(txtURL, "");
	}

	private void browseButtonPressed(ActionEvent evt) {
		// Blocks until the folder chooser closes; cancelling leaves the folder and text field as
		// they were.
		int dialogStatus = getBrowseFileChooser().showOpenDialog(getParent());
		if (dialogStatus == JFileChooser.APPROVE_OPTION) {
			String currentFolder = getBrowseFileChooser().getSelectedFile().getAbsolutePath();

			// Stores the folder in the field and cookie first, then shows it, since
			// setDownloadFolder does not touch the text field.
			setDownloadFolder(currentFolder);
			downloadFolderTextField.setText(currentFolder);
		}
	}

	private JFileChooser getBrowseFileChooser() {
		if (browseFileChooser == null) {
			// Created once and reused, starting in the folder returned by getDownloadFolder at
			// first use.
			browseFileChooser = new JFileChooser(new File(getDownloadFolder()));
			getBrowseFileChooser().setFileSelectionMode(
					JFileChooser.DIRECTORIES_ONLY);
		}
		return browseFileChooser;
	}

	/**
	 * Updates the in-memory folder and the browser cookie but not the visible text field; callers
	 * refresh that themselves.
	 */
	public void setDownloadFolder(String downloadFolder) {
		this.downloadFolder = downloadFolder;
		setCurrentPathCookie(downloadFolder);
	}

	/**
	 * Reached only while the button reads Cancel, which updateButtonsState allows only with a
	 * selected task in a cancellable state.
	 */
	private void cancelButtonPressed(ActionEvent event) {
		selectedDownloadTask.cancel();
		updateButtonsState();
	}

	/**
	 * This method downloads the single file given by its URL .
	 * 
	 * @param txtURL :
	 *            the URL of the file to be downloaded .
	 * @throws MalformedURLException
	 */
	void downloadFile(String txtURL, String filename) throws MalformedURLException {
		// validateURI returns null for an unusable URL, which leads to the error dialog instead of
		// a task.
		URI verifiedUri = downloadTableModel.getDownloadManager().validateURI(
				txtURL);
		if (verifiedUri != null) {

			// The prompt must come before createDownloadTask so that the folder chosen in the
			// dialog is the one getDownloadFolder hands to the new task.
			if (isDownloadFolderPromptRequired()) {
				promptForDownloadFolder(filename);
			}

			DownloadTask download = downloadTableModel.getDownloadManager().createDownloadTask(
					verifiedUri, filename, getDownloadFolder());
			// The task is started before it is added to the list and before this panel observes
			// it, so notifications sent in between do not reach update.
			download.download();

			// Appended at the end of the model, keeping the row index equal to the task's index in
			// the DownloadsClient.
			downloadTableModel.addDownloadTask(download);
			download.addObserver(this);

			if (urlTextField != null)
				urlTextField.setText("");

			// Scrolls to the last row, which is the task just added.
			downloadList.ensureIndexIsVisible(downloadTableModel.getSize() - 1);
		} else {
			JOptionPane.showMessageDialog(this, FileTransferApplet.messages.getString("invalid_url"),
					FileTransferApplet.messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	
	/**
	 * Returns the status name of the first known task whose URL equals the validated URI string,
	 * or null when the URL is invalid or no task matches.
	 */
	String downloadFileStatus(String txtURL, String filename) {
		String status = null;
		URI verifiedUri = downloadTableModel.getDownloadManager().validateURI(
				txtURL);
		if (verifiedUri != null) {

			List<DownloadTask> downloadTasks = downloadTableModel.getDownloadManager().getDownloadTasks();
			for (Iterator iterator = downloadTasks.iterator(); iterator.hasNext();) {
				DownloadTask download = (DownloadTask) iterator.next();
				String verifiedUrlString = verifiedUri.toString();
				if (verifiedUrlString.equals(download.getURL())) {
					// STATUS_NAMES is indexed by the task's numeric state, so a state outside that
					// table would fail here.
					status = DownloadTask.STATUS_NAMES[download.getState()];
					return status;
				}

			}

		}
		return status;
	}
	
	/**
	 * This method downloads the files given by its URLs array .
	 * 
	 * @param txtURL :
	 *            the Array of Strings or URL of the files to be
	 *            downloaded .
	 * @throws MalformedURLException
	 */
	void downloadFiles(String[] txtURLs, String[] filenames) throws MalformedURLException {
		// Makes sure the folder dialog appears at most once per batch, for the first valid URL,
		// and its choice then applies to every file.
		boolean isDownloadFolderPromptCheckDone = false;
		// Loops over filenames, so txtURLs must have at least as many entries; an invalid URL
		// shows an error and the loop goes on with the next one.
		for (int i = 0; i < filenames.length; i++) {
			URI verifiedUri = downloadTableModel.getDownloadManager().validateURI(
					txtURLs[i]);
			if (verifiedUri != null) {

				if (isDownloadFolderPromptRequired()) {
					// prompt only once for the whole batch
					if (isDownloadFolderPromptCheckDone) {
					} else {
						// The dialog shows the first valid file's name even though the chosen
						// folder is used for the whole batch.
						promptForDownloadFolder(filenames[i]);
						isDownloadFolderPromptCheckDone = true;
					}
				}

				DownloadTask download = downloadTableModel.getDownloadManager().createDownloadTask(
						verifiedUri, filenames[i], getDownloadFolder());
				download.download();

				downloadTableModel.addDownloadTask(download);
				download.addObserver(this);

				if (urlTextField != null)
					urlTextField.setText("");

			} else {
				JOptionPane.showMessageDialog(this, FileTransferApplet.messages.getString("invalid_url"),
						FileTransferApplet.messages.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		// Scrolled once after the loop rather than per file, showing the last added row.
		downloadList.ensureIndexIsVisible(downloadTableModel.getSize() - 1);
	}

	/**
	 * Returns whether the running Java version is 1.7. In that case the
	 * dialog is not positioned at the parent frame.
	 * 
	 * @return
	 */
	private boolean isJDK7() {
		// Takes the first three characters of java.version, so "1.7.0_80" gives "1.7" and returns
		// true, while "1.8.0" gives 1.8 and returns false.
		Properties sProp = System.getProperties();
		String sVersion = sProp.getProperty("java.version");
		sVersion = sVersion.substring(0, Math.min(3, sVersion.length()));
		Float f = Float.valueOf(sVersion);

		// The Float is unboxed here, so this is a primitive float comparison with 1.7f.
		if (f == 1.7f)
			return true;

		return false;
	}

	/**
	 * Shows the modal dialog which prompts the user to choose the download
	 * folder.
	 * 
	 * @param filename
	 *            The name of the file to be downloaded, shown in the dialog
	 */
	private void promptForDownloadFolder(String filename) {
		// The field gets the default when null so that the cookie written at the end of this
		// method never holds null, even if the dialog is closed without a choice.
		String title = FileTransferApplet.messages.getString("specify_downloads_folder");
		downloadFolder = (downloadFolder != null) ? downloadFolder : DownloadsClient.DEFAULT_DOWNLOAD_FOLDER;
		// Modal dialog whose constructor builds, shows and blocks until it is closed; the caller
		// then reads currentFolder and isAlwaysPromptDownloadFolder from the instance.
		class SpecifyDownloadsFolderDialog extends JDialog {
			/**
			 * Stays null unless OK is pressed or a folder is approved in the chooser; null tells
			 * the caller the dialog was closed without a choice.
			 */
			private String currentFolder;
			private boolean isAlwaysPromptDownloadFolder = true;

			public SpecifyDownloadsFolderDialog(Frame parent, String title, String s) {
				super(parent, title, true);

				// Places the dialog at the parent's top-left corner except on Java 1.7; any
				// failure, such as the parent not being on screen, leaves the default position.
				if (parent != null && !isJDK7()) {
					try {
						Point p = parent.getLocationOnScreen();
						setLocation(p.x, p.y);
					} catch (Throwable e1) {
					}
				}

				setPreferredSize(new Dimension(770, 150));

				GridBagLayout layout = new GridBagLayout();

				JPanel messagePane = new JPanel();
				messagePane.setBackground(Color.WHITE);
				GridBagConstraints constraints = new GridBagConstraints();

				getContentPane().add(messagePane);
				layout = new GridBagLayout();
				messagePane.setLayout(layout);

				final JTextField downloadFolderTextField = new JTextField();
				downloadFolderTextField.setBackground(Color.WHITE);
				downloadFolderTextField.setEditable(false);
				// Final copy captured by the Browse listener below; it shadows the outer field,
				// and the chooser always starts from this value even after a folder is browsed in
				// the same dialog.
				final String downloadFolder = (DownloadJPanel.this.downloadFolder != null) ? DownloadJPanel.this.downloadFolder
						: DownloadsClient.DEFAULT_DOWNLOAD_FOLDER;
				downloadFolderTextField.setText(downloadFolder);

				JButton browseButton = new JButton();
				browseButton.setText(FileTransferApplet.messages.getString("Browse"));
				browseButton.setBackground(Color.WHITE);
				browseButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
				browseButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
				browseButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JFileChooser browseFileChooser = new JFileChooser(new File(downloadFolder));
						browseFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int dialogStatus = browseFileChooser.showOpenDialog(getParent());
						if (dialogStatus == JFileChooser.APPROVE_OPTION) {
							// A browsed folder is recorded at once, so closing the window
							// afterwards without OK still applies it.
							currentFolder = browseFileChooser.getSelectedFile().getAbsolutePath();
							downloadFolderTextField.setText(currentFolder);
						}
					}
				});

				final JCheckBox isAlwaysPromptDownloadPathButton = new JCheckBox();
				isAlwaysPromptDownloadPathButton.setText(FileTransferApplet.messages.getString("always_ask"));
				isAlwaysPromptDownloadPathButton.setBackground(Color.WHITE);
				isAlwaysPromptDownloadPathButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
				isAlwaysPromptDownloadPathButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
				// Starts from the stored cookie, so closing without touching the checkbox keeps
				// the stored setting.
				isAlwaysPromptDownloadFolder = isAlwaysPromptDownloadPathCookie();
				isAlwaysPromptDownloadPathButton.setSelected(isAlwaysPromptDownloadPathCookie());
				isAlwaysPromptDownloadPathButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						isAlwaysPromptDownloadFolder = isAlwaysPromptDownloadPathButton.isSelected();
					}
				});

				JButton okButton = new JButton(FileTransferApplet.messages.getString("OK"));
				okButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
				okButton.setPreferredSize(BUTTON_PREFERRED_SIZE);

				// Add an event handler for the ok button.
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Reads the text field, which holds either the initial folder or the last
						// browsed one.
						currentFolder = downloadFolderTextField.getText();
						setVisible(false);
						dispose();
					}
				});

				constraints = new GridBagConstraints();
				constraints.gridy = 0;
				constraints.gridx = 0;
				constraints.gridwidth = 3;
				constraints.weightx = 2;
				constraints.insets = new Insets(0, 5, 0, 5);
				constraints.fill = GridBagConstraints.HORIZONTAL;

				// The file name comes in URL-encoded and is decoded before being put into the
				// localized "File" message pattern.
				messagePane.add(new JLabel(MessageFormat.format(FileTransferApplet.messages.getString("File"),
						RAMURLDecoder.decode(s))), constraints);

				constraints = new GridBagConstraints();
				constraints.gridy = 1;
				constraints.gridx = 0;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(0, 5, 0, 5);

				messagePane.add(new JLabel(FileTransferApplet.messages.getString("downloads_folder")),
						constraints);

				constraints = new GridBagConstraints();
				constraints.gridy = 1;
				constraints.gridx = 1;
				constraints.gridwidth = 1;
				constraints.weightx = 2;
				constraints.insets = new Insets(0, 5, 0, 0);
				constraints.fill = GridBagConstraints.BOTH;

				messagePane.add(downloadFolderTextField, constraints);

				constraints = new GridBagConstraints();
				constraints.gridy = 1;
				constraints.gridx = 2;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(0, 5, 0, 5);

				messagePane.add(browseButton, constraints);

				constraints = new GridBagConstraints();
				constraints.gridy = 2;
				constraints.gridx = 0;
				constraints.gridwidth = 3;
				constraints.weightx = 2;
				constraints.insets = new Insets(0, 5, 0, 5);
				constraints.fill = GridBagConstraints.HORIZONTAL;

				messagePane.add(isAlwaysPromptDownloadPathButton, constraints);

				constraints = new GridBagConstraints();
				constraints.gridy = 3;
				constraints.gridx = 2;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(15, 5, 0, 5);
				constraints.fill = GridBagConstraints.EAST;

				messagePane.add(okButton, constraints);

				// Closing the window disposes the dialog, which also ends the blocking setVisible
				// call.
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				pack();
				// On a modal dialog this call blocks until the dialog is disposed, so the
				// constructor returns only after the user has finished.
				setVisible(true);
			}
		}
		// getFrameForComponent gives the Frame that contains this panel, or Swing's shared owner
		// frame when there is none.
		SpecifyDownloadsFolderDialog dlg = new SpecifyDownloadsFolderDialog(
				JOptionPane.getFrameForComponent(this), title, filename);
		// Only a completed choice updates the folder, the visible text field, the always-ask
		// cookie and the main checkbox; otherwise they keep their values.
		if (dlg.currentFolder != null) {
			downloadFolder = dlg.currentFolder;
			if (downloadFolderTextField!=null) {
				downloadFolderTextField.setText(downloadFolder);
			}
			setAlwaysPromptDownloadPathCookie(dlg.isAlwaysPromptDownloadFolder);
			isAlwaysPromptDownloadPathButton.setSelected(dlg.isAlwaysPromptDownloadFolder);
			System.out.println("button " + dlg.isAlwaysPromptDownloadFolder);
		}
		// Written even when the dialog was closed without a choice, so the cookie then holds the
		// existing or default folder.
		setCurrentPathCookie(downloadFolder);
	}

	/** returns whether the User has to be prompted for Download Folder. */
	private boolean isDownloadFolderPromptRequired() {
		// Prompting is the default; only a cookie value that parses as false turns it off.
		boolean ret = true;
		Boolean isAlwaysPromptDownloadPathCookie = isAlwaysPromptDownloadPathCookie();
		if (isAlwaysPromptDownloadPathCookie != null && !isAlwaysPromptDownloadPathCookie) {
			ret = false;
		}
		return ret;
	}

	private void initalizePanelComponents() {
		// Download folder TextField
		downloadFolderTextField = new JTextField();
		downloadFolderTextField.setBackground(Color.WHITE);
		downloadFolderTextField.setEditable(false);
		// This can read the folder cookie, so it relies on fileTransferApplet being set before
		// this method runs.
		String ddFolder = getDownloadFolder();
		downloadFolderTextField.setText(ddFolder);

		// Browse Button
		browseButton = new JButton();
		browseButton.setBackground(Color.WHITE);
		browseButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
		browseButton.setPreferredSize(BUTTON_PREFERRED_SIZE);

		isAlwaysPromptDownloadPathButton = new JCheckBox();
		isAlwaysPromptDownloadPathButton.setText(FileTransferApplet.messages.getString("always_ask"));
		isAlwaysPromptDownloadPathButton.setBackground(Color.WHITE);
		isAlwaysPromptDownloadPathButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
		isAlwaysPromptDownloadPathButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
		// The checkbox starts from the cookie, which yields true when no flag is stored.
		isAlwaysPromptDownloadPathButton.setSelected(isAlwaysPromptDownloadPathCookie());
		isAlwaysPromptDownloadPathButton.addActionListener(this);

		// Panel For the table and Buttons.
		scrollPanelForTable = new JScrollPane();
		// Single selection lets selectedDownloadTask track exactly one row.
		downloadList = new JList();
		downloadList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		downloadList.setLayoutOrientation(JList.VERTICAL);

		// Starts with the Pause label; updateButtonsState at the end of setup disables it because
		// nothing is selected yet.
		pauseResumeButton = new JButton(FileTransferApplet.messages.getString("Pause"));
		pauseResumeButton.setBackground(Color.WHITE);
		pauseResumeButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
		pauseResumeButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
		pauseResumeButton.setToolTipText(FileTransferApplet.messages.getString("Pause_tooltip"));

		cancelRetryButton = new JButton(FileTransferApplet.messages.getString("Cancel"));
		cancelRetryButton.setBackground(Color.WHITE);
		cancelRetryButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
		cancelRetryButton.setPreferredSize(BUTTON_PREFERRED_SIZE);

		removeButton = new JButton(FileTransferApplet.messages.getString("Remove"));
		removeButton.setBackground(Color.WHITE);
		removeButton.setMinimumSize(BUTTON_PREFERRED_SIZE);
		removeButton.setPreferredSize(BUTTON_PREFERRED_SIZE);

		/////////////////////////////////
		//// Adding Components//////////
		////////////////////////////////
		browseButton.setText(FileTransferApplet.messages.getString("Browse"));
		browseButton.setBackground(Color.WHITE);
		browseButton.addActionListener(this);

		// Binding the model makes every task added to downloadTableModel show up as a row.
		downloadList.setModel(downloadTableModel);
		scrollPanelForTable.setViewportView(downloadList);

		pauseResumeButton.addActionListener(this);
		removeButton.addActionListener(this);
		cancelRetryButton.addActionListener(this);

		// Runs with selectedDownloadTask still null, so the three action buttons start disabled.
		updateButtonsState();
		/////////////////////////////////

		GridBagLayout gdLayout = new GridBagLayout();
		this.setBackground(Color.WHITE);
		this.setLayout(gdLayout);

		// Rows: 0 holds the instructions, 1 the folder label, field and Browse, 2 the always-ask
		// checkbox, and 3 the list with its button bar.
		int gridyIndex = 0;

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = gridyIndex;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		JTextArea downloadInstructionsJTextArea = new JTextArea(
				FileTransferApplet.messages.getString("downloads_folder_tip"));

		downloadInstructionsJTextArea.setLineWrap(true);
		downloadInstructionsJTextArea.setWrapStyleWord(true);
		downloadInstructionsJTextArea.setEditable(false);
		// Uses a button's font so the wrapped instructions match the rest of the panel instead of
		// the text area's default font.
		downloadInstructionsJTextArea.setFont(cancelRetryButton.getFont());
		add(downloadInstructionsJTextArea, gridBagConstraints);
		gridyIndex++;

		/////////////////////////////////////////////////////////////////////////////
		// downloadlabel
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = gridyIndex;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(new JLabel(FileTransferApplet.messages.getString("downloads_folder")),
				gridBagConstraints);

		// txt box
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = gridyIndex;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.gridwidth = 2;
		// Only the folder field takes extra width in row 1, so label and Browse keep their
		// preferred sizes.
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(downloadFolderTextField, gridBagConstraints);

		//browse
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints.gridy = gridyIndex;
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridwidth = 1;
		add(browseButton, gridBagConstraints);

		gridyIndex++;
		/////////////////////////////////////////////////////////////////////////////

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints.gridy = gridyIndex;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(isAlwaysPromptDownloadPathButton, gridBagConstraints);

		gridyIndex++;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = gridyIndex;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.weightx = 2;
		// Nonzero weights give the list area all spare height and width when the panel grows.
		gridBagConstraints.weighty = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);

		JPanel containerPanel = new JPanel();
		containerPanel.setBackground(Color.WHITE);
		add(containerPanel, gridBagConstraints);

		containerPanel.setLayout(new GridBagLayout());

		////////////////////////////////
		//		 Add the download list //////
		////////////////////////////////
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.weightx = 2;
		gridBagConstraints.weighty = 2;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The scroll pane fills its cell, while the button bar next to it stays at fixed width.
		containerPanel.add(scrollPanelForTable, gridBagConstraints);

		////////////////////////////////
		//		 Add Panel for button bar //////
		////////////////////////////////
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;

		JPanel buttonBar = new JPanel();
		buttonBar.setBackground(Color.WHITE);
		containerPanel.add(buttonBar, gridBagConstraints);

		// BorderLayout keeps Pause/Resume and Cancel/Retry at the top and Remove at the bottom of
		// the bar.
		buttonBar.setLayout(new BorderLayout());

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.add(pauseResumeButton, BorderLayout.NORTH);
		topPanel.add(cancelRetryButton, BorderLayout.SOUTH);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.add(removeButton, BorderLayout.SOUTH);

		buttonBar.add(topPanel, BorderLayout.NORTH);
		buttonBar.add(bottomPanel, BorderLayout.SOUTH);

		//////////////////////////////
		// adding popupmenu//////////
		/////////////////////////////
		java.net.URL imageURL = this.getClass().getResource("open.gif");
		iconOpen = new ImageIcon(imageURL);
		popUpMenu = new JPopupMenu();
		popUpMenu.add(openFileJMenuItem = new JMenuItem(
				FileTransferApplet.messages.getString("Open")));
		popUpMenu.add(openContainingJMenuItem = new JMenuItem(
				FileTransferApplet.messages.getString("Open_containing"), iconOpen));

		openFileJMenuItem.addActionListener(this);
		openContainingJMenuItem.addActionListener(this);
		downloadList.getSelectionModel().addListSelectionListener(this);

		MouseListener mouseListener = new MouseAdapter() {
			// Double click opens the file only when the clicked row is already selected; right
			// click on a row selects it and shows the popup there.
			public void mouseClicked(MouseEvent e) {
				//if double click on the selected entry
				if (e.getClickCount() == 2 && !downloadList.isSelectionEmpty()
						&& downloadList.locationToIndex(e.getPoint()) == downloadList.getSelectedIndex()) {
					// locationToIndex gives the nearest row to the point, or -1 when the list is
					// empty, so the checks above also keep clicks on an empty list from acting.
					int index = downloadList.locationToIndex(e.getPoint());
					DownloadTask doubleClickDownloader = downloadTableModel.getDownloadManager()
							.getDownloadTask(index);
					openFileAction(doubleClickDownloader);
				} else if (SwingUtilities.isRightMouseButton(e)
						&& downloadList.locationToIndex(e.getPoint()) != -1) {
					// Selecting the row first fires the selection listener, which sets
					// selectedDownloadTask for the popup actions.
					downloadList.setSelectedIndex(downloadList.locationToIndex(e.getPoint()));
					popUpMenu.show(downloadList, e.getX(), e.getY()); //show the Popup Menu, at the given points
				}

			}
		};
		downloadList.addMouseListener(mouseListener);
		downloadList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Rows are drawn by DownloadListCellRenderer.
		DownloadListCellRenderer renderer = new DownloadListCellRenderer(
				false);
		downloadList.setCellRenderer(renderer);
	}

	/**
	 * Stores the current download folder in a browser cookie.
	 * 
	 * @param currentPath
	 */
	private void setCurrentPathCookie(String currentPath) {
		// Getting the window may throw JSException, for example outside a browser; the cookie is
		// then not written.
		JSObject browser = null;
		try {
			browser = JSObject.getWindow(fileTransferApplet);
		} catch (JSException e) {
		}
		if (browser != null) {
			JSObject document = (JSObject) browser.getMember("document");
			if (document != null) {
				StringBuilder currentPathCookie = new StringBuilder();
				currentPathCookie.append(CURRENT_PATH_COOKIE_NAME);
				currentPathCookie.append("="); //$NON-NLS-1$
				// The path is URL-encoded so that characters such as ';' or '=' cannot break the
				// cookie string; getCurrentPathCookie decodes it.
				currentPath = RAMURLEncoder.encode(currentPath);
				currentPathCookie.append(currentPath);
				currentPathCookie.append("; expires="); //$NON-NLS-1$
				Calendar calendar = Calendar.getInstance();
				// Expiry is set one year after now.
				calendar.add(Calendar.YEAR, 1);
				currentPathCookie.append(calendar.getTime().toString());
				document.setMember("cookie", currentPathCookie.toString()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns TRUE unless the flag cookie is present, in which case Boolean.valueOf gives true
	 * only for "true" in any case; it also sets the page title as a side effect.
	 */
	public Boolean isAlwaysPromptDownloadPathCookie() {
		Boolean isAlwaysPromptDownloadPath = Boolean.TRUE;
		JSObject browser = null;
		try {
			browser = JSObject.getWindow(fileTransferApplet);
			JSObject document = (JSObject) browser.getMember("document");
			document.setMember("title", FileTransferApplet.messages.getString("applet_page_title"));
		} catch (JSException e) {
		}
		if (browser != null) {
			JSObject document = (JSObject) browser.getMember("document");
			String cookie = (String) document.getMember("cookie");

			if (cookie != null && cookie.length() > 0) {
				String cookieName = STORE_CURRENT_PATH_COOKIE_NAME + "=";
				// Finds name=value in the document.cookie string, e.g. "a=1; <name>=false; b=2"
				// gives "false", taking the text after the name up to the next ';' or the end.
				int cookieOffset = cookie.indexOf(cookieName);
				if (cookieOffset != -1) {
					cookieOffset += cookieName.length();
					int end = cookie.indexOf(";", cookieOffset);
					String iscurrentPath = null;
					if (end == -1) {
						iscurrentPath = cookie.substring(cookieOffset);
					} else {
						iscurrentPath = cookie.substring(cookieOffset, end);
					}

					iscurrentPath = RAMURLDecoder.decode(iscurrentPath);
					isAlwaysPromptDownloadPath = Boolean.valueOf(iscurrentPath);
				}
			}
		}
		return isAlwaysPromptDownloadPath;
	}

	/**
	 * Cookie to keep the <i>setAlwaysPromptDownloadPath</i> flag
	 * 
	 * @param storeCurrentPath
	 */
	private void setAlwaysPromptDownloadPathCookie(boolean storeCurrentPath) {
		JSObject browser = null;
		try {
			browser = JSObject.getWindow(fileTransferApplet);
		} catch (JSException e) {
		}
		if (browser != null) {
			JSObject document = (JSObject) browser.getMember("document");
			if (document != null) {
				StringBuilder storeCurrentPathCookie = new StringBuilder();
				storeCurrentPathCookie.append(STORE_CURRENT_PATH_COOKIE_NAME);
				storeCurrentPathCookie.append("="); //$NON-NLS-1$
				String iscurrentPath = Boolean.toString(storeCurrentPath);
				iscurrentPath = RAMURLEncoder.encode(iscurrentPath);
				storeCurrentPathCookie.append(iscurrentPath);
				storeCurrentPathCookie.append("; expires="); //$NON-NLS-1$
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.YEAR, 1);
				storeCurrentPathCookie.append(calendar.getTime().toString());
				document.setMember("cookie", storeCurrentPathCookie.toString()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Reads the last used download folder from the browser cookie.
	 * 
	 * @return the stored download folder, or null if there is none
	 */
	public String getCurrentPathCookie() {
		// Returns null when no browser window is reachable, the cookie string is empty, or the
		// path cookie is missing.
		String currentPath = null;
		JSObject browser = null;
		try {
			browser = JSObject.getWindow(fileTransferApplet);
			JSObject document = (JSObject) browser.getMember("document");
			// Sets the page title as a side effect, the same as isAlwaysPromptDownloadPathCookie.
			document.setMember("title", FileTransferApplet.messages.getString("applet_page_title"));
		} catch (JSException e) {
		}
		if (browser != null) {
			JSObject document = (JSObject) browser.getMember("document");
			String cookie = (String) document.getMember("cookie");
			if (cookie != null && cookie.length() > 0) {
				String cookieName = CURRENT_PATH_COOKIE_NAME + "=";
				int cookieOffset = cookie.indexOf(cookieName);
				if (cookieOffset != -1) {
					cookieOffset += cookieName.length();
					int end = cookie.indexOf(";", cookieOffset);
					if (end == -1) {
						currentPath = cookie.substring(cookieOffset);
					} else {
						currentPath = cookie.substring(cookieOffset, end);
					}
					// Reverses the encoding done by setCurrentPathCookie.
					currentPath = RAMURLDecoder.decode(currentPath);
				}
			}
		}
		return currentPath;
	}

	/**
	 * Maps the selected row to the task at the same index in the DownloadsClient and refreshes the
	 * buttons; nothing is done while a removal is under way.
	 */
	private void listSelectionChanged() {
		if (!isRemovingDownload) { //If removal is not in progress,
			int selectedRow = downloadList.getSelectedIndex();
			if (selectedRow != -1) {
				selectedDownloadTask = downloadTableModel.getDownloadManager().getDownloadTask(
						downloadList.getSelectedIndex());
				// java.util.Observable ignores an observer that is already registered, so
				// selecting the same row again adds no duplicate.
				selectedDownloadTask.addObserver(this);
			} else
				selectedDownloadTask = null;
			updateButtonsState();

		}
	}

	private void openFileAction(DownloadTask doubleClickDownloader) {
		// Only a COMPLETED task is opened; in any other state the click does nothing and shows no
		// message.
		if (doubleClickDownloader.getState() == DownloadTask.COMPLETED)
			Utility.openFile(doubleClickDownloader.outputFolder,
					doubleClickDownloader.getFileName());
	}

	/**
	 * Same rule as openFileAction: only a COMPLETED task opens its folder; other states do
	 * nothing.
	 */
	private void openContainingFolderAction(DownloadTask doubleClickDownloader) {
		if (doubleClickDownloader.getState() == DownloadTask.COMPLETED)
			Utility.openContainingFolder(doubleClickDownloader.outputFolder,
					doubleClickDownloader.getFileName());
	}

	/**
	 * Only reachable while the button reads Pause, which needs a selected task in DOWNLOADING or
	 * SKIPPING.
	 */
	private void pauseButtonPressed(ActionEvent event) {
		selectedDownloadTask.pause();
		updateButtonsState();
	}

	/**
	 * Removes the selected index from both the DownloadsClient and the list model so their indexes
	 * stay aligned; the flag stops the selection events during removal from reselecting a task.
	 */
	private void removeButtonPressed(ActionEvent event) {
		isRemovingDownload = true;
		int selectedRow = downloadList.getSelectedIndex();
		downloadTableModel.getDownloadManager().removeDownloadTask(selectedRow);
		downloadTableModel.removeDownloadTask(selectedRow);
		isRemovingDownload = false;
		// Cleared explicitly because listSelectionChanged ignored the events fired during the
		// removal.
		selectedDownloadTask = null;
		updateButtonsState();
	}

	/**
	 * Offered in the PAUSED and ERROR states, where updateButtonsState labels the button Resume.
	 */
	private void resumeButtonPressed(ActionEvent event) {
		selectedDownloadTask.resume();
		updateButtonsState();
	}

	/**
	 * Offered only for CANCELLED or CHANGED tasks, where the button reads Retry.
	 */
	private void retryButtonPressed(ActionEvent evt) {
		selectedDownloadTask.retry();
		updateButtonsState();
	}

	/**
	 * This is called when download state changes
	 */
	public void update(Observable o, Object arg) {
		// Observer callback from any observed DownloadTask; this panel observes every task it adds
		// and every task it selects.
		if (o instanceof DownloadTask) {
			DownloadTask task = (DownloadTask) o;
			// Buttons are refreshed only for the selected task, since they show that task's state
			// alone.
			if (selectedDownloadTask != null && selectedDownloadTask.equals(task)) {
				updateButtonsState();
			}

			//Notifies applet if login needed.
			if (fileTransferApplet != null && task.isLoginNeeded()) {
				System.out.println("update is called");
				// The flag is cleared before the applet is asked to prompt, so later notifications
				// from the same task do not prompt again.
				task.setLoginNeeded(false);
				fileTransferApplet.promptLogin();
			}
		}
	}

	/**
	 * Updates state of buttons depending if any download is
	 * selected.i.e. each Row in the Table Panel . if not data selected ,
	 * Disable all the buttons
	 */
	private void updateButtonsState() {

		// Each state maps to one button set, for example PAUSED shows an enabled Resume, an
		// enabled Cancel and a disabled Remove.
		if (selectedDownloadTask != null) { //if a download is selected
			int state = selectedDownloadTask.getState();
			// Button mapping by task state: DOWNLOADING and SKIPPING allow pause and cancel; ERROR allows
			// resume and remove; PAUSED allows resume and cancel; CANCELLED and CHANGED allow retry and
			// remove; any other state allows only remove.
			switch (state) {
				case DownloadTask.DOWNLOADING:
				case DownloadTask.SKIPPING:
					updatePauseResumeButton(true, false);
					updateCancelRetryButton(true, false);
					removeButton.setEnabled(false);
					break;
				case DownloadTask.ERROR:
					updatePauseResumeButton(false, true);
					updateCancelRetryButton(false, false);
					removeButton.setEnabled(true);
					break;
				case DownloadTask.PAUSED:
					updatePauseResumeButton(false, true);
					updateCancelRetryButton(true, false);
					removeButton.setEnabled(false);
					break;
				case DownloadTask.CANCELLED:
				case DownloadTask.CHANGED:
					updatePauseResumeButton(false, false);
					updateCancelRetryButton(false, true);
					removeButton.setEnabled(true);
					break;
				default:
					updatePauseResumeButton(false, false);
					updateCancelRetryButton(false, false);
					removeButton.setEnabled(true);
			}
		} else { // If no download is selected
					// disable all the buttons
			updatePauseResumeButton(false, false);
			cancelRetryButton.setEnabled(false);
			removeButton.setEnabled(false);
		}

	}

	/**
	 * Toggles "Cancel/Retry" button.
	 * 
	 * @param cancelEnabled
	 * @param retryEnabled
	 */
	private void updateCancelRetryButton(boolean cancelEnabled,
			boolean retryEnabled) {
		// Cancel wins when both flags are true; with both false the label goes back to Cancel and
		// the button is disabled, e.g. (false, true) shows an enabled Retry.
		if (cancelEnabled) {
			cancelRetryButton.setText(FileTransferApplet.messages.getString("Cancel"));
			cancelRetryButton.setEnabled(true);
		} else if (retryEnabled) {
			cancelRetryButton.setText(FileTransferApplet.messages.getString("Retry"));
			cancelRetryButton.setEnabled(true);
		}

		if (!cancelEnabled && !retryEnabled) {
			cancelRetryButton.setText(FileTransferApplet.messages.getString("Cancel"));
			cancelRetryButton.setEnabled(false);
		}
	}

	/**
	 * Toggles "Pause/Resume" button.
	 * 
	 * @param pauseEnabled
	 * @param resumeEnabled
	 */
	private void updatePauseResumeButton(boolean pauseEnabled,
			boolean resumeEnabled) {
		// Pause wins when both flags are true; with both false the label and tooltip go back to
		// Pause and the button is disabled.
		if (pauseEnabled) {
			pauseResumeButton.setText(FileTransferApplet.messages.getString("Pause"));
			pauseResumeButton.setToolTipText(FileTransferApplet.messages.getString("Pause_tooltip"));
			pauseResumeButton.setEnabled(true);
		} else if (resumeEnabled) {
			pauseResumeButton.setText(FileTransferApplet.messages.getString("Resume"));
			pauseResumeButton.setToolTipText(FileTransferApplet.messages.getString("Resume_tooltip"));
			pauseResumeButton.setEnabled(true);
		}

		if (!pauseEnabled && !resumeEnabled) {
			pauseResumeButton.setText(FileTransferApplet.messages.getString("Pause"));
			pauseResumeButton.setToolTipText(FileTransferApplet.messages.getString("Pause_tooltip"));
			pauseResumeButton.setEnabled(false);
		}
	}

	/**
	 * Invoked when list selection changes.
	 */

	public void valueChanged(ListSelectionEvent e) {
		// Every selection change, including those during removal, goes through the guard in
		// listSelectionChanged.
		listSelectionChanged();
	}

	/**
	 * Shuts the shared executor down at once, then pauses every unfinished task and marks every
	 * task removed before emptying the task list and dropping the static DownloadsClient
	 * references.
	 */
	public void clearDownloadClient() {

		// The tasks are fetched before the executor shuts down, so each one can still be paused
		// and marked removed.
		DownloadsClient downloadsClient = downloadTableModel.getDownloadManager();
		List<DownloadTask> downloadTasks = downloadsClient.getDownloadTasks();

		//shutdown download threads asap.
		DownloadsClient.getExecutorServiceHandler().shutdownNow();

		for (int i = 0; i < downloadTasks.size(); i++) {

			DownloadTask downloadTask = downloadTasks.get(i);

			// COMPLETED tasks are not paused, but every task is marked removed.
			if (downloadTask.getState() != DownloadTask.COMPLETED) {
				// pause every unfinished download
				downloadTask.pause();
			}

			// for any DownloadTask mark removed to stop any processing if underlying future task still running.
			downloadTask.removed();

		}
		// Clears the list returned by getDownloadTasks after every task has been handled, so the
		// loop above sees the full list.
		downloadTasks.clear();
		// release the downloads client to the garbage collector
		DownloadsClient.singletonExecutorServiceHandler = null;
		DownloadsClient.singleton = null;

	}

}
