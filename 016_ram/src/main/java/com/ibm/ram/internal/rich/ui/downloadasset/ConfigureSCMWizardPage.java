/*
 * A wizard page on which the user chooses, for each asset that holds SCM content, whether and how
 * it is connected to SCM on download. A table lists the contributor's SCM assets with a summary of
 * their current options. Selecting a row loads that asset's import options into the options
 * composite and gives the composite a branch-lookup job. The options objects belong to the
 * contributor: changes are written into them in place, optionally copied to the other rows, and
 * read back whenever the table refreshes.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.downloadasset.RAMDownloadAssetContributor.AssetImportOptions;
import com.ibm.ram.internal.rich.ui.handler.DownloadAssetHandler.BranchResultsJob;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.scm.ConfigureSCMOptionsComposite;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ConfigureSCMWizardPage extends AbstractRAMDownloadAssetPage {

	
	static final Logger logger = Logger.getLogger(ConfigureSCMWizardPage.class.getName());
	
	/**
	 * When checked, the selected asset's SCM options are copied to every other listed asset, both
	 * on ticking and after each option change.
	 */
	private Button sameSCMButton;
	private TableViewer assetsTableViewer;
	/**
	 * Set by doSelectSCMAsset and read by the options listener to look up the manifest and options
	 * of the asset being edited.
	 */
	private AssetInformation selectedAsset = null;
	
	private ConfigureSCMOptionsComposite scmComposite;

	protected ConfigureSCMWizardPage(RAMDownloadAssetContributor contributor) {
		super(Messages.ConfigureSCMWizardPage_ConfigureSCM, contributor);

		setDescription(Messages.ConfigureSCMWizardPage_AssetContainSCMContent);
	}

	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		
		sameSCMButton = new Button(container, SWT.CHECK);
		sameSCMButton.setText(Messages.ConfigureSCMWizardPage_UseSameConfig);
		// Fires when the box is ticked or unticked, but copyOptionsToAllAssets acts only while it
		// is ticked.
		sameSCMButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				copyOptionsToAllAssets();
			}
		});
			
		TableColumnLayout assetsTableViewerLayout = new TableColumnLayout();
		
		Composite tableContainer = new Composite(container, SWT.NONE);
		tableContainer.setLayout(assetsTableViewerLayout);
		
		assetsTableViewer = new TableViewer(tableContainer, SWT.BORDER | SWT.MULTI | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.heightHint = 100;
		tableContainer.setLayoutData(layoutData);
		
		
		TableColumn nameColumn = new TableColumn(assetsTableViewer.getTable(), SWT.NONE);
		nameColumn.setText(Messages.ConfigureSCMWizardPage_Asset);
		assetsTableViewerLayout.setColumnData(nameColumn, new ColumnWeightData(1, true));

		TableColumn scmColumn = new TableColumn(assetsTableViewer.getTable(), SWT.NONE);
		scmColumn.setText(Messages.ConfigureSCMWizardPage_SCMConfig);
		// With weights 1 and 2, the asset name column gets one third of the table width and the
		// SCM summary gets two thirds.
		assetsTableViewerLayout.setColumnData(scmColumn, new ColumnWeightData(2, true));

		assetsTableViewer.getTable().setHeaderVisible(true);
		assetsTableViewer.getTable().setLinesVisible(true);
				
		assetsTableViewer.setContentProvider(new IStructuredContentProvider(){

			// Only the contributor is accepted as input; any other input gives an empty table. The
			// SCM assets are asked for again each time the viewer fetches its elements.
			public Object[] getElements(Object inputElement) {
				
				List<AssetInformation> assetList = new ArrayList<AssetInformation>();
				
				if (inputElement instanceof RAMDownloadAssetContributor){
					RAMDownloadAssetContributor contributor = ((RAMDownloadAssetContributor)inputElement);
					AssetInformation[] assets = contributor.getSCMAssets(new NullProgressMonitor());
					assetList.addAll(Arrays.asList(assets));	
				}

				return assetList.toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		
		assetsTableViewer.setLabelProvider(new ITableLabelProvider(){

			RAMLabelProvider labelProvider = RAMLabelProvider.getInstance();
			
			// Only the asset name column shows an icon.
			public Image getColumnImage(Object element, int columnIndex) {
				switch(columnIndex){
				case 0:
					return labelProvider.getImage(element);
					default:
						return null;
				}
			}

			public String getColumnText(Object element, int columnIndex) {
				switch(columnIndex){
				case 0:
					return labelProvider.getText(element);
				case 1:
					// The summary is built from the live options object, so a refresh shows edits
					// at once. The branch modes are checked in the order current, other existing,
					// new, and the first one set wins. For example, SCM import with
					// isCreateNewBranch and branchName "dev" shows the connect text followed by
					// (create-new-branch text "dev").
					AssetImportOptions options = getContributor().getImportOptions((AssetInformation)element, (IProgressMonitor)null);
					StringBuffer buffer = new StringBuffer();
					if(options.isScmImport){
						buffer.append(Messages.ConfigureSCMWizardPage_ConnectToSCM); 
						if(options.isUseCurrentBranch){
							buffer.append(" (" + Messages.ConfigureSCMWizardPage_useSubmittedBranch + ")");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
						}
						else if(options.isUseOtherExistingBranch){
							buffer.append(" (" + Messages.ConfigureSCMWizardPage_use + " \"" + options.branchName +"\" " + Messages.ConfigureSCMWizardPage_branch + ")");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
						}
						else if(options.isCreateNewBranch){
							buffer.append(" (" + Messages.ConfigureSCMWizardPage_createNewBranch + " \"" + options.branchName +"\")");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
						}
					}
					else {
						buffer.append(Messages.ConfigureSCMWizardPage_DoNotConnectToSCM);
					}
					return buffer.toString();
				default:
					return ""; //$NON-NLS-1$
				}
			}

			public void addListener(ILabelProviderListener listener) {
				
			}

			// Disposing this provider also disposes the RAMLabelProvider it wraps.
			public void dispose() {
				labelProvider.dispose();
				labelProvider = null;
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}
			
		});
		
		// Set after both providers, because the content provider expects the contributor as input.
		assetsTableViewer.setInput(getContributor());
		

		Label l = new Label(container, SWT.NONE);
		l.setText(Messages.ConfigureSCMWizardPage_AssetSCMConfig);
		
		
		// On every option change, options are copied to the other assets first when the box is
		// ticked. Then the selected asset's artifact type lists are refreshed. The table and
		// wizard buttons are updated even if the manifest lookup fails; the page is complete when
		// the options are (a new branch needs a name that the team contributor accepts).
		scmComposite = new ConfigureSCMOptionsComposite(container, SWT.NONE, new IPropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent event) {
			
				try {
					copyOptionsToAllAssets();
					// Runs after the copy, so the artifact type lists are rebuilt from the
					// selected asset's current manifest and options.
					Asset assetManifest = getContributor().getAssetManifest(selectedAsset, new NullProgressMonitor());
					AssetImportOptions importOptions = getContributor().getImportOptions(selectedAsset, new NullProgressMonitor());
					HandlerUtils.refreshArtifactTypesLists(assetManifest, importOptions);
				} catch (RAMServiceException e) {
					logger.warn("Unable to compute selected assets artifacts", e); //$NON-NLS-1$
				}

				assetsTableViewer.refresh();
				// Page completeness follows the composite's own check of the entered options.
				setPageComplete(scmComposite.isOKEnabled());
				getContainer().updateButtons();
			}
		});
		scmComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		assetsTableViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			public void selectionChanged(SelectionChangedEvent event) {
		
				ISelection selection = assetsTableViewer.getSelection();
				
				if(selection instanceof IStructuredSelection){
					IStructuredSelection ss = (IStructuredSelection)selection;
					
				// The cast relies on the content provider, which supplies only AssetInformation
				// rows; of a multi-row selection only the first row is edited.
				doSelectSCMAsset((AssetInformation)ss.getFirstElement());
				}
				
			}
				
			});
		
		
		setControl(container);	
		
	}
	
	/**
	 * Records the asset as selected and shows its options in the composite. It then builds a
	 * branch lookup from the references of the asset's SCM artifacts. If the manifest cannot be
	 * fetched, the failure is logged and the composite gets no new branch job.
	 */
	protected void doSelectSCMAsset(AssetInformation asset) {
		this.selectedAsset = asset;
		AssetImportOptions importOptions = getContributor().getImportOptions(asset, (IProgressMonitor)null);
		scmComposite.setSelectedAsset(asset, importOptions);

		try{
			Asset assetManifest = getContributor().getAssetManifest(asset, new NullProgressMonitor());

			// Create the branch finding job
			Reference[] references = new Reference[importOptions.scmArtifacts.length];
			TeamUIContributor uiContributor = null;
			for(int i=0; i < importOptions.scmArtifacts.length; i++){
				references[i] = importOptions.scmArtifacts[i].getReference();
				// The team UI contributor comes from the first non-null reference's kind. With
				// references [null, r1, r2] only r1's kind is looked up; if all are null it stays
				// null.
				if(uiContributor == null && references[i] != null){
					uiContributor = TeamUIContributorManager.getInstance().getTeamUIContributor(references[i].getReferenceKind());
				}
			}
	    	
	    	BranchResultsJob branchNamesJob = new BranchResultsJob(uiContributor, references, assetManifest);
	    	scmComposite.setBranchNamesJob(branchNamesJob);
			
		}
		catch (RAMServiceException e){
			logger.warn("Unable to determine details about asset", e); //$NON-NLS-1$
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible){
			assetsTableViewer.refresh();
			// The table is refreshed first so the summaries are current. Focus and the first row's
			// selection are deferred to a later UI event. Table.select does not send selection
			// events, so the listener does not run and the first asset has to be loaded into the
			// composite explicitly.
			assetsTableViewer.getTable().getDisplay().asyncExec(new Runnable(){
				public void run() {
					assetsTableViewer.getTable().setFocus();
					assetsTableViewer.getTable().select(0);
					doSelectSCMAsset((AssetInformation)assetsTableViewer.getElementAt(0));
				}
			});
		}
	}

	public IWizardPage getNextPage(){
		// The contributor decides which page follows, presumably from the options chosen here.
		return getContributor().calculateNextWizardPage(this, new NullProgressMonitor());
	}

	// copy the options of the selected asset to all others
	private void copyOptionsToAllAssets() {
		
		if(sameSCMButton != null &&
				!sameSCMButton.isDisposed() && 
				sameSCMButton.getSelection() && 
				assetsTableViewer != null &&
				!assetsTableViewer.getTable().isDisposed() ){
			
			ISelection selection = assetsTableViewer.getSelection();
			if(!selection.isEmpty() && 
					selection instanceof IStructuredSelection && 
					assetsTableViewer.getTable().getItemCount() > 1){
				
				IStructuredSelection strSel = (IStructuredSelection)selection;
				
				if(strSel.getFirstElement() instanceof AssetInformation){
					
					AssetInformation fromAsset = (AssetInformation)strSel.getFirstElement();
					AssetImportOptions fromOptions = getContributor().getImportOptions(fromAsset, new NullProgressMonitor());
					
					if(fromOptions != null){
						TableItem[] items = assetsTableViewer.getTable().getItems();
						for(int i=0; i < items.length; i++){
							Object data = items[i].getData();
							if(data instanceof AssetInformation){
								AssetInformation childAsset = (AssetInformation)data;
								// The source asset is skipped by equality, so its own options stay
								// as they are.
								if(!fromAsset.equals(childAsset)){
									AssetImportOptions childOptions = getContributor().getImportOptions(childAsset, new NullProgressMonitor());
									if(childOptions != null){
										childOptions.isScmImport = fromOptions.isScmImport;
										childOptions.isCreateNewBranch = fromOptions.isCreateNewBranch;
										childOptions.isUseCurrentBranch = fromOptions.isUseCurrentBranch;
										childOptions.isUseOtherExistingBranch = fromOptions.isUseOtherExistingBranch;
										childOptions.branchName = fromOptions.branchName;
									}
								}
							}
						}
					}
				}
				
				// The table is refreshed so the copied options show in the other rows' summaries.
				assetsTableViewer.refresh();
			}
			
		}
	}
	
}
