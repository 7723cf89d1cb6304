package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.AbstractSynchronizeParticipant;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageBookViewPage;

/**
 * A Synchronize Participant to synchronize assets
 */
public class AssetSynchronizeParticipant extends AbstractSynchronizeParticipant {

	/**
	 * The id of this participant
	 */
	public static final String ID = "com.ibm.ram.rich.ui.synchronize.asset.participant"; //$NON-NLS-1$
	
	private static Logger logger = Logger.getLogger(AssetSynchronizeParticipant.class.getName());

	private AssetSynchronizePage assetSynchronizePage;

	private List<WorkspaceAsset> assets = null;
	
	/**
	 * Constructor for AssetSynchronizeParticipant
	 */
	public AssetSynchronizeParticipant() {
		// If the descriptor lookup fails, the failure is only logged and the participant is still
		// built, without initialization data.
		try {
			setInitializationData(TeamUI.getSynchronizeManager().getParticipantDescriptor(ID));
		}
		catch (CoreException e) {
			logger.warn("Unable to instantiate Asset Synchronization Part", e); //$NON-NLS-1$
		}
		// The secondary id is fixed, so every instance carries the same id pair.
		setSecondaryId("ram"); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.team.ui.synchronize.AbstractSynchronizeParticipant#initializeConfiguration(org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration)
	 */
	protected void initializeConfiguration(ISynchronizePageConfiguration configuration) {	
		configuration.setSupportedModes(ISynchronizePageConfiguration.ALL_MODES);
		// All modes are allowed, and the page opens showing incoming and outgoing changes
		// together.
		configuration.setMode(ISynchronizePageConfiguration.BOTH_MODE);
	}

	/**
	 * Each call replaces the remembered page, so dispose, run and getAssetSynchronizePage act only
	 * on the page created last.
	 */
	public IPageBookViewPage createPage(ISynchronizePageConfiguration configuration) {
		assetSynchronizePage = new AssetSynchronizePage(configuration);
		return assetSynchronizePage;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.team.ui.synchronize.ISynchronizeParticipant#dispose()
	 */
	public void dispose() {
		// The page is null when createPage was never called.
		if (assetSynchronizePage != null)
			assetSynchronizePage.dispose();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.team.ui.synchronize.ISynchronizeParticipant#run(org.eclipse.ui.IWorkbenchPart)
	 */
	public void run(IWorkbenchPart part){
		// Expects createPage to have run already. The selection is used once and then cleared, so
		// the next run passes null unless setSelection is called again.
		assetSynchronizePage.refresh(assets);
		assets = null;
	}
	
	/**
	 * Set the list of WorkspaceAssets to be synchronized when an synchronization is run on this participant
	 * @param assets list of WorkspaceAssets to be synchronized 
	 */
	public void setSelection(List<WorkspaceAsset> assets) {
		this.assets = assets;	
	}
	
	/**
	 * Get the asset synchronize page associated with this synchronize participant
	 * @return the asset synchronize page associated with this synchronize participant
	 */	
	public AssetSynchronizePage getAssetSynchronizePage() {
		return assetSynchronizePage;
	}
}
