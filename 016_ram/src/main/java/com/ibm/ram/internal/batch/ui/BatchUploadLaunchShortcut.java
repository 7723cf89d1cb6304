/*
 * Provides the launch shortcut that runs a batch upload. For a selection, an IFile is decoded with
 * BatchUpdateEditor.loadConfig into a target and sources, while a selected WorkspaceBatchTarget is
 * used directly with no sources. For an editor, the work goes to BatchUpdateEditor.commitChanges.
 * commitChanges runs the upload in a user Job: it writes the destination and user to a new
 * console, fetches assets from each data source into the target, selects every asset and calls
 * Utilities.batchUpload. A static field holds the job, and a new call cancels the previous job
 * first.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.Utilities;
import com.ibm.ram.internal.rich.core.batch.WorkbenchSourcesRoot;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.ui.RAMConsole;
import com.ibm.ram.internal.rich.ui.RAMConsoleStatusMonitor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.BufferedWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;

public class BatchUploadLaunchShortcut implements ILaunchShortcut {
    private static final Logger logger = Logger.getLogger(BatchUploadLaunchShortcut.class.getName()); 
    /**
     * Shared by every caller in the process; holds the most recently scheduled upload job.
     */
    private static Job fCommitChangesHandler;
    
	/**
	 * The selection is cast to StructuredSelection and only its first element is used. If loading
	 * the file fails, the error is logged and target stays null, so no job is scheduled.
	 */
	public void launch(ISelection selection, String mode) {
		Object batchUpdateFileObject = ((StructuredSelection)selection).getFirstElement();
		WorkspaceBatchTarget target=null;
		BatchSourcesRoot sources = null;
		if (batchUpdateFileObject instanceof IFile){
			try{
				HashMap config = BatchUpdateEditor.loadConfig((IFile)batchUpdateFileObject);
				target = new WorkspaceBatchTarget(config);
				new WorkbenchSourcesRoot(target, config);
				sources = new WorkbenchSourcesRoot(target, config);
			}catch(Throwable e){
				logger.error(e.getLocalizedMessage(),e);
			}
		}else if(batchUpdateFileObject instanceof WorkspaceBatchTarget){
			// With a target chosen directly, sources stays null, so the job adds no assets and
			// uploads what the target already holds.
			target = (WorkspaceBatchTarget)batchUpdateFileObject;
		}
		if (target!=null){
			commitChanges(sources,target);
		}
		
	}
	
	  /**
	   * Cancels any earlier job and clears the field, so each call schedules a fresh job bound to
	   * this root and target.
	   */
	  public static void commitChanges(final BatchSourcesRoot root, final BatchTarget batchTarget) {
		    if (fCommitChangesHandler != null) {
		      fCommitChangesHandler.cancel();
		      fCommitChangesHandler = null;
		    }
		    if (fCommitChangesHandler == null) {
		      fCommitChangesHandler = new Job(Messages.BatchUpdatePage_RAM_BATCH_UPLOAD) {
		        protected IStatus run(IProgressMonitor monitor) {
		        	try {
		        		RAMConsole console = new RAMConsole("Batch Update Task",ImageDescriptor.createFromImage(ImageUtil.COMMIT_CHANGES),true);
	    	            //Bring up the console
	    	            IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
	    	            manager.addConsoles(new IConsole[] { console });
		    	        if (!console.isDisposed()) {
		    	            BufferedWriter out = console.newBufferedWriter();
		    	            out.write("Batch Update Task"); //$NON-NLS-1$ need translation
		    	            out.newLine();
		    	            out.write("Destination = " + batchTarget.getTargetSession().getRAMServerURL());//$NON-NLS-1$ //need translation
		    	            out.newLine();
		    	            out.write("As User = " + batchTarget.getTargetSession().getRAMServerLoginid());//$NON-NLS-1$ //need translation
		    	            out.newLine();
		    	            out.flush();
		    	        }
		    	        // The total of 200 equals the 20 and 180 given to the two console monitors
		    	        // built on this monitor. Within the first, each data source gets 100
		    	        // units: 10 for fetching and 90 for adding. Each fetched asset then gets
		    	        // 100 units of the add monitor, so 3 assets make a 300-unit task spread
		    	        // over those 90.
		    	        monitor.beginTask(Messages.BatchUpdatePage_RAM_BATCH_UPLOAD, 200);
		    	        // A null root yields an empty array, so the loops are skipped and only the
		    	        // upload runs.
		    	        BatchDataSource[] dataSources = root != null ? root.getBatchDataSources() : new BatchDataSource[0];
		    	        RAMConsoleStatusMonitor fetchAssetsMonitor = new RAMConsoleStatusMonitor(console, monitor,20);
		    	        fetchAssetsMonitor.beginTask(Messages.BatchUpdatePage_VALIDATE_BATCH_CHANGES, dataSources.length*100);
			            for (int i=0;i<dataSources.length;i++){
			            	Asset[] assets = dataSources[i].fetchAssets(new RAMConsoleStatusMonitor(console, fetchAssetsMonitor,10));
			            	SubProgressMonitor addToTargetMonitor = new SubProgressMonitor(fetchAssetsMonitor,90);
			            	addToTargetMonitor.beginTask(Messages.BatchUpdatePage_ADD_ASSETS_TO_TARGET, assets.length*100);
			            	for (int j=0;j<assets.length;j++){
			            		batchTarget.addAsset(assets[j], new RAMConsoleStatusMonitor(console,addToTargetMonitor,100));
			            	}
			            }
				        // Marks every asset in the target as selected, including those present
				        // before this run, as BatchUpdateEditor.commitChanges also does before
				        // committing.
				        BatchTarget.AssetContainer container = batchTarget.getAssets();
		                BatchTarget.BatchAsset[] assets = container.getAssets();
						for (int i = 0; i < assets.length; i++) {
							assets[i].setSelected(true);
						}				        	      

		            Utilities.batchUpload(batchTarget,new RAMConsoleStatusMonitor(console,monitor,180));
		          } catch (Exception e) {
		            // The exception is logged and returned as an ERROR status, so the job
		            // framework reports the failure instead of OK.
		            logger.error(e.getLocalizedMessage(), e);
		            return new Status(IStatus.ERROR, "com.ibm.ram.rich.ui.extension",-1, e.getLocalizedMessage(), e); //$NON-NLS-1$
		          } 
		          return Status.OK_STATUS;
		        }
		      };
		      // Marks it as a user-initiated job in the Eclipse job framework.
		      fCommitChangesHandler.setUser(true);
		      fCommitChangesHandler.addJobChangeListener(new IJobChangeListener() {
		        public void aboutToRun(IJobChangeEvent event) {}

		        public void done(IJobChangeEvent event) {
		        }

		        public void running(IJobChangeEvent event) {}

		        public void scheduled(IJobChangeEvent event) {}

		        public void awake(IJobChangeEvent event) {}

		        public void sleeping(IJobChangeEvent event) {}
		      });
		    }
		    else
		      fCommitChangesHandler.cancel();
		    fCommitChangesHandler.schedule();
		  }

	/**
	 * Only a BatchUpdateEditor is handled; it commits its own target with every asset selected.
	 */
	public void launch(IEditorPart editor, String mode) {
		if (editor instanceof BatchUpdateEditor){
			BatchUpdateEditor batchEditor = (BatchUpdateEditor)editor;
			batchEditor.commitChanges();
		}
	}
	
	  /**
	   * Returns a runnable that uploads the given target with the caller's monitor, without
	   * fetching from any data source. Any Throwable is logged and wrapped in
	   * InvocationTargetException, the form that runnable contexts expect.
	   */
	  public static IRunnableWithProgress run(BatchTarget batchTaregt) {
		    final BatchTarget target = batchTaregt;
		    IRunnableWithProgress op = new IRunnableWithProgress() {
		      public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		        try {
		          Utilities.batchUpload(target, monitor);
		        } catch (Throwable e) {
		          logger.error(e.getLocalizedMessage(), e);
		          throw new InvocationTargetException(e);
		        }
		      }
		    };
		    return op;
		  }


}
