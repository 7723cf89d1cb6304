package com.ibm.ram.applet.upload;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the upload list table inside the UploadApplet. Observes a List
 * of UploadTasks and creates table rows for each one
 * 
 */
public class UploadTableModel extends AbstractTableModel implements
		Observer {

	/**
	 * Order must match columnClasses and the column cases in getValueAt: Type, File, Size,
	 * Progress, State.
	 */
	private static final String[] columnHeaderNames = new String[] {
			RAMUpload2.messages.getString("Type"),
			RAMUpload2.messages.getString("File"),
			RAMUpload2.messages.getString("Size"),
			RAMUpload2.messages.getString("Progress"),
			RAMUpload2.messages.getString("State"), };

	private static final Class<?>[] columnClasses = new Class[] { Icon.class,
			String.class, String.class, JProgressBar.class, Icon.class };

	private String ramURL;

	/**
	 * While false, getRowCount returns 0 without touching UploadsClient, whose first creation
	 * waits for the pending-uploads request.
	 */
	boolean isInitialized = false;

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public UploadTableModel(String ramURL) {
		this.ramURL = ramURL;
	}

	/**
	 * Returns the singleton UploadsClient
	 * 
	 * @return A single instance of an UploadsClient object
	 */
	public UploadsClient getUploadManager() {
		// Only the ramURL of the very first getInstance call takes effect; every later call
		// returns that same instance.
		return UploadsClient.getInstance(ramURL);
	}

	/**
	 * Adds this TableModel as an observer on the UploadTask and notifies the
	 * table that a row was inserted at the end of the list.
	 * 
	 * @param uploadTask
	 *            the UploadTask to add
	 */
	public void addUploadTask(UploadTask uploadTask) {
		uploadTask.addObserver(this);
		// The task must already be in UploadsClient's list, so the last row is the new one.
		int index = getRowCount() - 1;
		fireTableRowsInserted(index, index);
	}

	/**
	 * Notifies the table that the row of an UploadTask was removed
	 * 
	 * @param rowIndex
	 *            the index of the removed row
	 */
	public void removeUploadTask(int rowIndex) {
		// The task should already be gone from UploadsClient's list so the row count matches the
		// deletion.
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	/**
	 * Returns the class of the given column in the TableModel
	 * 
	 * @param columnIndex
	 *            the index of the column being inspected
	 */
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	/**
	 * Returns the number of columns
	 */
	public int getColumnCount() {
		return columnHeaderNames.length;
	}

	/**
	 * Returns the title of the given column
	 */
	public String getColumnName(int column) {
		return columnHeaderNames[column];
	}

	/**
	 * Returns the number of rows
	 */
	public int getRowCount() {
		if (!isInitialized)
			return 0;

		return getUploadManager().getUploadTasks().size();
	}

	/**
	 * Returns the value of the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		ImageIcon icon;
		UploadTask thisUpload = getUploadManager().getUploadTask(rowIndex);
		int state = thisUpload.getState();
		String theFileName = thisUpload.getTransferFile().getName();
		if (thisUpload.getTransferFile().isCollection()) {
			int size = thisUpload.getTransferFile().getCollectionEntries()
					.size();
			// A collection holding one entry is shown under that entry's name, which also picks
			// the Type icon.
			if (size == 1)
				theFileName = thisUpload.getTransferFile()
						.getCollectionEntries().get(0).getName();
		}
		switch (columnIndex) {

		// Type
		case 0:
			return new ImageIcon(getClass().getResource(
					RAMUpload2.getIconPathForFileName(theFileName)));

		// File
		case 1:
			if (thisUpload.getTransferFile().isCollection()) {
				int size = thisUpload.getTransferFile().getCollectionEntries()
						.size();
				if (size == 1)
					return MessageFormat.format(RAMUpload2.messages
							.getString("single_file_message"), theFileName);
				// Zip names come from UploadsClient.addFilesUploads; loose-file batches start with
				// "transferFile_" and show only the entry count.
				if (theFileName.startsWith("transferFile_"))
					return MessageFormat.format(RAMUpload2.messages
							.getString("collection_message"), size);
				// Folder batches are named folder + "_tstamp" + id, so e.g. "docs_tstamp<id>3.zip"
				// with 3 entries shows "docs - 3".
				String folderName = theFileName.split("_tstamp")[0];
				return MessageFormat.format(RAMUpload2.messages
						.getString("collection_message"), folderName + " - "
						+ size);
			}
			return MessageFormat.format(RAMUpload2.messages
					.getString("single_file_message"), theFileName);

		// Size
		case 2:
			return Utility.byteCountToDisplaySize(thisUpload
					.getTransferFile().getSize());

		// Progress
		case 3:
			return getUploadProgressObject(thisUpload);

		// State
		case 4:
			// A state outside the cases below leaves the cell null, so no icon is drawn; REPORTED
			// shares the completed icon.
			icon = null;
			switch (state) {
			case UploadTask.CANCELLED:
				URL imageURL = getClass().getResource("cancel.gif"); //$NON-NLS-1$
				icon = new ImageIcon(imageURL);
				break;
			case UploadTask.REPORTED:
			case UploadTask.COMPLETED:
				imageURL = getClass().getResource("checked.gif"); //$NON-NLS-1$
				icon = new ImageIcon(imageURL);
				break;
			case UploadTask.ERROR:
				imageURL = getClass().getResource("error.gif"); //$NON-NLS-1$
				icon = new ImageIcon(imageURL);
				break;
			case UploadTask.PAUSED:
				imageURL = getClass().getResource("pause.gif"); //$NON-NLS-1$
				icon = new ImageIcon(imageURL);
				break;
			case UploadTask.UPLOADING:
				imageURL = getClass().getResource("upload.gif"); //$NON-NLS-1$
				icon = new ImageIcon(imageURL);
				break;
			}
			return icon;

		default:
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Returns the numeric progress as a percetage for the given UploadTask
	 * 
     * @return The upload progress
	 */
	private Float getUploadProgress(UploadTask thisUpload) {

		float percent = thisUpload.getProgress();
		// Completed or reported tasks show 100 even if bytesSent has not reached the file size.
		if (thisUpload.isCompleted()) // If completed then set percent = 100
			// else show %age progress
			percent = 100.0f;

		return percent;
	}

	/**
	 * Returns an object array containing the percentage progress for the given
	 * UploadTask. Used to display a JProgressBar.
	 * 
     * @return An Object array containing the percentage progress for the given UploadTask.
	 */
	@SuppressWarnings("boxing")
	private Object[] getUploadProgressObject(UploadTask thisUpload) {

		Object[] obj = new Object[1];
		obj[0] = getUploadProgress(thisUpload);
		return obj;
	}

	/**
	 * Observes UploadTasks, updating the table if a record is changed.
	 */
	public void update(final Observable o, Object arg) {
		// Tasks notify from whichever thread changed them; table events are deferred to the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// The row is looked up when the event runs, since the list may change in between;
				// a task no longer listed gives -1.
				int index = getUploadManager().getUploadTasks().indexOf(o);
				if (index >= 0)
					fireTableRowsUpdated(index, index);
			}
		});
	}
}
