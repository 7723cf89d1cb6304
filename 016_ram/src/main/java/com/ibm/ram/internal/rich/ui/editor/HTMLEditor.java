/*
 * Rich text editor control that replaces the inherited layout with a view form holding a custom
 * toolbar above a tab folder whose single tab, with its strip hidden, contains the rich text
 * widget. init builds the form and calls createEditorTabFolder, which creates the RAMRichText
 * widget and only then fills the toolbar, so the link and image actions exist only after
 * construction completes. Asset id, version and an artifact information builder are held for
 * callers and for the link and image actions. Two accessors read RAMRichText state: a one-shot
 * paste flag and the widget's current text.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.apache.log4j.Logger;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.IRichTextToolBar;
import org.eclipse.epf.richtext.RichTextEditor;
import org.eclipse.epf.richtext.actions.AddOrderedListAction;
import org.eclipse.epf.richtext.actions.AddTableAction;
import org.eclipse.epf.richtext.actions.AddUnorderedListAction;
import org.eclipse.epf.richtext.actions.BoldAction;
import org.eclipse.epf.richtext.actions.CopyAction;
import org.eclipse.epf.richtext.actions.CutAction;
import org.eclipse.epf.richtext.actions.FindReplaceAction;
import org.eclipse.epf.richtext.actions.FontStyleAction;
import org.eclipse.epf.richtext.actions.IndentAction;
import org.eclipse.epf.richtext.actions.ItalicAction;
import org.eclipse.epf.richtext.actions.OutdentAction;
import org.eclipse.epf.richtext.actions.PasteAction;
import org.eclipse.epf.richtext.actions.SubscriptAction;
import org.eclipse.epf.richtext.actions.SuperscriptAction;
import org.eclipse.epf.richtext.actions.UnderlineAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HTMLEditor extends RichTextEditor {

	private static Logger logger = Logger.getLogger(HTMLEditor.class.getName());
	
	private String assetId;
	private String assetVersion;
	private ArtifactInformationBuilder artifactBuilder;
	/**
	 * These two are kept as fields, unlike the other actions, so setArtifactInformationBuilder can
	 * pass the builder to them after the toolbar is filled.
	 */
	private RAMAddImageAction addImageAction;
	private RAMAddLinkAction addLinkAction;
	
	/*
	 * Converts decimal integer to Hex format
	 *
	 */
	public static String convertToHex(int value) {
		// Pads single-digit results with a leading zero so each color channel yields two digits,
		// e.g. 10 gives "0a" and 255 gives "ff"; values above 255 give more than two digits and
		// negative values give eight.
		String hex = Integer.toHexString(value);
		if (hex.length() == 1)
			hex = "0" + hex; //$NON-NLS-1$
		return hex;
	}

	public HTMLEditor(Composite parent, int style, String basePath) {
		super(parent, style, null, basePath);
	}

	@Override
	protected void init(Composite parent, int style) {
		try {
			form = new ViewForm(parent, style);
			// Zero margins here and in the content layout keep the editor flush with its parent.
			form.marginHeight = 0;
			form.marginWidth = 0;

			// The toolbar must exist before createEditorTabFolder runs, because that method fills
			// it with actions.
			toolBar = new RAMRichTextToolBar(form, SWT.FLAT, this);
			content = new Composite(form, SWT.FLAT);
			GridLayout layout = new GridLayout();
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			content.setLayout(layout);
			tabFolder = createEditorTabFolder(content, style);

			form.setTopLeft((Control) toolBar);
			form.setContent(content);
		} catch (Exception e) {
			// Any failure during construction is logged and swallowed, so the editor can be left
			// with some of these fields unset instead of failing its caller.
			logger.warn("Unable to initialize RAM Rich Text Editor", e); //$NON-NLS-1$
		}
	}

	/**
	 * Adds buttons to the toolbar
	 * 
	 */
	@Override
	public void fillToolBar(IRichTextToolBar toolBar) {
		// Buttons appear in the order they are added, grouped by separators: font style with
		// clipboard, character style, lists with indentation, link and image, find/replace, table
		// editing, colors, and sub/superscript. Most library actions get their images from
		// ImageUtil here; the table row/column and color actions set their own in their
		// constructors.
		FontStyleAction fontAction = new FontStyleAction(richText);
		toolBar.addAction(fontAction);

		CutAction cutAction = new CutAction(richText);
		cutAction.setImageDescriptor(ImageUtil.RTE_CUT_ENABLE);
		cutAction.setDisabledImageDescriptor(ImageUtil.RTE_CUT_DISABLE);
		toolBar.addAction(cutAction);

		CopyAction copyAction = new CopyAction(richText);
		copyAction.setImageDescriptor(ImageUtil.RTE_COPY_ENABLE);
		copyAction.setDisabledImageDescriptor(ImageUtil.RTE_COPY_DISABLE);
		toolBar.addAction(copyAction);

		PasteAction pasteAction = new PasteAction(richText);
		pasteAction.setImageDescriptor(ImageUtil.RTE_PASTE_ENABLE);
		pasteAction.setDisabledImageDescriptor(ImageUtil.RTE_PASTE_DISABLE);
		toolBar.addAction(pasteAction);

		toolBar.addSeparator();

		BoldAction boldAction = new BoldAction(richText);
		boldAction.setImageDescriptor(ImageUtil.RTE_BOLD_ENABLE);
		boldAction.setDisabledImageDescriptor(ImageUtil.RTE_BOLD_DISABLE);
		toolBar.addAction(boldAction);

		ItalicAction italicAction = new ItalicAction(richText);
		italicAction.setImageDescriptor(ImageUtil.RTE_ITALIC_ENABLE);
		italicAction.setDisabledImageDescriptor(ImageUtil.RTE_ITALIC_DISABLE);
		toolBar.addAction(italicAction);

		UnderlineAction underlineAction = new UnderlineAction(richText);
		underlineAction.setImageDescriptor(ImageUtil.RTE_UNDERLINE_ENABLE);
		underlineAction.setDisabledImageDescriptor(ImageUtil.RTE_UNDERLINE_DISABLE);
		toolBar.addAction(underlineAction);

		toolBar.addSeparator();

		AddOrderedListAction addOrderedListAction = new AddOrderedListAction(richText);
		addOrderedListAction.setImageDescriptor(ImageUtil.RTE_ADDORDEREDLIST_ENABLE);
		addOrderedListAction.setDisabledImageDescriptor(ImageUtil.RTE_ADDORDEREDLIST_DISABLE);
		toolBar.addAction(addOrderedListAction);

		AddUnorderedListAction addUnorderedListAction = new AddUnorderedListAction(richText);
		addUnorderedListAction.setImageDescriptor(ImageUtil.RTE_ADDUNORDEREDLIST_ENABLE);
		addUnorderedListAction.setDisabledImageDescriptor(ImageUtil.RTE_ADDUNORDEREDLIST_DISABLE);
		toolBar.addAction(addUnorderedListAction);

		OutdentAction outdentAction = new OutdentAction(richText);
		outdentAction.setImageDescriptor(ImageUtil.RTE_OUTDENT_ENABLE);
		outdentAction.setDisabledImageDescriptor(ImageUtil.RTE_OUTDENT_DISABLE);
		toolBar.addAction(outdentAction);

		IndentAction indentAction = new IndentAction(richText);
		indentAction.setImageDescriptor(ImageUtil.RTE_INDENT_ENABLE);
		indentAction.setDisabledImageDescriptor(ImageUtil.RTE_INDENT_DISABLE);
		toolBar.addAction(indentAction);

		addLinkAction = new RAMAddLinkAction(richText);
		addLinkAction.setImageDescriptor(ImageUtil.RTE_ADDLINK_ENABLE);
		addLinkAction.setDisabledImageDescriptor(ImageUtil.RTE_ADDLINK_DISABLE);
		toolBar.addAction(addLinkAction);

		addImageAction = new RAMAddImageAction(richText);
		addImageAction.setImageDescriptor(ImageUtil.RTE_ADDIMAGE_ENABLE);
		addImageAction.setDisabledImageDescriptor(ImageUtil.RTE_ADDIMAGE_DISABLE);
		toolBar.addAction(addImageAction);
		
		toolBar.addSeparator();

		FindReplaceAction findReplaceAction = new FindReplaceAction(richText);
		findReplaceAction.setImageDescriptor(ImageUtil.RTE_FINDREPLACE_ENABLE);
		findReplaceAction.setDisabledImageDescriptor(ImageUtil.RTE_FINDREPLACE_DISABLE);
		toolBar.addAction(findReplaceAction);

		toolBar.addSeparator();

		AddTableAction addTableAction = new AddTableAction(richText);
		addTableAction.setImageDescriptor(ImageUtil.RTE_ADDTABLE_ENABLE);
		addTableAction.setDisabledImageDescriptor(ImageUtil.RTE_ADDTABLE_DISABLE);
		toolBar.addAction(addTableAction);

		InsertRowAction insertRowAction = new InsertRowAction(richText);
		toolBar.addAction(insertRowAction);

		InsertColumnAction insertColumnAction = new InsertColumnAction(richText);
		toolBar.addAction(insertColumnAction);

		DeleteRowAction deleteRowAction = new DeleteRowAction(richText);
		toolBar.addAction(deleteRowAction);

		DeleteColumnAction deleteColumnAction = new DeleteColumnAction(richText);
		toolBar.addAction(deleteColumnAction);

		toolBar.addSeparator();

		ForegroundColorAction foreColorAction = new ForegroundColorAction(richText);
		toolBar.addAction(foreColorAction);

		BackgroundColorAction backColorAction = new BackgroundColorAction(richText);
		toolBar.addAction(backColorAction);

		toolBar.addSeparator();

		SubscriptAction subscriptAction = new SubscriptAction(richText);
		subscriptAction.setImageDescriptor(ImageUtil.RTE_SUBSCRIPT_ENABLE);
		subscriptAction.setDisabledImageDescriptor(ImageUtil.RTE_SUBSCRIPT_DISABLE);
		toolBar.addAction(subscriptAction);

		SuperscriptAction superscriptAction = new SuperscriptAction(richText);
		superscriptAction.setImageDescriptor(ImageUtil.RTE_SUPERSCRIPTER_ENABLE);
		superscriptAction.setDisabledImageDescriptor(ImageUtil.RTE_SUPERSCRIPTER_DISABLE);
		toolBar.addAction(superscriptAction);
	}

	@Override
	protected IRichText createRichTextControl(Composite parent, int style, String basePath) {
		// Overrides the library factory so the editor uses RAMRichText, which the paste flag and
		// current-text accessors depend on.
		return new RAMRichText(parent, style, basePath);
	}

	protected CTabFolder createEditorTabFolder(Composite parent, int style) {
		// Tabs are drawn at the bottom, but the tab height is set to zero below, so the strip is
		// hidden and the folder only frames the rich text composite.
		CTabFolder folder = new CTabFolder(parent, SWT.FLAT | SWT.BOTTOM);
		folder.setBorderVisible(false);
		folder.setLayout(new GridLayout(1, true));
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite richTextComposite = new Composite(folder, SWT.FLAT | SWT.BORDER);
		GridLayout richTextCompositeLayout = new GridLayout(1, false);
		richTextCompositeLayout.marginHeight = 0;
		richTextCompositeLayout.marginWidth = 0;
		richTextComposite.setLayout(richTextCompositeLayout);
		richTextComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		
		// The widget is created with an added border and takes the parent's font; it must exist
		// before fillToolBar, because every action is constructed with it.
		richText = createRichTextControl(richTextComposite, style | SWT.BORDER, basePath);
		// Stores this editor on the widget under the key "richText" so code holding only the
		// widget can reach its editor.
		richText.setData("richText", this); //$NON-NLS-1$
		richText.getControl().setFont(parent.getFont());
		
		richTextTab = new CTabItem(folder, SWT.FLAT | SWT.BORDER);
		richTextTab.setControl(richTextComposite);

		folder.setTabHeight(0);

		// On tab selection, the widget's text is written back through setText, and the toolbar
		// state is refreshed only when the editor is editable.
		folder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				setText(richText.getText());
				if (toolBar != null && editable)
					toolBar.updateToolBar(true);
			}
		});

		// The toolbar is filled here rather than in init so the actions receive the widget just
		// created; selecting tab 0 shows the rich text composite.
		fillToolBar(toolBar);
		folder.setSelection(0);
		return folder;
	}

	IRichTextToolBar getToolbar() {
		return toolBar;
	}
	
	public String getAssetId() {
		return assetId;
	}

	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}
	
	/**
	 * The builder is always stored, but it reaches the link and image actions only if fillToolBar
	 * has already created them; before that, those actions are skipped.
	 */
	public void setArtifactInformationBuilder(ArtifactInformationBuilder artifactBuilder) {
		this.artifactBuilder = artifactBuilder;
		if (addImageAction != null) 
			addImageAction.setArtifactInformationBuilder(artifactBuilder);
		if (addLinkAction != null)
			addLinkAction.setArtifactInformationBuilder(artifactBuilder);
	}

	/**
	 * Indicates if paste was just executed
	 *
	 * @return Returns true if a paste was just executed
	 */
	public boolean pasteExecuted() {
		// Read-and-clear: the flag is reset after it is read, so two calls after one paste return
		// true and then false; a widget that is not a RAMRichText always reports false.
		boolean paste = false;
		if (richText instanceof RAMRichText) {
			RAMRichText ramRichText = (RAMRichText) richText;
			paste = ramRichText.pasteExecuted;
			ramRichText.pasteExecuted = false;
		}
		return paste;
	}

	/**
	 * Returns the latest text from the rich text widget on demand
	 * @return Returns the latest text string from the widget
	 */
	public String getRamRichText()
	{
		// Returns null when the widget is not a RAMRichText, so callers must handle a missing
		// value.
		if (richText instanceof RAMRichText)
			return ((RAMRichText)richText).getCurrentText();
		return null;
	}

}
