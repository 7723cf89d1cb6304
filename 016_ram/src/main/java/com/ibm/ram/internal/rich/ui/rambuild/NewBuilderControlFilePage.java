/*
 * Provides the wizard page that lets the user pick one project as the control file's target. It
 * uses a resource and container group that is limited to projects and filtered by
 * RAMNatureProjectFilter. The page registers itself as the group's listener. When an event comes
 * from a target selection group whose data is a project, the page records that project and
 * refreshes page completion and the wizard buttons. The wizard's canFinish and performFinish then
 * read the recorded project.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.ui.assetconsumption.ResourceAndContainerGroup;
import com.ibm.ram.internal.rich.ui.assetconsumption.TargetSelectionGroup;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class NewBuilderControlFilePage extends WizardPage implements Listener {

	private IProject selectedProject;

	public NewBuilderControlFilePage()
	{
		super(Messages.NewBuilderControlFilePage_NewControlFile);
		setTitle(Messages.NewBuilderControlFilePage_ChooseProject);
		setMessage(Messages.NewBuilderControlFilePage_SelectProjectWizardDescription);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		topLevel.setFont(parent.getFont());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, HelpIds.CONTEXT_DOWNLOADDEST_DIALOG);
		// Limits the group to projects rather than folders inside them.
		boolean projectsOnly = true;
		new ResourceAndContainerGroup(topLevel, this,
				"Downloaded Folders and Files Destination", "test",
				false, -1, projectsOnly, new RAMNatureProjectFilter(), true);

		setControl(topLevel);
	}

	/**
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		// Events from other widgets, or from a group whose data is not a project, leave the stored
		// project unchanged.
		if (event.widget != null
				&& event.widget instanceof TargetSelectionGroup) {
			TargetSelectionGroup selectionGroup = (TargetSelectionGroup) event.widget;
			if (selectionGroup.getData() instanceof IProject) {
				selectedProject = (IProject) selectionGroup.getData();
				setPageComplete(isPageComplete());
				// updateButtons makes the wizard ask canFinish again, and canFinish now sees the
				// project.
				getContainer().updateButtons();
			}
		}
	}
	
	/**
	 * @return the selected project.
	 */
	public IProject getSelectedProject() {
		// Stays null until a project is chosen.
		return selectedProject;
	}
}
