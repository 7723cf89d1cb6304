package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class TasksWrapper extends AbstractRepositoryItem {

	private List tasksList = null;
	
	/**
	 * Lookup is by URL and login ID; if either the connection or its MyInformation is missing, the
	 * list stays as it was, which is null for a new wrapper.
	 */
	public void initialize(IRepositoryIdentifier repositoryIdentifier) {
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repositoryIdentifier.getURL(), repositoryIdentifier.getLoginID());
		if (repository != null) {
			MyInformation myInformation = repository.getMyInformation();
			if (myInformation != null) {
				tasksList = myInformation.getRecentTasks();
			}
		}
	}
	
	/**
	 * @return Returns the tasksList.
	 */
	public List getTasksList() {
		return tasksList;
	}

	/**
	 * @param subscriptionsList The tasksList to set.
	 */
	public void setTasksList(List subscriptionsList) {
		this.tasksList = subscriptionsList;
	}	

	public IStructuredContentProvider getContentProvider() {
		return new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				Object[] children = new Object[0];
				
				if (inputElement instanceof TasksWrapper) {
					TasksWrapper tasksWrapper = (TasksWrapper)inputElement;
					if (tasksWrapper.getTasksList() != null) {
						children = (ToDo[]) tasksWrapper.getTasksList().toArray(new ToDo[tasksWrapper.getTasksList().size()]);
					}
				}
				
				return children;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};
	}

	public ILabelProvider getLabelProvider() {
		return new RAMLabelProvider() {

			public Image getImage(Object element) {
				if (element instanceof TasksWrapper) {
					return ImageUtil.TASKS_NAVIGATOR_IMAGE;
				}
				else {
					return super.getImage(element);
				}
			}

			public String getText(Object element) {
				if (element instanceof TasksWrapper) {
					TasksWrapper wrapper = (TasksWrapper) element;
					// A null list is shown as 0 tasks rather than failing, for example on a
					// wrapper whose repository was not found.
					Integer numberOfTasks = (wrapper.getTasksList() == null) ? new Integer(0) : new Integer(wrapper.getTasksList().size());
					return MessageFormat.format(Messages.RepositoryNavigatorView_TasksNode_Label, numberOfTasks);
				}
				else {
					return super.getText(element);
				}
			}
		};
	}

}
