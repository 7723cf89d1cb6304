/*
 * Runs a download wizard whose first page picks a download contributor and whose later pages are
 * the wizard pages that contributor supplies, spliced in at run time. The chosen contributor and a
 * cached list of its pages are shared state. Page navigation, lookup, counting and control
 * creation are overridden so the cached pages behave as if they had been added to the wizard.
 * Setting a contributor fetches the asset manifests once, then hands the manifests, server URLs,
 * login IDs and asset infos to it. Finishing does no work here, and whether Finish is enabled
 * depends on how complete the chain of pages is.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

public class DownloadAssetWizard extends Wizard {

	private static final Logger logger = Logger.getLogger(DownloadAssetWizard.class.getName());

	
	/**
	 * One slot per selected asset, in the same order as selectedAssets. It stays null until the
	 * first getSelectedAssetManifests call and is never refetched, so slots left null by a cancel
	 * or a failed fetch stay null.
	 */
	private Asset[] selectedAssetManifests = null;


	private AbstractDownloadAssetContributor contributor = null;

	private DownloadContributorSelectionPage contributorPage = null;
	/**
	 * Filled on the first getNextPage call that finds a contributor. It is emptied when the
	 * contributor changes; otherwise, while it is non-empty it is never reloaded.
	 */
	private List contributorWizardPages = new ArrayList();
	
	private AssetInformation[] selectedAssets = null;
	
	public DownloadAssetWizard(AssetInformation[] selectedAssets) {
		this.selectedAssets = selectedAssets;	
		
		this.setDefaultPageImageDescriptor(ImageUtil.DOWNLOAD_DESTINATION_WIZARD_IMGDESC);
		this.setWindowTitle(Messages.DownloadDestinationWizard_Title);

	}

	
	/**
	 * Because setSelectedContributor runs here before any container exists, its deferred button
	 * refresh is skipped.
	 */
	public DownloadAssetWizard(AssetInformation[] selectedAssets, AbstractDownloadAssetContributor contributor) {
		this(selectedAssets);
		setSelectedContributor(contributor);
		
		this.setDefaultPageImageDescriptor(ImageUtil.DOWNLOAD_DESTINATION_WIZARD_IMGDESC);
		this.setWindowTitle(Messages.DownloadDestinationWizard_Title);
	}
	
	public void addPages() {
		super.addPages();
		
		
		// The null check keeps a repeated addPages call from adding a second selection page.
		if(contributorPage == null) {
			contributorPage = new DownloadContributorSelectionPage(getSelectedContributor());
			addPage(contributorPage);
		}

	}
	
	public boolean needsPreviousAndNextButtons() {
		return true;
	}
	
	public AbstractDownloadAssetContributor getSelectedContributor() {
		return contributor;
	}
	public AssetInformation[] getSelectedAssets() {
		return selectedAssets;
	}

	/**
	 * Passing a different contributor empties the page cache, so the next getNextPage fetches that
	 * contributor's pages, while passing the same one keeps them. The button refresh is queued on
	 * the display and only happens once a container with a shell exists.
	 */
	public void setSelectedContributor(AbstractDownloadAssetContributor contributor) {
		if(this.contributor != contributor) {
			contributorWizardPages.clear();
		}
		this.contributor = contributor;
		
		updateContributorAssets();

		if(getContainer() != null && getContainer().getShell() != null) {
			getContainer().getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					getContainer().updateButtons();
				}
			});
		}
	}
	

	
	
	/**
	 * Pushes data to the contributor only when one is set; with a null contributor nothing is
	 * fetched.
	 */
	private void updateContributorAssets() {
		if(contributor != null) {
			
			//provide ALL selected asset manifests
			Asset[] selectedManifests = getSelectedAssetManifests(new NullProgressMonitor());
			// The manifest array always has selectedAssets.length slots, so the parallel arrays
			// line up index for index. For example, 3 assets give 3 URLs, 3 login IDs and 3 infos,
			// even if a manifest slot is null.
			int selectedAssetCount = selectedManifests == null ? 0 : selectedManifests.length;
			
			String[] allServerLocation = new String[selectedAssetCount];
			String[] serverUserIDs = new String[selectedAssetCount];
			AssetInformation[] selectedAssetInfos = new AssetInformation[selectedAssetCount];
			int count = 0;
			if(selectedAssetCount > 0) {
				for(int sac=0; sac<selectedAssets.length; sac++) {
					allServerLocation[count] = selectedAssets[sac].getIdentification().getRepositoryIdentification().getServerURL();
					serverUserIDs[count] = selectedAssets[sac].getIdentification().getRepositoryIdentification().getLoginId();
					selectedAssetInfos[count] = selectedAssets[sac];
					count++;
				}
			}
			// Index i of the URL and login arrays belongs to the manifest at index i.
			contributor.setSelectedAssets(selectedManifests,allServerLocation,serverUserIDs);
			
			//provide ALL selected asset infos
			contributor.setSelectedAssets(selectedAssetInfos);
			
			
		}
	}
	
	
	
	/**
	 * For each asset it looks up the repository connection and fetches the manifest, ticking the
	 * monitor once per success. A failure does not stop the loop; only the last exception is kept,
	 * and it is logged instead of being thrown to the caller. A cancel breaks the loop and leaves
	 * the remaining slots null. The array is cached before fetching, so a partial result is
	 * returned on this call and on every later call.
	 */
	public Asset[] getSelectedAssetManifests(IProgressMonitor monitor) {
		if(selectedAssetManifests == null) {
			selectedAssetManifests = new Asset[selectedAssets.length];
			
			// Holds only the most recent failure, so earlier failures are overwritten.
			final RAMServiceException[] exc = new RAMServiceException[1];
			try{
				monitor.beginTask(Messages.DownloadAssetWizard_Determining_Related_Assets, selectedAssets.length);
				for(int ac=0; ac<selectedAssets.length; ac++) {
					try{
						if(monitor.isCanceled()) {
							break;
						}
						RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(selectedAssets[ac].getIdentification().getRepositoryIdentification());
						selectedAssetManifests[ac] = RAMServiceUtilities.getAssetManifest(repository, selectedAssets[ac].getIdentification());
						monitor.worked(1);
					} catch(RAMServiceException e){
						exc[0] = e;
					}
				}
				monitor.done();
				
				if(exc[0] != null) {
					throw exc[0];
				}
			} catch(RAMServiceException e){
				logger.warn("Unable to retrieve asset details from server", e);
			}
		}
		return selectedAssetManifests;
	}
	
	
	
	
	public boolean performFinish() {
		return true;
	}
	
	
	
	/**
	 * On the selection page, Finish is allowed only when the contributor offers no pages, and any
	 * error from the contributor leaves it false. On any other page, the current page and every
	 * page reached through getNextPage must be complete.
	 */
	public boolean canFinish() {
		boolean canFinish = true;
		IWizardPage currentPage = getContainer().getCurrentPage();
		
		if(currentPage instanceof DownloadContributorSelectionPage) {
			canFinish = false;
			
			if(getSelectedContributor() != null) {
				try {
					IWizardPage[] wizardPages = getSelectedContributor().getWizardPages();
					canFinish = (wizardPages == null || wizardPages.length < 1);
					
				} catch(Throwable e) {
					logger.warn("Unable to determine contributor's wizard pages", e);
				}
			}
			
		} else {
			canFinish = currentPage.isPageComplete(); 
			if(canFinish) {
				IWizardPage nextPage = currentPage.getNextPage();
				// Walks forward until a page is incomplete or the chain ends.
				while(nextPage != null && canFinish) {
					canFinish = nextPage.isPageComplete();
					if(canFinish) {
						nextPage = nextPage.getNextPage();
					}
				}
			}
		}

		return canFinish;
	}
	
	/**
	 * Contributor pages were never added through addPage, so they are disposed here explicitly
	 * before the base wizard disposes its own pages.
	 */
	public void dispose() {
		for(int i=0; i<contributorWizardPages.size(); i++) {
			((IWizardPage)contributorWizardPages.get(i)).dispose();
		}
		super.dispose();
	}
	
	
	
	
	
	/**
	 * Fills the page cache lazily on first use. A cached page leads to the next cached page, and
	 * the selection page leads to the first cached page. For example, with cached pages [A, B], A
	 * leads to B, while B gets null and falls through to the base lookup.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage nextPage = null;
		if(contributorWizardPages.size() < 1 && contributor != null) {

			try {
				IWizardPage[] contributorPages = contributor.getWizardPages();
				if(contributorPages != null && contributorPages.length > 0) {
					for(int wpc=0; wpc<contributorPages.length; wpc++) {
						contributorWizardPages.add(contributorPages[wpc]);
						// Binding each page to this wizard lets the page reach this wizard's
						// container.
						contributorPages[wpc].setWizard(this);
					}
				}
			} catch(Throwable e) {
				logger.warn("Unable to determine contributor's wizard pages", e);
			}
		}
		int index = contributorWizardPages.indexOf(page);
		if(index > -1) {
			if(index == contributorWizardPages.size()-1) {
				nextPage = null;
			} else {
				nextPage = (IWizardPage)contributorWizardPages.get(index+1);
			}
		} else if(page.equals(getPage(DownloadContributorSelectionPage.class.getName()))
			&& contributorWizardPages.size() > 0) {
			nextPage = (IWizardPage)contributorWizardPages.get(0);
		}
		if(nextPage == null) {
			nextPage = super.getNextPage(page);
		}
		return nextPage;
	}
	
	
	
	
	/**
	 * Cached pages are searched first, so a contributor page whose name matches a base page hides
	 * that base page.
	 */
	public IWizardPage getPage(String name) {
		IWizardPage wizardPage = null;
		for(int i=0; i<contributorWizardPages.size(); i++) {
			IWizardPage page  = (IWizardPage)contributorWizardPages.get(i);
			String pageName = page.getName();
			if(pageName.equals(name)) {
				wizardPage = page;
				break;
			}
		}
		if(wizardPage == null) {
			wizardPage = super.getPage(name);
		}
		return wizardPage;
	}	

	
	
	/**
	 * Base pages come first, then cached pages; one base page and two contributor pages give an
	 * array of length 3.
	 */
	public IWizardPage[] getPages() {
		IWizardPage[] pages = super.getPages();
		IWizardPage[] allPages = new IWizardPage[pages.length + contributorWizardPages.size()];
		System.arraycopy(pages,0, allPages, 0, pages.length);
		if(contributorWizardPages.size() > 0) {
			IWizardPage[] cPages = (IWizardPage[])contributorWizardPages.toArray(new IWizardPage[contributorWizardPages.size()]);
			System.arraycopy(cPages,0,allPages,pages.length, cPages.length);
		}
		return allPages;
	}
	
	
	/**
	 * Only pages already cached at this moment get controls, and the assertion fails if a page's
	 * createControl did not set its control.
	 */
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		for(int i=0; i<contributorWizardPages.size(); i++) {
			IWizardPage page  = (IWizardPage)contributorWizardPages.get(i);
			page.createControl(pageContainer);	
			Assert.isNotNull(page.getControl());
		}
	}
	
	/**
	 * Kept equal to the length returned by getPages.
	 */
	public int getPageCount() {
		return super.getPageCount() + contributorWizardPages.size();
	}
	
	
	
	
	/**
	 * The first cached page goes back to the page registered under the RelatedAssetSelectionPage
	 * class name. If that lookup gives null, or the page is not cached, the base wizard decides.
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {
		IWizardPage previousPage = null;
	
		int index = contributorWizardPages.indexOf(page);
		if(index > -1) {
			if(index == 0) {
				previousPage = getPage(RelatedAssetSelectionPage.class.getName());
			} else {
				previousPage = (IWizardPage)contributorWizardPages.get(index-1);
			}
		}
		if(previousPage == null) {
			previousPage = super.getPreviousPage(page);
		}
		return previousPage;	
	}
	
	
	
	
	
	
	
	/**
	 * Only switches on the progress monitor that the selection page's operation runs in.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setNeedsProgressMonitor(true);

	}

}
