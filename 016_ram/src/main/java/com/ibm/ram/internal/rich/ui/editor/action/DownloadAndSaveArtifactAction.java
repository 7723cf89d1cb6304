/*
 * Download action that asks the user where to save an artifact and remembers the answer. A single
 * file gets a save FileDialog; an artifact from a directory gets a DirectoryDialog and is placed
 * under the chosen folder. Once lastDownloadedRoot from the base class is set, later targets reuse
 * it without a dialog, and the dialog folder is kept in the plugin's dialog settings. A target
 * that resolves outside the root, or an existing file the user declines to overwrite, yields null.
 */
package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HandlerJob;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;

public class DownloadAndSaveArtifactAction extends DownloadArtifactAction {
	/**
	 * Marker split off the path returned by the file dialog in directory mode; the part before it
	 * is taken as the root.
	 */
	private static final String CHOOSE_DIRECTORY_DO_NOT_EDIT = "CHOOSE_DIRECTORY_DO_NOT_EDIT";

	private static final String DIALOG_SETTINGS_SECTION_NAME = "DownloadAndSaveArtifact";

	private static final String FILE_DIALOG_DIRECTORY = "fileDialogDirectory";

	public DownloadAndSaveArtifactAction(IProvider provider,
			boolean usePathInSolution) {
		super(provider, usePathInSolution);
		setText(Messages.DownloadArtifactAction_Text);
		setToolTipText(Messages.DownloadArtifactAction_ToolTipText);
	}

	@Override
	protected File identifyTargetFile(String suggestedFilename,
			boolean comesFromDirectory) {
		Dialog dialog = createFileDialog(suggestedFilename, comesFromDirectory);
		if (dialog instanceof FileDialog) {
			FileDialog fileDialog = (FileDialog) dialog;
			String targetFilePath = null;
			String rootPath = null;

			// Cycle to the last download root if possible.
			if (lastDownloadedRoot != null) {
				rootPath = lastDownloadedRoot;
				targetFilePath = lastDownloadedRoot + File.separator
						+ suggestedFilename;
			} else {
				targetFilePath = fileDialog.open();
				// Example: a returned path of /home/u/dl/ followed by the marker splits to root
				// /home/u/dl/, which already ends with a separator, giving /home/u/dl/a.txt.
				if (comesFromDirectory) {
					String[] splitPath = targetFilePath
							.split(CHOOSE_DIRECTORY_DO_NOT_EDIT);
					rootPath = splitPath[0];
					if (splitPath[0].endsWith(File.separator)) {
						targetFilePath = splitPath[0] + suggestedFilename;
					} else {
						targetFilePath = splitPath[0] + File.separator
								+ suggestedFilename;
					}
				}
			}
			// Runs only when a root is known. Canonical paths catch names like ../x that leave the
			// root, and such a target is refused.
			if (targetFilePath != null && rootPath != null
					&& !isWithinDirectory(rootPath, new File(targetFilePath))) {
				return null;
			}
			if (targetFilePath != null) {
				if (comesFromDirectory) {
					// In directory mode the name may contain subfolders, so the root is cut where
					// separator plus name begins: /dl/sub/a.txt with name sub/a.txt gives /dl.
					int suggestedNameIndex = targetFilePath
							.lastIndexOf(File.separator + suggestedFilename);
					lastDownloadedRoot = targetFilePath.substring(0,
							suggestedNameIndex);
				} else {
					lastDownloadedRoot = targetFilePath.substring(0,
							targetFilePath.lastIndexOf(File.separatorChar));
				}
				// Saved folder becomes the starting folder of the next dialog that
				// createFileDialog builds.
				getDialogSettings().put(FILE_DIALOG_DIRECTORY,
						fileDialog.getFilterPath());
				File targetFile = new File(targetFilePath);
				// An existing file is returned only after the user confirms the overwrite.
				if (targetFile.exists()
						&& !MessageDialog
								.openConfirm(WorkbenchUtilities.getShell(),
										Messages.DownloadArtifactAction_FileExistTitle,
										NLS
												.bind(
														Messages.DownloadArtifactAction_FileExistOkToOverwrite,
														targetFile
																.getAbsolutePath())))
					return null;
				return targetFile;
			}
		} else if (dialog instanceof DirectoryDialog) {
			DirectoryDialog directoryDialog = (DirectoryDialog) dialog;
			String targetFilePath = null;
			String rootPath = null;

			// Cycle to the last download root if possible.
			if (lastDownloadedRoot != null) {
				rootPath = lastDownloadedRoot;
				targetFilePath = lastDownloadedRoot + File.separator
						+ suggestedFilename;
			} else {
				targetFilePath = directoryDialog.open();
				// open() returns null when the dialog is cancelled
				if (comesFromDirectory && targetFilePath != null) {
					String[] splitPath = targetFilePath
							.split(CHOOSE_DIRECTORY_DO_NOT_EDIT);
					rootPath = splitPath[0];
					if (splitPath[0].endsWith(File.separator)) {
						targetFilePath = splitPath[0] + suggestedFilename;
					} else {
						targetFilePath = splitPath[0] + File.separator
								+ suggestedFilename;
					}
				}
			}
			if (targetFilePath != null && rootPath != null
					&& !isWithinDirectory(rootPath, new File(targetFilePath))) {
				return null;
			}
			if (targetFilePath != null) {
				if (comesFromDirectory) {
					int suggestedNameIndex = targetFilePath
							.lastIndexOf(File.separator + suggestedFilename);
					lastDownloadedRoot = targetFilePath.substring(0,
							suggestedNameIndex);
				} else {
					lastDownloadedRoot = targetFilePath.substring(0,
							targetFilePath.lastIndexOf(File.separatorChar));
				}
				getDialogSettings().put(FILE_DIALOG_DIRECTORY,
						directoryDialog.getFilterPath());
				File targetFile = new File(targetFilePath);
				if (targetFile.exists()
						&& !MessageDialog
								.openConfirm(WorkbenchUtilities.getShell(),
										Messages.DownloadArtifactAction_FileExistTitle,
										NLS
												.bind(
														Messages.DownloadArtifactAction_FileExistOkToOverwrite,
														targetFile
																.getAbsolutePath())))
					return null;
				return targetFile;
			}
		}
		return null;
	}

	/**
	 * Nothing further is needed once the file has been saved.
	 */
	@Override
	protected void downloadCompletedOk(HandlerJob job, File targetFile) {
	}

	/**
	 * Compares canonical paths, so .. and links are resolved, and appends a separator so that
	 * /dl2/x does not count as inside /dl. An I/O error while resolving counts as outside.
	 */
	private static boolean isWithinDirectory(String rootPath, File targetFile) {
		try {
			String base = new File(rootPath).getCanonicalPath();
			String target = targetFile.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * File mode fills in the suggested name; directory mode shows a prompt instead. Both start in
	 * the saved folder, which is null on first use.
	 */
	private Dialog createFileDialog(String suggestedFilename,
			boolean comesFromDirectory) {
		Dialog dialog = null;
		if (!comesFromDirectory) {
			FileDialog fileDialog = new FileDialog(WorkbenchUtilities
					.getShell(), SWT.SAVE);
			fileDialog.setText(Messages.DownloadArtifactAction_FileDialogTitle);
			fileDialog.setFileName(suggestedFilename);

			String fileDialogDirectory = getDialogSettings().get(
					FILE_DIALOG_DIRECTORY);
			fileDialog.setFilterPath(fileDialogDirectory);
			dialog = fileDialog;
		} else {
			DirectoryDialog directoryDialog = new DirectoryDialog(
					WorkbenchUtilities.getShell(), SWT.SAVE);
			directoryDialog
					.setText(Messages.DownloadArtifactAction_FileDialogTitle);

			String fileDialogDirectory = getDialogSettings().get(
					FILE_DIALOG_DIRECTORY);
			directoryDialog
					.setMessage(Messages.DownloadAndSaveArtifactAction_ChooseDirectory);
			directoryDialog
					.setText(Messages.DownloadArtifactAction_FileDialogTitle);
			directoryDialog.setFilterPath(fileDialogDirectory);
			dialog = directoryDialog;
		}
		return dialog;
	}

	/**
	 * Uses this class's own section and creates it on first use, so later puts have a place to go.
	 */
	private IDialogSettings getDialogSettings() {
		IDialogSettings baseDialogSettings = UIExtensionPlugin.getDefault()
				.getDialogSettings();
		IDialogSettings ds = baseDialogSettings
				.getSection(DIALOG_SETTINGS_SECTION_NAME);
		if (ds == null) {
			ds = baseDialogSettings.addNewSection(DIALOG_SETTINGS_SECTION_NAME);
		}
		return ds;
	}
}
