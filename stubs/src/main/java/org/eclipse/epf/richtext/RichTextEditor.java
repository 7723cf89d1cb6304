/* Stand-in for the EPF rich-text editor's RichTextEditor (no registry serves EPF): a form with a
 * tool bar over a tab folder that holds the rich text, and a tab with the HTML source. */
package org.eclipse.epf.richtext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;

/**
 * An editor of an HTML text, as rich text or as its HTML source.
 */
public abstract class RichTextEditor implements IRichText {

	protected ViewForm form;
	protected IRichTextToolBar toolBar;
	protected Composite content;
	protected CTabFolder tabFolder;
	protected CTabItem richTextTab;
	protected CTabItem htmlTab;
	protected Text htmlText;
	protected IRichText richText;
	protected String basePath;
	protected boolean editable = true;

	public RichTextEditor(Composite parent, int style, IEditorSite editorSite, String basePath) {
		this.basePath = basePath;
		init(parent, style);
	}

	protected void init(Composite parent, int style) {
		form = new ViewForm(parent, style);
		content = new Composite(form, SWT.NONE);
		content.setLayout(new FillLayout());
		tabFolder = createEditorTabFolder(content, style);
		form.setContent(content);
	}

	/** The rich text that the editor's first tab shows. */
	protected abstract IRichText createRichTextControl(Composite parent, int style, String basePath);

	protected CTabFolder createEditorTabFolder(Composite parent, int style) {
		CTabFolder folder = new CTabFolder(parent, SWT.FLAT | SWT.BOTTOM);
		richText = createRichTextControl(folder, style, basePath);
		richTextTab = new CTabItem(folder, SWT.NONE);
		richTextTab.setControl(richText.getControl());
		htmlText = new Text(folder, SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		htmlTab = new CTabItem(folder, SWT.NONE);
		htmlTab.setControl(htmlText);
		folder.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (isHTMLTabSelected()) {
					htmlText.setText(richText.getText());
				} else {
					richText.setText(htmlText.getText());
				}
			}
		});
		fillToolBar(toolBar);
		folder.setSelection(0);
		return folder;
	}

	/** Adds the editor's actions to its tool bar. */
	public void fillToolBar(IRichTextToolBar toolBar) {
	}

	/** Whether the HTML source is being edited. */
	public boolean isHTMLTabSelected() {
		return tabFolder != null && htmlTab != null && tabFolder.getSelection() == htmlTab;
	}

	public Control getControl() {
		return form;
	}

	public String getText() {
		return isHTMLTabSelected() ? htmlText.getText() : richText.getText();
	}

	public void setText(String text) {
		richText.setText(text);
		if (htmlText != null) {
			htmlText.setText(text);
		}
	}

	public void setData(String key, Object value) {
		form.setData(key, value);
	}

	public int executeCommand(String command) {
		return richText.executeCommand(command);
	}

	public int executeCommand(String command, String param) {
		return richText.executeCommand(command, param);
	}

	public int executeCommand(String command, String[] params) {
		return richText.executeCommand(command, params);
	}

	public String getBasePath() {
		return basePath;
	}

	public void addModifyListener(ModifyListener listener) {
		richText.addModifyListener(listener);
	}

	/** The control of the rich text itself, inside the editor's form. */
	public Control getRichTextControl() {
		return richText.getControl();
	}

	public void setLayoutData(Object layoutData) {
		form.setLayoutData(layoutData);
	}
}
