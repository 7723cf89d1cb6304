package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.ui.handler.DownloadException;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * An {@link IConsumeAction} implementation for importing a Project into a local
 * workspace.
 * 
 * <p>
 * In asset terms a Project is represented by an {@link Artifact} and any file
 * within this Project is also represented by an {@link Artifact}. For Projects,
 * the asset representation is a set of nested {@link Artifact}s where the
 * Project is a nested Artifact in the asset and the contents of the Project are
 * nested {@link Artifact}s beneath the Project Artifact.
 * 
 * <p>
 * This implementation does all the real work of creating the Project and
 * delegates the nested Artifacts to the supertype's abstract class which has
 * knowledge of how to deal with general Artifacts.
 * 
 */
public class ProjectImportAction extends FolderImportAction {
	
	Logger logger = Logger.getLogger(ProjectImportAction.class.getName());
	
	private Artifact containerArtifact;
	private boolean overwrite;
	private boolean projectCreated;
	
	/**
	 * Creates an action to allow a Project in an asset to be imported into a
	 * local workspace.
	 * 
	 * @param zipReader
	 *            the helper used to read the asset data.
	 * @param projectArtifact
	 *            the {@link Artifact} representing the Project to install.
	 * @param overwrite
	 *            whether existing resources should be overwritten.
	 * @param processedArtifacts
	 *            the list of {@link Artifact}s already processed by the
	 *            installer.
	 */
	public ProjectImportAction(IZipReader zipReader, Artifact projectArtifact, boolean overwrite, List<Artifact> processedArtifacts) {
		super(zipReader, projectArtifact, processedArtifacts);
		this.containerArtifact = projectArtifact;
		this.overwrite = overwrite;
	}

	/**
	 * Performs the import. The Project is created using
	 * {@link org.eclipse.core.resources.IProject} and any contents added to it
	 * using the code in the supertype class.
	 * 
	 * @see IConsumeAction#execute(IProgressMonitor)
	 */
	@Override
	public IStatus execute(IProgressMonitor progressMonitor) throws DownloadException{

		MultiStatus result = StatusUtil.newOkMultiStatus();
		try {

			// Create local Project
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			boolean newProject = false;
			// The project name is the artifact name; an existing project of that name is reused,
			// and rollback deletes the project only if this import created it.
			targetProject = workspaceRoot.getProject(containerArtifact.getName());
			// Only a newly created project is opened here; an existing closed project is left as
			// it is.
			if (!targetProject.exists()) {
				targetProject.create(progressMonitor);
				newProject = true;
				projectCreated = true;
				targetProject.open(progressMonitor);
			}
			HandlerUtils.updateReferenceToPointToResource(containerArtifact, targetProject);

			// Delegate, to the superclass, the import of the Artifacts in the Project 
			EList contents = containerArtifact.getArtifact();
			
			//create the default status
			IStatus status = Status.OK_STATUS;
			
			for (Iterator iter = contents.iterator(); iter.hasNext();) {
				Artifact element = (Artifact) iter.next();
				// Create relative path from Project name
				String pathToArtifact = containerArtifact.getName() + "/" + element.getName(); //$NON-NLS-1$
				IPath relativePath = new Path(pathToArtifact);
				boolean overwriteResource = overwrite;
				
				//if the project is a new Project, then always overwrite the .project file
				if (newProject && ".project".equals(element.getName())) { //$NON-NLS-1$
					overwriteResource = true;
				}
				
				status = extractResource(progressMonitor, element, relativePath, overwriteResource);
				
				//collect any problems from the action, but continue action anyway
				if (!status.isOK()) {
					StatusUtil.multiStatusMerge(result, status);
				}
			}
		} catch (CoreException e) {
			//error while executing the project import
			logger.error("Error while executing project import: " + e.getMessage() + e.getStackTrace()); //$NON-NLS-1$ 
			// A CoreException ends the import of the remaining artifacts and reaches the caller as
			// a DownloadException.
			throw DownloadException.wrapExceptionAsDownloadException(e);
		}

		return result;
	}



	/* (non-Javadoc)
	 * @see IConsumeAction#finish(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus finish(IProgressMonitor progressMonitor) {
		//ensure the resource metadata is in sync with the local file system
		if (targetProject != null) {
			try {
				// DEPTH_INFINITE refreshes the whole project tree so files written during the
				// import become visible in the workspace.
				targetProject.refreshLocal(IResource.DEPTH_INFINITE, progressMonitor);
			} catch (CoreException e){
				logger.error(e.getMessage());
				// The error is returned as a status so the rollback manager can merge it and go on
				// finishing other actions.
				return StatusUtil.newErrorStatus(NLS.bind(Messages.ProjectImporter_ErrorRefreshingProject, containerArtifact.getName()));
			}
		}
		
		return StatusUtil.newOkMultiStatus();
	}

	/* (non-Javadoc)
	 * @see IConsumeAction#rollback(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus rollback(IProgressMonitor progressMonitor) {
		//delete the project
		if (!projectCreated) {
			return null;
		}
		try {
			// Force is true, so the project is deleted even if its resources are out of sync with
			// the file system.
			targetProject.delete(true, progressMonitor);
		} catch (CoreException e) {
			logger.error(e.getMessage());
			return StatusUtil.newErrorStatus(NLS.bind(Messages.ProjectImporter_ErrorDeletingProject, containerArtifact.getName()));
		}
		return null;
	}
}
