/*
 * Provides the Eclipse editor for batch update files: it loads a target and a set of data sources,
 * shows them on one BatchUpdatePage, and saves them back as XML. init takes its state from one of
 * two input kinds. A NewBatchUpdateEditorInput supplies the objects directly. A FileEditorInput is
 * read by loadConfig into a HashMap, from which the WorkspaceBatchTarget and WorkbenchSourcesRoot
 * are built. createPartControl builds the page and registers it as a modified listener on the
 * target. Saving serializes both objects into one BatchUpdateSaveModel and writes it to the file.
 * New documents go through Save As first.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.BatchUpdateSaveModel;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.batch.WorkbenchSourcesRoot;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.ui.RAMConsole;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IShowEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class BatchUpdateEditor extends EditorPart implements ITabbedPropertySheetPageContributor,IShowEditorInput, IBatchClientEditor {
	
	private static final Logger logger = Logger.getLogger(BatchUpdateEditor.class.getName()); //$NON-NLS-1$
	
	/**
	 * Editor id that the new-file wizard passes to IDE.openEditor to open this editor.
	 */
	public static final String ID = "com.ibm.ram.batch.ui.BatchUpdateEditor"; //$NON-NLS-1$
	private BatchUpdatePage fBatchUpdatePage;
	/**
	 * Stays null when a loaded file's config has no target set; otherwise set by init or
	 * setBatchTarget.
	 */
	private WorkspaceBatchTarget fBatchTarget;
	/**
	 * Starts as an empty root so data-source queries work when a new input supplies no sources.
	 */
	private BatchSourcesRoot fBatchSourceRoot = new BatchSourcesRoot();
	/**
	 * Changed only through setDirty, which also fires the dirty notification.
	 */
	private boolean fDirty;
	private RAMConsole fRAMConsole;
	
	/**
	 * Creates the console once, on first use, and registers it with the console manager so it
	 * appears in the Console view; later calls return the same instance, and dispose removes it.
	 */
	RAMConsole getRAMConsole(){
		if (fRAMConsole==null){
			fRAMConsole = new RAMConsole("Batch Update Task",ImageDescriptor.createFromImage(ImageUtil.COMMIT_CHANGES),false);
            //Bring up the console
            IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
            manager.addConsoles(new IConsole[] { fRAMConsole });
		}
		return fRAMConsole;
	}
	
	/**
	 * Disposes the page, and unregisters the console only if getRAMConsole ever created it.
	 */
	public void dispose() {
		if (fBatchUpdatePage!=null){
			fBatchUpdatePage.dispose();
		}
		if (fRAMConsole!=null){
            IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
            manager.removeConsoles(new IConsole[] { fRAMConsole });
		}
		super.dispose();
	}

	/**
	 * A failure while building the page is logged, not thrown; the page is added as a listener
	 * only when a target exists.
	 */
	protected void addPages() {
		try {
			fBatchUpdatePage = new BatchUpdatePage(this);
			if (fBatchTarget!=null){
				fBatchTarget.addModifiedListener(fBatchUpdatePage);
			}
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(),e);
        }
	}
	
	/**
	 * Marks every asset in the page's target as selected before committing, so the commit covers
	 * the whole target whatever the user had selected.
	 */
	public void commitChanges(){
		if (fBatchUpdatePage!=null){

			BatchTarget.AssetContainer container = fBatchUpdatePage.getBatchTarget().getAssets();
		    BatchTarget.BatchAsset[] assets = container.getAssets();
		    for (int i = 0; i < assets.length; i++) {
		    	assets[i].setSelected(true);
		    }

			this.fBatchUpdatePage.commitChanges();
		}
	}
	

	/**
	 * A new document has no file yet, so Save As is used to choose one; a file-backed input is
	 * written in place by primSave.
	 */
	public void doSave(IProgressMonitor monitor) {
		if (getEditorInput() instanceof NewBatchUpdateEditorInput) {
			doSaveAs();
		}
		if (getEditorInput() instanceof FileEditorInput){
			primSave(monitor);
		}
		
	}
	
	/**
	 * The target and the sources root each write into the same model, and the model is encoded as
	 * XML. The XML is written over an existing file, keeping local history, or creates a new file
	 * without forcing. On a write failure the error is logged and the method returns early, so the
	 * editor stays dirty.
	 */
	private void primSave(IProgressMonitor monitor){
		BatchUpdateSaveModel model = new BatchUpdateSaveModel();
		if (getBatchTarget()!=null){
			getBatchTarget().save(model);
		}
		if (getBatchSourcesRoot()!=null){
			getBatchSourcesRoot().save(model);
		}
		String xml = Utilities.encodeToXML(model);
		FileEditorInput input = (FileEditorInput) getEditorInput();
		try {
			// UTF-8 here matches the charset loadConfig uses when decoding.
			ByteArrayInputStream bais  = new ByteArrayInputStream(xml.getBytes("UTF-8")); //$NON-NLS-1$
			if (input.getFile().exists()) {
				input.getFile().setContents(bais, IResource.KEEP_HISTORY, monitor);
			} else {
				input.getFile().create(bais, false, monitor);
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
			return;
		}
		// Re-sets the input with a property notification, so listeners see the input again after
		// the file was written or created.
		this.setInputWithNotify(input);
		
		setDirty(false);
	}
	
	/**
	 * Suggests batchUpdate.rbu as the name; cancelling leaves the input unchanged. The chosen
	 * workspace path maps to an IFile that may not exist yet, and primSave then creates it.
	 */
	public void doSaveAs() {
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		SaveAsDialog saveAsDialog = new SaveAsDialog(getSite().getShell());
		saveAsDialog.setTitle(Messages.BatchUpdateEditor_CHOOSE_A_FOLDER);
		saveAsDialog.setOriginalName("batchUpdate.rbu"); //$NON-NLS-1$
		int rc = saveAsDialog.open();

		if (rc == SaveAsDialog.OK) {
			IPath curFilePath = saveAsDialog.getResult();
			IFile file = workspaceRoot.getFile(curFilePath);
			FileEditorInput newInput = new FileEditorInput(file);

			// Must come before primSave, which casts getEditorInput() to FileEditorInput.
			setInput(newInput);

			primSave(new NullProgressMonitor());
		}
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	public void refresh() {
		fBatchUpdatePage.refresh();
	}
	
	public void validate() {
		fBatchUpdatePage.validate();
	}
	
	public String getContributorId() {
		return getSite().getId();
	}

	/**
	 * Hands out a new tabbed property sheet page on each request; its contributor id is this
	 * editor's site id.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySheetPage.class)
			return new TabbedPropertySheetPage(this);
		return super.getAdapter(adapter);
	}
	
	/**
	 * For new inputs, each value replaces the default only when non-null, and errors are only
	 * logged. For file inputs, any error is rethrown as PartInitException, so the editor fails to
	 * open rather than showing partial state.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
        setSite(site);
        setInput(input);
        if(input instanceof NewBatchUpdateEditorInput){
        	try {
				NewBatchUpdateEditorInput newInput = (NewBatchUpdateEditorInput)input;
				if (newInput.getBatchTarget()!=null ){
					fBatchTarget = newInput.getBatchTarget();
				}
				if (newInput.getBatchSourcesRoot()!=null){
					fBatchSourceRoot = newInput.getBatchSourcesRoot();
				}
			} catch (Throwable e) {
				logger.error(e.getLocalizedMessage(),e);
			}
        }
        if(input instanceof FileEditorInput){
        	try {
				IFile file = ((FileEditorInput)input).getFile();
				HashMap config = BatchUpdateEditor.loadConfig(file);
				// When the config has no target set, fBatchTarget keeps its current value, and the
				// sources root below is built with that value.
				if (WorkspaceBatchTarget.isBatchTaregtSet(config)){
					fBatchTarget = new WorkspaceBatchTarget(config);
				}
				fBatchSourceRoot = new WorkbenchSourcesRoot(fBatchTarget, config);
				
			} catch (Throwable e) {
				logger.error(e.getLocalizedMessage(),e);
				throw new PartInitException(e.getLocalizedMessage(), e);
			}
        }
	}
	
	public boolean isDirty() {
		return fDirty;
	}
	
    /**
     * Reads the whole file in 1024-byte chunks, then decodes the UTF-8 text as XML into a map; the
     * stream is closed in finally even when reading or decoding fails. The launch shortcut also
     * uses it.
     */
    public static HashMap loadConfig(IFile file) throws CoreException, IOException, UnsupportedEncodingException {
        InputStream stream = file.getContents();
        try {
            byte[] chunk = new byte[1024];
            ByteArrayOutputStream contents = new ByteArrayOutputStream();
            
            int read = -1;
            while ((read = stream.read(chunk)) != -1) {
                contents.write(chunk, 0, read);
            }
            HashMap map = Utilities.decodeXML(contents.toString("UTF-8")); //$NON-NLS-1$
            return map;
        } finally {
            stream.close();
        }
    }

	/**
	 * Ignores the given input and asks the page to change its target.
	 */
	public void showEditorInput(IEditorInput editorInput) {
		fBatchUpdatePage.changeTarget();
		
	}

	public WorkspaceBatchTarget getBatchTarget() {
		return fBatchTarget;
	}
	
	public BatchUpdatePage getBatchUpdatePage(){
		return fBatchUpdatePage;
	}
	
	public BatchSourcesRoot getBatchSourcesRoot(){
		return fBatchSourceRoot;
	}

	public void setBatchTarget(WorkspaceBatchTarget batchTarget) {
		this.fBatchTarget = batchTarget;		
	}
	
	/**
	 * Does nothing if the value is unchanged. The PROP_DIRTY event is posted with asyncExec on the
	 * display thread, so callers off the UI thread can use it, but listeners are told later, not
	 * before this returns.
	 */
	public void setDirty(boolean newDirty) {
		if (newDirty != fDirty) {
			fDirty = newDirty;
			PlatformUI.getWorkbench().getDisplay().asyncExec(
					new Runnable() {
						public void run() {
							BatchUpdateEditor.this.firePropertyChange(
									IEditorPart.PROP_DIRTY);
						}
					});
		}
	}

	public void createPartControl(Composite parent) {
		// Must run before createFormContent, which needs fBatchUpdatePage.
		addPages();
		fBatchUpdatePage.createFormContent(parent);
	}

	public void setFocus() {
		
	}


	/**
	 * Adding goes through the page, while removeBatchDataSource changes the sources root directly.
	 */
	public void addBatchDataSource(BatchDataSource dataSource) {
		fBatchUpdatePage.addBatchDataSource(dataSource);
	}

	/**
	 * @return returns the BatchDataSource objects which exist in this editor
	 */
	public BatchDataSource[] getBatchDataSources() {
		BatchSourcesRoot root = getBatchSourcesRoot();
		return root.getBatchDataSources();
	}
	
	/**
	 * @param dataSource - the BatchDataSource object which should be removed from this editor
	 */
	public void removeBatchDataSource(BatchDataSource dataSource) {
		getBatchSourcesRoot().removeBatchDataSource(dataSource);		
	}
}
