/*
 * Runs a Swing applet that lets the user pick local files and folders and turns them into upload
 * tasks sent to the server the applet was loaded from. Selections are kept in ListFileModel,
 * flattened recursively into TransferFile objects, and handed to UploadsClient, whose UploadTask
 * objects this applet observes to drive one shared progress bar. A single watcher thread, held in
 * uThread, waits for all tasks to finish, asks the server to attach the files as artifacts, and
 * then notifies the page through JSObject. The static fields currentPath and saveList carry the
 * browsing folder and any unsent selection across stop/start cycles. Dialogs, a keep-alive timer
 * and a browser cookie for the last folder complete the flow.
 */
package com.ibm.ram.applet.upload;

import com.ibm.ram.applet.common.messages.AppletMessages;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicProgressBarUI;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class RAMUpload2 extends JApplet implements Observer {
	/**
	 * Card names used by the CardLayout of uploadProgressPanel to switch between the progress bar
	 * and a blank panel.
	 */
	private static final String PROGRESSPANEL = "PROGRESSPANEL";
	private static final String EMPTYPANEL = "EMPTYPANEL";
	/**
	 * Polling period in milliseconds for uploadComplete; uploadFileHeadless raises it to 45000.
	 */
	private static int UPLOAD_COMPLETE_CHECK_INTERVAL = 5000;
	// -1 means the user is asked
	private static int DEFAULT_ANSWER_FOR_PARTIAL_FILES = -1;
	
	/**
	 * Shared preferred size for buttons; package-private, so other classes in this package can
	 * read it.
	 */
	final static Dimension BUTTON_PREFERRED_SIZE = new Dimension(100, 23);

	private static final long serialVersionUID = 1L;

	public static final String LOCALE_PARAM = "locale";
	public static final String UPLOAD_CHUNK_IDX_HEADER = "Transfer-Chunk-ID";
	public static final String UPLOAD_CHUNK_FINAL_HEADER = "Transfer-Chunk-Final";
	public static final int UPLOAD_CHUNK_SIZE = 4096;
	public static final String CURRENT_PATH_COOKIE_NAME = "com.ibm.ram.upload.currentPath";

	public static AppletMessages messages = null;

	private static final String[] expandedFileExtensions = {".zip", ".ras", ".war", ".ear", ".jar" };
	
	private JSObject jsWin = null;
	private boolean promptLogin;
	/**
	 * Folder the user last browsed to. It is static, so it survives across applet instances, and
	 * ListFileModel.addFile needs it to be non-null.
	 */
	private static File currentPath = null;

	private static final String DEBUGURI = "http://localhost:8080/ram";
	/**
	 * Ten minutes between keep-alive pings.
	 */
	private static final long KEEP_ALIVE_PING_DELAY = 600000;

	/**
	 * Files chosen but not yet turned into upload tasks; uploadFiles and stop empty it.
	 */
	private ListFileModel fileList = new ListFileModel();
	// this holds the selected files between start/stops of the applet
	private static List<File> saveList = new ArrayList<File>();

	/**
	 * Holds the single watcher thread started by upload, or null when none runs; compareAndSet
	 * keeps a second one from starting.
	 */
	final AtomicReference<Thread> uThread = new AtomicReference<Thread>();
	
	Timer keepAliveTimer;

	/**
	 * Set by destroy; the recursive file walk and the uploadFiles loop check it and stop early.
	 */
	boolean destroyed = false;

	long uploadTotal = -1;
	long uploadCurrent = -1;
	boolean uploadError = false;

	/**
	 * Sticky answers from the expand dialog: after "yes to all" or "no to all" no further dialog
	 * is shown. Nothing shown here resets them.
	 */
	private boolean expandAll = false;
	private boolean expandNone = false;

	private JPanel jContentPane = null;
	private JFileChooser fileChooser = null;
	private JProgressBar uploadProgress = null;
	private JLabel uploadingFileLabel = null;
	private ImageIcon busyIcon;
	
	private CardLayout cardLayout;

	private JPanel uploadProgressPanel;
	private XmlParser xmlParser;
	private UploadJPanel2 uploadDetailsPanel;
	/**
	 * While true, uploadComplete treats the upload as unfinished, so the watcher waits until file
	 * selection is over.
	 */
	protected boolean uploadButtonPressed;
	private String currentFilename;
	
	/**
	 * ListModel kept as two parallel lists: files and their folder path relative to currentPath,
	 * always added and cleared together so index i matches in both.
	 */
	private class ListFileModel implements ListModel {
		List<ListDataListener> listenerList = new ArrayList<ListDataListener>();
		private List<File> fileList = new ArrayList<File>();
		private List<String> relativePathList = new ArrayList<String>();

		/**
		 * Any event that is not INTERVAL_ADDED is sent to intervalRemoved, since only add and
		 * remove events are built here.
		 */
		private void fire(ListDataEvent e) {
			for (int i = 0; i < listenerList.size(); i++) {
				ListDataListener l = listenerList.get(i);
				if (e.getType() == ListDataEvent.INTERVAL_ADDED) {
					l.intervalAdded(e);
				} else {
					l.intervalRemoved(e);
				}
			}
		}

		/**
		 * The event is built before the add so its index is the new element's position. Example:
		 * with currentPath C:\work and file C:\work\a\b\x.txt, the parent C:\work\a\b loses the
		 * base to give \a\b, then the leading separator to give a\b. A parent outside currentPath
		 * gets an empty relative path.
		 */
		public void addFile(File f, ProgressMonitor progressMonitor) {
			ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, fileList.size(), fileList.size());
			fileList.add(f);

			String basePath = currentPath.getAbsolutePath();
			String filePath = f.getParent();
			String relPath = "";
			if (filePath != null && filePath.startsWith(basePath)) {
				relPath = filePath.substring(basePath.length());
			}
			if (relPath.startsWith(File.separator)) {
				relPath = relPath.substring(File.separator.length());
			}

			relativePathList.add(relPath);
			// Parsing feeds the XmlParser's suggested-file set, which filterSuggestedFiles later
			// reads.
			getXmlParser().parse(f, progressMonitor);
			fire(e);
		}

		/**
		 * Removing from the end avoids shifting the remaining ArrayList elements on each removal.
		 * One INTERVAL_REMOVED event for 0..size-1 is fired, and only if the list was non-empty;
		 * the parser state is reset too.
		 */
		public void clear() {
			int size = fileList.size();
			// delete the list from the end
			for (int i = size - 1; i >= 0; i--) {
				fileList.remove(i);
			}
			getXmlParser().clear();
			relativePathList.clear();

			if (size > 0) {
				ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, size - 1);
				fire(e);
			}

		}

		public void removeListDataListener(ListDataListener l) {
			listenerList.remove(l);
		}

		public int getSize() {
			return fileList.size();
		}

		/**
		 * Out-of-range indexes return null instead of throwing.
		 */
		public Object getElementAt(int index) {
			if (index >= 0 && index < fileList.size()) {
				return fileList.get(index);
			} else {
				return null;
			}
		}

		public void addListDataListener(ListDataListener l) {
			listenerList.add(l);
		}

		public File getFile(int index) {
			if (index >= 0 && index < fileList.size()) {
				return fileList.get(index);
			}
			return null;
		}

		/**
		 * Returns the path captured at add time, or null for an index out of range.
		 */
		public String getRelativePath(int index) {
			if (index >= 0 && index < relativePathList.size()) {
				return relativePathList.get(index);
			}
			return null;
		}
	}
	
	/**
	 * Runs on the applet's init thread. Swing work is marshalled to the event thread with
	 * invokeAndWait, and pending uploads are restored on a separate thread so init can return.
	 */
	public void init() {
		// getParameter is overridden below to return the name itself when the parameter is absent,
		// so a missing locale parameter is passed as "locale".
		messages = new AppletMessages("com.ibm.ram.applet.upload.bundles.uploadMessages", getParameter(LOCALE_PARAM));
		if (messages == null) {
			messages = new AppletMessages("com.ibm.ram.applet.upload.bundles.uploadMessages", "en");
		}

		try {
			jsWin = JSObject.getWindow(this);
		} catch (Throwable e) {
			System.out.println("init: could not get jsWin, applet may not work properly");
		}

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			// ignore
		} catch (InstantiationException e) {
			// ignore
		} catch (IllegalAccessException e) {
			// ignore
		} catch (UnsupportedLookAndFeelException e) {
			// ignore
		}
		
		// Waits for a graphics context: the loop sleeps 100 ms while idx goes 0..5 and breaks when
		// idx reaches 6, so at most about 600 ms.
		int idx = 0;
		while (getGraphics() == null) {
			if (idx++ > 5)
				break;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				continue;
			}
		}

		try {
			// Builds the UI and shows an "initializing" state with buttons disabled until the
			// pending-upload check below finishes.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					setContentPane(getJContentPane());
					flagButtons(false);
					updateProgress(0, 0, messages.getString("initializing"), true);
					displayProgress(true, 0);
				}
			});
		} catch (Exception e) {
			System.out.println("could not create applet contents");
		}

		// Fetching existing upload tasks can block on the network, so it runs off the event
		// thread; buttons are re-enabled and the progress card hidden afterwards on the event
		// thread.
		new Thread() {
			public void run() {
				initPendingUploads2();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						flagButtons(true);
						updateProgress(-1, 0, "", true);
						displayProgress(false, 1);
					}
				});
			}
		}.start();
		flagAssetSubmitButton(true);
	}
	/**
	 * Runs on a background thread. Tasks left from an earlier session are shown in the table and
	 * observed. If all of them are complete and the server status is "none", the user is asked
	 * whether to upload or drop them. If some are incomplete, the same question decides whether
	 * they are restarted.
	 */
	protected void initPendingUploads2() {
		final UploadsClient uploadsClient = getUploadsClient();
		getUploadDetailsPanel().notifyTableModelDelayInitialized();
		final List<UploadTask> uploadTasks = uploadsClient.getUploadTasks();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (uploadTasks.size() > 0) {
					boolean allComplete = true;
					boolean showProgress = false;
					getUploadDetailsPanel().synchAddUploadTasks(uploadTasks, false);
					for (UploadTask uploadTask : uploadTasks) {
						uploadTask.addObserver(RAMUpload2.this);
						if (uploadTask.isCompleted() == false) {
							allComplete = false;
						}
					}
					if (allComplete) {
						AddAllFilesAsArtifactsStatus addAllStatus = new AddAllFilesAsArtifactsStatus(getUploadsClient().getUploadServletURL());
						addAllStatus.run();
						if ("none".equals(addAllStatus.getStatus())) {
							String[] options = new String[] { messages.getString("yes_upload_file"), messages.getString("no_delete_file") };
							// DEFAULT_ANSWER_FOR_PARTIAL_FILES starts at -1, which equals
							// JOptionPane.DEFAULT_OPTION, so the dialog is shown. After
							// uploadFileHeadless sets it to NO_OPTION, the dialog is skipped and
							// the uploads are removed.
							int answer = DEFAULT_ANSWER_FOR_PARTIAL_FILES;
							if (answer == JOptionPane.DEFAULT_OPTION) {
								answer = JOptionPane.showOptionDialog(null, messages.getString("yes_upload_file_or_no_delete_file_message"), messages.getString("yes_upload_file_or_no_delete_file_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							}
							if (answer == JOptionPane.YES_OPTION) {
								showProgress = true;
								// Called on the event thread, which is why uploadFiles runs its
								// task setup directly when isEventDispatchThread is true.
								upload();
							} else {
								getUploadDetailsPanel().removeAllUploads();
							}
						}
					} else {
						String[] options = new String[] { messages.getString("yes_upload_file"), messages.getString("no_delete_file") };
						int answer = DEFAULT_ANSWER_FOR_PARTIAL_FILES;
						if (answer == JOptionPane.DEFAULT_OPTION) {
							answer = JOptionPane.showOptionDialog(null, messages.getString("yes_upload_file_or_no_delete_file_message"), messages.getString("yes_upload_file_or_no_delete_file_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
						}
						if (answer == JOptionPane.YES_OPTION) {
							for (UploadTask uploadTask : uploadTasks) {
								if (uploadTask.getState() != UploadTask.COMPLETED) {
									uploadTask.upload();
								}
							}
							showProgress = true;
							upload();
						} else {
							getUploadDetailsPanel().removeAllUploads();
						}
					}
					if (showProgress) {
						displayProgress(true, 2);
						// Direct call with null arguments to paint the aggregate progress once
						// without waiting for a task notification.
						update(null, null);
					}
				}
			}
		});
	}

	/**
	 * Lazily creates the progress bar.
	 */
	private JProgressBar getUploadProgress() {
		if (uploadProgress == null) {
			uploadProgress = new JProgressBar();
			uploadProgress.setValue(0);
			uploadProgress.setStringPainted(true);

			String version = System.getProperty("java.version");
			String osNameProperty = System.getProperty("os.name");
			// Compares the character after "1." of java.version. For example "1.5.0_22" gives '5',
			// which is below '6', so on Windows the bar gets a fixed 354x20 preferred inner size.
			if (version != null && version.length() > 2 && version.charAt(2) < '6' && osNameProperty != null && osNameProperty.toLowerCase().indexOf("windows") != -1) {
				uploadProgress.setUI(new BasicProgressBarUI() {
					protected Dimension getPreferredInnerHorizontal() {
						return new Dimension(354, 20);
					}
				});
			}
		}
		return uploadProgress;
	}

	private static long GB = 1024 * 1024 * 1024;
	private static long MB = 1024 * 1024;
	private static long KB = 1024;

	/**
	 * A negative total resets the bar, text, label and icon and forgets the file name. Otherwise
	 * nothing changes unless force is true. A null fileName keeps the last name. Example: current
	 * 150, total 100 is clamped to 100 for 100 %; current 25 MB of 100 MB gives 25.
	 */
	private void updateProgress(long total, long current, String fileName, boolean force) {
		if (fileName != null) {
			currentFilename = fileName;
		}

		if (total < 0) {
			currentFilename = null;
			getUploadProgress().setValue(0);
			getUploadProgress().setString("");
			uploadingFileLabel.setText("");
			uploadingFileLabel.setIcon(null);
		} else if (force) {
			if (current > total) {
				current = total;
			}
			int val = (total != 0) ? ((int) ((current * 100) / total)) : 0;
			getUploadProgress().setValue(val);
			// With both values zero the bar text is left as is, so a "0 of 0" string is not shown.
			if (current != 0 || total != 0) {
				getUploadProgress().setString(getOutOfString(current, total));
			}
			uploadingFileLabel.setText(currentFilename);
			uploadingFileLabel.setToolTipText(currentFilename);
			uploadingFileLabel.setIcon(busyIcon);
		}
	}

	/**
	 * Picks units from the current value first, then the total; the comparisons are strict.
	 * Examples: 3 MB of 10 MB uses MB_MB with 3.0 and 10.0; 500 KB of 2 MB uses KB_MB with 500.0
	 * and 2.0; exactly 1 MB current of 1 MB total falls to KB_KB with 1024.0 and 1024.0.
	 */
	private String getOutOfString(long current, long total) {
		if (current > GB) {
			return MessageFormat.format(messages.getString("GB_GB"), new Double((double) current / GB), new Double((double) total / GB));
		} else if (current > MB) {
			return MessageFormat.format(messages.getString("MB_MB"), new Double((double) current / MB), new Double((double) total / MB));
		} else if (total > MB) {
			return MessageFormat.format(messages.getString("KB_MB"), new Double((double) current / KB), new Double((double) total / MB));
		} else {
			return MessageFormat.format(messages.getString("KB_KB"), new Double((double) current / KB), new Double((double) total / KB));
		}
	}


	/**
	 * A document base whose protocol does not start with "http" (for example file:) is replaced by
	 * the DEBUGURI constant.
	 */
	private URL getPageURL() {
		URL url = null;
		try {
			url = getDocumentBase();
			if (!url.getProtocol().startsWith("http")) {
				url = new URL(DEBUGURI);
			}
		} catch (java.net.MalformedURLException e) {
			url = null;
		}
		return url;
	}

	/**
	 * Only names ending in one of expandedFileExtensions (case-insensitive) can be expandable.
	 * Dialog answer 0 is Yes, 1 is Yes to all (sets expandAll), 3 is No to all (sets expandNone).
	 * Answer 2 (No) or a closed dialog (-1) falls through and returns false.
	 */
	private boolean isExpandable(String fileName) {
		if (fileName != null) {
			fileName = fileName.toLowerCase();
			for (int i = 0; i < expandedFileExtensions.length; i++) {
				if (fileName.endsWith(expandedFileExtensions[i])) {
					if (expandAll) {
						return true;
					}
					if (expandNone) {
						return false;
					}
					String[] options = new String[] { messages.getString("YES"), messages.getString("YES_ALL"), messages.getString("NO"), messages.getString("NO_ALL") };
					int answer = JOptionPane.showOptionDialog(JOptionPane.getFrameForComponent(this), MessageFormat.format(messages.getString("Expand_File"), fileName), messages.getString("Expand_File_Title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
					if (answer == JOptionPane.YES_OPTION + 1) {
						expandAll = true;
						return true;
					} else if (answer == JOptionPane.YES_OPTION) {
						return true;
					} else if (answer == JOptionPane.YES_OPTION + 3) {
						expandNone = true;
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True if the file is already listed or lies inside a listed folder. The separator is appended
	 * so that folder /a/b does not claim /a/bc/x.
	 */
	private boolean isSuggestedFileAlreadyIncluded(File suggestedFile) {
		for (int i = 0; i < fileList.getSize(); i++) {
			File file = fileList.getFile(i);
			if (file.equals(suggestedFile)) {
				return true;
			} else if (file.isDirectory()) {
				if (suggestedFile.getAbsolutePath().startsWith(file.getAbsolutePath() + File.separator)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shows a dialog of the parser's suggested files not yet included. Returns the user's chosen
	 * subset on OK, otherwise null, which addFiles ignores.
	 */
	private File[] filterSuggestedFiles() {
		List<File> filteredList = new ArrayList<File>();
		for (File file : getXmlParser().getSuggestedFileSet()) {
			if (!isSuggestedFileAlreadyIncluded(file)) {
				filteredList.add(file);
			}
		}
		if (!filteredList.isEmpty()) {
			SuggestedFilesDialog dialog = new SuggestedFilesDialog(filteredList);
			dialog.setVisible(true);
			if (dialog.getResult() == SuggestedFilesDialog.Result.OK) {
				List<File> userFilteredList = dialog.getSuggestions();
				return userFilteredList.toArray(new File[userFilteredList.size()]);
			}
		}
		return null;
	}
	
	private TransferFile primUploadFile(File f, String path, boolean isExpandable) {
		TransferFile transferFile = null;

		// TODO setup the guid and versiontag
		transferFile = TransferFile.createTransferFile(f, path, isExpandable, "DUMMYGUID", "1.0");

		return transferFile;
		
	}
	
	/**
	 * Builds the client from the server root URL on every call and sets two connections per upload
	 * each time.
	 */
	private UploadsClient getUploadsClient() {
		URL ramURL = getRAMURL();
		UploadsClient ret = UploadsClient.getInstance(ramURL.toExternalForm());
		ret.setNumberOfConnectionsPerUpload(2);
		return ret;
	}
	
	public URL getRAMURL() {
		URL ramURL = null;
		URL codeBase = null;
		
		try {
			codeBase = super.getCodeBase();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (codeBase == null) {
			try {
				codeBase = new URL(super.getParameter("codeBase"));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} 
		}
		if(codeBase != null) {
			String val = codeBase.toExternalForm();
			if (!val.endsWith("/"))
				val += "/";
			if (val.endsWith("/applets/")) {
				val = val.substring(0, val.lastIndexOf("/applets/"));
			}
			try {
				ramURL = new URL(val);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return ramURL;
	}



	/**
	 * Converts backslashes to slashes and drops one leading slash. For folders, adds or removes a
	 * trailing slash as asked; files keep their ending. Example: "\docs\img\" as folder without
	 * trailing slash gives "docs/img". Null or empty input gives "".
	 */
	private String normalize(String path, boolean isFile, boolean trailingSlash) {
		if (path == null || path.length() == 0) {
			return "";
		}

		path = path.replace('\\', '/');
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (!isFile && path.length() > 0) {
			if (!path.endsWith("/")) {
				if (trailingSlash) {
					path += '/';
				}
			} else if (!trailingSlash) {
				path = path.substring(0, path.length() - 1);
			}
		}

		return path;
	}

	/**
	 * Walks a folder depth-first, so each file's path is the chain of folder names under the
	 * selected item's relative path, for example "a" plus folder "img" gives "a/img". Files become
	 * TransferFile entries; isExpandable may show a dialog per archive. A failing file is logged
	 * and skipped.
	 */
	private void uploadFile(File f, String rPath, final List<TransferFile> transferFiles) {
		String path = normalize(rPath, false, false);
		System.out.println("File " + f.getName());
		System.out.println("Path " + path);
		if (f.isDirectory()) {
			String[] fl = f.list();
			String npath = (path.length() > 0) ? (path + '/' + f.getName()) : f.getName();
			// f.list() may return null for an unreadable folder; the loop then adds nothing.
			for (int i = 0; fl != null && i < fl.length && !destroyed; i++) {
				uploadFile(new File(f, fl[i]), npath, transferFiles);
			}
		} else {
			try {
				transferFiles.add(primUploadFile(f, path, isExpandable(f.getName())));
			} catch (Exception e) {
				System.out.println("Error adding: " + f.getAbsolutePath());
				e.printStackTrace();
			}
		}
		// Posted after every node, files and folders alike, so the label shows the running count
		// of collected files.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String addingMessage =
					transferFiles.size() == 1 ? 
						MessageFormat.format(messages.getString("adding_single_file"), 
								new Object[]{transferFiles.size()}) :
						MessageFormat.format(messages.getString("adding_many_files"), 
								new Object[]{transferFiles.size()});
				updateProgress(0, 0, addingMessage, true);
			}
		});
	}

	private void flagButtons(boolean enable) {
		getUploadDetailsPanel().flagButtons(enable);
	}

	/**
	 * Asks the page script to enable or disable its submit button; does nothing when no window
	 * object was obtained in init.
	 */
	private void flagAssetSubmitButton(boolean enable) {
		try {
			if (jsWin != null) {
				jsWin.call("toggleAssetSubmitButton", enable);
			}

		} catch (JSException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: the submit button is disabled, all selected files become started tasks in
	 * uploadFiles, and only then is the watcher thread registered. If a watcher is already
	 * running, only the new tasks are added.
	 */
	private void upload() {
		flagAssetSubmitButton(false);

		uploadFiles();
		if (uThread.get() == null) {
			// compareAndSet from null allows only one watcher; the new Thread is only started if
			// it won the race.
			if (uThread.compareAndSet(null, new Thread() {
				public void run() {
					try {
						try {
							if (!uploadError) {
								// Returns only when every task has finished and the server has
								// reported "end" for attaching, or right away if there are no
								// tasks.
								if (uploadComplete()) {
									if (null != jsWin) {
										System.out.println("send upload complete");
										jsWin.call("uploadComplete", null);
										// give the refreshartifacts the opportunity to
										// stop the automatic attach then send the refresh
										// to the jsp
										Thread.sleep(2000);
										System.out.println("send artifact refresh");
										jsWin.call("displayArtifactRefreshStatusErrMsg", null);
										System.out.println("refresh done");
									} else {
										System.out.println("jsWin is null: refreshing page");
										getAppletContext().showDocument(getPageURL());
									}
								}
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					finally {
						// Only the thread still registered in uThread does the cleanup. On success
						// it clears the list, re-enables submit, hides the progress card and
						// starts pinging; after an error only the buttons are re-enabled.
						if (uThread.compareAndSet(this, null)) {
							if (!uploadError) {
								fileList.clear();
								flagAssetSubmitButton(true);
								updateProgress(-1, 0, "", true);
								displayProgress(false, 4);
								startKeepAliveTimer();
							} else {
								flagButtons(true);
							}
						}
					}
				}
			})) {
				uThread.get().start();
			}
		} else {
			System.out.println("upload is already running");
		}
	}




	/**
	 * The null check means repeated calls schedule only once. The first ping runs immediately,
	 * then every KEEP_ALIVE_PING_DELAY (600000 ms, ten minutes).
	 */
	protected void startKeepAliveTimer() {
		if (keepAliveTimer == null) {
			getKeepAliveTimer().schedule(new TimerTask() {
				@Override
				public void run() {
					// make a quick call to the servlet to prevent the session from timing out.
					AddAllFilesAsArtifactsStatus justPingStatus = new AddAllFilesAsArtifactsStatus(getUploadsClient().getUploadServletURL());
					justPingStatus.run();
					System.out.println("ping server done");
				}
				
			}, 0, KEEP_ALIVE_PING_DELAY);
		}
	}

	/**
	 * Cancelling discards the Timer, so the next startKeepAliveTimer creates a fresh one.
	 */
	protected void terminateKeepAliveTimer() {
		if (keepAliveTimer != null) {
			System.out.println("ping server stopped");
			keepAliveTimer.cancel();
			keepAliveTimer = null;
		}
	}

	/**
	 * Waits until the upload is complete and attaches the uploaded files as artifacts.
	 * 
	 * This method is not run on the UI thread.
	 * 
	 * @return true once the upload is complete.
	 */
	protected boolean uploadComplete() {
		final UploadsClient uploadsClient = getUploadsClient();
		boolean isComplete = false;
		while (!isComplete) {
			isComplete = true;
			if (!uploadButtonPressed) {
				List<UploadTask> uploadTasks = uploadsClient.getUploadTasks();
				for (int i = 0; i < uploadTasks.size(); i++) {
					UploadTask uploadTask = uploadTasks.get(i);
					if (!uploadTask.isCompleted()) {
						isComplete = false;
					}
				}
			} else {
				isComplete = false;
			}
			if (!isComplete) {
				try {
					Thread.sleep(UPLOAD_COMPLETE_CHECK_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				final List<UploadTask> uploadTasks = uploadsClient.getUploadTasks();
				if (!uploadTasks.isEmpty()) {
					// prohibit the user from clicking on the button.
					flagButtons(false);
					System.out.println("attach the complete files as artifacts");
					try {
						uploadsClient.addArtifactFiles();
						// wait until the server is available
						boolean isServerReady = false;
						while (!isServerReady) {
							isServerReady = true;
							AddAllFilesAsArtifactsStatus addAllStatus = new AddAllFilesAsArtifactsStatus(getUploadsClient().getUploadServletURL());
							addAllStatus.run();
							if (!"end".equals(addAllStatus.getStatus())) {
								System.out.println("server busy , not ready");
								isServerReady = false;
								try {
									// 30 seconds pause
									Thread.sleep(30000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {
								flagButtons(true);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isComplete;
	}
	/**
	 * Turns every listed item into TransferFile entries, registers them with the client, then adds
	 * them to the table, starts each and observes it. The table update must run on the event
	 * thread, so it runs directly when already there and otherwise through invokeAndWait. The list
	 * and parser state are cleared afterwards.
	 */
	private void uploadFiles() {
		final List<TransferFile> transferFiles = new ArrayList<TransferFile>();
		for (int i = 0; i < fileList.getSize() && !destroyed; i++) {
			uploadFile(fileList.getFile(i), fileList.getRelativePath(i), transferFiles);
		}
		try {
			final List<UploadTask> addFilesUploads = getUploadsClient().addFilesUploads(transferFiles);
			Runnable addTasks = new Runnable() {
				public void run() {
					getUploadDetailsPanel().synchAddUploadTasks(addFilesUploads, true);
					for (UploadTask uploadTask : addFilesUploads) {
						uploadTask.upload();
						uploadTask.addObserver(RAMUpload2.this);
					}
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				addTasks.run();
			} else {
				SwingUtilities.invokeAndWait(addTasks);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		fileList.clear();
	}

	/**
	 * Lazily builds a multi-select chooser for files and folders. It starts in the static
	 * currentPath, or else in the folder saved in the cookie.
	 */
	private JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setMultiSelectionEnabled(true);
			if (currentPath != null) {
				fileChooser.setCurrentDirectory(currentPath);
			} else {
				String currentPathCooke = getCurrentPathCookie();
				if (currentPathCooke != null && currentPathCooke.length() > 0) {
					fileChooser.setCurrentDirectory(new File(currentPathCooke));
				}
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
		// The details panel sits at column 2 of row 0 and takes all spare space; the progress
		// panel is on row 1, spans three columns and stretches only horizontally.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBackground(Color.WHITE);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridx = 2;
			constraints.gridy = 0;
			constraints.weightx = 2.0;
			constraints.weighty = 1.0;
			jContentPane.add(getUploadDetailsPanel(), constraints);
			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.gridwidth = 3;
			constraints.weightx = 3.0;
			jContentPane.add(getUploadProgressPanel(), constraints);
		}
		return jContentPane;
	}

	private CardLayout getCardLayout() {
		if (cardLayout == null) {
			cardLayout = new CardLayout();
		}
		return cardLayout;
	}
	
	/**
	 * The from argument only labels the log line. uploadProgressPanel must exist, so
	 * getUploadProgressPanel has to run first.
	 */
	public void displayProgress(boolean displayProgress, int from) {
		System.out.println("Display progress: " + displayProgress + " at point " + from);
		
		if (displayProgress) {
			getCardLayout().show(uploadProgressPanel, PROGRESSPANEL);
		} else {
			getCardLayout().show(uploadProgressPanel, EMPTYPANEL);
		}
		uploadProgressPanel.repaint();
	}

	/**
	 * Two cards: an empty panel, shown first, and a panel with the file label above the bar. The
	 * field is assigned before displayProgress is called, which dereferences it.
	 */
	private JPanel getUploadProgressPanel() {
		if (uploadProgressPanel == null) {
			uploadProgressPanel = new JPanel();
			uploadProgressPanel.setBackground(Color.WHITE);
			uploadProgressPanel.setLayout(getCardLayout());
			JPanel emptyPanel = new JPanel();
			emptyPanel.setBackground(Color.WHITE);
			emptyPanel.setLayout(new GridLayout(2, 1));
			uploadProgressPanel.add(emptyPanel, EMPTYPANEL);
			
			JPanel tempPanel = new JPanel();
			tempPanel.setBackground(Color.WHITE);
			tempPanel.setLayout(new GridLayout(2, 1));
			uploadingFileLabel = new JLabel();
			busyIcon = new ImageIcon(getClass().getResource("/com/ibm/ram/applet/upload/busy.gif"));
			tempPanel.add(uploadingFileLabel);
			tempPanel.add(getUploadProgress());
			uploadProgressPanel.add(tempPanel, PROGRESSPANEL);
			displayProgress(false, -1);
		}
		return uploadProgressPanel;
	}

	private UploadJPanel2 getUploadDetailsPanel() {
		if (null == uploadDetailsPanel) {
			uploadDetailsPanel = new UploadJPanel2(this);
		}
		return uploadDetailsPanel;
	}

	/**
	 * Uses the text after the last dot, or the whole name if there is none. Example: "report.PDF"
	 * gives "PDF", which matches pdf.gif because all checks ignore case.
	 */
	static String getIconPathForFileName(String name) {
		int lastDot = name.lastIndexOf('.');
		if (lastDot != -1) {
			name = name.substring(lastDot + 1);
		}
		return getFileImagePath(name);
	}

	private static boolean isImage(String ext) {
		if ("gif".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext) || ("tiff".equalsIgnoreCase(ext))) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isXml(String ext) {
		if ("xml".equalsIgnoreCase(ext) || "wsdl".equalsIgnoreCase(ext) || "xmi".equalsIgnoreCase(ext)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isJavascript(String ext) {
		return "js".equalsIgnoreCase(ext);
	}

	private static boolean isHtml(String ext) {
		if ("html".equalsIgnoreCase(ext) || "htm".equalsIgnoreCase(ext)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isZip(String ext) {
		if ("zip".equalsIgnoreCase(ext) || "jar".equalsIgnoreCase(ext) || "gz".equalsIgnoreCase(ext) || "tar".equalsIgnoreCase(ext) || "tgz".equalsIgnoreCase(ext)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isXhtml(String ext) {
		return "xhtml".equalsIgnoreCase(ext);
	}

	private static boolean isPdf(String ext) {
		return "pdf".equalsIgnoreCase(ext);
	}

	/**
	 * Checks categories in a fixed order and falls back to the generic icon for null or unknown
	 * extensions.
	 */
	private static String getFileImagePath(String ext) {
		if (ext != null) {
			if (isImage(ext)) {
				return "/com/ibm/ram/applet/upload/image.gif";
			} else if (isXml(ext)) {
				return "/com/ibm/ram/applet/upload/xml.gif";
			} else if (isJavascript(ext)) {
				return "/com/ibm/ram/applet/upload/javascript.gif";
			} else if (isHtml(ext)) {
				return "/com/ibm/ram/applet/upload/html.gif";
			} else if (isZip(ext)) {
				return "/com/ibm/ram/applet/upload/zip_file.gif";
			} else if (isXhtml(ext)) {
				return "/com/ibm/ram/applet/upload/xhtml.gif";
			} else if (isPdf(ext)) {
				return "/com/ibm/ram/applet/upload/pdf.gif";
			}
		}
		return "/com/ibm/ram/applet/upload/genericFile.gif";
	}

	/**
	 * Writes a cookie that expires one year from now, with the date in Date.toString form. If no
	 * window object is available, nothing is written.
	 */
	private void setCurrentPathCookie(String currentPath) {
		JSObject browser = null;
		try {
			browser = JSObject.getWindow(this);
		} catch (JSException e) {
			// IGNORE - This fails if the java plugin has been disabled
		}
		if (browser != null) {
			JSObject document = (JSObject) browser.getMember("document");
			if (document != null) {
				StringBuilder currentPathCookie = new StringBuilder();
				currentPathCookie.append(CURRENT_PATH_COOKIE_NAME);
				currentPathCookie.append("=");
				currentPathCookie.append(currentPath);
				currentPathCookie.append("; expires=");
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.YEAR, 1);
				currentPathCookie.append(calendar.getTime().toString());
				document.setMember("cookie", currentPathCookie.toString());
			}
		}
	}

	/**
	 * Finds the first occurrence of the name plus "=" in document.cookie and takes the text up to
	 * the next ";" or the end. Example: "x=1; NAME=C:\docs; y=2" gives "C:\docs". Returns null if
	 * there is no window, no cookies, or no match.
	 */
	public String getCurrentPathCookie() {
		String currentPath = null;
		JSObject browser = null;
		try {
			browser = JSObject.getWindow(this);
		} catch (JSException e) {
			// IGNORE - This could fail if the client disables Java plugin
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
					currentPath = (end) == -1 ? cookie.substring(cookieOffset) : cookie.substring(cookieOffset, end);
				}
			}
		}
		return currentPath;
	}

	private XmlParser getXmlParser() {
		if (xmlParser == null) {
			xmlParser = new XmlParser();
		}
		return xmlParser;
	}

	/**
	 * Sets progress to the file index and shows its name. Cancellation is checked once before the
	 * loop, and a null array is ignored.
	 */
	private void addFiles(File[] files, ProgressMonitor progressMonitor) {
		if (files != null && !progressMonitor.isCanceled()) {
			for (int i = 0; i < files.length; i++) {
				progressMonitor.setProgress(i);
				progressMonitor.setNote(files[i].getName());
				fileList.addFile(files[i], progressMonitor);
			}
		}
	}

	/**
	 * Setting destroyed stops the recursive walk and the upload loop at their next check.
	 */
	public void destroy() {
		super.destroy();
		if (uThread != null) {
			destroyed = true;
		}
	}

	/**
	 * Falls back to the parameter name itself when the page does not supply the parameter.
	 */
	public String getParameter(String name) {
		String par = super.getParameter(name);
		if (par != null) {
			return par;
		} else {
			return name;
		}
	}

	/**
	 * Reloads selections saved by stop, but only when the current list is empty.
	 */
	public void start() {
		super.start();
		// check for files that were previously selected but not yet uploaded...
		// these files would be still in the saveList
		if (fileList.getSize() == 0) {
			restoreFiles();
		}
		promptLogin = false;
	}
	


	/**
	 * Copies the selections into the static saveList so a later start, even on a new instance, can
	 * restore them.
	 */
	private void saveFiles() {
		saveList.clear();
		for (int i = 0; i < fileList.getSize(); i++) {
			saveList.add(fileList.getFile(i));
		}
		fileList.clear();
	}

	/**
	 * Passes a null progress monitor to addFile. currentPath must already be set, because addFile
	 * dereferences it.
	 */
	private void restoreFiles() {
		fileList.clear();
		for (int i = 0; i < saveList.size(); i++) {
			fileList.addFile(saveList.get(i), null);
		}
		saveList.clear();
	}
	
	/**
	 * Saves pending selections, then pauses unfinished tasks and tears down the client.
	 */
	public void stop() {
		saveFiles();
		clearUploadClient();
		System.out.println("applet stopped");
		super.stop();
	}

	/**
	 * Pauses every unfinished task, clears the client's task list, stops its executor and nulls
	 * the static singleton fields, so the next getUploadsClient call starts from fresh state. The
	 * keep-alive timer is stopped too.
	 */
	private void clearUploadClient() {
		UploadsClient uploadsClient = getUploadsClient();
		List<UploadTask> uploadTasks = uploadsClient.getUploadTasks();
		for (int i = 0; i < uploadTasks.size(); i++) {
			UploadTask uploadTask = uploadTasks.get(i);
			if (!uploadTask.isCompleted()) {
				uploadTask.pause();
			}
		}
		uploadTasks.clear();
		UploadsClient.getExecutorServiceHandler().shutdownNow();
		UploadsClient.singletonExecutorServiceHandler = null;
		UploadsClient.singleton = null;
		terminateKeepAliveTimer();
	}

	/**
	 * Called by each observed UploadTask and once directly with nulls; the work is moved to the
	 * event thread. Tasks already REPORTED count toward the file total but not toward bytes.
	 * Example: two unreported tasks of 100 and 300 bytes with 50 and 150 sent show 200 of 400, or
	 * 50 %. A collection counts its entries as files.
	 */
	@Override
	public void update(Observable o, Object arg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				List<UploadTask> uploadTasks = getUploadsClient().getUploadTasks();
				long total = 0;
				long sent = 0;
				long totalOfUploadingFiles = 0;
				
				boolean isComplete = true;
				int numberOfUploadingFiles = 0;
				int numberOfAllFiles = 0;
				for (Iterator iterator = uploadTasks.iterator(); iterator.hasNext();) {
					UploadTask uploadTask = (UploadTask)iterator.next();
					int numberOfFilesInTask = uploadTask.getTransferFile().isCollection() ? uploadTask.getTransferFile().getCollectionEntries().size() : 1;
					numberOfAllFiles += numberOfFilesInTask;
					if (uploadTask.getState() != UploadTask.REPORTED) {
						total += uploadTask.getTransferFile().getSize();
						sent += uploadTask.getBytesSent();
						totalOfUploadingFiles += uploadTask.getTransferFile().getSize();
						if (uploadTask.getState() != UploadTask.COMPLETED) {
							numberOfUploadingFiles += numberOfFilesInTask;
							isComplete = false;
						}
					}
				}
				// update the GUI the data
				if (isComplete) {
					String message;
					if (numberOfAllFiles > 1) {
						message = MessageFormat.format(messages.getString("attaching_many_files"), numberOfAllFiles);
					} else {
						message = MessageFormat.format(messages.getString("attaching_single_file"), numberOfAllFiles);
					}
					// Once everything is complete the bar is filled, then all tasks are marked
					// REPORTED, so their bytes drop out of the next round's totals.
					updateProgress(total, total, message, true);
					// after displaying the data, update the state of the tasks
					for (UploadTask uploadTask : uploadTasks) {
						uploadTask.setState(UploadTask.REPORTED);
					}
				} else {
					String message;
					if (numberOfUploadingFiles > 1) {
						message = MessageFormat.format(messages.getString("sending_many_files"), numberOfUploadingFiles);
					} else {
						message = MessageFormat.format(messages.getString("sending_single_file"), numberOfUploadingFiles);
					}
					updateProgress(totalOfUploadingFiles, sent, message, true);
				}
			}
		});
	}

	/**
	 * Reloads the page in the same frame. promptLogin blocks a nested call while showDocument runs
	 * and is reset right after.
	 */
	public void authenticate() {
		if (!promptLogin) {
			promptLogin = true;
			System.out.println("prompt login called");
			getAppletContext().showDocument(getDocumentBase(), "_self");
			promptLogin = false;
		}
	}

	/**
	 * Keeps the chooser open until the user confirms. Choosing a single folder asks whether to
	 * upload it; declining moves into that folder and shows the chooser again. Cancel ends the
	 * loop with no files. The chosen folder is stored in currentPath and the cookie on every pass.
	 */
	void uploadButtonPressed() {
		try {
			System.out.println("uploadbutton pressed");
			if (getFileChooser() != null) {
				uploadButtonPressed = true;
				boolean okToProceed = false;
				File[] selectedFiles = null;
				do {
					int returnVal = getFileChooser().showOpenDialog(JOptionPane.getFrameForComponent(this));
					currentPath = getFileChooser().getCurrentDirectory();
					setCurrentPathCookie(currentPath.getAbsolutePath());
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						selectedFiles = getFileChooser().getSelectedFiles();
						if (selectedFiles != null && selectedFiles.length == 1 && selectedFiles[0].isDirectory()) {
							String[] options = new String[] { messages.getString("Single_Folder_Selected_Dialog_Button"), messages.getString("Cancel") };
							int answer = JOptionPane.showOptionDialog(JOptionPane.getFrameForComponent(this), MessageFormat.format(messages.getString("Single_Folder_Selected_Dialog_Message"), selectedFiles[0].getAbsolutePath()), messages.getString("Single_Folder_Selected_Dialog_Title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							if (answer == JOptionPane.YES_OPTION) {
								okToProceed = true;
							} else {
								currentPath = selectedFiles[0];
								setCurrentPathCookie(currentPath.getAbsolutePath());
								if (fileChooser != null) {
									fileChooser.setCurrentDirectory(currentPath);
								}
							}
						} else {
							okToProceed = true;
						}
					} else {
						selectedFiles = null;
						break;
					}
				} while (!okToProceed);

				if (selectedFiles != null && selectedFiles.length > 0) {
					startUploadProcess(selectedFiles);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on a new thread. It adds the chosen files, then any accepted suggested files, to the
	 * list under one monitor, shows the progress card, and calls upload. uploadButtonPressed is
	 * cleared only after upload returns, which lets the watcher's completion check proceed.
	 */
	private void startUploadProcess(final File[] selectedFiles) {
		Thread aThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (selectedFiles.length > 0) {
					// Range 0..10000, while addFiles sets the progress to the file index. The
					// popup is only considered after 2 s.
					ProgressMonitor progressMonitor = new ProgressMonitor(uploadDetailsPanel, messages.getString("searching_and_adding_files"), "", 0, 10000);
 					progressMonitor.setProgress(0);
					progressMonitor.setMillisToDecideToPopup(2000);
					addFiles(selectedFiles, progressMonitor);
					if (!progressMonitor.isCanceled()) {
						File[] suggestedFiles = filterSuggestedFiles();
						addFiles(suggestedFiles, progressMonitor);
					}
					progressMonitor.close();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							displayProgress(true, 3);
							updateProgress(0, 0, messages.getString("adding_selected_files"), true);
						}
					});
					upload();
					uploadButtonPressed = false;
				}
				
			}
		});
		aThread.start();
	}
	
	private Timer getKeepAliveTimer() {
		if (keepAliveTimer == null) {
			keepAliveTimer = new Timer();
		}
		return keepAliveTimer;
	}
	
	/**
	 * Uploads one path without the chooser. It sets a longer poll interval and makes leftover
	 * partial uploads be discarded without asking. It also fixes the expand answer for the whole
	 * session and marks the button as pressed. The static changes stay in effect for later
	 * uploads.
	 */
	public void uploadFileHeadless(final String filename, final boolean expand) {
		try {
			PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
				public String run() {
					UPLOAD_COMPLETE_CHECK_INTERVAL = 45000;
					// default answer is to discard partial files
					DEFAULT_ANSWER_FOR_PARTIAL_FILES = JOptionPane.NO_OPTION;
					// pretend that the user pressed the upload button
					uploadButtonPressed = true;
					// tell the applet to expand or not the all files
					if (expand) {
						expandAll = true;
					} else {
						expandNone = true;
					}
					File file = new File(filename);
					currentPath = file.getParentFile();
					setCurrentPathCookie(currentPath.getAbsolutePath());
					
					startUploadProcess(new File[]{file});
					return null;
				}
			};

			// doPrivileged runs the action with the applet's own permissions rather than those of
			// the calling code; any failure is only printed.
			AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}


}
