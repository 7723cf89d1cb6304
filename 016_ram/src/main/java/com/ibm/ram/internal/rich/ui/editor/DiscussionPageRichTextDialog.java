/*
 * Modal dialog that collects a title, a rich HTML body, or both, for a discussion entry. The
 * constructors choose which sections appear, and the title is forced on if both would be hidden.
 * setChosenTitle and setChosenContent prefill the fields before the dialog opens. Modify listeners
 * copy widget text back into those fields and recompute the OK state through canFinish, which also
 * writes the error label. canFinish relies on widgets built in createDialogArea, so it is first
 * called from createContents once the buttons exist. getChosenContent prefers the editor's rich
 * text when available.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Editor for Discussions.  Includes the rich text component
 */
public class DiscussionPageRichTextDialog extends SelectionDialog {

	private String dialogTitle;

	private String content;

	private String chosenTitle;

	private String chosenContent;

	private boolean showTitleFields = true;

	private boolean showRichText = true;

	private Text forumTopicsDetailsTitle;

	private HTMLEditor forumTopicsRichEditor;

	private org.eclipse.swt.widgets.Label errorMesgLabel;

	private Composite forumTopicDetailsEditorContainer;

	private String helpContext;

	protected DiscussionPageRichTextDialog(Shell parentShell, String dialogTitle, String content) {
		super(parentShell);
		// A null body becomes a single space. It is only the editor's initial text and does not
		// count toward validity, which checks chosenContent.
		if (content == null)
			this.content = " ";
		else
			this.content = content;
		this.dialogTitle = dialogTitle;
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.PRIMARY_MODAL);
	}
	
	protected DiscussionPageRichTextDialog(Shell parentShell, String dialogTitle, String content, boolean showTitleFields)
	{
		this(parentShell, dialogTitle, content);
		this.showTitleFields = showTitleFields;
	}
	
	protected DiscussionPageRichTextDialog(Shell parentShell, String dialogTitle, String content, boolean showTitleFields, boolean showRichText)
	{
		this(parentShell, dialogTitle, content, showTitleFields);
		this.showRichText = showRichText;
		// With both sections off the dialog would have nothing to edit, so the title section is
		// turned back on.
		if(!showTitleFields && !showRichText)  //they can't both be false.
		{
			this.showTitleFields = true;  
		}
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(dialogTitle);
	}
	
	/**
	 * Only the width is overridden (720 with the rich editor, 400 without); the height comes from
	 * the superclass.
	 */
	protected Point getInitialSize() {
		Point point = super.getInitialSize();
		if(showRichText)
		{
			point.x = 720;
		}
		else
		{
			point.x = 400;	
		}
		return point;
	}
	
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// The OK button exists only after super.createContents, so the initial enablement is
		// computed here from the prefilled values.
		getOkButton().setEnabled(canFinish());
		return control;
	}

	protected Control createDialogArea(Composite parent) {
		forumTopicDetailsEditorContainer = (Composite) super.createDialogArea(parent);
		forumTopicDetailsEditorContainer.setLayoutData(createGridData(true, true, 1, 1, -1, -1, false));
		forumTopicDetailsEditorContainer.setLayout(new GridLayout(1, false));
		// The help context must be set before the dialog opens, since it is read only while the
		// area is built.
		if (helpContext != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, helpContext);
		}
		if(showTitleFields)
		{
			createFormEntryNameLabel(forumTopicDetailsEditorContainer, Messages.AssetDiscussionPage_Title, false);
			forumTopicsDetailsTitle = new Text(forumTopicDetailsEditorContainer, SWT.BORDER);
			forumTopicsDetailsTitle.setLayoutData(createGridData(true, true, 1, 1, -1, -1, false));
			// Prefill comes from setChosenTitle; the listener is attached after setText, so
			// prefilling does not run it.
			if (chosenTitle != null) {
				forumTopicsDetailsTitle.setText(chosenTitle);
			}
			forumTopicsDetailsTitle.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					chosenTitle = forumTopicsDetailsTitle.getText();
					getOkButton().setEnabled(canFinish());
				}
			});
			
			if(showRichText)
			{
				// An empty label acts as a spacer between the title field and the description
				// label.
				new Label(forumTopicDetailsEditorContainer, SWT.NONE); 
				Label descLabel = createFormEntryNameLabel(forumTopicDetailsEditorContainer, Messages.AssetDiscussionPage_EditorDescription, false); 
				descLabel.setLayoutData(createGridData(true, true, 1, 1, -1, -1, false));
			}
		}
		if (showRichText)
		{
			forumTopicsRichEditor = new HTMLEditor(forumTopicDetailsEditorContainer, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, ""); //$NON-NLS-1$
			forumTopicsRichEditor.setLayoutData(createGridData(true, true, 1, 1, -1, 150,false));
			// The constructor content is shown first and then replaced by prefilled chosenContent,
			// if any.
			forumTopicsRichEditor.setText(content);
			if (chosenContent != null) {
				forumTopicsRichEditor.setText(chosenContent);
			}
			forumTopicsRichEditor.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					chosenContent = forumTopicsRichEditor.getText();
					getOkButton().setEnabled(canFinish());
				}
			});
		}


		// Starts empty; canFinish fills it in red when the required input is missing.
		errorMesgLabel = new Label(forumTopicDetailsEditorContainer, SWT.LEFT);
		errorMesgLabel.setForeground(ColorUtil.RED);
		return forumTopicDetailsEditorContainer;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Neither button is made the default, so Enter does not trigger OK.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	public static Label createFormEntryNameLabel(Composite parent, String entryName, boolean required) {
		String labelText = createFormEntryLabelText(entryName, required);
		Label label = new Label(parent, SWT.LEFT);
		label.setText(labelText);
		return label;
	}
	
	public static String createFormEntryLabelText(String entryName, boolean required){
		String textTemplate = Messages.AssetGeneralDetailsPage_EntryNameLabelTemplate;
		// The second argument is the required mark or an empty string, so optional entries show
		// only the name in the template.
		return MessageFormat.format(textTemplate, entryName,  required?Messages.REQUIRED_ATTRIBUTE_MARK:""); //$NON-NLS-1$
	}
	
	/**
	 * FILL_BOTH wins when both flags are set, and negative hints keep GridData defaults. Example:
	 * (true, true, 1, 1, -1, 150, false) gives FILL_BOTH with heightHint 150 and no width hint.
	 */
	private GridData createGridData(boolean horizontalFill, boolean verticalFill, int hSpan, int vSpan, int widthHint, int heightHint, boolean exclude) {
	    int style = -1;
	    if (horizontalFill)
	        style = GridData.FILL_HORIZONTAL;
	    if (verticalFill)
	        style = GridData.FILL_VERTICAL;
	    if (horizontalFill && verticalFill)
	        style = GridData.FILL_BOTH;
	    GridData gd = (style == -1) ? new GridData() : new GridData(style);
	    gd.horizontalSpan = hSpan;
	    gd.verticalSpan = vSpan;
	    if (widthHint > -1)
	        gd.widthHint = widthHint;
	    if (heightHint > -1)
	        gd.heightHint = heightHint;
	    gd.exclude = exclude;
	    return gd;
	}

	/**
	 * 
	 * @return the title that was chosen in the dialog.
	 */
	public String getChosenTitle() {
		// Never returns null, so callers get an empty string when no title was entered.
		return chosenTitle == null ? "":chosenTitle; //$NON-NLS-1$
	}

	/**
	 * 	The title to pre-populate the dialog text field with when the dialog is first displayed. 
	 * @param title
	 */
	public void setChosenTitle(String title) {
		this.chosenTitle = title;
	}
	
	/**
	 * 
	 * @return the text that was chosen in the dialog.
	 */
	public String getChosenContent() {
		// Prefers the editor's rich text when the editor exists and returns non-null. Otherwise it
		// falls back to the last modified or prefilled content, and it never returns null.
		if(forumTopicsRichEditor != null && forumTopicsRichEditor.getRamRichText() != null)
		{
			chosenContent = forumTopicsRichEditor.getRamRichText();
		}
		return chosenContent == null ? "":chosenContent; //$NON-NLS-1$
	}

	/**
	 * 	The text to pre-populate the dialog text field with when the dialog is first displayed. 
	 * @param content
	 */
	public void setChosenContent(String content) {
		this.chosenContent = content;
	}

	/**
	 * Determines whether the OK button is enabled
	 * First validate the title and content based on the editor display settings
	 */
	private boolean canFinish() {

		// Any non-empty string is valid; for example, a title of one space passes.
		boolean validTitle = chosenTitle != null && chosenTitle.length() > 0;
		boolean validContent = chosenContent != null && chosenContent.length() > 0;
		boolean canFinish = false;
		// If only the rich text is shown, only the content is checked; if only the title is shown,
		// only the title is.
		if(showTitleFields && showRichText){
			canFinish = validTitle && validContent;
		}else if(showTitleFields){
			canFinish = validTitle;
		}else{
			canFinish = validContent;
		}
		
		if (!canFinish){
		 errorMesgLabel.setText(Messages.AssetDiscussionPage_DialogValidationErrorMesg); 
		}else {
		 errorMesgLabel.setText("");  //$NON-NLS-1$
		}

		// Re-lays out the container so the error label resizes to its new text.
		forumTopicDetailsEditorContainer.layout();
		return canFinish;
	}
	
	public void setHelpContext(String helpContext) {
		this.helpContext = helpContext;
	}
}
