/*
 * Shows a repository connection's recent tasks in a tabbed property section. createControls sets
 * the help context and adds the repository label and a TasksTableProperties table under the
 * section composite. setInput then reads the first element of each structured selection. For an
 * ItemInstance with a repository, it fills the label and the table. Any other selection leaves
 * both unchanged.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.ui.myrepositories.ItemInstance;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;

import org.eclipse.emf.common.util.EList;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Tasks Navigator UI class.
 */
public class TasksPropertySection extends AbstractNavigatorPropertySection {
	
	private TasksTableProperties _tasksTable;

	/**
	 * Construct the tasks section of the navigator view.
	 */
	public TasksPropertySection() {}
	
	/**
	 * create the controls for this control group
	 */
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_CONNPROP_TASKSVIEW);
		super.createControls(parent, aTabbedPropertySheetPage);
		super.createRepositoryLabel(getSectionComposite());
		// This is the only place the table is assigned, and setInput uses it with no null check,
		// so createControls must run first.
		_tasksTable = new TasksTableProperties(getSectionComposite());		
	}
	
	/*
	 * @see org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part,selection);
				
		// The assertion throws for a non-structured selection before the cast below is reached.
		Assert.isTrue(selection instanceof IStructuredSelection);
		
		Object input = ((IStructuredSelection) selection).getFirstElement();
		
		if(input instanceof ItemInstance) {
			ItemInstance instance = (ItemInstance) input;		
			
		    RepositoryConnection rc = instance.getRepository();
			
		    if (rc != null) {
		    	setRepositoryLabel(rc);
		
		    	// Without repository information the table is cleared of its old tasks.
		    	if(rc.getMyInformation() != null) {
		    		EList<ToDo> tasks = rc.getMyInformation().getRecentTasks();
		    		// The copied array goes to setTasks, which selects the first task and enables
		    		// the buttons when the array has at least one task, and disables them when it
		    		// is empty.
		    		ToDo[] toDoTasks = tasks.toArray(new ToDo[tasks.size()]);
		    		_tasksTable.setTasks(toDoTasks);
		    	} else {
		    		_tasksTable.setTasks(new ToDo[0]);
		    	}
		    }
		}
	}
	
	/**
	 * Set the specified connection information into the repository label
	 */
	private void setRepositoryLabel(RepositoryConnection rc) {
		
		// MessageFormat puts the name in as argument 0 of the pattern; with a null name the label
		// and tab image keep their earlier state.
		if(rc.getName() != null) {
			String labelFormat = Messages.RepositoryNavigatorView_TasksPropertyTab_RepositoryName_Label;
			Object[] labelArgs = new Object[] { rc.getName() };
			
			String label = MessageFormat.format(labelFormat, labelArgs);
			
			setTabImage(ImageUtil.TASKS_NAVIGATOR_IMAGE);		
			getRepositoryLabel().setText(label);			
			getRepositoryLabel().pack();
		}
	}	
	
}
