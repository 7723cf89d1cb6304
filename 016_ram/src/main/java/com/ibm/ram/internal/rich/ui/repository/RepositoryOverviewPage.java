/*
 * Builds the overview page's form body as three title-bar sections stacked top to bottom: general
 * details in a two-column grid of caption and value labels, then tasks and then queries, one label
 * per row. Every value is read from the editor's repository connection while the form content is
 * created. A missing connection, user or personal information gives empty labels or empty sections
 * instead of an error.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The overview page of the repository editor: where the repository is and as whom the connection
 * logs in, the user's tasks and saved queries in it.
 */
public class RepositoryOverviewPage extends RepositoryFormPage {

	public static final String ID = "com.ibm.ram.internal.rich.ui.repository.RepositoryOverviewPage"; //$NON-NLS-1$

	public RepositoryOverviewPage(RepositoryEditor editor) {
		super(editor, ID, Messages.RepositoryOverviewPage_Title);
	}

	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		Composite body = managedForm.getForm().getBody();
		body.setLayout(new GridLayout());
		RepositoryConnection repository = getRepository();
		Composite details = createSection(toolkit, body, Messages.RepositoryOverviewPage_GeneralDetails, 2);
		toolkit.createLabel(details, Messages.RepositoryOverviewPage_ServerLocation);
		// String.valueOf shows a null URL as the text "null", while a missing connection gives an
		// empty label.
		toolkit.createLabel(details, repository != null ? String.valueOf(repository.getUrl()) : ""); //$NON-NLS-1$
		toolkit.createLabel(details, Messages.RepositoryOverviewPage_User);
		// The login label needs both the connection and its user; either one null gives an empty
		// label, and a null login ID shows as "null".
		toolkit.createLabel(details, repository != null && repository.getUser() != null ? String.valueOf(repository
				.getUser().getLoginID()) : ""); //$NON-NLS-1$
		MyInformation mine = repository != null ? repository.getMyInformation() : null;
		// Both sections are created before the check, so without personal information they appear
		// with titles but no rows.
		Composite tasks = createSection(toolkit, body, Messages.RepositoryOverviewPage_MyTasks, 1);
		Composite queries = createSection(toolkit, body, Messages.RepositoryOverviewPage_Queries, 1);
		if (mine != null) {
			// The lists are untyped, so each element is cast; an element of another type throws
			// ClassCastException out of this method.
			for (Object each : mine.getRecentTasks()) {
				toolkit.createLabel(tasks, String.valueOf(((ToDo) each).getTodoDescription()));
			}
			for (Object each : mine.getQueries()) {
				toolkit.createLabel(queries, String.valueOf(((SearchQuery) each).getName()));
			}
		}
	}

	/**
	 * Returns the section's client composite, which is where the labels go; with two columns the
	 * labels pair up as caption and value.
	 */
	private static Composite createSection(FormToolkit toolkit, Composite parent, String title, int columns) {
		Section section = toolkit.createSection(parent, Section.TITLE_BAR);
		section.setText(title != null ? title : ""); //$NON-NLS-1$
		// Fills the width but is only as tall as its content.
		section.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Composite client = toolkit.createComposite(section);
		client.setLayout(new GridLayout(columns, false));
		section.setClient(client);
		return client;
	}
}
