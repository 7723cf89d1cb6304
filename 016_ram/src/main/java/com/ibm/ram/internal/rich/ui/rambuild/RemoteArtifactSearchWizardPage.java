/*
 * Provides a wizard page for choosing remote artifacts in one of two modes, fixed when the control
 * is built. With no asset infos set, it shows a remote asset search composite. With asset infos
 * set beforehand, it shows a checkbox tree of those assets' artifacts. In both modes a check
 * listener updates the artifactsSelected flag and the stored result that getResult returns.
 * getSelectedConnection looks up the repository from whichever source applies.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.container.RAMArtifactCheckboxTreeViewer;
import com.ibm.ram.internal.rich.ui.container.RemoteAssetInformationInputComposite;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class RemoteArtifactSearchWizardPage extends WizardPage
{
		
	/**
	 * True when the current viewer has at least one checked element; updated on every check
	 * change.
	 */
	protected boolean artifactsSelected;
	protected IProject project;
	private static Logger logger = Logger.getLogger(RemoteArtifactSearchWizardPage.class.getName());

	/** we create the GUI on demand **/
	private RemoteAssetInformationInputComposite remoteAssetInfoComp;
	
	/**
	 * Null until the first check change, then either the composite's result or the tree's checked
	 * elements.
	 */
	private Object[] results;
	
	private AssetInformation[] assetInfos; 
	
	public RemoteArtifactSearchWizardPage()
	{
		super(Messages.RemoteArtifactSearchWizardPage_Title);
		
		setTitle(Messages.RemoteArtifactSearchWizardPage_Title);
		setMessage(Messages.RemoteArtifactSearchWizardPage_Message);
		setImageDescriptor(ImageUtil.BUILDER_WIZARD_IMGDESC);	
	}

	public void setProject(IProject project)
	{
		this.project = project;
	}
		
	public void createControl(final Composite parent)
	{	
		final Composite c = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0; 
		c.setLayout(layout);
		// The mode depends on whether setAssetInfos ran before this point; a later call does not
		// rebuild the page.
		if(assetInfos == null)
		{
			remoteAssetInfoComp = new RemoteAssetInformationInputComposite(c, SWT.NONE);
			remoteAssetInfoComp.createContents();
			remoteAssetInfoComp.addCheckListener(new ICheckStateListener()
			{
	
				public void checkStateChanged(CheckStateChangedEvent event)
				{
					CheckboxTreeViewer viewer = (CheckboxTreeViewer) event.getSource();
					// A null checked-element array counts the same as an empty one.
					artifactsSelected = viewer.getCheckedElements() != null && viewer.getCheckedElements().length > 0;
					setResult(remoteAssetInfoComp.getResult());
				}
				
			});
			GridData gd = new GridData();
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.FILL;
			gd.grabExcessVerticalSpace = true;
			remoteAssetInfoComp.setLayoutData(gd);
		}
		else
		{
			final RAMArtifactCheckboxTreeViewer artifactCheckboxViewer = new RAMArtifactCheckboxTreeViewer(c, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			artifactCheckboxViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			// The tree's input is the assets that the builder cache manager returns for the given
			// infos.
			artifactCheckboxViewer.setInput(getRAMAssets(assetInfos));
			artifactCheckboxViewer.addCheckStateListener(new ICheckStateListener()
			{
				public void checkStateChanged(CheckStateChangedEvent event)
				{
					CheckboxTreeViewer viewer = (CheckboxTreeViewer) event.getSource();
					artifactsSelected = viewer.getCheckedElements() != null && viewer.getCheckedElements().length > 0;
					setResult(artifactCheckboxViewer.getCheckedElements());
				}
				
			});
			// Retitles the page for the drag-and-drop case.
			setTitle(Messages.RemoteArtifactSearchWizardPage_SelectArtifactFromDnD);
			setMessage(Messages.RemoteArtifactSearchWizardPage_ChooseArtifactsFromDnD);
		}
		
		setControl(c);
	}

	private RAMAsset[] getRAMAssets(AssetInformation[] assetInfos)
	{

		return RAMBuilderCacheManager.getRAMAssets(assetInfos);
	}

	
	public Object[] getResult()
	{
		return results;
	}
	
	private void setResult(Object[] results)
	{
		this.results = results; 
	}
	
	/**
     * Obtains the selected connection.
	 * @return the selected repository connection, or null if none
	 */
	public RepositoryConnection getSelectedConnection() {
		RepositoryConnection connection = null;
		if(remoteAssetInfoComp != null){
			connection = remoteAssetInfoComp.getSelectedConnection();
		}
		// When asset infos are set, the repository of the first info is looked up and replaces any
		// connection taken from the search composite.
		if (assetInfos != null){
			connection = RepositoriesManager.getInstance().findRepository(assetInfos[0].getIdentification().getRepositoryIdentification());
		}
		return connection;
	}

	public void setAssetInfos(AssetInformation[] assetInfos) {
		this.assetInfos = assetInfos;
	}
	
	public AssetInformation[] getAssetInfos() {
		return this.assetInfos;
	}
}
