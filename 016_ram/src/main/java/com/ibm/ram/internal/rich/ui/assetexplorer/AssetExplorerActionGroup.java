/*
 * Builds two toolbar actions for the asset explorer when the group is created, then adds them to
 * the view's toolbar in fillActionBars. One is a collapse-all action that hands its work to
 * RAMCollapseAllActionDelegate. The other is a linking toggle whose checked state starts from the
 * view's current linking setting.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.actions.RAMCollapseAllActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

/**
 * Action Group for tool bar of asset explorer
 */
public class AssetExplorerActionGroup extends ActionGroup {

	private AssetExplorerView assetExplorer;
	private Action collapseAllAction;
	private ToggleLinkingAction toggleLinkingAction;

	public AssetExplorerActionGroup(AssetExplorerView assetExplorer) {
		this.assetExplorer = assetExplorer;
		makeActions();
	}

	public void fillActionBars(IActionBars actionBars) {
		IToolBarManager toolbarMng = actionBars.getToolBarManager();
		toolbarMng.add(this.collapseAllAction);
		toolbarMng.add(this.toggleLinkingAction);
	}

	public void updateActionBars() {

	}

	private void makeActions() {
		// Each run creates a new delegate bound to the explorer and passes this action in as the
		// invoking action.
		this.collapseAllAction = new Action() {
			public void run() {
				new RAMCollapseAllActionDelegate(assetExplorer).run(this);
			}
		};
		this.collapseAllAction
				.setToolTipText(Messages.ASSET_EXPLORER_TBAR_COLLAPSE_ALL);
		this.collapseAllAction
				.setImageDescriptor(ImageUtil.ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMGDESC);
		this.collapseAllAction.setEnabled(true);

		this.toggleLinkingAction = new ToggleLinkingAction(assetExplorer);
		// Setting the check state here makes the toolbar button match the view's linking flag as
		// soon as the toolbar appears.
		this.toggleLinkingAction.setChecked(assetExplorer.isLinkingEnabled());
	}
}
