/*
 * Wizard page for choosing the workspace container that downloaded files go into. The choice made
 * in a ResourceAndContainerGroup reaches the page through handleEvent and is stored on the
 * contributor. The page counts as complete once the contributor holds a container. The last chosen
 * path is kept in a static field shared by all instances and restored when the controls are built.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.internal.rich.ui.assetconsumption.ResourceAndContainerGroup;
import com.ibm.ram.internal.rich.ui.assetconsumption.TargetSelectionGroup;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class DownloadDestinationPage extends AbstractRAMDownloadAssetPage implements Listener {
	
	/**
	 * Static, so the last destination carries over to later wizards. It is updated on every
	 * isPageComplete call that finds a container.
	 */
	private static IPath previousSelection = null;
	private static final String DEFAULT_DESCRIPTION	= Messages.DownloadDestinationPage_Description;
	
	public static final String DESTINATION_CONTAINER_PROPERTY = "DestinationContainer";

	private static final int SIZING_CONTAINER_GROUP_HEIGHT = 250;
	
	private ResourceAndContainerGroup resourceAndContainerGroup;
	

	
	
	public DownloadDestinationPage(RAMDownloadAssetContributor contributor) {
		super(DownloadDestinationPage.class.getName(), contributor);
		
		setTitle(Messages.DownloadDestinationSelection);
		setDescription(DEFAULT_DESCRIPTION);
	}
	public void performHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(
				HelpIds.CONTEXT_DOWNLOADDEST_DIALOG);
	}


	public void createControl(Composite parent) {
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		topLevel.setFont(parent.getFont());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel,
				HelpIds.CONTEXT_DOWNLOADDEST_DIALOG);
		
		// projectsOnly is true when getAllTopLevelArtifacts returns an empty collection.
		boolean projectsOnly = getAllTopLevelArtifacts().size() == 0;
		
		resourceAndContainerGroup = new ResourceAndContainerGroup(
				topLevel,
				this, 
				"Downloaded Folders and Files Destination", //$NON-NLS-1$
				"test", //$NON-NLS-1$
				false, 
				SIZING_CONTAINER_GROUP_HEIGHT, projectsOnly, false);
		// Restores the path chosen last time, if any.
		if(previousSelection != null) {
			resourceAndContainerGroup.setContainerFullPath(previousSelection);
		}
		setControl(topLevel);
		
		
	}




	/**
	 * Reacts only to a TargetSelectionGroup whose data is an IContainer. Any other event leaves
	 * the contributor's container unchanged. Completion and the wizard buttons are refreshed right
	 * after the new container is stored.
	 */
	public void handleEvent(Event event) {
		if(event.widget != null && event.widget instanceof TargetSelectionGroup) {
			TargetSelectionGroup selectionGroup = (TargetSelectionGroup)event.widget;			
			if(selectionGroup.getData() instanceof IContainer) {
				IContainer container = (IContainer)selectionGroup.getData();
				getContributor().setContainer(container);
				setPageComplete(isPageComplete());
				getContainer().updateButtons();
			}
		}

	}


	/**
	 * Besides answering, this records the container's path in previousSelection each time a
	 * container is present.
	 */
	public boolean isPageComplete() {
		
		IContainer container = getContributor().getContainer();
		
		if(container != null) {
			previousSelection = container.getFullPath();
		}
		
		if(container != null) {
			return true;
		}
		return false;
	}


}
