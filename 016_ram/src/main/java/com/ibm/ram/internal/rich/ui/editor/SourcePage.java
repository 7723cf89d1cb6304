/*
 * A form page that shows the current asset serialized to XML in a read-only, wrapped text area.
 * Each refresh registers an editor listener for AssetFileObject changes that re-serializes the
 * asset, and dispose removes that listener. When serialization fails with an IOException, the
 * stack trace is shown in place of the XML.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This page is for showing the source of an asset in XML
 */
public class SourcePage extends AbstractAssetPage {

	private Text text = null;
	public static final String PAGE_ID = SourcePage.class.getName();

	public static final String PAGE_TITLE = Messages.SourcePage_PageTitle;

	private AssetEditor.AssetEditorListener assetEditorListener;

	public SourcePage(AssetEditor editor) {
		super(editor, SourcePage.class.getName(),
				Messages.SourcePage_PageTitle);
	}

	/**
	 * The content section fills the whole form body in a one-column grid.
	 */
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);

		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		Composite formBody = form.getBody();

		formBody.setLayout(new GridLayout(1, false));
		Section contentSection = createContentSection(formBody, toolkit);
		contentSection.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	private Section createContentSection(Composite formBody,
			FormToolkit toolkit) {
		Section section = toolkit.createSection(formBody,Section.TITLE_BAR);
		section.setText(Messages.SourcePage_SectionTitle);

		Composite c = toolkit.createComposite(section);
		c.setLayout(new GridLayout());
		// Read-only, wrapped text with a vertical scrollbar
		text = new Text(c, SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setClient(c);
		
		return section;
	}

	/**
	 * Registers the listener and then fills the text at once, so the page shows current XML even
	 * before any change notification arrives. The text widget must already exist.
	 */
	protected void refreshPageContent(IManagedForm managedForm) {
		super.refreshPageContent(managedForm);

		assetEditorListener = new AssetEditor.AssetEditorListener(new Class[] { AssetFileObject.class }, new int[] { -1 }) {

			public void notify(List<Notification> listenerEvents) {
				SourcePage.this.updateText();
			}

		};
		
		getAssetEditor().addEditorListener(assetEditorListener);
		
		updateText();
	}
	
	/**
	 * Removes only the listener held in the field.
	 */
	public void dispose() {
		if(assetEditorListener!=null) {
			getAssetEditor().removeEditorListener(assetEditorListener);
		}
		super.dispose();
	}

	/**
	 * Called both on refresh and on each notification. On failure, the printed stack trace
	 * replaces the text so the error is visible on the page.
	 */
	private void updateText() {
		try {
			text.setText(AssetFileUtilities.serialize(getAsset(),
					getRepositoryConnection()));
		} catch (IOException e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			text.setText(writer.toString());
		}
	}

	@Override
	public void selectionChanged(Object selection) {
		super.selectionChanged(selection);
	}
}
