/*
 * Opens a link dialog from a rich-text editor and writes the chosen URL back into the editor. When
 * the editor is a RAMRichText, a key-up listener and each execute call first run the look-for-href
 * command and copy the editor's selectedURLValue. That value decides whether the dialog edits an
 * existing href, written back with the update command, or inserts a new link with the "addLink"
 * command. The artifact builder must be set through setArtifactInformationBuilder before execute
 * for the dialog to offer artifact targets.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.AddLinkAction;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RAMAddLinkAction extends AddLinkAction {

	/**
	 * Last href read from a RAMRichText; a non-null value switches execute to update mode and
	 * pre-fills the dialog with it.
	 */
	private String selectedURLValue = null;
	private ArtifactInformationBuilder artifactBuilder = null;
	
	public static String COMMAND_NAME_LOOK_FOR_HREF = "ramLookForHREF"; //$NON-NLS-1$
	public static String COMMAND_NAME_UPDATE_HREF = "ramUpdateHREF"; //$NON-NLS-1$

	public RAMAddLinkAction(IRichText richText) {
		super(richText);
		if (richText instanceof RAMRichText) {
			final RAMRichText ramRichText = (RAMRichText) richText;
			// Keeps selectedURLValue current as the caret moves by keyboard, not only when the
			// action runs.
			ramRichText.addListener(SWT.KeyUp, new Listener() {
				public void handleEvent(Event event) {
					ramRichText.executeCommand(COMMAND_NAME_LOOK_FOR_HREF);
					selectedURLValue = ramRichText.selectedURLValue;
				}
			});
		}
	}

	@Override
	public void execute(IRichText richText) {
		if (richText == null) {
			return;
		}
		if (richText instanceof RAMRichText) {
			RAMRichText ramRichText = (RAMRichText) richText;
			ramRichText.executeCommand(COMMAND_NAME_LOOK_FOR_HREF);
			selectedURLValue = ramRichText.selectedURLValue;
		}
		if (selectedURLValue != null) {
			RAMAddLinkDialog dialog = new RAMAddLinkDialog(Display.getCurrent().getActiveShell(), richText.getBasePath(),selectedURLValue,artifactBuilder);
			dialog.open();
			// Only an OK close with a non-empty URL changes the editor; Cancel or an empty URL
			// leaves the text untouched.
			if (dialog.getReturnCode() == Window.OK) {
				String linkURL = dialog.getLink().getURL();
				if (linkURL.length() > 0) {
					richText.executeCommand(COMMAND_NAME_UPDATE_HREF,
							new String[] { dialog.getLink().getURL() });
				}
			}
		}
		else {
			// No href at the selection: the dialog opens blank and the URL is inserted as a new
			// link.
			RAMAddLinkDialog dialog = new RAMAddLinkDialog(Display.getCurrent().getActiveShell(),
						richText.getBasePath(),null,artifactBuilder);
				dialog.open();
				if (dialog.getReturnCode() == Window.OK) {
					String linkURL = dialog.getLink().getURL();
					if (linkURL.length() > 0) {
						richText.executeCommand("addLink", linkURL); //$NON-NLS-1$
					}
				}
			
		}
	}

	/**
	 * With no builder set, the dialog builds only the URL field and radio, without the artifact
	 * tree.
	 */
	public void setArtifactInformationBuilder(ArtifactInformationBuilder builder) {
		this.artifactBuilder = builder;
		
	}

}
