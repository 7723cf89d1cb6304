/*
 * Builds quick fixes for problem markers raised on the project control file. getResolutions reads
 * the marker's cause code and its entry, artifact path, connection and line attributes, then looks
 * up the connection. The cause code and whether the connection exists decide which factory methods
 * are called. Each factory returns an anonymous resolution that captures those values and acts
 * only when the user runs it: it creates, edits or refreshes a connection, deletes an entry or
 * artifact path, or opens the related-asset wizard.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/**
 * Control File Resolution Generator
 * for RAMContributionProblemMarker Resolutions. 
 * Generator for:
 *  Create New Repository
 *  Refresh a Repository
 *  Edit connection properties
 *  Delete Entry
 *  Select Dependencies
 *
 */
public class ControlFileResolutionGenerator implements
		IMarkerResolutionGenerator {

	static Logger logger = Logger
			.getLogger(ControlFileResolutionGenerator.class.getName());

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IMarkerResolutionGenerator#getResolutions(org.eclipse.core.resources.IMarker)
	 */
	public IMarkerResolution[] getResolutions(IMarker marker) {
		// Returned as an array even when empty, so a marker with no matching cause simply offers
		// no fixes.
		ArrayList<IMarkerResolution> resolutions = new ArrayList<IMarkerResolution>();

		try {
			if(marker.getAttribute("ram-cause") != null) {
				// The cause attribute must be an Integer for this cast.
				int status = ((Integer) marker.getAttribute("ram-cause")).intValue();

				final String entryKey = (String) marker.getAttribute("entryKey");
				final String currentArtifactPath = (String)marker.getAttribute("artifactPath");
				final String connectionInfo = (String) marker.getAttribute("connection");
				// Defaults to -1 when the marker carries no line number.
				final int lineNum = marker.getAttribute("lineNumber", -1);
				
				// Null when the connection info does not match a known connection; this decides
				// between create and edit/refresh below.
				final RepositoryConnection connection = RAMBuilderUtilities.getConnection(connectionInfo);
				IMarkerResolution resolution = null;
				
				// cause codes set on the marker by the control file builder
				switch (status) {
				// Cause 1 offers edit and refresh only when the connection exists; with no
				// connection it offers nothing.
				case 1:
					if(connection != null) {
						resolution = getEditConnectionResolution(connectionInfo);
						resolutions.add(resolution);
						resolution = getRefreshConnectionResolution(connectionInfo);
						resolutions.add(resolution);
					}
					break;
				// Cause 2 offers to create the missing connection, or to edit and refresh it like
				// cause 1 when it exists.
				case 2:
					if(connection == null) {
						resolution = getCreateConnectionResolution(connectionInfo);
						resolutions.add(resolution);
					} else {
						resolution = getEditConnectionResolution(connectionInfo);
						resolutions.add(resolution);
						resolution = getRefreshConnectionResolution(connectionInfo);
						resolutions.add(resolution);
					}
					break;
				// Cause 4 offers only deletion of the entry or artifact path named by the marker.
				case 4:
					resolution = getDeleteEntryResolution(entryKey, currentArtifactPath, lineNum);
					resolutions.add(resolution);
					
					resolution = new IMarkerResolution() {
				        public String getLabel() {
				            return null;
				        }
				    	public void run(IMarker marker) {
				        }
					};
					break;
					
				// Cause 1000 needs a known connection and uses the project of the marker's
				// resource to find the entry later.
				case 1000:
					if (connection != null) {
						resolutions.add(getSelectAssetDependenciesResolution(entryKey, currentArtifactPath, lineNum, marker
								.getResource().getProject()));
					}
				}
			}
		} catch (CoreException e) {
			// Attribute reads can fail here; the failure is logged and whatever was collected so
			// far is returned.
			logger.info("Error getting attribute on marker", e); //$NON-NLS-1$
		}

		return resolutions.toArray(new IMarkerResolution[resolutions.size()]);
	}

	/**
	 * Builds the fix that reopens the related-asset wizard for an entry that lacks its
	 * dependencies.
	 */
	private IMarkerResolution getSelectAssetDependenciesResolution(
			final String entryKey, final String currentArtifactPath, final int lineNum,
			final IProject project) {
		IMarkerResolution selectAsetDependsResolution = new IMarkerResolution() {
			public String getLabel() {
				return Messages.ControlFileResolutionGenerator_SelectDependencies;
			}

			public void run(IMarker marker) {
				// The lookup key joins entry key and artifact path with "#", so entry "a" and path
				// "b/c" give "a#b/c".
				RAMCopyArtifactEntry entry = RAMBuilderUtilities
						.findEntryForKeyInProjectControlFile(
								entryKey + "#" + currentArtifactPath, project);
				
    			AssetIdentification assetInfo = entry.getAssetInformation().getIdentification();
				
				RAMBuilderSelectionWizard wizard = new RAMBuilderSelectionWizard(null);
				wizard.setAssetInfos(AssetUtilities.createAssetIdentification(assetInfo));
				wizard.setShowWorkspaceLocationPage(false);
				
				// Without dependencies, run does nothing and the marker stays.
				boolean hasDependencies = RelatedAssetsSelectionPage.hasAssetDependencies(entry.getAssetInformation().getIdentification(), null, new NullProgressMonitor());
				
				if (hasDependencies) {
					String artifactDest = entry.getArtifactDestination();
					
					// Remove the trailing slash
					if (artifactDest.endsWith(String.valueOf('/'))) {
						// A destination of "lib/" becomes "lib", giving a project-relative path
						// for findMember.
						artifactDest = artifactDest.substring(0, artifactDest.length() - 1);
					}
					
					// The member found is treated as a folder and is also where the selected
					// artifacts are linked.
					IContainer destination = (IContainer)project.findMember(artifactDest);
					
					wizard.setSelectedFolder(destination);
					wizard.setShowRelatedAssetsPage(hasDependencies);
					
					int wizardStatus = RAMBuilderSelectionWizard.runWizard(WorkbenchUtilities.getShell(), wizard, null);
					
					if (wizardStatus == Window.OK) {
						
						RelatedAssetsSelectionPage.IRelatedAssetContentSelection[] relatedContents = wizard.getSelectedRelatedContent();
						
						for (int j=0; j<relatedContents.length; j++) {
							RelatedAssetsSelectionPage.IRelatedAssetContentSelection currentSelection = relatedContents[j];
							
							RAMBuilderUtilities.processArtifactsToLink(destination, wizard.getPreserveArtifactPaths(), 
        							AssetFileUtilities.createAssetIdentifier(currentSelection.getAssetIdentification()),
        							currentSelection.getSelectedArtifacts());
						}

						
						// The marker is removed only after OK and linking; if deletion fails, that
						// is just logged.
						try {
							marker.delete();
						} catch (CoreException e) {
							logger.warn(e);
						}
					}
				}
			
			}// end run
		}; // end markerResolution
		return selectAsetDependsResolution;
	}

	/**
	 * Builds the fix that removes the marker's artifact path from its entry in the control file,
	 * reading the entries fresh when run.
	 */
	private IMarkerResolution getDeleteEntryResolution(final String entryKey, final String currentArtifactPath, final int lineNum) {
	    IMarkerResolution deleteEntryResolution = new IMarkerResolution() {
	        public String getLabel() {
	            return Messages.ControlFileResolutionGenerator_DeleteEntry;
	        }

	        public void run(IMarker marker) {
	        	IProject project = marker.getResource().getProject();
			    List projectEntries = RAMBuilderUtilities.getAllArtifactsToCopyFromXML(project);
	            RAMCopyArtifactEntry[] entriesToRemove = RAMBuilderUtilities.findEntriesFromSameAsset(entryKey, projectEntries);
	            RAMCopyArtifactEntry entryToRemove = null;
	            
	            // When several entries come from the same asset, the one containing the marker's
	            // line is chosen; if none contains it, nothing is removed.
	            if (entriesToRemove.length > 1) {
	            	for (int i=0; i<entriesToRemove.length; i++) {
	            		if (entriesToRemove[i].containsLine(lineNum)) {
	            			entryToRemove = entriesToRemove[i];
	            			break;
	            		}
					}
	            } else if (entriesToRemove.length == 1) {
	            	// A single matching entry is used without checking the line.
	            	entryToRemove = entriesToRemove[0];
	            }
	            
	            if (entryToRemove != null) {
	            	// If the entry's own path is the marker's path, the whole entry is dropped;
	            	// otherwise only that path is removed from it.
	            	if (entryToRemove.getArtifactPath().equals(currentArtifactPath)) {
	            		projectEntries.remove(entryToRemove);	            		
	            	} else {
	            		RAMBuilderUtilities.removeArtifactPathsFromEntry(entryToRemove, new String[]{currentArtifactPath});
	            	}
	            	
					// The edited list is written back to the control file; nothing is saved when
					// no entry was chosen.
					RAMBuilderUtilities.saveArtifactsToCopyToXML(projectEntries, project);
	            }
	        }
	    };
	    return deleteEntryResolution;
	}

	/**
	 * Builds the fix that opens the new-connection wizard, prefilled with the server URL parsed
	 * from the connection info.
	 */
	private IMarkerResolution getCreateConnectionResolution(final String connectionInfo) {
	    IMarkerResolution createConnectionResolution = new IMarkerResolution() {
	        public String getLabel() {
	            return Messages.ControlFileResolutionGenerator_CreateNewConn;
	        }

	        public void run(IMarker marker) {
	        	RepositoryIdentification repoId = RAMBuilderUtilities.getRepositoryIdentifier(connectionInfo);
	        	// Stays empty when the connection info cannot be parsed into a repository
	        	// identification.
	        	String suggestedURI = "";
	        	if(repoId != null) {
	        		suggestedURI = repoId.getServerURL();
	        	}
	        	
	        	RAMRepositoryWizard wizard = new RAMRepositoryWizard(suggestedURI);
			    // Display.getCurrent requires this to run on the UI thread.
			    CreateRepositoryConnectionActionDelegate.runWizard(Display.getCurrent().getActiveShell(), wizard, null);
	        }
	    };
	    
	    return createConnectionResolution;
	}

	private IMarkerResolution getRefreshConnectionResolution(final String connectionInfo) {
	    IMarkerResolution refreshConnectionResolution = new IMarkerResolution() {
	        public String getLabel() {
	            return Messages.ControlFileResolutionGenerator_RefreshConn;
	        }

	        public void run(IMarker marker) {
	            // Looked up again at run time, so a connection removed since the marker was shown
	            // is skipped.
	            RepositoryConnection connection = RAMBuilderUtilities.getConnection(connectionInfo);
	            if(connection != null) {
	            	try {
						RefreshRepositoryConnectionJob.refreshConnections(new RepositoryConnection[]{connection}, new NullProgressMonitor());
					} catch (IOException e) {
						// A failed refresh is only logged, and the marker is left in place.
						logger.info("Error refreshing connection from ControlFileResolution.REQUEST_BAD_CONNECTION_UNREACHABLE",e);
					}
	            }
	        }
	    };
	    
	    return refreshConnectionResolution;
	}

	/**
	 * Builds the fix that opens the connection's property dialog and then refreshes the
	 * connection.
	 */
	private IMarkerResolution getEditConnectionResolution(final String connectionInfo) {
	    IMarkerResolution editConnectionPropertiesResolution = new IMarkerResolution() {
	        public String getLabel() {
	            return Messages.ControlFileResolutionGenerator_EDIT_CONNECTION_PROPERTIES;
	        }

	        public void run(IMarker marker) {
	            RepositoryConnection connection = RAMBuilderUtilities.getConnection(connectionInfo);
	            if(connection != null) {
	            	// A fixed provider whose selection always has the connection as first element;
	            	// the listener methods and setSelection do nothing because the selection never
	            	// changes.
	            	ISelectionProvider selectionProvider = new ISelectionProvider() {
						public void addSelectionChangedListener(
								ISelectionChangedListener listener) {
						}

						public ISelection getSelection() {
							return new StructuredSelection() {
								public Object getFirstElement() {
									return connection;
								}
							};
						}

						public void removeSelectionChangedListener(
								ISelectionChangedListener listener) {
						}

						public void setSelection(ISelection selection) {
						}
	            	};
	        		RepositoryPropertyDialogAction dialogAction = new RepositoryPropertyDialogAction(
	        				new SameShellProvider(Display.getCurrent().getFocusControl()),
	        				selectionProvider,
	        				Messages.REPOSITORY_PROPERTIES_DIALOG_TITLE
	        				);
	            	dialogAction.run();
	            	
	            	try {
						// Refreshes once the dialog has been opened and closed, whether or not the
						// user confirmed it.
						RefreshRepositoryConnectionJob.refreshConnections(new RepositoryConnection[]{connection}, new NullProgressMonitor());
					} catch (IOException e) {
						logger.info("Error refreshing connection from ControlFileResolution.REQUEST_BAD_CONNECTION_UNREACHABLE",e);
					}
	            }
	        }
	    };
	    
	    return editConnectionPropertiesResolution;
	}

	/**
	 * Property dialog action that sets its own shell title before opening.
	 */
	class RepositoryPropertyDialogAction extends PropertyDialogAction {
		private String title;
		
		public RepositoryPropertyDialogAction(IShellProvider shell,
				ISelectionProvider provider, String title) {
			super(shell, provider);
			this.title = title;
		}
		
		public void run(){
			PreferenceDialog dialog = createDialog();
			// createDialog may return null, in which case no dialog appears.
			if (dialog != null) {
				dialog.getShell().setText(title);
				dialog.open();
			}
		}
	}
	
}
