/*
 * Adds dropped asset searches and assets to the RAM data sources shown in a batch editor's viewer.
 * performDrop maps the drop target to its data source with getDataSource, builds a runnable with
 * one of the static factories and runs it in a ProgressMonitorDialog, then refreshes the active
 * editor. validateDrop and dragOver refuse targets without a data source, and refuse assets whose
 * repository URL and login match none of the target session's. The factories that take no data
 * source route each item to a WorkspaceRAMDataSource in the editor with a matching session, or
 * create one from the repository connection found by findRepositoryConnection.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.batch.RAMDataSource;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceAssetsContainer;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceQueryContainer;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceRAMAsset;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceRAMQuery;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.rich.core.batch.WorkspaceRAMDataSource;
import com.ibm.ram.internal.rich.core.batch.WorkspaceUtilities;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.dnd.AssetIdentifierTransfer;
import com.ibm.ram.internal.rich.ui.dnd.SearchNodeTransfer;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PluginDropAdapter;

public class RAMDataSourceViewerDropAdapter extends PluginDropAdapter {

	private static final Logger logger = Logger.getLogger(RAMDataSourceViewerDropAdapter.class.getName());
	
	public RAMDataSourceViewerDropAdapter(StructuredViewer viewer) {
		super(viewer);
		// Turns off before/after insertion feedback, because a drop always lands on a whole data
		// source rather than between elements.
		setFeedbackEnabled(false);
	}

	/**
	 * Returns false only when the asset check below rejects the drop; an exception raised while
	 * the runnable runs is logged and the method still returns true.
	 */
	public boolean performDrop(Object data) {
		boolean dropSuccess = true;
		RAMDataSource dataSource = getDataSource(getCurrentTarget());
		if(data instanceof SearchNode[]){
            SearchNode[] transferedSearchs = (SearchNode[])data;
            // An empty array does nothing and still counts as a successful drop.
            if(transferedSearchs.length>0){
    	        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    			// The cast assumes that the active editor is the batch editor that owns this
    			// viewer.
    			IBatchClientEditor editor = (IBatchClientEditor)activePage.getActiveEditor();
    	        ProgressMonitorDialog pmd = new ProgressMonitorDialog(editor.getSite().getShell());
    			IRunnableWithProgress op = createDropSearchRunable(dataSource, transferedSearchs, editor);
    			try {
    				// fork=true runs the operation off the UI thread and cancelable=true lets the
    				// user cancel; the runnables answer a cancel with InterruptedException, which
    				// lands in the catch below and skips the refresh.
    				pmd.run(true, true, op);
    				editor.refresh();
    			} catch (Exception e) {
    				logger.error(Messages.RAMDataSourceViewerDropAdapter_ASSET_SEARCH_DROP_FAILED, e);
    			}	
            }
		}else if (data instanceof IAssetIdentifier[]) {
			IAssetIdentifier[] transferedAssets = (IAssetIdentifier[]) data;
			//Check to see if the asset being transfered comes from the current repository being browsed.
			String url = dataSource.getRAMSession().getRAMServerURL();
			String login = dataSource.getRAMSession().getRAMServerLoginid();
			boolean valid = false;
			// One matching asset is enough to accept the drop. For example, with one asset from
			// the target's server and one from another server, the drop proceeds and the runnable
			// adds only the first.
			for (int i = 0; i < transferedAssets.length; i++) {
				String URL = transferedAssets[i].getRepository().getURL();
				String LOGIN = transferedAssets[i].getRepository().getLoginID();
				if(url.equals(URL) && login.equals(LOGIN)){
					valid = true;
					break;
				}
			} 
			if(!valid){
				// A null parent shell is passed, so the error dialog is not tied to the editor's
				// window.
				MessageDialog.openError(null, Messages.Asset_Drop_Failed_Dialog_Title, Messages.Asset_Drop_Failed_Message);
				return false;
			}
	        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IBatchClientEditor editor = (IBatchClientEditor)activePage.getActiveEditor();
	        ProgressMonitorDialog pmd = new ProgressMonitorDialog(editor.getSite().getShell());
			IRunnableWithProgress op = createDropAssetsRunnable(dataSource, transferedAssets, editor);
			try {
				pmd.run(true, true, op);
				editor.refresh();
			} catch (Exception e) {
				logger.error(Messages.RAMDataSourceViewerDropAdapter_ASSET_DROP_FAILED, e);
			}
		}
		return dropSuccess;
	}
	
	/**
	 * Allots 100 progress units per identifier, so three assets give a total of 300. Each matching
	 * asset is fetched in full by GUID and version through the session and added. A failed fetch
	 * or add is logged and its 100 units are still marked done, while identifiers from another
	 * repository are skipped without using any units.
	 */
	public static  IRunnableWithProgress createDropAssetsRunnable(final RAMDataSource dataSource, final IAssetIdentifier[] transferedAssets, final IBatchClientEditor editor) throws RAMRuntimeException{
		
		IRunnableWithProgress op = new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
			monitor.beginTask(Messages.RAMDataSourceViewerDropAdapter_ADD_ASSETS, transferedAssets.length*100);
			for (int i = 0; i < transferedAssets.length; i++) {
				String URL = transferedAssets[i].getRepository().getURL();
				String USERID = transferedAssets[i].getRepository().getLoginID();
				String GUID = transferedAssets[i].getGUID();
				String VERSION = transferedAssets[i].getVersion();
				// Cancellation is checked once before each asset, so an asset already being added
				// finishes first.
				if (monitor.isCanceled()) {
					throw new InterruptedException();
				}
				RAMSession session = dataSource.getRAMSession();
				if(URL.equals(session.getRAMServerURL()) && USERID.equals(session.getRAMServerLoginid())){
					try {
						RAMAsset asset = session.getAsset(GUID, VERSION);
						dataSource.addAssets(new RAMAsset[] {asset} , new SubProgressMonitor(monitor, 100));
					} catch (RAMRuntimeException e) {
						monitor.worked(100);
						logger.error(e.getLocalizedMessage(),e);
					} 
				}
			}
			}
		};
		return op;
	}
	/**
	 * Needs no target: each asset goes to the first editor source whose session has the same URL
	 * and login, or to a new source registered with the editor. The Asset is built locally from
	 * the GUID, version and name instead of being fetched from the server.
	 */
	public static  IRunnableWithProgress createDropAssetsRunnable(final IAssetIdentifier[] transferedAssets, final IBatchClientEditor editor) throws RAMRuntimeException{
		
		IRunnableWithProgress op = new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
			monitor.beginTask(Messages.RAMDataSourceViewerDropAdapter_ADD_ASSETS, transferedAssets.length*100);
			for (int i = 0; i < transferedAssets.length; i++) {
				String URL = transferedAssets[i].getRepository().getURL();
				String USERID = transferedAssets[i].getRepository().getLoginID();
				String GUID = transferedAssets[i].getGUID();
				String VERSION = transferedAssets[i].getVersion();
				String NAME = transferedAssets[i].getName();
				if (monitor.isCanceled()) {
					throw new InterruptedException();
				}
				
				// Read again for every asset, so the list includes any source the editor reports
				// after an earlier asset was added to a new one.
				BatchDataSource[] dataSources = editor.getBatchDataSources();
				boolean sourceFound = false;
				for (int j = 0; j < dataSources.length; j++) {
					if(dataSources[j] instanceof WorkspaceRAMDataSource){
						WorkspaceRAMDataSource dataSource = (WorkspaceRAMDataSource) dataSources[j];
						RAMSession session = dataSource.getRAMSession();
						if(URL.equals(session.getRAMServerURL()) && USERID.equals(session.getRAMServerLoginid())){
							try {
								String message =  MessageFormat.format(Messages.RAMDataSourceViewerDropAdapter_ADD_ASSET_TO_SOURCE_LIST_LABEL, GUID+"["+VERSION+"]", WorkspaceUtilities.getRepositoryIdentifierLabel(dataSource.getRepositoryIdentifier())); //$NON-NLS-1$ //$NON-NLS-2$
								monitor.subTask(message);
								// Set before addAssets is called. If the add fails, no new source
								// is created, and because the break is only reached on success the
								// loop goes on to try any other matching source.
								sourceFound = true;
								Asset asset = new Asset();
								asset.setGUID(GUID);
								asset.setVersion(VERSION);
								asset.setName(NAME);
								dataSource.addAssets(new Asset[] {asset} , new SubProgressMonitor(monitor, 100));
								break;
							} catch (RAMRuntimeException e) {
								monitor.worked(100);
								logger.error(e.getLocalizedMessage(),e);
							} 
						}
					}				
				}
				if (!sourceFound) {
					try {
						// Returns the first connection matching both URL and login, or null if
						// none matches.
						IRepositoryIdentifier con = findRepositoryConnection(URL, USERID);
						String message =  MessageFormat.format(Messages.RAMDataSourceViewerDropAdapter_ADD_ASSET_TO_NEW_SOURCE_LIST_LABEL, GUID+"["+VERSION+"]", WorkspaceUtilities.getRepositoryIdentifierLabel(con)); //$NON-NLS-1$ //$NON-NLS-2$
						monitor.subTask(message);
						WorkspaceRAMDataSource ramDataSoruce = new WorkspaceRAMDataSource(con);
						// The new source is registered with the editor before the asset is added
						// to it.
						editor.addBatchDataSource(ramDataSoruce);
						Asset asset = new Asset();
						asset.setGUID(GUID);
						asset.setVersion(VERSION);
						asset.setName(NAME);
						ramDataSoruce.addAssets(new Asset[] {asset}, new SubProgressMonitor(monitor, 100));
					} catch (RAMRuntimeException e) {
						monitor.worked(100);
						logger.error(e.getLocalizedMessage(),e);
					} 
				}
			}
			}
		};
		return op;
		
	}
	/**
	 * Adds one query per node to the given source, using 100 progress units per node. Nothing is
	 * caught per node, so an exception while building or adding a query ends the loop and reaches
	 * the caller of run.
	 */
	public static IRunnableWithProgress createDropSearchRunable(final RAMDataSource dataSource, final SearchNode[] searchNode, final IBatchClientEditor editor) throws RAMRuntimeException{
		IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.beginTask(Messages.RAMDataSourceViewerDropAdapter_ADD_ASSET_SEARCH, searchNode.length*100);
					for (int i = 0; i < searchNode.length; i++) {
						if (monitor.isCanceled()) {
							throw new InterruptedException();
						}
						// The node's string form is used as the query text.
						String query = searchNode[i].toString();
						RAMSession session = dataSource.getRAMSession();
						RAMAssetQueryBuilder builder = (RAMAssetQueryBuilder)session.createAssetQuery(query);
						dataSource.addSearchQuery(builder);
						monitor.worked(100);
					}
				}
			};
		return op;
	}
	/**
	 * Progress is 100 units per repository connection selected in RepositoriesManager, so two
	 * selected repositories give 200. The query is added to each connection's existing source in
	 * the editor, or to a new source created for that connection.
	 */
	public static IRunnableWithProgress createDropSearchRunable(final SearchNode[] searchNode, final IBatchClientEditor editor) throws RAMRuntimeException{
		IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

					RepositoriesManager manager = RepositoriesManager.getInstance();
					RepositoryConnection[] connections = manager.getSelectedRepositories();
					monitor.beginTask(Messages.RAMDataSourceViewerDropAdapter_ADD_ASSET_SEARCH, connections.length*100);
					RAMBatchLabelProvider labelProvider = new RAMBatchLabelProvider();
					
					// Only the first node is read, and the same query text goes to every
					// connection.
					String query = searchNode[0].toString();
					for (int i = 0; i < connections.length; i++) {
						String URL = connections[i].getUrl();
						String LOGINID = connections[i].getUser().getLoginID();
						BatchDataSource[] dataSources = editor.getBatchDataSources();
						boolean sourceFound = false;
						for (int j = 0; j < dataSources.length; j++) {
							if(dataSources[j] instanceof WorkspaceRAMDataSource){
								WorkspaceRAMDataSource dataSource = (WorkspaceRAMDataSource) dataSources[j];
								RAMSession session = dataSource.getRAMSession();
								if(URL.equals(session.getRAMServerURL()) && LOGINID.equals(session.getRAMServerLoginid())){
									try {
										monitor.subTask("add "+query+" to DataSource "+ labelProvider.getText(dataSource.getRepositoryIdentifier()));
										sourceFound = true;
										RAMAssetQueryBuilder builder = (RAMAssetQueryBuilder)session.createAssetQuery(query);
										dataSource.addSearchQuery(builder);
									} catch (RAMRuntimeException e) {
										logger.error(e.getLocalizedMessage(),e);
									} 
									// Unlike the asset runnable, the units are counted and the
									// search stops at the first matching source whether or not the
									// add succeeded.
									monitor.worked(100);
									break;
								}
							}				
						}
						if (!sourceFound) {
							try {
								IRepositoryIdentifier con = findRepositoryConnection(URL, LOGINID);
								monitor.subTask("add "+query+" to new DataSource " + labelProvider.getText(con));
								WorkspaceRAMDataSource ramDataSoruce = new WorkspaceRAMDataSource(con);
								editor.addBatchDataSource(ramDataSoruce);
								RAMSession session = ramDataSoruce.getRAMSession();
								RAMAssetQueryBuilder builder = (RAMAssetQueryBuilder)session.createAssetQuery(query);
								ramDataSoruce.addSearchQuery(builder);
							} catch (RuntimeException e) {
								logger.error(e.getLocalizedMessage(),e);
							} 
							monitor.worked(100);
						}
					}
				}
			};
			return op;
	}
	/**
	 * Linear scan over all connections known to RichClientCorePlugin; both URL and login must be
	 * equal for a match.
	 */
	private static 	IRepositoryIdentifier findRepositoryConnection(String URL, String USERID) {
		IRepositoryIdentifier ret = null;
		IRepositoryIdentifier[] allRepositoryConnections = RichClientCorePlugin.getDefault().getRepositoryConnections();
		for (int i = 0; i < allRepositoryConnections.length; i++) {
			IRepositoryIdentifier con = allRepositoryConnections[i];
			
			if(URL.equals(con.getURL()) && USERID.equals(con.getLoginID())){
				ret = con;
				break;
			}
		}
		return ret;
	}
	/**
	 * Accepts only targets that resolve to a data source, and only asset-identifier or search-node
	 * transfers. For assets, if the identifiers can be read during the drag, at least one must
	 * match the target session. If they cannot be read (null), the drag is allowed and performDrop
	 * runs the same check again.
	 */
	public boolean validateDrop(Object target, int operation,
			TransferData transferType) {
		boolean ret = false;
		RAMDataSource targetDataSource = getDataSource(target);
		if ( targetDataSource != null ) {
						
			if (AssetIdentifierTransfer.getInstance().isSupportedType(transferType)) {
				ret = true;
				//Check to see if the asset being transfered comes from the current repository being browsed.
				String url = targetDataSource.getRAMSession().getRAMServerURL();
				String login = targetDataSource.getRAMSession().getRAMServerLoginid();
				IAssetIdentifier[] assets = AssetIdentifierTransfer.getInstance().getIAssetIdentifiers(transferType);
				if(assets!=null){
					ret = false;
					for (int i = 0; i < assets.length; i++) {
						String URL = assets[i].getRepository().getURL();
						String LOGIN = assets[i].getRepository().getLoginID();
						if(url.equals(URL) && login.equals(LOGIN)){
							ret = true;
							break;
						}
					} 
				}
			} else if(SearchNodeTransfer.getInstance().isSupportedType(transferType)){
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * The superclass sets the drag detail first, and this method then overrides it with DROP_NONE
	 * so an invalid target shows a no-drop cursor.
	 */
	public void dragOver(DropTargetEvent event) {

		super.dragOver(event);
		if (!validateDrop(getCurrentTarget(), event.detail, event.currentDataType) ){
			event.detail = DND.DROP_NONE;
		}
	}
	
	/**
	 * Resolves a viewer element to the data source that owns it: the source itself, its asset or
	 * query container, or an asset or query inside one of them. Any other element gives null,
	 * which validateDrop treats as an invalid target.
	 */
	private RAMDataSource getDataSource(Object target){
		RAMDataSource ret = null;
		if ( target instanceof RAMDataSource ){
			ret = (RAMDataSource) target;
		}else if(target instanceof SourceAssetsContainer){
			ret = ((SourceAssetsContainer) target).getRAMDataSource();
		}else if(target instanceof SourceQueryContainer){
			ret = ((SourceQueryContainer) target).getRAMDataSource();
		}else if ( target instanceof SourceRAMAsset){
			ret = ((SourceRAMAsset) target).getContainer().getRAMDataSource();
		}else if(target instanceof SourceRAMQuery){
			ret = ((SourceRAMQuery) target).getSourceQueryContainer().getRAMDataSource();
		}
		return ret;
	}
}
