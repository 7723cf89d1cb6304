/*
 * Wizard page for downloading assets that lists the project artifacts from getProjectsInAsset in a
 * table and withholds completion while two of them share a name, ignoring case. createControl
 * builds the table and leaves the page incomplete. setVisible reloads the list each time the page
 * is shown, then sets the error message and completion state from getValidityMessage. isPageNeeded
 * reports false when the list is empty.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * This Page is used to put up the list of projects contained in the assets being downloaded
 */
public class ProjectDownloadPage extends AbstractRAMDownloadAssetPage {

	public static String PAGE_NAME = Messages.ProjectDownloadPage_Title;
	
	private TableViewer projectViewer;


	public ProjectDownloadPage(RAMDownloadAssetContributor contributor) {
		super(PAGE_NAME, contributor);
		setTitle(Messages.ProjectDownloadPage_Title);
		setDescription(Messages.ProjectDownloadPage_Description);
	}

	@Override
	public void performHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(HelpIds.CONTEXT_IMPORT_DIALOG);
	}
	
	public void createControl(Composite parent) {
		Composite mainControl = new Composite(parent , SWT.SINGLE);
		mainControl.setLayout(new GridLayout());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainControl, HelpIds.CONTEXT_IMPORT_DIALOG);

	
		projectViewer = new TableViewer(mainControl, SWT.BORDER);
		projectViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		projectViewer.setContentProvider(new ArrayContentProvider());
		// Every row gets the same project icon, while the text comes from RAMLabelProvider.
		projectViewer.setLabelProvider(new RAMLabelProvider()  {
			public Image getImage(Object element) {
				return ImageUtil.IMAGE_PROJECT;
			}
		});
		
		List projects = getProjectsInAsset();
		projectViewer.setInput(projects.toArray());
		
		// Completion is decided only in setVisible, once the page is actually shown.
		setPageComplete(false);
		setControl(mainControl);
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			if (projectViewer != null) {
				// Reloads on every show so the table matches the current project list; the List
				// can be passed directly because ArrayContentProvider accepts collections as well
				// as arrays.
				projectViewer.setInput(getProjectsInAsset());
			}
			
			String errMessage = getValidityMessage();
			// The page is marked complete only when no conflict is found. An error message marks
			// the page incomplete.
			if (errMessage != null) {
				setErrorMessage(errMessage);				
				setPageComplete(false);
			} else {
				setErrorMessage(null);
				setPageComplete(true);
			}
		}
	}

	/**
	 * @return validity error message otherwise null
	 */
	protected String getValidityMessage() {
		// Stays null when there is no conflict, including for an empty project list.
		String valid = null;
		List projectsList = getProjectsInAsset();
		List names = new ArrayList();
		for (Iterator iterator = projectsList.iterator(); iterator.hasNext();) {
			Artifact project = (Artifact) iterator.next();
			// Names are lower-cased before comparison, so "Lib" and "lib" count as a conflict; the
			// loop stops at the first duplicate found.
			String lowerCase = project.getName().toLowerCase();
			if (names.contains(lowerCase)) {
				valid = Messages.ProjectDownloadPage_AssetsHaveConflictingProjects;
				break;
			} else {
				names.add(lowerCase);
			}
		}
		return valid;
	}

	public boolean isPageNeeded() {
		// One or more projects makes the page needed.
		if (getProjectsInAsset().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
