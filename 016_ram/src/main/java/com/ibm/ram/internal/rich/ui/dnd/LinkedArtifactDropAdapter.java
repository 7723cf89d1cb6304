/*
 * Handles a plugin drop of linked artifacts onto a workspace folder or project. run adapts the
 * drop target to a container, decodes the dragged bytes into artifact entries with
 * LinkedArtifactInfoTransfer, and links each entry's artifact into that container. The first time
 * an asset is seen, matched by GUID and version, its dependencies are checked. If it has any, a
 * builder wizard lets the user link artifacts of related assets too.
 */
package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.ui.rambuild.RAMBuilderSelectionWizard;
import com.ibm.ram.internal.rich.ui.rambuild.RelatedAssetsSelectionPage;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.part.IDropActionDelegate;

public class LinkedArtifactDropAdapter  implements IDropActionDelegate
{
		
	/**
	 * Returns true once the target resolves to a container, whatever the individual links do.
	 * Returns false when it does not, and in that case source is never read.
	 */
	public boolean run(Object source, Object target)
	{
		// get the container
		Object folder = WorkspaceUtil.getAdapted(target, IContainer.class);
		if(folder == null)
		{
			// Adapters are tried from general to specific; IFolder and IProject both extend
			// IContainer, so any result passes the check below.
			folder = WorkspaceUtil.getAdapted(target, IFolder.class);
		}
		if(folder == null)
		{
			folder = WorkspaceUtil.getAdapted(target, IProject.class);
		}
		
		if (folder instanceof IContainer)
		{
			IContainer destinationFolder = (IContainer) folder;
			LinkedArtifactInfoTransfer transfer = LinkedArtifactInfoTransfer.getInstance();
			
			// source is the byte array carried by the plugin transfer, in the layout that
			// LinkedArtifactInfoTransfer.toByteArray writes.
			RAMCopyArtifactEntry[] rae = transfer.fromByteArray((byte[])source);
		
			// Holds assets that have already had the dependency check, so the check runs once per
			// asset however many of its artifacts were dragged.
			ArrayList<AssetInformation> processed = new ArrayList<AssetInformation>();
			
			for(int i =0; i < rae.length; ++i)
			{
				RAMCopyArtifactEntry entry = rae[i];
				
				// work out if the asset information has already been processed
				boolean found = false;
				for(Iterator<AssetInformation> it = processed.iterator(); it.hasNext(); )
				{
					AssetInformation ainfo = it.next();
						// Matching needs both GUID and version to agree, so two versions of one
						// asset count as different assets.
						if(ainfo.getIdentification().getGUID().equals(entry.getAssetInformation().getIdentification().getGUID()) &&
						   ainfo.getIdentification().getVersion().equals(entry.getAssetInformation().getIdentification().getVersion()))
						{
							found = true;
							break;
						}
				}
				
				
				// process the artifact
				RAMBuilderUtilities.processArtifactsToLink(destinationFolder, false, entry.getGuid(), entry.getVersion(), entry.getAssetName(),
						RAMBuilderUtilities.getRepositoryIdentifier(entry),  
								new String []{entry.getArtifactPath()});
				
				// if asset information already processed - continue
				if(found)
					continue;
				
				// if not already found - add the asset info to the list of processed assets 
				processed.add(entry.getAssetInformation());
				
				// check to see if the asset information has any dependencies
				boolean hasAssetDependencies = RelatedAssetsSelectionPage.hasAssetDependencies(entry.getAssetInformation().getIdentification(), null, new NullProgressMonitor());

				// The link above happens for every entry; only this dependency step is skipped for
				// repeats. For entries from asset X, X again and Y, three artifacts are linked but
				// the check runs twice.
				if(hasAssetDependencies)
				{
					RAMBuilderSelectionWizard wizard = new RAMBuilderSelectionWizard (destinationFolder.getProject());
					wizard.setAssetInfos( entry.getAssetInformation());
					wizard.setSelectedFolder( destinationFolder);
					wizard.setShowRelatedAssetsPage(hasAssetDependencies);
										
					// run the builder wizard
					int status = RAMBuilderSelectionWizard.runWizard(WorkbenchUtilities.getShell(), wizard, null);
					// If the wizard is cancelled, no related artifacts are linked, and the entry's
					// own artifact stays linked.
					if(status == Window.OK)
					{
						RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] cont = wizard.getSelectedRelatedContent();
						for(int j =0; j <cont.length; ++j)
						{
							RelatedAssetsSelectionPage.IRelatedAssetContentSelection selection = cont[j];
							RAMBuilderUtilities.processArtifactsToLink(destinationFolder,wizard.getPreserveArtifactPaths(),
									AssetFileUtilities.createAssetIdentifier(selection.getAssetIdentification(),selection.getAssetName()),
									selection.getSelectedArtifacts());
						}
						
					}
				}
			}
			
			return true;
		}
		return false;
	}
}
