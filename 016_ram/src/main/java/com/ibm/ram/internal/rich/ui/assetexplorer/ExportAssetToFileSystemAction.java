/*
 * Exports the selected workspace asset to a .ras file the user picks. run resolves the asset's
 * AssetFileObject, builds a suggested file name from its manifest, and opens a save dialog
 * starting in the directory remembered in the plugin's dialog settings. After an overwrite check
 * it runs ExportAssetHandler under a busy cursor, then reports success or the failure's cause. The
 * "ExportAsset" settings section is read by newFileDialog and written by run, so each export
 * dialog opens in the directory of the previous export.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.PluginConstants;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.handler.ExportAssetHandler;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class ExportAssetToFileSystemAction extends AbstractAssetSelectionAction {

	private static final String CLASS_NAME = ExportAssetToFileSystemAction.class.getName();
	private static final Logger logger = Logger.getLogger(ExportAssetToFileSystemAction.class.getName());
	private static final String DIALOG_SETTINGS_SECTION_NAME = "ExportAsset"; //$NON-NLS-1$
	private static final String FILE_DIALOG_DIRECTORY = "fileDialogDirectory"; //$NON-NLS-1$
	
	public void run() {
		logger.debug("entering "+CLASS_NAME+".run"); //$NON-NLS-1$ //$NON-NLS-2$
		
		WorkspaceAsset asset = getWorkspaceAsset();
		
		// With no asset selected nothing happens beyond the debug logging.
		if(asset != null){
			final AssetFileObject assetFileObject = AssetManager.getInstance().getAsset(asset);
			final String suggestedFileName = createSuggestedFilename(assetFileObject);
			
			FileDialog fileDialog = newFileDialog(suggestedFileName);
			final String userSelectedFilePath = fileDialog.open();
			// A null path means the dialog was cancelled.
			if(userSelectedFilePath != null){
				// The directory is stored only after the user actually picks a path.
				getDialogSettings().put(FILE_DIALOG_DIRECTORY, fileDialog.getFilterPath());
				final File targetFile = new File(userSelectedFilePath);
				// Declining to overwrite returns straight away, skipping the exit debug log.
				if(targetFile.exists()){
					if(!MessageDialog.openConfirm(WorkbenchUtilities.getShell(), 
							Messages.ExportAssetAction_ExportAssetTitle, 
							NLS.bind(Messages.ExportAssetAction_FileExistOkToOverwrite, targetFile.getAbsolutePath()))){
						//User doesn't want to overwrite
						return;
					}
				}
				
				try {
					final ExportAssetHandler handler = new ExportAssetHandler(assetFileObject);
					IWorkbench workbench = PlatformUI.getWorkbench();
					IProgressService service = workbench.getProgressService();
					// busyCursorWhile lets the runnable throw only InvocationTargetException or
					// InterruptedException, so a HandlerException is wrapped and unwrapped again
					// in the catch below.
					service.busyCursorWhile(new IRunnableWithProgress(){
						public void run(IProgressMonitor monitor) 
							throws InvocationTargetException, InterruptedException {
							try {
								handler.exportAsset(targetFile, monitor);
							} catch (HandlerException e){
								throw HandlerException.wrapAsInvocationTargetExc(e);
							}
						}
					});
					MessageDialog.openInformation(null, 
							Messages.ExportAssetAction_ExportAssetTitle,
							NLS.bind(Messages.ExportAssetAction_Success, targetFile.getAbsolutePath()));
				} catch (InvocationTargetException e) {
					// The cause carries the handler's own message, which is what the error dialog
					// shows.
					handleException((Exception)e.getCause());
				} catch (InterruptedException e) {
				}
			}
		}
		logger.debug("exiting "+CLASS_NAME+".run"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * On the first export no directory has been stored yet, so the filter path comes from an empty
	 * settings entry.
	 */
	private FileDialog newFileDialog(String suggestedFileName) {
		FileDialog fileDialog = new FileDialog(WorkbenchUtilities.getShell(), SWT.SAVE);
		fileDialog.setText(Messages.ExportAssetAction_ExportAssetTitle);
		fileDialog.setFilterExtensions(PluginConstants.DOT_RAS_FILTER_EXTENSIONS);
		
		fileDialog.setFileName(suggestedFileName);
		String fileDialogDirectory = getDialogSettings().get(FILE_DIALOG_DIRECTORY);
		fileDialog.setFilterPath(fileDialogDirectory);
		return fileDialog;
	}

	/**
	 * The section is created on first use and reused afterwards.
	 */
	private IDialogSettings getDialogSettings() {
		IDialogSettings baseDialogSettings = UIExtensionPlugin.getDefault().getDialogSettings();
		IDialogSettings ds = baseDialogSettings.getSection(DIALOG_SETTINGS_SECTION_NAME);
		if (ds == null)
			ds = baseDialogSettings.addNewSection(DIALOG_SETTINGS_SECTION_NAME);
		return ds;
	}

	/**
	 * For a manifest name "Payroll" and version "1.0" the raw name is "Payroll_1.0". It is passed
	 * through StringUtils.getValidFileName and then gets ".ras" appended.
	 */
	private String createSuggestedFilename(AssetFileObject object) {
		ManifestAccessor mAccessor = new ManifestAccessor(object.getAssetManifest(),null,null);
		String dirtyFileName = mAccessor.getName() + "_"+ mAccessor.getVersion(); //$NON-NLS-1$
		return StringUtils.getValidFileName(dirtyFileName) + ".ras"; //$NON-NLS-1$
	}
	
	/**
	 * Shows the localized message in an unparented error dialog and logs the same text.
	 */
	private void handleException(Exception e) {
		MessageDialog.openError(null, 
				Messages.ExportAssetAction_ExportAssetTitle,
				e.getLocalizedMessage());
		logger.error(e.getLocalizedMessage());
	}
}
