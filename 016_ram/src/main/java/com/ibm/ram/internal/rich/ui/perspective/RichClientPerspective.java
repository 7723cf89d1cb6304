/*
 * Builds the initial layout of the workbench perspective around the editor area: a left folder of
 * asset views, a bottom folder of search results, problems, properties and synchronize views, and
 * a right folder holding the outline. After the folders are placed, createInitialLayout calls
 * addSynchronizationParticipant. That method registers an asset synchronize participant with the
 * Team synchronize manager, but only when none with the same id and secondary id is already
 * registered.
 */
package com.ibm.ram.internal.rich.ui.perspective;

import com.ibm.ram.internal.rich.ui.synchronize.AssetSynchronizeParticipant;

import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.ISynchronizeManager;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipant;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class RichClientPerspective implements IPerspectiveFactory {

	public static final String ID = "com.ibm.ram.internal.rich.ui.perspective.RichClientPerspective";
	
	private static final String BOTTOM_FOLDER_ID		= "com.ibm.ram.rich.ui.perspective.bottomfolder";	
	private static final String LEFT_FOLDER_ID			= "com.ibm.ram.rich.ui.perspective.leftfolder";
	private static final String RIGHT_FOLDER_ID			= "com.ibm.ram.rich.ui.perspective.rightfolder";
	
	public static final String PRBOBLEM_VIEW_ID			="org.eclipse.ui.views.ProblemView";
	public static final String OUTLINE_VIEW_ID			= "org.eclipse.ui.views.ContentOutline";
	public static final String SYNCHRONIZE_VIEW_ID		= "org.eclipse.team.sync.views.SynchronizeView";
	
	public void createInitialLayout(IPageLayout layout) {
		
		/* Asset Folder */
		IFolderLayout assetFolder = layout.createFolder(LEFT_FOLDER_ID, IPageLayout.LEFT, 0.25f, IPageLayout.ID_EDITOR_AREA);
		// LEFT with 0.25 gives this folder a quarter of the editor area's current space.
		assetFolder.addView("com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView");
		assetFolder.addView("com.ibm.ram.internal.rich.ui.myrepositories.MyRepositoriesView");
		assetFolder.addView("com.ibm.ram.rich.ui.search.SearchInputView");
		layout.addActionSet("com.ibm.ram.rich.ui.createSection");
		
		/*Problems Folder */
		IFolderLayout bottomFolder = layout.createFolder(BOTTOM_FOLDER_ID, IPageLayout.BOTTOM,0.6f , IPageLayout.ID_EDITOR_AREA);
		// BOTTOM with 0.6 keeps the upper 60 percent for the editor area and gives this folder the
		// lower 40.
		bottomFolder.addView("com.ibm.ram.rich.ui.search.SearchResultsView");
		bottomFolder.addView(PRBOBLEM_VIEW_ID);
		bottomFolder.addView("org.eclipse.ui.views.PropertySheet");        
		bottomFolder.addView(SYNCHRONIZE_VIEW_ID);
		
		/*Right Folder */
		IFolderLayout rightFolder = layout.createFolder(RIGHT_FOLDER_ID, IPageLayout.RIGHT,0.8f , IPageLayout.ID_EDITOR_AREA);
		// RIGHT with 0.8 leaves the editor area 80 percent of what remains after the bottom split,
		// so this folder gets 20.
		rightFolder.addView(OUTLINE_VIEW_ID);
		
		/*Editor View */
		layout.setEditorAreaVisible(true);

		// A participant is registered when this layout is built, unless one is already registered.
		addSynchronizationParticipant();
	}
	
	private void addSynchronizationParticipant() {
		
		AssetSynchronizeParticipant participant = new AssetSynchronizeParticipant();		
		ISynchronizeManager manager = TeamUI.getSynchronizeManager();
		// This check means that building the layout again, as a perspective reset does, adds no
		// second participant.
		if (manager.get(participant.getId(), participant.getSecondaryId()) != null) {
			return;
		}
		manager.addSynchronizeParticipants(
				new ISynchronizeParticipant[] {participant});
		
	}
}
