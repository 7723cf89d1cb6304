/*
 * Wizard page where the user picks a workspace container as the destination. The
 * ResourceAndContainerGroup built in createControl is given this page as its listener and reports
 * selections through handleEvent, which records the chosen IContainer and updates page
 * completeness. performFinish stores the selection on the SetTargetWizard under
 * CREATION_TARGET_PROJECT_CONTAINER_PROPERTY.
 */
package com.ibm.ram.rich.ui.extension.assetcreation.wizard.pages;

import com.ibm.ram.rich.ui.extension.assetcreation.wizard.SetTargetWizard;
import com.ibm.ram.rich.ui.extension.assetdownload.wizard.ResourceAndContainerGroup;
import com.ibm.ram.rich.ui.extension.assetdownload.wizard.TargetSelectionGroup;
import com.ibm.ram.rich.ui.extension.help.HelpIds;
import com.ibm.ram.rich.ui.extension.util.Messages;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class SetTargetProjectPage extends WizardPage implements Listener {

	private static final String PAGE_NAME = "SetTargetProjectPage"; //$NON-NLS-1$
	private static final String DEFAULT_DESCRIPTION = Messages.SetTargetProjectPage_Description;
	/**
	 * Property key under which performFinish stores the chosen container on the wizard.
	 */
	public static final String CREATION_TARGET_PROJECT_CONTAINER_PROPERTY = "CreationTargetProjectContainer";

	private static final int SIZING_CONTAINER_GROUP_HEIGHT = 250;
	private IContainer selectedContainer;

	public SetTargetProjectPage() {
		super(PAGE_NAME, Messages.Asset_Destination, null);
		setDescription(DEFAULT_DESCRIPTION);
	}

	public void createControl(Composite parent) {
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		topLevel.setFont(parent.getFont());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, HelpIds.CONTEXT_CREATEDESTINATION_DIALOG);

		// When the wizard has no top-level artifacts (an empty list), projectsOnly is true and is
		// passed to the group.
		boolean projectsOnly = getTopLevelArtifacts().size() == 0;
		// Build the Composite
		new ResourceAndContainerGroup(topLevel, this, "Folders and Files", "test", false, SIZING_CONTAINER_GROUP_HEIGHT, projectsOnly);
		setControl(topLevel);	
	
	}
	
	public List getTopLevelArtifacts() {
			return ((SetTargetWizard)getWizard()).getTopLevelArtifacts();
	}

	public void handleEvent(Event event) {
		// Only events from a TargetSelectionGroup whose data is an IContainer change the
		// selection; any other event leaves the previous choice in place.
		if(event.widget != null && event.widget instanceof TargetSelectionGroup){
			TargetSelectionGroup selectionGroup = (TargetSelectionGroup)event.widget;
			if(selectionGroup.getData() instanceof IContainer){
				IContainer container = (IContainer)selectionGroup.getData();
				selectedContainer = container;
				setPageComplete(isPageComplete());
			}
		}		
	}

	public IContainer getSelectedContainer() {
		return selectedContainer;
	}
	
	/**
	 * The page is complete exactly when a container has been selected.
	 */
	public boolean isPageComplete(){
		if(getSelectedContainer()!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * Stores the selected container, which may be null, as a wizard property and always returns
	 * false.
	 */
	public boolean performFinish(){
		setWizardProperty(CREATION_TARGET_PROJECT_CONTAINER_PROPERTY, getSelectedContainer());
		return false;
	}
	
	/**
	 * Set the value of a particular wizard property on the wizard.
	 */
	public void setWizardProperty(String property, Object value) {
		((SetTargetWizard)getWizard()).setWizardProperty(property, value);
	}
	
	

	/**
	 * Does nothing here; the help context is attached to the top-level composite in createControl.
	 */
	public void performHelp() {
		
	}

}
