/*
 * Base for the download-asset wizard pages. It keeps the contributor passed in at construction and
 * builds artifact lists from the manifests of the assets chosen for import. Top-level artifacts
 * come from each asset's solution, leaving out URL and URL-cache artifacts. Project artifacts are
 * the subset that HandlerUtils recognises as projects. A manifest that fails to load is logged and
 * shown in an error dialog, and collection goes on with the remaining assets.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractRAMDownloadAssetPage extends WizardPage {

	private static final Logger logger = Logger.getLogger(AbstractRAMDownloadAssetPage.class.getName());
	private RAMDownloadAssetContributor contributor = null;

	public AbstractRAMDownloadAssetPage(String pageName, RAMDownloadAssetContributor contibutor) {
		super(pageName);
		this.contributor = contibutor;
	}
	
	public RAMDownloadAssetContributor getContributor(){
		return this.contributor;
	}
	
	/**
	 * This builds on getAllTopLevelArtifacts, so every call fetches the manifests again and
	 * reports any failure again.
	 */
	protected List getProjectsInAsset() {
		List projects = new ArrayList();
		List artifacts = getAllTopLevelArtifacts();
		Iterator iter = artifacts.iterator();
		while(iter.hasNext()){
			Artifact element = (Artifact) iter.next();
			if(HandlerUtils.isProject(element)){
				projects.add(element);
			}
		}

		return projects;
	}

	protected List getAllTopLevelArtifacts() {

		List topLevelArtifacts  = new ArrayList();
		AssetInformation[] assetsToImport = getContributor().getImportAssets();

		
		// The try sits inside the loop, so one asset whose manifest cannot be fetched does not
		// drop the artifacts of the others.
		for(int i=0; i < assetsToImport.length; i++){
			try {

				Asset asset = getContributor().getAssetManifest(assetsToImport[i], new NullProgressMonitor());
				Solution solution = asset.getSolution();
				// An asset without a solution adds nothing.
				if (solution != null) {
					EList artifacts = solution.getArtifact();
					Iterator artifactIter = artifacts.iterator();
					while(artifactIter.hasNext()){
						Artifact artifact = (Artifact) artifactIter.next();
						if(!ManifestAccessor.isURLArtifact(artifact) && !ManifestAccessor.isURLCacheArtifact(artifact)){
							topLevelArtifacts.add(artifact);
						}
					}
				}
				
			} catch (RAMServiceException e) {
				logger.warn(e.getMessage(), e);
				Shell shell = WorkbenchUtilities.getShell();
				// The dialog opens only when a workbench shell is available; otherwise the failure
				// is only logged.
				if (shell !=null){
					ErrorReporter.openErrorDialog(shell.getDisplay(), e.getMessage(), e);
				}
			}
		}
		
		return topLevelArtifacts;

	}
	
}
