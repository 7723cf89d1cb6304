/*
 * Shows a list of upload tasks with Pause/Resume, Cancel and Remove buttons that act on the single
 * selected task. The list model owns an upload manager, and a selection change fetches the task at
 * the same index from that manager. The panel then observes that task and recomputes which buttons
 * are enabled from its state. Task notifications arriving through update refresh the buttons and,
 * when the panel is hosted by a RAMUpload2, ask the applet to authenticate. addUploadTask feeds
 * tasks into the model, and start loads pending uploads through the manager.
 */
package com.ibm.ram.applet.upload;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class UploadJPanel extends JPanel implements Observer, ActionListener,
		ListSelectionListener {

	private static final Dimension BUTTON_PREFERRED_SIZE = new Dimension(100,
			23);

	/**
	 * 
	 * Main method to test the upload java panel
	 * 
	 * @param args
	 * 
	 * @throws MalformedURLException
	 */

	public static void main(String[] args) throws MalformedURLException {
		// If the system look and feel cannot be set, the failure is ignored and Swing's default
		// look and feel stays in use.
		try {
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		// Uses the private constructor, so ramUploadApplet stays null and update never requests
		// authentication.
		UploadJPanel panel = new UploadJPanel(new URL(
				"http://localhost:8080/ram/filetransfer"));
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.setSize(450, 300);
		panel.setVisible(true);
		frame.setVisible(true);
	}

	private JFileChooser browseFileChooser;

	private JButton cancelButton;

	private URL ramURL;

	private ImageIcon iconCancel;

	private ImageIcon iconPause;

	private ImageIcon iconResume;

	private ImageIcon iconRetry;

	/**
	 * True only while removeButtonPressed runs. Any selection event fired during removal is
	 * ignored.
	 */
	private boolean isRemovingUpload;

	private JButton pauseResumeButton;

	private JButton removeButton;

	private JScrollPane scrollPanelForTable;

	/**
	 * Null when nothing is selected. The action handlers call it without a null check and rely on
	 * updateButtonsState having disabled the buttons in that case.
	 */
	private UploadTask selectedUploadTask;

	private JList uploadList;

	private UploadListModel uploadTableModel;

	private RAMUpload2 ramUploadApplet;

	/**
	 * 
	 * Constructor that takes the RAM server URL
	 * 
	 * @param ramURL
	 *            RAM server URL
	 */

	private UploadJPanel(URL ramURL) {
		this.ramURL = ramURL;
		this.uploadTableModel = new UploadListModel(ramURL.toExternalForm());
		initalizePanelComponents();
	}

	/**
	 * 
	 * Constructor that takes the RAMUpload2 instance
	 * 
	 * @param applet
	 *            RAMUpload2 instance
	 */

	public UploadJPanel(RAMUpload2 applet) {
		this.ramUploadApplet = applet;
		this.ramURL = applet.getRAMURL();
		this.uploadTableModel = new UploadListModel(ramURL.toExternalForm());
		initalizePanelComponents();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	public void actionPerformed(ActionEvent event) {
		// The icon identity records the button's mode, because updatePauseResumeButton always sets
		// iconPause or iconResume together with the label.
		if (event.getSource() == pauseResumeButton) {
			if (pauseResumeButton.getIcon() == iconPause) {
				pauseButtonPressed(event);
			} else if (pauseResumeButton.getIcon() == iconResume) {
				resumeButtonPressed(event);
			}
		} else if (event.getSource() == removeButton) {
			removeButtonPressed(event);
		} else if (event.getSource() == cancelButton) {
			cancelButtonPressed(event);
		}
	}

	private void cancelButtonPressed(ActionEvent evt) {
		selectedUploadTask.cancel();
		updateButtonsState();
	}

	/*
	 * Initialize all the buttons and set up the layout
	 */

	private void initalizePanelComponents() {
		// Runs before any selection exists, so the updateButtonsState call below finds
		// selectedUploadTask null and disables all three buttons.
		scrollPanelForTable = new JScrollPane();
		uploadList = new JList();
		uploadList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		uploadList.setLayoutOrientation(JList.VERTICAL);

		URL imageURL = this.getClass().getResource("pause.gif");
		iconPause = new ImageIcon(imageURL);
		imageURL = this.getClass().getResource("resume.gif");
		iconResume = new ImageIcon(imageURL);

		pauseResumeButton = new IconButton(iconPause);

		imageURL = this.getClass().getResource("cancel.gif");
		iconCancel = new ImageIcon(imageURL);
		imageURL = this.getClass().getResource("retry.gif");
		iconRetry = new ImageIcon(imageURL);
		cancelButton = new IconButton("Cancel", iconCancel);

		imageURL = this.getClass().getResource("remove.gif");
		ImageIcon icon = new ImageIcon(imageURL);
		removeButton = new IconButton("Remove", icon);

		uploadList.setModel(uploadTableModel);
		scrollPanelForTable.setViewportView(uploadList);

		pauseResumeButton.addActionListener(this);
		removeButton.addActionListener(this);
		cancelButton.addActionListener(this);

		updateButtonsState();

		GridBagLayout gdLayout = new GridBagLayout();

		setLayout(gdLayout);
		setMinimumSize(new Dimension(400, 300));
		setBackground(Color.WHITE);
		gdLayout.columnWeights = new double[] { 0, 1 };
		setLayout(gdLayout);

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		// The container spans the grid and takes all extra space through its weights, holding the
		// scrolling list on the left and the button bar on the right.
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		JPanel containerPanel = new JPanel();
		containerPanel.setBackground(Color.WHITE);
		add(containerPanel, gridBagConstraints);
		containerPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 7;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		containerPanel.add(scrollPanelForTable, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		// The button bar has weight 0, so the list receives all extra width. The three buttons are
		// stacked in rows 0 to 2.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;

		JPanel buttonBar = new JPanel();
		buttonBar.setBackground(Color.WHITE);
		containerPanel.add(buttonBar, gridBagConstraints);
		buttonBar.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.LINE_END;

		buttonBar.add(pauseResumeButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.LINE_END;

		buttonBar.add(cancelButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.LINE_END;

		buttonBar.add(removeButton, gridBagConstraints);

		uploadList.getSelectionModel().addListSelectionListener(this);
		uploadList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// false selects the single JProgressBar layout for each row.
		UploadListCellRenderer renderer = new UploadListCellRenderer(false);
		uploadList.setCellRenderer(renderer);
	}

	/*
	 * Change buttons text based on selected changing upload items
	 */

	private void listSelectionChanged() {
		if (isRemovingUpload) { // don't honor list selection when removing an
								// upload
			return;
		}

		int selectedRow = uploadList.getSelectedIndex();

		if (selectedRow != -1) {
			// Assumes the list model and the upload manager keep tasks in the same order, so a
			// list index is also a manager index. java.util.Observable ignores duplicate
			// registration, so reselecting a task does not add this panel twice.
			selectedUploadTask = uploadTableModel.getUploadManager()
					.getUploadTask(uploadList.getSelectedIndex());
			selectedUploadTask.addObserver(this);
		} else {
			selectedUploadTask = null;
		}

		updateButtonsState();
	}

	/*
	 * Pause button listener
	 */

	private void pauseButtonPressed(ActionEvent event) {
		selectedUploadTask.pause();
		updateButtonsState();
	}

	/*
	 * Remove button listener
	 */

	private void removeButtonPressed(ActionEvent event) {
		// The task is removed at the same row from both the manager and the model so they stay
		// aligned. Afterwards no task is selected and all buttons are disabled until the next
		// selection change.
		isRemovingUpload = true;
		int selectedRow = uploadList.getSelectedIndex();
		uploadTableModel.getUploadManager().removeUploadTask(selectedRow);
		uploadTableModel.removeUploadTask(selectedRow);

		isRemovingUpload = false;
		selectedUploadTask = null;

		updateButtonsState();
	}

	/*
	 * Resume button listener
	 */

	private void resumeButtonPressed(ActionEvent event) {
		selectedUploadTask.resume();
		updateButtonsState();
	}

	/*
	 * Initializes the pending uploads
	 */

	public void start() {
		try {
			// An interruption is only printed, and the panel stays usable.
			uploadTableModel.getUploadManager().initPendingUploads();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */

	public void update(Observable o, Object arg) { // updates upload status to
													// components
		if (o instanceof UploadTask) {
			UploadTask task = (UploadTask) o;
			// Every task added through addUploadTask is observed, so notifications from tasks that
			// are not selected arrive here too. Only the selected task's notifications refresh the
			// buttons.
			if (selectedUploadTask != null && selectedUploadTask.equals(task)) {
				updateButtonsState();
			}
			// Hosted by a RAMUpload2, the login flag is cleared before the applet is asked to
			// authenticate, so a repeated notification does not prompt again.
			if (ramUploadApplet != null && task.isLoginNeeded()) {
				task.setLoginNeeded(false);
				ramUploadApplet.authenticate();
			}
		}

	}

	/*
	 * Updates buttons text based upon upload task status
	 */

	private void updateButtonsState() {
		if (selectedUploadTask != null) {
			int state = selectedUploadTask.getState();
			// Only ERROR, PAUSED and UPLOADING enable Pause or Resume. Cancel is enabled only for
			// PAUSED and UPLOADING, and Remove only when Cancel is not. Any other state allows only Remove.
			switch (state) {
			case UploadTask.ERROR:
				updatePauseResumeButton(false, true);
				cancelButton.setEnabled(false);
				removeButton.setEnabled(true);
				break;
			case UploadTask.PAUSED:
				updatePauseResumeButton(false, true);
				cancelButton.setEnabled(true);
				removeButton.setEnabled(false);
				break;
			case UploadTask.UPLOADING:
				updatePauseResumeButton(true, false);
				cancelButton.setEnabled(true);
				removeButton.setEnabled(false);
				break;
			default:
				updatePauseResumeButton(false, false);
				cancelButton.setEnabled(false);
				removeButton.setEnabled(true);
				break;
			}
		} else { // no upload is selected
			updatePauseResumeButton(false, false);
			cancelButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}

	/*
	 * Update the Pause/Resume button
	 */

	private void updatePauseResumeButton(boolean pauseEnabled,
			boolean resumeEnabled) {
		// If both flags are true, Pause wins. For example, UPLOADING passes (true, false), giving
		// an enabled "Pause" button with iconPause, which actionPerformed then routes to
		// pauseButtonPressed.
		if (pauseEnabled) {
			pauseResumeButton.setText("Pause");
			pauseResumeButton.setEnabled(true);
			pauseResumeButton.setIcon(iconPause);
		} else if (resumeEnabled) {
			pauseResumeButton.setText("Resume");
			pauseResumeButton.setEnabled(true);
			pauseResumeButton.setIcon(iconResume);
		}

		if (!pauseEnabled && !resumeEnabled) {
			pauseResumeButton.setText("Pause");
			pauseResumeButton.setEnabled(false);
			pauseResumeButton.setIcon(iconPause);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */

	public void valueChanged(ListSelectionEvent e) {
		// Called for every selection event, including intermediate ones while the selection is
		// still adjusting.
		listSelectionChanged();
	}

	/**
	 * Adds an upload task to the upload list and model
	 * 
	 * @param upload
	 *            upload instance
	 */

	public void addUploadTask(UploadTask upload) {
		// The task is added to the model first and then observed. Its notifications can then
		// trigger authentication even when it is not selected.
		uploadTableModel.addUploadTask(upload);
		upload.addObserver(this);
	}

	/**
	 * Stops observing an upload task
	 * 
	 * @param upload
	 *            upload instance
	 */

	public void removeUploadTask(UploadTask upload) {
		// Stops notifications from this task only. The task stays in the model and in the upload
		// manager.
		upload.deleteObserver(this);
	}

}
