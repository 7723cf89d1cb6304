package com.ibm.ram.internal.rich.ui.assetconsumption;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.export.IZipReader;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.ui.handler.DownloadException;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

/**
 * Action to handle consumption of a folder
 */
public class FolderImportAction implements IConsumeAction {

	Logger logger = Logger.getLogger(FolderImportAction.class.getName());

	/**
	 * Must be set before execute, which resolves the top folder beneath it. This class never
	 * assigns it.
	 */
	protected IProject targetProject;
	private Artifact artifact;
	private IZipReader reader;
	/**
	 * Artifacts already extracted; extractResource skips any artifact in it. This class only reads
	 * the list.
	 */
	private List<Artifact> processedArtifacts; 

	/**
	 * Constructor for Folder Import Action
	 * 
	 * @param reader the zip to be used for consumption
	 * @param folderArtifact the folder artifact
	 * @param processedArtifacts List of already processed artifacts
	 */
	public FolderImportAction(IZipReader reader, Artifact folderArtifact, List<Artifact> processedArtifacts) {
		this.reader = reader;
		this.artifact = folderArtifact;
		this.processedArtifacts = processedArtifacts;
	}
	
	/**
	 * Extract a Folder and all of its children into the workspace.
	 * 
	 * The folder is created in the workspace if it does not exist yet.
	 * 
	 * @param progressMonitor the abstraction of common methods for tracking progress
	 * @param artifact the artifact
	 * @param relativePath relative path within the asset 
	 * @param overwrite overwrite existing resources?
	 * @return Status
	 * @throws OperationCanceledException
	 */
	protected IStatus extractFolder(IProgressMonitor progressMonitor, Artifact artifact, IPath relativePath, boolean overwrite) throws DownloadException {

		MultiStatus status = StatusUtil.newOkMultiStatus();

		try {
			// relativePath is a full workspace path starting with the project, which getFolder
			// needs (at least two segments).
			IFolder folder = getWorkspaceRoot().getFolder(relativePath);
			
            if (!folder.exists()) {
                // force=true creates the folder even when it is out of sync with the file system;
                // local=true creates it on disk as well.
                folder.create(true, true, progressMonitor);
            }

			// Traverse the children artifacts
			EList children = artifact.getArtifact();
			Iterator iter = children.iterator();
			while (iter.hasNext() ) {
				
				if (progressMonitor.isCanceled()) {
					throw new OperationCanceledException();
				}

				// child artifact handle
				Artifact childArtifact = (Artifact) iter.next();

				// work out relative path of the folder
				IPath childPath = relativePath.append( "/" + childArtifact.getName());
				// A rejected child only adds a warning and is skipped; its siblings are still
				// extracted.
				if (!isContainedIn(relativePath, childPath)) {
					IStatus pathStatus = StatusUtil.newWarningStatus(NLS.bind(Messages.EXC_ZipFileReader_InvalidResourcePath, childArtifact.computePathInSolution("/")));
					StatusUtil.multiStatusMerge(status, pathStatus);
					continue;
				}
				
				// extract recursively
				IStatus childStatus = extractResource(progressMonitor, childArtifact, childPath, overwrite);
				StatusUtil.multiStatusMerge(status, childStatus);								
			}

			// Reached only when no child threw; a DownloadException from any child skips this
			// update.
			HandlerUtils.updateReferenceToPointToResource(artifact, folder);
				
		} catch (CoreException e) {
			// Always throws, so a CoreException never produces a returned status.
			handleInternalException(e);
		}
		
		return status;
	}	

	/**
	 * Execute the extraction without overwriting existing files
	 * 
	 * @param progressMonitor the abstraction of common methods for tracking progress
	 * @return Status
	 * @throws OperationCanceledException
	 */
	@Override
	public IStatus execute(IProgressMonitor progressMonitor) throws DownloadException {
		
		MultiStatus result = StatusUtil.newOkMultiStatus();

		if (progressMonitor.isCanceled()) {
			throw new OperationCanceledException();
		}

		// Example: project P and artifact "lib" give /P/lib.
		IPath relativePath = targetProject.getFolder(artifact.getName()).getFullPath();
		// Rejects names that resolve outside the project or to the project itself, such as "" or
		// "..".
		if (!isContainedIn(targetProject.getFullPath(), relativePath)) {
			IStatus pathStatus = StatusUtil.newWarningStatus(NLS.bind(Messages.EXC_ZipFileReader_InvalidResourcePath, artifact.computePathInSolution("/")));
			StatusUtil.multiStatusMerge(result, pathStatus);
			return result;
		}
		IStatus status = extractFolder(progressMonitor, artifact, relativePath, false);
		// Only non-OK results are merged; otherwise result stays a plain OK.
		if (! status.isOK()) {
			StatusUtil.multiStatusMerge(result, status);						
		}
		
		return result;
	}
	
	@Override
	public IStatus finish(IProgressMonitor progressMonitor) {
		return null;
	}
	
	@Override
	public IStatus rollback(IProgressMonitor progressMonitor) {
		return null;
	}
		
    /**
     * Extracts a single file. Existing files are only overwritten if requested.
     * 
     * @param progressMonitor the abstraction of common methods for tracking progress
     * @param artifact the artifact
     * @param fullPath path of the file 
     * @param overwrite overwrite existing resources?
     * @throws DownloadException
     * @throws FileNotFoundException
     */    
    protected void extractFile(IProgressMonitor progressMonitor, Artifact artifact, IPath fullPath, boolean overwrite) throws DownloadException, FileNotFoundException {
    	
    	try {
    		
    		// URL artifacts are skipped before unzipping, and their reference is left unchanged.
    		if( "url".equals(artifact.getType() )|| "url_cache".equals(artifact.getType())) {
    			return;
    		}

    		// compute relative path of the file inside the zip file, and unzip file
    		InputStream source = reader.unzipFile(artifact.computePathInSolution("/"));
    		
            IWorkspaceRoot root = getWorkspaceRoot();
            IFile file = root.getFile(fullPath);            
            
            // An existing file is left as it is unless overwrite is set. The reference below is
            // updated in both cases.
            if ( file.exists() ) {   
            	if ( overwrite ) {
	                // write the stream contents to the file resource
	                WorkspaceUtil.writeStreamContentsToIFile(progressMonitor, source, file);
            	} else {
            		source.close();
            	}
            }
            else {
                // write the stream contents to the file resource
                WorkspaceUtil.writeStreamContentsToIFile(progressMonitor, source, file);
            }
           
            HandlerUtils.updateReferenceToPointToResource(artifact, file);
    		
    	} catch ( FileNotFoundException fnfe ) {
    		// Passed through so extractResource can turn it into a warning. Zip, IO and Core
    		// failures become a DownloadException instead.
    		throw fnfe;
    	} catch ( ZipException e ) {
    		handleInternalException(e);
    	} catch ( IOException e ) {
    		handleInternalException(e);
    	}catch (CoreException e) {
    		handleInternalException(e);
		}
	}
    
    private IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}    

    /**
     * True only for a strict descendant. With base /P/src: /P/src/a is true, /P/src is false,
     * /P/other is false.
     */
    private static boolean isContainedIn(IPath base, IPath path) {
    	return base.isPrefixOf(path) && path.segmentCount() > base.segmentCount();
    }
	
	/**
    * Extract a single resource from the asset into the workspace.
    * 
    * This could be via recursion from Folder extraction or a single file extraction.
    * Artifacts with children or with the artifact-type 'folder' are extracted as folders.
    * 
    * @param progressMonitor the abstraction of common methods for tracking progress
    * @param artifact the artifact
    * @param relativePath relative path within the asset 
    * @param overwrite overwrite existing resources?
    * @return IStatus
    * @throws OperationCanceledException
    */     
    protected IStatus extractResource( IProgressMonitor progressMonitor, Artifact artifact, IPath relativePath, boolean overwrite) throws DownloadException {

    	MultiStatus result = StatusUtil.newOkMultiStatus();

        if (progressMonitor.isCanceled()) { 
            throw new OperationCanceledException();
        }

        // Every nested resource calls beginTask and done on this same monitor.
        progressMonitor.beginTask(NLS.bind(Messages.DOWNLOAD_HANDLER_PROCESSING_ARTIFACT_MESSAGE, 
        		new String[] {artifact.getName()}), IProgressMonitor.UNKNOWN);                
        
        IStatus status = null; 
        
        try {
			// already extracted then don't extract again
        	if (processedArtifacts.contains(artifact)) {
				// Artifacts extracted earlier contribute only OK.
				status = Status.OK_STATUS;
			}

        	else if( artifact.getArtifact().isEmpty() && !"folder".equals(artifact.getType())) {
				// extractFile returns no status, so status stays null here; it reports failure
				// only by throwing.
				extractFile(progressMonitor, artifact, relativePath, overwrite);
        	} else {
				status = extractFolder(progressMonitor, artifact, relativePath, overwrite);				
			}
        	
        	if (null != status) {
	            StatusUtil.multiStatusMerge(result, status);            		
        	}
        } catch (FileNotFoundException e) {
        	// a resource missing from the asset is reported as a warning
        	IStatus fileStatus = StatusUtil.newWarningStatus(NLS.bind(Messages.EXC_ZipFileReader_InvalidResourcePath, artifact.computePathInSolution("/")));
            StatusUtil.multiStatusMerge(result, fileStatus);
            // The finally block still calls done before this return.
            return result;
        }
        finally {
            progressMonitor.done();
        }
        
        return result;
    }
	
	/**
	 * Always throws; callers treat the call as ending their own flow.
	 */
	private void handleInternalException(Exception e) throws DownloadException {
		logger.error( e.getMessage(), e );
		throw DownloadException.wrapExceptionAsDownloadException(e);
	}	
	
}
