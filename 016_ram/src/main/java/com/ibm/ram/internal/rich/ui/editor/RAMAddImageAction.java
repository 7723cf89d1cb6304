package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.AddImageAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class RAMAddImageAction extends AddImageAction {
	public static String COMMAND_NAME_UPDATE_IMG = "ramUpdateIMG"; //$NON-NLS-1$
	private String selectImageSource = null;
	private ArtifactInformationBuilder artifactBuilder = null;

	public RAMAddImageAction(IRichText richText) {
		super(richText);
	}

	public void execute(IRichText richText) {

		selectImageSource = null;

		if (richText instanceof RAMRichText) {
			RAMRichText ramRichText = (RAMRichText)richText;
			// A non-null source means an existing image is being edited. It is then replaced with
			// the update command instead of inserted.
			selectImageSource = ramRichText.selectedImageSource;
		}
		
		if (richText != null){
			
			if ( selectImageSource != null) {
				RAMAddImageDialog dialog = new RAMAddImageDialog(Display
						.getCurrent().getActiveShell(), selectImageSource, artifactBuilder);
				if (dialog.open() == Dialog.OK) {
					String imageURL = dialog.getImagePath();
					
					if(imageURL.length() > 0){
					// This path is passed as entered, without the per-segment encoding done for
					// new images.
					richText.executeCommand(COMMAND_NAME_UPDATE_IMG, imageURL);
					}
				}
			} else {
				RAMAddImageDialog dialog = new RAMAddImageDialog(Display
						.getCurrent().getActiveShell(), null, artifactBuilder);
				
				if (dialog.open() == Dialog.OK) {
					
					String imageURL = dialog.getImagePath();
					// Each "/" segment is URL-encoded, except that the first two are kept if they
					// contain ':', the host after "//" is kept, and any query part is kept.
					// "http://host/a&b.png" splits into "http:", "", "host", "a&b.png", and
					// only the last is encoded. A "file:" URI, as the dialog gives a workspace
					// file, is encoded already ("a%20b.png") and is kept as it is.
					String[] split = imageURL.split("/"); //$NON-NLS-1$
					boolean inQuery = false;
					boolean encoded = imageURL.startsWith("file:"); //$NON-NLS-1$
					for(int i = 0; i < split.length; i++){
						if (inQuery || encoded){
							continue;
						}
						// keep the scheme part of the URL unencoded
						if (i == 0 || i == 1){
							if (split[i].contains(":")){ //$NON-NLS-1$
								continue;
							}
						}
						// keep the host and port of the URL unencoded
						if (i == 2 && split[1].length() == 0 && split[0].endsWith(":")){ //$NON-NLS-1$
							continue;
						}
						int q = split[i].indexOf('?');
						if (q >= 0){
							inQuery = true;
							split[i] = RAMURLEncoder.encode(split[i].substring(0, q)) + split[i].substring(q);
							continue;
						}
						
						split[i] = RAMURLEncoder.encode(split[i]);
					}
					StringBuffer buf = new StringBuffer();
					// Rejoined with "/". String.split drops trailing empty segments, so a trailing
					// slash is not restored.
					for(int i = 0; i < split.length; i++){
						buf.append(split[i]);
						if (i < split.length -1){
							buf.append("/"); //$NON-NLS-1$
						}
					}
					imageURL = buf.toString();
					if(imageURL.length() > 0){
						richText.executeCommand("addImage", imageURL);  //$NON-NLS-1$
					}
				}
			}
		}
	}

	public void setArtifactInformationBuilder(ArtifactInformationBuilder builder) {
		this.artifactBuilder = builder;
	}
}
