package com.ibm.ram.applet.upload;

import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;

/**
 * List Model class for the file upload tasks
 * 
 * 
 */
public class UploadListModel extends AbstractListModel implements Observer
{

	private String ramURL;
	
	/**
	 * Constructor
	 */
	public UploadListModel(String ramURL)
	{
	  this.ramURL = ramURL;
	  // Creates or fetches the shared client for this URL up front; the returned instance is not
	  // kept.
	  UploadsClient.getInstance(ramURL);
	}

	/**
	 * UploadTask instance added to the list
	 * @param uploadTask
	 */
	public void addUploadTask(UploadTask uploadTask)
	{
		uploadTask.addObserver(this);
		// The task must already be in the manager's list, because its index is taken as size-1;
		// after a third task is added, this gives 2.
		int index = getSize() - 1;
		fireIntervalAdded(this, index, index);
	}

	public void removeUploadTask(int rowIndex)
	{
		// Call after the task has left the manager's list.
		fireIntervalRemoved(this, rowIndex, rowIndex);
	}

	/**
	 * Get the element from list
	 *
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index)
	{
		return getUploadManager().getUploadTasks().get(index);
	}

	/**
	 * Get the size of the list
	 *
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize()
	{
		return getUploadManager().getUploadTasks().size();
	}

	/**
	 * Get the single UploadsClient instance for the RAM URL
	 *
	 * @return UploadsClient
	 */
	public UploadsClient getUploadManager()
	{
		// The model keeps no rows of its own; every read goes to the shared client.
		return UploadsClient.getInstance(ramURL);
	}

	/**
	 * Receive the event notification
	 *
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg)
	{
		// indexOf gives -1 if the task is no longer in the list.
		int index = getUploadManager().getUploadTasks().indexOf(o);
		fireContentsChanged(this, index, index);
	}

}
