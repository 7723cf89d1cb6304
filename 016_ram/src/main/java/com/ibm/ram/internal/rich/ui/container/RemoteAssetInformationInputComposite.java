/*
 * A composite for choosing a repository connection and then searching for and selecting artifacts
 * within it. createContents builds a read-only combo of connection names, a button that creates a
 * new connection, and a search-and-select composite that fills the space below them. Every change
 * to selectedConnection is pushed to the search composite so that searches run against that
 * connection. The single-asset restriction must be set before createContents, because it is copied
 * into the search composite only there. Check listeners and results are delegated to the search
 * composite, so before createContents they are dropped or return null.
 */
package com.ibm.ram.internal.rich.ui.container;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class RemoteAssetInformationInputComposite extends Composite {

	/**
	 * The label of the button that creates a connection.
	 */
	private static final String CREATE = Messages.RemoteAssetInformationInputComposite_0;

	/**
	 * The connection that searches run against; it is null when no connection is defined, and it
	 * is found by name from the combo text.
	 */
	protected RepositoryConnection selectedConnection;

	private SearchSelectArtifactsComposite searchComp;

	private Combo connectionCombo;
	
	/**
	 * Read only inside createContents.
	 */
	private boolean restrictedToSingleAsset;
	
	public RemoteAssetInformationInputComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Must be called once after construction; until then connectionCombo and searchComp are null,
	 * and any method that uses them without a check would fail.
	 */
	public void createContents() {

		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		Composite connectionComposite = new Composite(this, SWT.NONE);
		// Two columns: the combo takes the spare width, and the create button sits to its right.
		layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		connectionComposite.setLayout(layout);

		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		connectionCombo = new Combo(connectionComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		connectionCombo.setLayoutData(gd);
		connectionCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo) e.getSource();
				// The chosen entry is mapped back to a connection by its displayed name, not by
				// its position in the list.
				String selectedConnectionName = combo.getItem(combo.getSelectionIndex());
				selectedConnection = RepositoryUtilities.findRepositoryByName(selectedConnectionName);
				// searchComp is assigned later in this method, but selection events arrive only
				// after createContents has returned, so it is set by then.
				searchComp.setConnection(selectedConnection);
			}
		});

		String[] items = null;
		items = getConnectionNames();
		connectionCombo.setItems(items);
		// Starts on the first connection, or on none when no connection is defined yet.
		connectionCombo.select(0);
		selectedConnection = items.length > 0 ? RepositoryUtilities.findRepositoryByName(items[0]) : null;

		Button createConnectionButton = new Button(connectionComposite, SWT.PUSH | SWT.FLAT);
		createConnectionButton.setText(CREATE);
		createConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// After the wizard closes, the list is rebuilt from the manager and the selection
				// resets to the first entry, even if another connection had been chosen before.
				RAMRepositoryWizard wizard = new RAMRepositoryWizard("");
				CreateRepositoryConnectionActionDelegate.runWizard(getShell(), wizard, null);
				String[] items = null;
				items = getConnectionNames();
				connectionCombo.setItems(items);
				connectionCombo.select(0);
				selectedConnection = items.length > 0 ? RepositoryUtilities.findRepositoryByName(items[0]) : null;
				searchComp.setConnection(selectedConnection);
			}

		});
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		createConnectionButton.setLayoutData(gd);

		// It takes the second row of the single-column outer layout and fills all the remaining
		// space.
		searchComp = new SearchSelectArtifactsComposite(this, SWT.NONE);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalAlignment = GridData.FILL;
		searchComp.setLayoutData(gd);
		// The restriction has to be set before the search composite builds its widgets; the
		// connection is handed over only after they exist.
		searchComp.setRestrictedToSingleAsset(restrictedToSingleAsset);
		searchComp.createContents();
		searchComp.setConnection(selectedConnection);
	}

	/**
	 * The names keep the manager's repository order, which is also the combo order; with no
	 * connections the result is an empty array.
	 */
	private String[] getConnectionNames() {
		String[] connectionNames = new String[0];
		List connectionList = getConnections();

		List connectionNameList = new ArrayList();

		for (Iterator iter = connectionList.iterator(); iter.hasNext();) {
			RepositoryConnection connection = (RepositoryConnection) iter.next();
			connectionNameList.add(connection.getName());

		}

		connectionNames = (String[]) connectionNameList.toArray(new String[connectionNameList.size()]);

		return connectionNames;
	}

	/**
	 * Get currently defined connections list
	 * 
	 * @return The connections list
	 */
	public List getConnections() {

		
		// Builds a fresh ArrayList holding the manager's repositories in the same order on each
		// call, so changes to the list do not touch the manager's array.
		RepositoryConnection[] connections = null;
		connections = RepositoriesManager.getInstance().getAllRepositories();
		String[] connectionNames = new String[connections.length];
		for (int x = 0; x < connections.length; x++) {
			connectionNames[x] = connections[x].getName();
		}

		ArrayList connectionList = new ArrayList();
		for (int y = 0; y < connections.length; y++) {
			connectionList.add(connections[y]);
		}

		return connectionList;
	}

	public void addCheckListener(ICheckStateListener checkListener) {
		// A listener added before createContents is silently discarded.
		if (searchComp != null)
			searchComp.addCheckStateListener(checkListener);
	}

	public Object[] getResult() {
		// Null before createContents has built the search composite.
		Object[] result = null;
		if (searchComp != null)
			result = searchComp.getResult();
		return result;
	}

	public RepositoryConnection getSelectedConnection() {
		return selectedConnection;
	}

	/**
	 * Selects the connection to the machine that the container entry's path names (the segment after
	 * the container ID, the server's host without its port) and hands it to the search composite.
	 */
	public void setInfoFromClasspathEntry(IClasspathEntry entry) {
		// A path of only one segment, an unknown host, or a connection whose name is not in the
		// combo leaves the current selection unchanged. For a path with two segments, segment(1)
		// is the second one, which is the host that gets looked up.
		RepositoryConnection connection = entry.getPath().segmentCount() < 2 ? null
				: RepositoryUtilities.findRepositoryByHost(entry.getPath().segment(1));
		int index = connection == null ? -1 : connectionCombo.indexOf(connection.getName());
		if (index != -1) {
			connectionCombo.select(index);
			selectedConnection = connection;
			searchComp.setConnection(selectedConnection);
		}
	}

	/**
	 * This has an effect only if it is called before createContents.
	 */
	public void setRestrictedToSingleAsset(boolean b) {

		restrictedToSingleAsset = b;
		
	}
}
