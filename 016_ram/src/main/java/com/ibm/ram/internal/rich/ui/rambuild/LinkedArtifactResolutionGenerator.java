/*
 * Offers one quick fix for markers with cause 1001, a resource that is also defined as a linked
 * artifact. getResolutions reads the entry key, artifact path and line number from the marker and
 * builds the delete resolution. When run, that resolution reloads the control file entries,
 * removes the artifact path or the whole entry, and saves. The removal steps match the delete fix
 * in ControlFileResolutionGenerator.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

/**
 * Linked Artifact Resolution generator.  This generator creates the resolutions for 
 * markers created on files/folders that are also defined in linked artifacts.
 *
 */
public class LinkedArtifactResolutionGenerator implements IMarkerResolutionGenerator {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IMarkerResolutionGenerator#getResolutions(org.eclipse.core.resources.IMarker)
	 */
	public IMarkerResolution[] getResolutions(IMarker marker) {
		ArrayList<IMarkerResolution> resolutions = new ArrayList<IMarkerResolution>();

		try {
			// A marker without a cause attribute gets no resolutions.
			if(marker.getAttribute("ram-cause") != null) {
				int status = ((Integer) marker.getAttribute("ram-cause")).intValue();

				final String entryKey = (String) marker.getAttribute("entryKey");
				final String currentArtifactPath = (String)marker.getAttribute("artifactPath");
				// Defaults to -1 when no line number is stored.
				final int lineNum = marker.getAttribute("lineNumber", -1);

				IMarkerResolution resolution = null;
				
				// Every cause code other than 1001 leaves the list empty.
				switch (status) {
				case 1001: // resource also used by a linked artifact
					resolution = getDeleteEntryResolution(entryKey, currentArtifactPath, lineNum);
					resolutions.add(resolution);
					break;
				}
			}
		} catch (Exception e) {
		}

		return resolutions.toArray(new IMarkerResolution[resolutions.size()]);
	}

	private IMarkerResolution getDeleteEntryResolution(
			final String entryKey, final String currentArtifactPath, final int lineNum) {
	    IMarkerResolution deleteEntryResolution = new IMarkerResolution() {
	        public String getLabel() {
	            return Messages.ControlFileResolutionGenerator_DeleteEntry;
	        }

	        public void run(IMarker marker) {
	        	IProject project = marker.getResource().getProject();
			    List projectEntries = RAMBuilderUtilities.getAllArtifactsToCopyFromXML(project);
	            RAMCopyArtifactEntry[] entriesToRemove = RAMBuilderUtilities.findEntriesFromSameAsset(entryKey, projectEntries);
	            RAMCopyArtifactEntry entryToRemove = null;
	            
	            // Among several entries from the same asset, the one containing the marker's line
	            // is chosen; if none does, nothing changes.
	            if (entriesToRemove.length > 1) {
	            	for (int i=0; i<entriesToRemove.length; i++) {
	            		if (entriesToRemove[i].containsLine(lineNum)) {
	            			entryToRemove = entriesToRemove[i];
	            			break;
	            		}
					}
	            } else if (entriesToRemove.length == 1) {
	            	entryToRemove = entriesToRemove[0];
	            }
	            
	            if (entryToRemove != null) {
	            	// A matching artifact path drops the whole entry; otherwise only that path is
	            	// removed from it.
	            	if (entryToRemove.getArtifactPath().equals(currentArtifactPath)) {
	            		projectEntries.remove(entryToRemove);	            		
	            	} else {
	            		RAMBuilderUtilities.removeArtifactPathsFromEntry(entryToRemove, new String[]{currentArtifactPath});
	            	}
	            	
					// Saved only when an entry was chosen, writing the full edited list back to
					// the project.
					RAMBuilderUtilities.saveArtifactsToCopyToXML(projectEntries, project);
	            }
	        }
	    };
	    
	    return deleteEntryResolution;
	}
}
