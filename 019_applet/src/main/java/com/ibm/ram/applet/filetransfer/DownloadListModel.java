/*
 * Swing list model whose rows are the DownloadTask list held by the DownloadsClient for ramURL.
 * The model stores no rows itself and looks up the client on each call. It observes each added
 * task and turns that task's notifications into row-changed events, so its row repaints.
 */
package com.ibm.ram.applet.filetransfer;

import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;

public class DownloadListModel extends AbstractListModel  implements Observer{

	private String ramURL;
	
	/**
	 * Creates a new DownloadListModel
	 */
	public DownloadListModel(String ramURL){
		super();
		this.ramURL = ramURL;
	}

	public DownloadsClient getDownloadManager(){
		return DownloadsClient.getInstance(ramURL);
	}
	
	/**
	 * The task must already be appended to the client's list, because the new row's index is taken
	 * as the last index.
	 */
	public void addDownloadTask(DownloadTask download){
		download.addObserver(this);
		int index = getSize() - 1;
		fireIntervalAdded(this, index, index);
	}	
		
	public void removeDownloadTask(int row){
		// Only notifies listeners; the task is not removed from the client's list here.
		fireIntervalRemoved(this, row, row);
	}	
	
	@Override
	public Object getElementAt(int index) {
		return this.getDownloadManager().getDownloadTasks().get(index);
	}
	
	@Override
	public int getSize() {
		return this.getDownloadManager().getDownloadTasks().size();
	}

	@Override
	public void update(Observable o, Object arg) {
		// indexOf returns -1 for a task that is no longer in the list.
		int index = this.getDownloadManager().getDownloadTasks().indexOf(o);
		fireContentsChanged(this, index, index);
	}
}
