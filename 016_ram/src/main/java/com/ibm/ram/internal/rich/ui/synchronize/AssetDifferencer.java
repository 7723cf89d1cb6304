/*
 * Decides whether two synchronize-tree elements have equal contents, with special rules for asset
 * manifests and artifacts and the inherited check for everything else. Manifest pairs are compared
 * by running the full asset difference generator on copies wrapped in temporary asset file
 * objects. Artifact pairs are first sorted into local, ancestor and remote roles from their owning
 * asset's type, then compared by timestamps or by checksums. Every branch computes "changed" and
 * returns its negation, because the inherited contract asks whether the contents are equal.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.ui.compare.AssetCompareEditorInput;

import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AssetDifferencer extends Differencer {

	/**
	 * Compares the equality of the two input objects.
	 */
	protected boolean contentsEqual(Object input1, Object input2) {		
		
		// special case for assets
		if (input1 instanceof ManifestSynchronizeComparator && input2 instanceof ManifestSynchronizeComparator) {
			boolean changed = false;
			ManifestSynchronizeComparator ws1 = (ManifestSynchronizeComparator) input1;
			ManifestSynchronizeComparator ws2 = (ManifestSynchronizeComparator) input2;
								
			Asset leftManifest = ws1.getManifest();
			// Deep copies are wrapped, so the temporary file object never takes ownership of the
			// manifest held by the comparator.
			Asset leftManifestCopy = EcoreUtil.copy(leftManifest);
			ResourceSet leftResourceSet = (leftManifest.eResource() == null)?null:leftManifest.eResource().getResourceSet();
			AssetFileObject leftAFO = AssetFileUtilities.createDummyAssetFileObject(leftManifestCopy,ws1.getCommunityID(),ws1.getRepository(),leftResourceSet);
					
			Asset rightManifest = ws2.getManifest();
			Asset rightManifestCopy = EcoreUtil.copy(rightManifest);
			ResourceSet rightResourceSet = (rightManifest.eResource() == null?null:rightManifest.eResource().getResourceSet());
			AssetFileObject rightAFO = AssetFileUtilities.createDummyAssetFileObject(rightManifestCopy,ws2.getCommunityID(),ws2.getRepository(),rightResourceSet);
			
			// Any non-null result means the generator found at least one difference between the
			// two manifests.
			Object generateDifferences = AssetCompareEditorInput.generateDifferences(leftAFO,
					null, rightAFO, null, null,
					null,
					true,
					ws1 != null ? ws1.getRepository() : (ws2 != null ? ws2.getRepository() : null),
					new NullProgressMonitor());
			
			
			changed = generateDifferences != null;
			
			// The temporary object is removed from the source manifest's resource set, when there
			// is one, so repeated comparisons don't accumulate entries there.
			if(leftResourceSet != null) {
				leftResourceSet.getResources().remove(leftAFO);
			}
			
			if(rightResourceSet != null) {
				rightResourceSet.getResources().remove(rightAFO);
			}
			
			// negate result for javadoc of this method
			return !changed;
		}
		
		// special case for artifacts
		if (input1 instanceof ArtifactComparator && input2 instanceof ArtifactComparator) {
			ArtifactComparator leftArtifact = (ArtifactComparator) input1;
			ArtifactComparator rightArtifact = (ArtifactComparator) input2;
			WorkspaceAssetStructureComparator ws1 = leftArtifact.getAsset();
			WorkspaceAssetStructureComparator ws2 = rightArtifact.getAsset();
			// The checksum mode is read from the left asset when present, otherwise from the right
			// one.
			boolean checksumCompare = false;
			if(ws1 != null)
				checksumCompare = ws1.isChecksumCompare();
			else if(ws2 != null)
				checksumCompare = ws2.isChecksumCompare();
			ArtifactComparator local = null;
			ArtifactComparator ancestor = null;
			ArtifactComparator remote = null;
			// Asset type 1 is treated as local, 2 as ancestor and 4 as remote; because both sides
			// are checked, two roles are normally filled.
			if(ws1 != null && 1 == ws1.getAssetType()) {
				local = leftArtifact;
			}
			if(ws1 != null && 2 == ws1.getAssetType()) {
				ancestor = leftArtifact;
			}
			if(ws1 != null && 4 == ws1.getAssetType()) {
				remote = leftArtifact;
			}
			if(ws2 != null && 1 == ws2.getAssetType()) {
				local = rightArtifact;
			}
			if(ws2 != null && 2 == ws2.getAssetType()) {
				ancestor = rightArtifact;
			}
			if(ws2 != null && 4 == ws2.getAssetType()) {
				remote = rightArtifact;
			}
			boolean changed = false;
			// If either artifact is a RAM hidden folder or lies inside one, "changed" stays false
			// and the pair counts as equal.
			if(!(ArtifactUtilities.isRAMHiddenFolderOrChild(leftArtifact.getArtifact()))
			  && !(ArtifactUtilities.isRAMHiddenFolderOrChild(rightArtifact.getArtifact()))) {
				// URL and URL-cache artifacts on either side force checksum comparison, even when
				// the asset did not ask for it.
				if(!checksumCompare &&	
						(ManifestAccessor.isURLArtifact(leftArtifact.getArtifact())
								|| ManifestAccessor.isURLCacheArtifact(leftArtifact.getArtifact()) ||
								(ManifestAccessor.isURLArtifact(rightArtifact.getArtifact()) ||
								(ManifestAccessor.isURLCacheArtifact(rightArtifact.getArtifact()))))) {
							checksumCompare = true;
				}			
				if (!checksumCompare) {
					if (local != null && ancestor != null) {
						changed = local.getLocalTimestamp() != ancestor.getLocalImportedTimestamp();
					}
					else if (ancestor != null && remote != null) {
						long serverImportedTimestamp = ancestor.getServerImportedTimestamp();
						changed = serverImportedTimestamp != remote.getServerTimestamp();
					}
					else if (local != null && remote != null) {
						// unable to find the ancestor for comparision, so it's a conflict
						if (local.getLocalImportedTimestamp() > -1L && local.getServerImportedTimestamp() > -1L) {
							changed = (local.getLocalImportedTimestamp() != local.getLocalTimestamp())
							|| (local.getServerImportedTimestamp() != remote.getServerTimestamp());
						}
						else {
							changed = local.getLocalTimestamp() != remote.getServerTimestamp();
						}
					}
					else {
						// Any role pairing other than these three is rejected with an exception.
						throw new RuntimeException("Unknown combination of artifacts");
					}
				}	
				else {
					if (local != null && ancestor != null) {
						// A local artifact with no server-imported checksum is compared with the
						// ancestor's server checksum, if that one is known.
						if (local.getServerImportedChecksum() < 0L && ancestor.getServerChecksum() > -1L) {
							changed = local.getLocalChecksum() != ancestor.getServerChecksum();
						}
						else {
							changed = local.getLocalChecksum() != ancestor.getServerImportedChecksum();
						}
					}
					else if (ancestor != null && remote != null) {
						// The same fallback applies here: a missing imported checksum on the
						// ancestor switches to its local checksum.
						if (ancestor.getServerImportedChecksum() < 0L && ancestor.getLocalChecksum() > -1L) {
							changed = ancestor.getLocalChecksum() != remote.getServerChecksum();
						}
						else {
							changed = ancestor.getServerImportedChecksum() != remote.getServerChecksum();
						}
					}
					else {
						// unable to find the ancestor for comparision, so it's a conflict
						changed = local.getLocalChecksum() != remote.getServerChecksum();
						// need to check labels in order to detect artifact renames
						if (!changed) {
						  String localArtifactLabel = ManifestAccessor.getArtifactLabel(local.getArtifact());
						  String remoteArtifactLabel = ManifestAccessor.getArtifactLabel(remote.getArtifact());
						  changed = !StringUtils.equals(localArtifactLabel,remoteArtifactLabel);
						}
					}
				}
			}
			// negate result for javadoc of this method
			return !changed;
		}
		
		// Inputs that are not a matching pair of these comparator types get the inherited
		// comparison.
		return super.contentsEqual(input1, input2);
	}

	/**
	 * Integer division leaves the value as whole seconds, e.g. 1500 gives 1500 - (1500 - 1) = 1;
	 * negative values are returned unchanged.
	 */
	private long normalizeMillis(long localTimestamp) {
		// reduce to seconds
		if(localTimestamp > -1) {
			localTimestamp -= localTimestamp - localTimestamp / 1000L;
		}
		return localTimestamp;
	}
	
	protected Object[] getChildren(Object input) {
		
		return super.getChildren(input);
	}
}
