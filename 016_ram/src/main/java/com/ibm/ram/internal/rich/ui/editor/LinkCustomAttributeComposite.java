package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Custom attribute composite supporting HTTP links.
 *
 */
public class LinkCustomAttributeComposite extends MultiValueAttributeComposite
{
	/**
	 * One dialog per composite, reopened for each link the user adds.
	 */
	private LinkDialog linkDialog;

	/**
	 * Asks for a URL and an optional label. OK adds the link and then runs the composite's
	 * runnable.
	 */
	class LinkDialog extends Dialog
	{
		Text urlText;
		Text labelText;

		public LinkDialog(Shell parent)
		{
			super(parent);
		}

		protected void configureShell(Shell shell)
		{
			super.configureShell(shell);
			shell.setText(Messages.LinkDialog_Title);
		}

		protected Control createDialogArea(Composite parent)
		{
			Composite topLevel = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout(2,false);
			layout.marginHeight = 10;
			layout.marginWidth = 10;

			topLevel.setLayout(layout);
			topLevel.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
			topLevel.setFont(parent.getFont());

			Label urlLabel = new Label(topLevel,SWT.NONE);
			urlLabel.setText(Messages.LinkDialog_URL);
			urlLabel.setLayoutData(new GridData());

			urlText = new Text(topLevel, SWT.BORDER);
			urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// The scheme is prefilled and the caret is placed after it, so the user types only the
			// rest of the address.
			String defaultProtocol = "http://"; //$NON-NLS-1$
			urlText.setText(defaultProtocol);
			urlText.setFocus();
			urlText.setSelection(defaultProtocol.length());

			Label labelLabel = new Label(topLevel,SWT.NONE);
			labelLabel.setText(Messages.LinkDialog_Label);
			labelLabel.setLayoutData(new GridData());

			labelText = new Text(topLevel, SWT.BORDER);
			labelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			return topLevel;
		}

		protected void okPressed()
		{
			String url = urlText.getText().trim();
			String label = labelText.getText().trim();

			// An empty label falls back to the URL, so the row never shows blank text.
			if (label.length() == 0) {
				label = url;
			}

			addLink(label,url);

			// The runnable runs after the link is stored, so it sees the new value.
			runRunnable();
			super.okPressed();
		}
	}

	/**
	 * Creates a new LinkCustomAttributeComposite.
	 *
	 * @param parent the parent composite.
	 * @param toolkit the toolkit to use.
	 * @param multiValue whether more than one link may be added.
	 */
	LinkCustomAttributeComposite(Composite parent, FormToolkit toolkit, boolean multiValue) {
		super(parent, toolkit, multiValue);
		linkDialog = new LinkDialog(getShell());
	}

	/**
	 * A JFace Dialog blocks in open(), so the add button is refreshed only after the dialog has
	 * closed.
	 */
	protected void addValue(){
		linkDialog.open();
		super.addValue();
	}

	/**
	 * Adds the specified link at the given index.
	 *
	 * @param label the label of the link.
	 * @param url the url of the link.
	 * @param index the index to set the link at.
	 */
	public void addLink(String label, String url, int index){

		// Negative indexes are ignored.
		if (index < 0) {
			return;
		}

		ValueComposite composite = null;
		// An index at or past the end appends the link. A smaller index overwrites the label and
		// URL of the existing row.
		if (index >= getValues().size()) {
			getValues().add(new String[]{url, label});
			// Row 0 is created empty by the base constructor, so here it only needs its controls
			// built.
			if (index == 0) {
				composite = getValueComposite(0);
				composite.createControls(getToolkit());
			} else {
				composite = new ValueComposite(this, getToolkit(), index);
				GridData gd = new GridData();
				// Spanning both grid columns puts each further row below the first row and the add
				// button.
				gd.horizontalSpan = 2;
				composite.setLayoutData(gd);
			}
		} else {
			getValues().set(index, new String[]{url, label});
			composite = getValueComposite(index);
		}
		// Remove is enabled only while adding is enabled.
		composite.setRemoveEnabled(addEnabled);
		composite.setLabel(label);
		composite.setUrl(url);
		refreshAddButton();
	}

	/**
	 * Adds the specified link to the end of the list of links.
	 *
	 * @param label the label of the link.
	 * @param url the url of the link.
	 */
	protected void addLink(String label, String url) {

		// Values are stored as {url, label}, with the url first.
		String[] link = new String[] {url, label};
		getValues().add(link);
		int index = getValues().size()-1;
		ValueComposite linkComposite = null;
		// Index 0 means the first row, which the base class created up front; any later row is a
		// new child.
		if (index > 0) {
			linkComposite = new ValueComposite(this, getToolkit(), index);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			linkComposite.setLayoutData(gd);
		} else {
			linkComposite = getValueComposite(0);
			linkComposite.createControls(getToolkit());
		}
		linkComposite.setRemoveEnabled(addEnabled);
		linkComposite.setLabel(label);
		linkComposite.setUrl(url);
		refreshAddButton();
	}

	protected Image getAddImage()
	{
		return ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK;
	}

	protected String getAddTooltipText()
	{
		return Messages.LinkCustomAttributeComposite_SetURL;
	}
}
