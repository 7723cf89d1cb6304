/*
 * Builds the context-menu actions for the target tree of a batch update page and chooses, from the
 * current selection and the user's administrator roles, which of them a menu shows. Most actions
 * gather the selected batch items of one kind. They then either copy the element picked in a
 * mapping dialog onto those items, or create the missing element on the target session under a
 * progress dialog. Either way they revalidate the batch assets that use it and report what changed
 * through a BatchTargetModifiedEvent passed to the page's handleEvent. The reversion and duplicate
 * actions replace each selected asset's target and record the new source-to-target mapping, while
 * the upload action marks the assets and commits the page. createActions must run before
 * fillContextMenu, and every create action suspends session notification while it works, resumes
 * it once its dialog closes, and then passes the event to the session manager when its kind was
 * modified.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.client.RAMAction;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetAttribute;
import com.ibm.ram.client.RAMAssetType;
import com.ibm.ram.client.RAMAttributeConstraint;
import com.ibm.ram.client.RAMCategory;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.client.RAMCommunity;
import com.ibm.ram.client.RAMCommunityAssetType;
import com.ibm.ram.client.RAMRelationshipType;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.RAMSubCategory;
import com.ibm.ram.client.RAMUser;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.RAMMappings;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchAsset;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchAssetType;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchAttribute;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchAttributeValue;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchCommunity;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchRelationshipType;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchSubCategory;
import com.ibm.ram.internal.client.batch.BatchTarget.BatchUser;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.AssetUtil;
import com.ibm.ram.internal.client.util.BatchTargetModifiedEvent;
import com.ibm.ram.internal.client.util.SessionManager;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ArrayUtils;
import com.ibm.ram.internal.rich.ui.util.DecoratorCompositeImageDescriptor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * One action instance exists per menu entry and is reused for every menu fill. The fields stay
 * null until createActions runs. Each action reads the tree selection only when it is run, so it
 * works on whatever is selected at the moment the entry is chosen.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TargetActionsContributor {
	
	// Shared log4j logger. log writes through it and also echoes to the page console, while the
	// per-asset failures in the community mapping action and failed console writes go only to this
	// logger.
	public static Logger logger = Logger.getLogger(TargetActionsContributor.class.getName());
	
	// Tree viewer whose current selection fillContextMenu and every action read; its control and
	// tree also supply the parent shell for the mapping and progress dialogs.
	private TreeViewer fTargetTreeViewer;
	// Page that supplies the batch target with its session and mappings, the console, the shell
	// and the editor, and that receives every BatchTargetModifiedEvent built here through
	// handleEvent.
	private BatchUpdatePage fBatchUpdatePage;
	
	// The map actions open a mapping dialog, copy its first result onto each selected item of one
	// kind, and revalidate the batch assets affected by that item.
	private Action fMapCommunityTypeAction;
	private Action fMapAssetTypeAction;
	private Action fMapRelationshipTypeAction;
	private Action fMapCategorizationsAction;
	private Action fMapAssetAttributeNames;
	private Action fMapAssetAttributeValues;
	// The create actions build the missing element on the target session under a progress dialog,
	// with notification suspended, and then point the selected items at the new element.
	private Action fCreateCommunitiesAction;
	private Action fCreateAssetTypesAction;
	private Action fCreateRelationshipTypesAction;
	private Action fCreateCategorizationsAction;
	private Action fCreateAssetAttributes;
	// Offered only to repository administrators and only when a selected user is in error; it
	// registers target users that are not yet registered.
	private Action fRegisterUsersAction;
	
	// fillContextMenu adds the reversion and duplicate actions whenever a BatchAsset is selected,
	// and the upload action only when the page is also validated.
	private Action fUploadSelectedAssetsAction;
	private Action fReversionAssetAction;
	private Action fDuplicateAction;
	
	// Added only when no BatchAsset is selected and the page is validated.
	private IAction fCommitChangesAction;
	
	// Stores the page and viewer only. createActions must run before fillContextMenu, because the
	// menu adds the action fields as they are and they are null until then.
	public TargetActionsContributor(BatchUpdatePage batchUpdatePage, TreeViewer targetTreeViewer) {
		fBatchUpdatePage = batchUpdatePage;
		fTargetTreeViewer = targetTreeViewer;
	}
	
	// Each builder assigns only its own field, so the calls do not depend on each other; all
	// sixteen actions exist once this returns.
	public void createActions() {
		createCommitChangesAction();
		createTargetMapCommunitiesAction();
		createTargetMapAssetTypesAction();
		createTargetMapRelationshipTypesAction();
		createTargetMapCategorizationsAction();
		createTargetMapAssetAttributesAction();
		createTargetMapAssetAttributeValuesAction();
		createTargetCreateCommunitiesAction();
		createTargetCreateAssetTypessAction();
		createTargetCreateRelationshipTypesAction();
		createTargetCreateCategorizationsAction();
		createTargetCreateAssetAttributesAction();
		createUploadSelectedAssetsAction();
		createReversionAssetsAction();
		createDuplicateAssetsAction();
		createRegisterUsersAction();
	}
	
	private void createCommitChangesAction() {
		// The commit action reads no selection; it acts on the whole page, and the editor's
		// changes must be committed first so the page commit sees them.
		fCommitChangesAction = new Action() {
			@Override
			public void run() {
				/*
				 * Commit the editor's pending edits before committing
				 * the page.
				 */
				fBatchUpdatePage.getEditor().commitChanges();
				fBatchUpdatePage.commitChanges();
			}
		};	
		fCommitChangesAction.setText(Messages.BatchUpdatePage_COMMIT_CHANGES);
		fCommitChangesAction.setImageDescriptor(ImageDescriptor.
				createFromImage(ImageUtil.COMMIT_CHANGES));
	}
	
	// Returns true for a repository administrator or for a user who administers at least one
	// community, so entries gated by this role are also open to repository administrators. For
	// example, a non-administrator who administers two communities gets an array of length 2,
	// which passes the length check. A missing batch target or target session yields false.
	private boolean isCommunityAdmin() {
		boolean ret = false;
		if (fBatchUpdatePage.getBatchTarget() != null && fBatchUpdatePage.getBatchTarget().getTargetSession() != null) {
			ret = fBatchUpdatePage.getBatchTarget().getTargetSession().getUser().isRepositoryAdministrator()
			|| (fBatchUpdatePage.getBatchTarget().getTargetSession().getCommunitiesUserAdministers() != null
			&& fBatchUpdatePage.getBatchTarget().getTargetSession().getCommunitiesUserAdministers().length > 0);
		}
		return ret;
	}

	// Returns true only when the batch target, its session and its user all exist and the user is
	// a repository administrator; any missing link yields false rather than an exception.
	private boolean isRepositoryAdmin() {
		if (fBatchUpdatePage.getBatchTarget() != null && fBatchUpdatePage.getBatchTarget().getTargetSession() != null
				&& fBatchUpdatePage.getBatchTarget().getTargetSession().getUser() != null 
				&& fBatchUpdatePage.getBatchTarget().getTargetSession().getUser().isRepositoryAdministrator()) {
			return true;
		} else {
			return false;
		}
	}
	
	// Builds the menu in a fixed order: community, asset type, user, relationship type,
	// categorization, attribute and attribute value entries, then a separator if any of these was
	// added, and last either the asset entries or the commit entry. Each kind gets its own pass
	// over the selection, so a mixed selection can show entries for several kinds at once. The
	// validated flag only decides whether the commit and upload entries appear.
	public void fillContextMenu(IMenuManager manager, boolean validated) {
		ISelection selection = fTargetTreeViewer.getSelection();

		Iterator iterator;

		// A selection that is not structured leaves the menu empty.
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		IStructuredSelection strucSelection = (IStructuredSelection)selection;

		// Set by each kind that added an entry; it decides whether the separator before the asset
		// or commit entries is added.
		boolean hadMapping = false;

		iterator = strucSelection.iterator();
		boolean mapAdded = false;
		boolean createAdded = false;
		// The roles are read once per menu fill and reused by every pass below.
		boolean isRepositoryAdmin = isRepositoryAdmin();
		boolean isCommunityAdmin = isCommunityAdmin();
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			if (selected instanceof BatchCommunity) {
				BatchTarget.BatchCommunity batchCommunity = (BatchTarget.BatchCommunity)selected;
				// The map entry is added for the first community found, whatever its state, so at
				// most one map entry per kind appears.
				if (!mapAdded) {
					manager.add(fMapCommunityTypeAction);
					mapAdded = true;
				}
				// Creating communities needs a repository administrator and at least one selected
				// community in error. For example, with three communities selected and only the
				// third in error, the first adds the map entry, the second adds nothing, and the
				// third adds the create entry and ends the pass.
				if (isRepositoryAdmin && batchCommunity.isInError()) {
					manager.add(fCreateCommunitiesAction);
					createAdded = true;
				}
				hadMapping = true;
				// The pass ends early only once both entries are in; otherwise it keeps scanning
				// so a later item in error can still add the create entry. The create entry cannot
				// be added twice, because the map entry is always in by then and adding create
				// ends the pass.
				if (mapAdded && createAdded) {
					break;
				}
			}
		}

		iterator = strucSelection.iterator();
		mapAdded = false;
		createAdded = false;
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			if (selected instanceof BatchAssetType) {
				BatchTarget.BatchAssetType assetType = (BatchTarget.BatchAssetType)selected;
				if (!mapAdded) {
					manager.add(fMapAssetTypeAction);
					mapAdded = true;
				}
				// Creating asset types needs only community administration, which isCommunityAdmin
				// also grants to repository administrators.
				if (isCommunityAdmin && assetType.isInError()) {
					manager.add(fCreateAssetTypesAction);
					createAdded = true;
				}
				hadMapping = true;
				if (mapAdded && createAdded) {
					break;
				}
			}
		}
		
		// Users have no map entry; the register entry is their only entry and appears only for
		// repository administrators.
		if (isRepositoryAdmin) {
			iterator = strucSelection.iterator();
			mapAdded = false;
			createAdded = false;
			while (iterator.hasNext()) {
				Object selected = iterator.next();
				if (selected instanceof BatchUser) {
					BatchUser assetType = (BatchUser)selected;
					if (isRepositoryAdmin && assetType.isInError()) {
						manager.add(fRegisterUsersAction);
						createAdded = true;
						// Unlike the other kinds, a user selection counts toward the separator
						// only when one of the selected users is in error, so a selection of
						// registered users adds nothing to the menu.
						hadMapping = true;
					}
					if (createAdded) {
						break;
					}
				}
			}
			
		}
		iterator = strucSelection.iterator();
		mapAdded = false;
		createAdded = false;
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			if (selected instanceof BatchRelationshipType) {
				BatchTarget.BatchRelationshipType relationshipType = (BatchTarget.BatchRelationshipType)selected;
				if (!mapAdded) {
					manager.add(fMapRelationshipTypeAction);
					mapAdded = true;
				}
				// Creating relationship types needs a repository administrator.
				if (isRepositoryAdmin && relationshipType.isInError()) {
					manager.add(fCreateRelationshipTypesAction);
					createAdded = true;
				}
				hadMapping = true;
				if (mapAdded && createAdded) {
					break;
				}
			}
		}

		iterator = strucSelection.iterator();
		mapAdded = false;
		createAdded = false;
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			if (selected instanceof BatchSubCategory) {
				BatchSubCategory subCategory = (BatchSubCategory) selected;
				if (!mapAdded) {
					manager.add(fMapCategorizationsAction);
					mapAdded = true;
				}
				// Creating categorizations needs only community administration.
				if (isCommunityAdmin && subCategory.isInError()) {
					manager.add(fCreateCategorizationsAction);
					createAdded = true;
				}
				hadMapping = true;
				if (mapAdded && createAdded) {
					break;
				}
			}
		}

		iterator = strucSelection.iterator();
		mapAdded = false;
		createAdded = false;
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			if (selected instanceof BatchAttribute) {
				BatchAttribute attribute = (BatchAttribute) selected;
				if (!mapAdded) {
					manager.add(fMapAssetAttributeNames);
					mapAdded = true;
				}
				// Creating attributes needs a repository administrator.
				if (isRepositoryAdmin && attribute.isInError()) {
					manager.add(fCreateAssetAttributes);
					createAdded = true;
				}
				hadMapping = true;
				if (mapAdded && createAdded) {
					break;
				}
			}
		}
		
		iterator = strucSelection.iterator();
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			// Attribute values have only a map entry, added for the first one found.
			if (selected instanceof BatchAttributeValue) {
				manager.add(fMapAssetAttributeValues);
				hadMapping = true;
				break;
			}
		}
		
		if (hadMapping) {
			/* Add the separator */
			manager.add(new Separator());
		}
		
		iterator = strucSelection.iterator();
		boolean assetSelected = false;
		// Counts BatchAsset items up to two: the flag stays true for zero or one asset and turns
		// false at the second, where the pass stops. For example, a selection of an asset, a
		// community and another asset gives assetSelected true and isSingleSelection false.
		boolean isSingleSelection = true;
		while (iterator.hasNext()) {
			Object selected = iterator.next();

			if (selected instanceof BatchAsset) {
				if (assetSelected) {
					isSingleSelection = false;
					break;
				} else {
					assetSelected = true;
				}
			}
		}

		// With no asset selected only the commit entry can follow, and only on a validated page;
		// once any asset is selected the commit entry is left out.
		if (!assetSelected) {
			if (validated) {
				manager.add(fCommitChangesAction);
			} 
		} else {
			manager.add(fReversionAssetAction);
			manager.add(fDuplicateAction);
			if (validated) {
				manager.add(new Separator());
				if (isSingleSelection) {
					// The same upload action serves both cases, so its text is reset on every
					// fill; otherwise a single selection after a multiple one would keep the
					// plural label.
					fUploadSelectedAssetsAction.setText(Messages.TargetActionsContributor_UPLOAD_SELECTED_ASSET);
				} else {
					fUploadSelectedAssetsAction.setText(Messages.TargetActionsContributor_UPLOAD_SELECTED_ASSETS);
				}
				manager.add(fUploadSelectedAssetsAction);
			}			
		}
	}
	
	// Maps every selected attribute value to the one string the dialog returns. No batch asset is
	// revalidated here; the page learns of the change only through the event flags.
	private void createTargetMapAssetAttributeValuesAction() {
		fMapAssetAttributeValues = new Action() {
			@Override
			public void run() {
				List attributes = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchAttributeValue) {
						attributes.add(next);
					}
				}
				
				RAMAssetAttributeValueMappingDialog dialog = new RAMAssetAttributeValueMappingDialog(fTargetTreeViewer.getControl().getShell());
				int rc = dialog.open();
				// Any return code other than CANCEL counts as acceptance, and the first element of
				// the dialog result is cast to String and given to every selected value.
				if (rc != Window.CANCEL) {
					for (int i = 0; i < attributes.size(); i++) {
						BatchTarget.BatchAttributeValue source = (BatchTarget.BatchAttributeValue) attributes.get(i);		
						source.setTargetAttributeValue((String)dialog.getResult()[0]);
					}
					
					BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
					// Both flags are true only if at least one value was selected; an empty
					// selection still sends an event, with both flags false.
					btme.setAttributesModified(attributes.size() > 0);
					btme.setMarkDirty(attributes.size() > 0);
					fBatchUpdatePage.handleEvent(btme);
				}
			}
		};
		fMapAssetAttributeValues.setText(Messages.TargetActionsContributor_MAP_ASSET_ATTRIBUTE);
		fMapAssetAttributeValues.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.MAP_ACTION));
	}
	
	// Maps the selected communities to the single community chosen in the dialog and moves every
	// batch asset whose source community has the same name onto it. The whole run is wrapped so
	// any failure is logged instead of leaving the action.
	private void createTargetMapCommunitiesAction() {
		fMapCommunityTypeAction = new Action() {
			@Override
			public void run() {
				try {
					List communities = new ArrayList();
					IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
					Iterator iterator = ss.iterator();
					while (iterator.hasNext()) {
						Object next = iterator.next();
						if (next instanceof BatchTarget.BatchCommunity) {
							communities.add(next);
						}
					}
		
					RAMCommunityMappingDialog dialog = new RAMCommunityMappingDialog(fBatchUpdatePage.getBatchTarget(), fTargetTreeViewer.getControl().getShell());
					int rc = dialog.open();
		
					if (rc != Window.CANCEL) {
						BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
						for (int i = 0; i < communities.size(); i++) {
							BatchTarget.BatchCommunity source = (BatchTarget.BatchCommunity) communities.get(i);		
							// Every selected community gets the same target, the first element of
							// the dialog result.
							source.setTargetCommunity((RAMCommunity)dialog.getResult()[0]);
							String sourceCommunityName = source.getSourceCommunity().getName();
							
							/* Handle the assets now */
							BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
							// The asset list is read again for each selected community, so the
							// whole batch is scanned once per community.
							BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
							for (int j = 0; j < assets.length; j++) {
								BatchTarget.BatchAsset asset = assets[j];
								
								/* Retrieve the community of the source asset and compare its name */
								try {
									CommunityInformation sourceAssetCommunity = asset.getSourceAsset().getCommunity();
									if (sourceAssetCommunity != null) {
										String sourceAssetCommunityName = sourceAssetCommunity.getName();
										
										// Names are compared with String.equals, so the match is
										// exact and case-sensitive: assets whose source community
										// is named Dev move when the selected community is named
										// Dev, but not when it is named dev. An asset without a
										// source community is skipped, and a failure on one asset
										// is logged without stopping the scan.
										if (sourceCommunityName.equals(sourceAssetCommunityName)) {
											asset.getTargetAsset().setCommunity(source.getTargetCommunity());
											asset.validate();
											btme.setAssetsModified(true);
										}
									}
								} catch (Exception e) {
									/* Don't let this fail the for loop, but log it as an error */
									logger.error("Failed to change the community for asset " + asset, e); //$NON-NLS-1$
								}
							}					
					
							// These flags are set inside the per-community loop, so with at least
							// one community they end up true; with none, the loop body never runs
							// and the event is passed on without them.
							btme.setCommunitiesModified(communities.size() > 0);
							btme.setMarkDirty(communities.size() > 0);
						}
						// One event is sent after all communities are handled, not one per
						// community.
						fBatchUpdatePage.handleEvent(btme);
					}
				} catch (Exception e) {
					logger.error("Failed to map community for the selected target assets.", e);
				}
			}
		};
		fMapCommunityTypeAction.setText(Messages.TargetActionsContributor_MAP_COMMUNITIES);
		fMapCommunityTypeAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.MAP_ACTION));
	}
	
	// Maps the selected asset types to the single type chosen in the dialog and gives every batch
	// asset whose source asset type has the same name the new target type.
	private void createTargetMapAssetTypesAction() {
		fMapAssetTypeAction = new Action() {
			@Override
			public void run() {
				List assetTypes = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchAssetType) {
						BatchTarget.BatchAssetType source = (BatchTarget.BatchAssetType) next;
						assetTypes.add(source);
					}
				}
				
				RAMAssetTypeMappingDialog dialog = new RAMAssetTypeMappingDialog(fBatchUpdatePage.getBatchTarget(), fTargetTreeViewer.getControl().getShell());
				int rc = dialog.open();

				if (rc != Window.CANCEL) {
					BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
					for (int i = 0; i < assetTypes.size(); i++) {
						BatchTarget.BatchAssetType source = (BatchTarget.BatchAssetType) assetTypes.get(i);		
						source.setTargetAssetType((RAMAssetType)dialog.getResult()[0]);
						
						/* Handle the assets now */
						BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
						BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
						// Items without a source type, and assets whose source asset has no type,
						// are skipped by these null checks; matching names are compared exactly.
						if (source.getSourceAssetType() != null) {
							String sourceAssetTypeName = source.getSourceAssetType().getName();
							for (int j = 0; j < assets.length; j++) {
								BatchTarget.BatchAsset asset = assets[j];
								if (asset.getSourceAsset().getAssetType() != null) {
									String sourceAssetsAssetTypeName = asset.getSourceAsset().getAssetType().getName();
									if (sourceAssetTypeName != null) {
										if (sourceAssetTypeName.equals(sourceAssetsAssetTypeName)) {
											asset.getTargetAsset().setAssetType(source.getTargetAssetType());
											asset.validate();
											btme.setAssetsModified(true);
										}
									}
								}
							}
						}
					}					
					// These flags follow the size of the selection, not whether any asset matched;
					// assetsModified is set separately, only when an asset was changed.
					btme.setAssetTypesModified(assetTypes.size() > 0);
					btme.setMarkDirty(assetTypes.size() > 0);
					fBatchUpdatePage.handleEvent(btme);
				}
			}
		};
		fMapAssetTypeAction.setText(Messages.TargetActionsContributor_MAP_ASSET_TYPES);
		fMapAssetTypeAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.MAP_ACTION));
	}

	// Maps the selected relationship types and keeps their reverse ends paired. Target assets are
	// not edited here; assets whose source relationships use either end are only revalidated.
	private void createTargetMapRelationshipTypesAction() {
		fMapRelationshipTypeAction = new Action() {
			@Override
			public void run() {
				List relationships = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchRelationshipType) {
						BatchTarget.BatchRelationshipType source = (BatchTarget.BatchRelationshipType) next;
						relationships.add(source);
					}
				}
				
				RAMRelationshipTypeMappingDialog dialog = new RAMRelationshipTypeMappingDialog(fBatchUpdatePage.getBatchTarget(), fTargetTreeViewer.getControl().getShell());
				int rc = dialog.open();

				if (rc != Window.CANCEL) {
					BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
					for (int i = 0; i < relationships.size(); i++) {
						BatchTarget.BatchRelationshipType source = (BatchTarget.BatchRelationshipType) relationships.get(i);		
						source.setTargetRelationshipType((RAMRelationshipType)dialog.getResult()[0]);
						// When the item has a reverse item, that reverse gets the reverse end of
						// the chosen target type, so both directions stay paired.
						BatchTarget.BatchRelationshipType reverse = source.getReverseType();
						if (reverse != null) {
							reverse.setTargetRelationshipType((RAMRelationshipType) source.getTargetRelationshipType().getReverseType());
						}
						/* The relationships are in the source assets */
						BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
						BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
						for (int j = 0; j < assets.length; j++) {
							BatchTarget.BatchAsset asset = assets[j];
							Relationship[] rels = asset.getSourceAsset().getRelationships();
							// An asset matches when any of its source relationships is named after
							// the selected type or its reverse. For example, with a type named
							// uses and a reverse named usedBy, an asset holding only a usedBy
							// relationship still matches. The scan stops at the first match.
							boolean match = false;
							if (rels != null) {
								for (int k = 0; k < rels.length; k++) {
									Relationship rel = rels[k];
									String relTypeName = rel.getRelationshipTypeName();
									
									if (relTypeName.equals(source.getSourceRelationshipType().getName())) {
										match = true;
										break;
									} else if (reverse != null && relTypeName.equals(reverse.getSourceRelationshipType().getName())) {
										match = true;
										break;
									}
								}
							}
							if (match) {
								asset.validate();
								btme.setAssetsModified(true);
							}
						}
					}					
					btme.setRelationshipTypesModified(relationships.size() > 0);
					btme.setMarkDirty(relationships.size() > 0);
					fBatchUpdatePage.handleEvent(btme);
				}
			}
		};
		fMapRelationshipTypeAction.setText(Messages.TargetActionsContributor_MAP_RELATIONSHIP_TYPES);
		fMapRelationshipTypeAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.MAP_ACTION));
	}

	// Maps the selected sub-categories to the sub-category chosen in the dialog and revalidates
	// the batch assets.
	private void createTargetMapCategorizationsAction() {
		fMapCategorizationsAction = new Action() {
			@Override
			public void run() {
				List categories = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchSubCategory) {
						categories.add(next);
					}
				}
				
				RAMCategorizationMappingDialog dialog = new RAMCategorizationMappingDialog(fBatchUpdatePage.getBatchTarget(), fTargetTreeViewer.getControl().getShell());
				int rc = dialog.open();

				if (rc != Window.CANCEL) {
					BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
					for (int i = 0; i < categories.size(); i++) {
						BatchTarget.BatchSubCategory source = (BatchTarget.BatchSubCategory) categories.get(i);		
						
						// The selected tree item is swapped for the instance the categorization
						// container tracks under the same full path, so the mapping is stored on
						// that instance; when the container has none, the selected item itself is
						// used.
						BatchSubCategory trackedSubCategory = fBatchUpdatePage.getBatchTarget().getCategorizations().getBatchSubCategory(source.getSourceSubCategory().getFullPath());
						if (trackedSubCategory != null) {
							source = trackedSubCategory;
						}
						
						source.setTargetSubCategory((RAMSubCategory)dialog.getResult()[0]);
						BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
						BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
						
						for (int j = 0; j < assets.length; j++) {
							BatchTarget.BatchAsset asset = assets[j];
							String fullPath = source.getSourceSubCategory().getFullPath();
							// The lookup depends only on the sub-category path, not on the asset,
							// so every asset in the batch is revalidated when the path resolves on
							// the target session and none is when it does not.
							SubCategory ramSubCat = AssetUtil.fetchSubCategory(fBatchUpdatePage.getBatchTarget().getTargetSession(), fullPath);
							boolean match = ramSubCat != null;
							if (match) {
								asset.validate();
								btme.setAssetsModified(true);
							}
						}
					}					
					btme.setCategorizationsModified(categories.size() > 0);
					btme.setMarkDirty(categories.size() > 0);
					fBatchUpdatePage.handleEvent(btme);
				}
			}
		};
		fMapCategorizationsAction.setText(Messages.TargetActionsContributor_MAP_CATEGORIZATIONS);
		fMapCategorizationsAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.MAP_ACTION));
	}

	// Maps the selected attribute names to the attribute chosen in the dialog and re-ports
	// attributes for each asset whose source asset carries an attribute of the same name.
	private void createTargetMapAssetAttributesAction() {
		fMapAssetAttributeNames = new Action() {
			@Override
			public void run() {
				List attributes = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchAttribute) {
						attributes.add(next);
					}
				}
				
				RAMAssetAttributeMappingDialog dialog = new RAMAssetAttributeMappingDialog(fBatchUpdatePage.getBatchTarget(), fTargetTreeViewer.getControl().getShell());
				int rc = dialog.open();

				if (rc != Window.CANCEL) {
					BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
					for (int i = 0; i < attributes.size(); i++) {
						BatchTarget.BatchAttribute source = (BatchTarget.BatchAttribute) attributes.get(i);		
						source.setTargetAttribute((RAMAssetAttribute)dialog.getResult()[0]);
						
						BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
						BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
						for (int j = 0; j < assets.length; j++) {
							BatchTarget.BatchAsset asset = assets[j];
							if (asset.getSourceAsset().getAssetAttribute(source.getSourceAttribute().getName()) != null) {
								// portAssetAttributes is run from the source asset into the target
								// asset with the batch mappings, and validate is called afterwards
								// so the asset's state reflects the ported attributes.
								AssetUtil.portAssetAttributes(asset.getSourceAsset(), fBatchUpdatePage.getBatchTarget().getMappings(), asset.getTargetAsset(), false);
								asset.validate();
								btme.setAssetsModified(true);
							}
						}
					}
					
					btme.setAttributesModified(attributes.size() > 0);
					btme.setMarkDirty(attributes.size() > 0);
					fBatchUpdatePage.handleEvent(btme);
				}
			}
		};
		fMapAssetAttributeNames.setText(Messages.TargetActionsContributor_MAP_ASSET_ATTRIBUTES);
		fMapAssetAttributeNames.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.MAP_ACTION));
	}

	// Creates on the target server each selected community whose name is not found there, copying
	// its description, and moves the batch assets of that community onto it.
	private void createTargetCreateCommunitiesAction() {
		fCreateCommunitiesAction = new Action() {
			@Override
			public void run() {
				List communities = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchCommunity) {
						communities.add(next);
					}
				}
				
				// run(false, true, ...) executes the runnable in the UI thread with a cancel
				// button; this runnable never checks for cancellation.
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				final RAMSession targetSession = fBatchUpdatePage.getBatchTarget().getTargetSession();
				// The event is built outside the runnable so the finally block below can read its
				// flags after the dialog closes.
				final BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
				try {
					d.run(false, true, new IRunnableWithProgress() {
						
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							// Each community is worth 100 units: 75 for the put and 25 once its
							// assets are updated. A community already on the server is skipped and
							// reports no work.
							monitor.beginTask(Messages.TargetActionsContributor_CREATE_COMMUNITIES, (communities.size() * 100));

							// Notification stays suspended for the whole loop and is resumed only
							// in the outer finally, after the dialog has run.
							SessionManager.getSessionManager().suspendNotification(targetSession);
							
							try {
								for (int i = 0; i < communities.size(); i++) {
									RAMCommunity community = null;
									try {
										BatchTarget.BatchCommunity source = (BatchTarget.BatchCommunity) communities.get(i);
										
										String sourceCommunityName = source.getSourceCommunity().getName();
										String sourceCommunityDescription = source.getSourceCommunity().getDescription();
										
										/* Find the community on the target server */
										if (targetSession.getCommunity(sourceCommunityName) == null) {
											community = targetSession.createCommunity(sourceCommunityName);
											community.setDescription(sourceCommunityDescription);
											
											// put sends the new community to the server with 75 of
											// this community's 100 units.
											targetSession.put(community, new SubProgressMonitor(monitor, 75));
											btme.setCommunitiesModified(true);
											btme.setMarkDirty(true);
											
											{										
												String message = MessageFormat.format(ClientMessages.getString("RAMSession.COMMUNITY_CREATED"), community); //$NON-NLS-1$
												fBatchUpdatePage.getRAMConsole().append(Level.INFO, message, null);
											}
											// Marks this community name as valid in the batch
											// mappings before the matching assets are revalidated
											// below.
											fBatchUpdatePage.getBatchTarget().getMappings().setCommunityIsInvalid(community.getName(), false);
											source.setTargetCommunity(community);
											
											/* Handle the assets of this community now */
											monitor.subTask(Messages.TargetActionsContributor_UPDATE_COMMUNITY + sourceCommunityName);
											BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
											BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
											for (int j = 0; j < assets.length; j++) {
												BatchTarget.BatchAsset asset = assets[j];												
												// Assets are matched by the community name of their
												// source asset, and the target asset receives that
												// name rather than the community object.
												String sourceAssetCommunityName = asset.getSourceAsset().getCommunityName();
									
												if (sourceCommunityName.equals(sourceAssetCommunityName)) {
													asset.getTargetAsset().setCommunityName(sourceCommunityName);
													asset.validate();
													btme.setAssetsModified(true);
												}
											}
											
											monitor.worked(25);
										}
									} catch (Throwable e) {
										// community is still null when the failure happens before
										// createCommunity returns, so the message then ends in
										// null; the loop goes on with the next community.
										String message = Messages.TargetActionsContributor_FAILED_TO_CREATE_COMMUNITY + community;
										log(Level.ERROR, message, e);
									}
								}						
							} finally {
								// The page gets the event even when the loop ends by an exception,
								// because the call sits in a finally block.
								fBatchUpdatePage.handleEvent(btme);
							}
						}
					});
				} catch (InvocationTargetException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_COMMUNITIES;
					log(Level.ERROR, message, e);
				} catch (InterruptedException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_COMMUNITIES;
					log(Level.WARN, message, e);
				} finally {
					// Runs after the dialog whatever happened, so notification is always resumed,
					// and the session manager hears of the change only when at least one community
					// was created.
					SessionManager.getSessionManager().resumeNotification(targetSession);
					if (btme.isCommunitiesModified()) {
						SessionManager.getSessionManager().handleSessionModificationEvent(btme);
					}
				}
			}
		};
		fCreateCommunitiesAction.setText(Messages.TargetActionsContributor_CREATE_COMMUNITIES);
		fCreateCommunitiesAction.setImageDescriptor(getCreateImage(ImageUtil.COMMUNITIES));
	}
	
	// Writes the message to the log4j logger, passing the throwable only when there is one, and
	// then appends the same message and throwable to the page console.
	private void log(Level level, String message, Throwable throwable) {
		if (throwable != null) {
			logger.log(level, message, throwable);
		} else {
			logger.log(level, message);
		}
		
		try {
			fBatchUpdatePage.getRAMConsole().append(level, message, throwable);
		} catch (IOException e) {
			logger.log(Level.ERROR, e.getLocalizedMessage(), e);
		}	
	}

	// Registers selected users that the target server knows but has not registered, copying email,
	// name and phone from the source user, and maps every selected user to its target user.
	private void createRegisterUsersAction() {
		fRegisterUsersAction = new Action() {
			@Override
			public void run() {
				List users = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchUser) {
						users.add(next);
					}
				}
				
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				final RAMSession targetSession = fBatchUpdatePage.getBatchTarget().getTargetSession();
				final BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
				try {
					d.run(false, true, new IRunnableWithProgress() {
						
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							// Each user is worth 100 units, with 10 more in the total: an already
							// registered user works 25, a newly registered one 75 in the put and
							// then 25.
							monitor.beginTask(Messages.TargetActionsContributor_REGISTER_USERS_TASK_NAME, (users.size() * 100) + 10);

							SessionManager.getSessionManager().suspendNotification(targetSession);
							
							// The runnable runs in the UI thread, so readAndDispatch handles one
							// pending UI event at the start and after each user, keeping the
							// dialog painted and its cancel button working.
							fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							try {
								// The cancel check ends the loop between users; a user already in
								// progress is finished first.
								for (int i = 0; !monitor.isCanceled() && i < users.size(); i++) {
									RAMUser user = null;
									try {
										BatchTarget.BatchUser source = (BatchTarget.BatchUser) users.get(i);
										
										String sourceUserid = source.getSourceUser().getUid();
										
										/* Find the user on the target server */
										user = targetSession.getUser(sourceUserid);
										// The user is looked up by the source user id;
										// registration happens only when the returned user is not
										// registered, and a user already registered is just
										// mapped.
										if (!user.isRegistered()) {
											user.setEmail(source.getSourceUser().getEmail());										
											user.setName(source.getSourceUser().getName());
											user.setPhone(source.getSourceUser().getPhone());
											
											targetSession.put(user, new SubProgressMonitor(monitor, 75));										
											String message = MessageFormat.format(ClientMessages.getString("RAMSession.USER_CREATED"), user); //$NON-NLS-1$
											fBatchUpdatePage.getRAMConsole().append(Level.INFO, message, null);
										}
										source.setTargetUser(user);
										
										// Set after each user handled without error, so when no
										// user succeeds these setters are never called.
										btme.setUsersModified(users.size() > 0);
										btme.setMarkDirty(users.size() > 0);										
										monitor.worked(25);
									} catch (Throwable e) {
										String message = Messages.TargetActionsContributor_FAILED_TO_REGISTER_USER + user;
										log(Level.ERROR, message, e);
									}
									fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
								}						
							} finally {
								// As in the community action, the page gets the event even when
								// the loop ends by an exception.
								fBatchUpdatePage.handleEvent(btme);
							}
						}
					});
				} catch (InvocationTargetException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_COMMUNITIES;
					log(Level.ERROR, message, e);
				} catch (InterruptedException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_COMMUNITIES;
					log(Level.WARN, message, e);
				} finally {
					SessionManager.getSessionManager().resumeNotification(targetSession);
					if (btme.isUsersModified()) {
						SessionManager.getSessionManager().handleSessionModificationEvent(btme);
					}
				}
			}
		};
		fRegisterUsersAction.setText(Messages.TargetActionsContributor_REGISTER_USERS_ACTION_NAME);
		fRegisterUsersAction.setImageDescriptor(getCreateImage(ImageUtil.USER));
	}

	// Marks each selected asset as selected and then lets the page commit, so what is uploaded is
	// decided by commitChanges on the page.
	private void createUploadSelectedAssetsAction() {
		fUploadSelectedAssetsAction = new Action() {
			@Override
			public void run() {
				List assets = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchAsset) {
						assets.add(next);
					}
				}
						
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				try {
					d.run(false, true, new IRunnableWithProgress() {

						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							
							// The monitor gets a task of 100 units per asset but is not passed to
							// commitChanges, so the bar does not follow the commit itself.
							monitor.beginTask(Messages.TargetActionsContributor_UPDATE_ASSETS, (assets.size() * 100));
							
							for (int i = 0; i < assets.size(); i++) {
								BatchAsset batchAsset = (BatchAsset)assets.get(i);
								// The flag is only set here and never cleared, so the assets stay
								// marked after the commit.
								batchAsset.setSelected(true);
							}
							fBatchUpdatePage.commitChanges();
						}
					});
				} catch (InvocationTargetException e) {
					log(Level.ERROR, e.getLocalizedMessage(), e);
				} catch (InterruptedException e) {
					log(Level.WARN, e.getLocalizedMessage(), e);
				}			
			}
		};
		fUploadSelectedAssetsAction.setText(Messages.TargetActionsContributor_UPLOAD_SELECTED_ASSETS);
		fUploadSelectedAssetsAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.COMMIT_CHANGES));
	}

	// Creates a new version of each selected asset on the target server from its source asset,
	// records the new source-to-target mapping and removes the previous target asset from the
	// session.
	private void createReversionAssetsAction() {
		fReversionAssetAction = new Action() {
			@Override
			public void run() {
				List assets = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				String suggestion = null;
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchAsset) {
						BatchAsset batchAsset = (BatchAsset) next;
						assets.add(next);
						// Only the first selected asset supplies the suggested version shown in
						// the dialog; the chosen version is then applied to every selected asset.
						if (suggestion == null) {
							RAMAsset targetAsset = batchAsset.getTargetAsset();
							suggestion = AssetUtil.createVersionSuggestion(targetAsset, "*"); //$NON-NLS-1$
						}
					}
				}
				ReversionAssetsDialog dialog = new ReversionAssetsDialog(fBatchUpdatePage.getShell(), suggestion);
				int rc = dialog.open();
				if (rc != Window.CANCEL) {
					// The first element of the dialog result is the new version string, final so
					// the runnable can read it.
					final String newVersion = (String) dialog.getResult()[0];
					ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
					try {
						d.run(false, true, new IRunnableWithProgress() {
	
							public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
								// Each asset is given 400 units, so three assets make a task of
								// 1200.
								monitor.beginTask(Messages.TargetActionsContributor_REVERSION_ASSET_ACTION_NAME, 2 * (assets.size() * 200));
								
								BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
								for (int i = 0; i < assets.size(); i++) {
									Asset asset = null;
									RAMAsset targetAsset = null;
									try {
										BatchAsset source = (BatchAsset) assets.get(i);
										asset = source.getSourceAsset();
										targetAsset = source.getTargetAsset();
										
										monitor.subTask(MessageFormat.format(ClientMessages.getString("TargetActionsContributor.CREATE_NEW_VERSION"), //$NON-NLS-1$
												newVersion, asset));
										
										// The old target is kept so it can be removed once the new
										// version is in place and mapped.
										RAMAsset oldAsset = targetAsset;
										RAMStatusMonitor monitor2 = new RAMStatusMonitor(monitor, 100);
										targetAsset = targetAsset.getSession().createAssetNewVersion(asset, newVersion, monitor2);								
										source.setTargetAsset(targetAsset);
										
										/* Update the mapping in the model */
										AssetIdentification sourceID = source.getSourceAsset().getIdentification();
										AssetIdentification targetID = source.getTargetAsset().getIdentification();
										
										/* Add the mapping to the model */
										String sourceKey = RAMMappings.createSessionKey(sourceID.getGUID(), sourceID.getVersion());
										// Both keys come from createSessionKey with a GUID and a
										// version, so the source version is now paired with the
										// newly created target version.
										String targetKey = RAMMappings.createSessionKey(targetID.getGUID(), targetID.getVersion());
										fBatchUpdatePage.getBatchTarget().getMappings().getAssetMappings().put(sourceKey, targetKey);
										monitor.worked(100);
	
										monitor.subTask(MessageFormat.format(ClientMessages.getString("TargetActionsContributor.UPDATE_RELATIONSHIPS"), asset)); //$NON-NLS-1$
										// The old target asset is removed only after the mapping
										// has been recorded; if creating the new version fails,
										// the old asset stays.
										targetAsset.getSession().remove(oldAsset);									
										monitor.worked(100);
										btme.setAssetsModified(true);
									} catch (RuntimeException e) {
										String message = Messages.TargetActionsContributor_FAILED_TO_UPLOAD_ASSET + asset;
										log(Level.ERROR, message, e);
									}
								}
								// The dirty mark follows the selection size, so it is set even if
								// every asset failed.
								btme.setMarkDirty(assets.size() > 0);
								fBatchUpdatePage.handleEvent(btme);
							}
						});
					} catch (InvocationTargetException e) {
						log(Level.ERROR, e.getLocalizedMessage(), e);
					} catch (InterruptedException e) {
						log(Level.WARN, e.getLocalizedMessage(), e);
					}				
				}
			}
		};
		fReversionAssetAction.setText(Messages.TargetActionsContributor_REVERSION_ASSETS);
		fReversionAssetAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.VERSION_ACTION));
	}

	// Creates another asset on the target server from each selected source asset, fills it from
	// the source with the batch mappings, and makes it the batch asset's new target; the previous
	// target asset is not removed.
	private void createDuplicateAssetsAction() {
		fDuplicateAction = new Action() {
			@Override
			public void run() {
				List assets = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchAsset) {
						assets.add(next);
					}
				}
						
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				try {
					d.run(false, true, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							// The task is sized at 200 units per asset; the status monitor handed
							// to createAsset is built on the same monitor with 100.
							monitor.beginTask(Messages.TargetActionsContributor_DUPLICATE_ASSETS_TASK_NAME, assets.size() * 200);
							
							BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
							for (int i = 0; i < assets.size(); i++) {
								Asset asset = null;
								RAMAsset targetAsset = null;
								try {
									BatchAsset source = (BatchAsset) assets.get(i);
									asset = source.getSourceAsset();
									targetAsset = source.getTargetAsset();
									
									RAMStatusMonitor monitor2 = new RAMStatusMonitor(monitor, 100);
									RAMAsset newTarget = targetAsset.getSession().createAsset(asset, monitor2);
									fBatchUpdatePage.getRAMConsole().append(Level.INFO, "Create Duplicate of Asset - " + asset, null);
									// Porting runs with a NullProgressMonitor, so it reports
									// nothing to the dialog.
									AssetUtil.portAssetInfo(newTarget, asset, fBatchUpdatePage.getBatchTarget().getMappings(), true, new NullProgressMonitor());
									source.setTargetAsset(newTarget);
									
									/* Update the mapping in the model */
									AssetIdentification sId = source.getSourceAsset().getIdentification();
									AssetIdentification tId = source.getTargetAsset().getIdentification();
									
									/* Add the mapping to the model */
									String sourceKey = RAMMappings.createSessionKey(sId.getGUID(), sId.getVersion());
									String targetKey = RAMMappings.createSessionKey(tId.getGUID(), tId.getVersion());
									// Records the source-to-new-target key pair, built as in the
									// reversion action from GUID and version.
									fBatchUpdatePage.getBatchTarget().getMappings().getAssetMappings().put(sourceKey, targetKey);
									btme.setAssetsModified(true);
								} catch (Exception e) {
									String message = Messages.TargetActionsContributor_FAILED_TO_UPLOAD_ASSET + asset;
									log(Level.ERROR, message, e);
								}
							}
							btme.setMarkDirty(assets.size() > 0);
							fBatchUpdatePage.handleEvent(btme);
						}
					});
				} catch (InvocationTargetException e) {
					log(Level.ERROR, e.getLocalizedMessage(), e);
				} catch (InterruptedException e) {
					log(Level.ERROR, e.getLocalizedMessage(), e);
				}			
			}
		};
		fDuplicateAction.setText(Messages.TargetActionsContributor_DUPLICATE_ASSETS);
		fDuplicateAction.setImageDescriptor(ImageDescriptor.createFromImage(ImageUtil.DUPLICATE_ACTION));
	}

	// Creates on the target server each selected asset type that is in error or marked for
	// creation, together with any attribute its constraints need, and points the batch assets of
	// that type at it.
	private void createTargetCreateAssetTypessAction() {
		fCreateAssetTypesAction = new Action() {
			@Override
			public void run() {
				List assetTypes = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchAssetType) {
						BatchTarget.BatchAssetType source = (BatchTarget.BatchAssetType) next;
						assetTypes.add(source);
					}
				}
				
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				final RAMSession targetSession = fBatchUpdatePage.getBatchTarget().getTargetSession();
				// Built outside the runnable so the finally block below can test its
				// assetTypesModified flag.
				final BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
				try {
					d.run(false, true, new IRunnableWithProgress() {						
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							
							monitor.beginTask( Messages.TargetActionsContributor_CREATE_ASSET_TYPES, (assetTypes.size() * 100));
							
							SessionManager.getSessionManager().suspendNotification(targetSession);
							fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							// Cancelling stops the loop between asset types; the event is still
							// completed and sent.
							for (int i = 0; !monitor.isCanceled() && i < assetTypes.size(); i++) {
								BatchTarget.BatchAssetType source = (BatchTarget.BatchAssetType) assetTypes.get(i);

								// A type neither in error nor marked for creation is taken as
								// already on the target and counts its full 100 units.
								if (!source.isInError() && !source.isCreate()) {
									String subTaskName = MessageFormat.format(Messages.TargetActionsContributor_ASSET_TYPE_ALREADY_EXISTS, source.getSourceAssetType().getName());
									monitor.subTask(subTaskName);
									monitor.worked(100);									
								} else {
									AssetType sourceAssetType = source.getSourceAssetType();
									// createAssetType sits outside the inner try, so a failure
									// there leaves the runnable; the remaining types and the
									// handleEvent call are then skipped and the outer catch logs
									// it.
									RAMAssetType newAssetType = targetSession.createAssetType(sourceAssetType.getName());
									
									try {
										newAssetType.setDescription(sourceAssetType.getDescription());
																			
										/* Copy over the attributes in the asset type */
										int createAssetTypeWork = 75;
										// The 100 units of a created type split two ways. For a
										// RAMAssetType source, 50 go to constraints, 25 to the put
										// and 25 to the assets. For any other source, 75 go to the
										// put and 25 to the assets. The subtraction below moves 50
										// of the 75 to the constraint work.
										if (sourceAssetType instanceof RAMAssetType) {
											RAMAssetType ramSoruceAssetType = (RAMAssetType) sourceAssetType;
											RAMAttributeConstraint[] attributeConstriants = ramSoruceAssetType.getAttributeConstraints();
											
											// TODO determine the right amount of work
											createAssetTypeWork -= 50;
											SubProgressMonitor createAttributeConstaintsMonitor =  new SubProgressMonitor(monitor, 50);
											// Each constraint is worth 10 units of that share; an
											// attribute already on the target just reports its 10.
											createAttributeConstaintsMonitor.beginTask(Messages.TargetActionsContributor_CREATE_ASSET_ATTRIBUTES, attributeConstriants.length * 10);
											BatchTarget.AttributesContainer attributeContainer = fBatchUpdatePage.getBatchTarget().getAttributes();
											for (int j = 0; j < attributeConstriants.length; j++) {
												try {
													RAMAssetAttribute sourceAttribute = attributeConstriants[j].getAssetAttribute();
													// Target attributes are found by name; a missing one
													// is created with the source attribute's
													// description, restricted and single settings and
													// valid values.
													RAMAssetAttribute attribute = targetSession.getAssetAttribute(sourceAttribute.getName());
													// TODO also handle source asset not being in an attribute type constraint but being an instance attribute in the asset
													if (attribute == null) {
														attribute = targetSession.createAssetAttribute(sourceAttribute.getName());
														attribute.setDescription(sourceAttribute.getDescription());
														attribute.setRestrictedSetting(sourceAttribute.isRestrictedSetting());
														attribute.setSingleSetting(sourceAttribute.isSingleSetting());
														attribute.setValidValues(sourceAttribute.getValidValues());
														targetSession.put(attribute, new SubProgressMonitor(createAttributeConstaintsMonitor,10));
													
														{										
															String message = MessageFormat.format(ClientMessages.getString("RAMSession.ATTRIBUTE_CREATED"), attribute); //$NON-NLS-1$
															fBatchUpdatePage.getRAMConsole().append(Level.INFO, message, null);
														}
														
														// After the put, the attribute name is marked valid
														// in the mappings and a batch attribute is mapped to
														// the new attribute.
														fBatchUpdatePage.getBatchTarget().getMappings().setAssetAttributeIsInvalid(attribute.getName(), false);								
														BatchAttribute batchAttribute = attributeContainer.getBatchAttribute(sourceAttribute.getName());
														/* BatchAttribute == null then we ported an untracked attribute */ 
														if (batchAttribute==null) {
															// An attribute that was not tracked in the container
															// is added first, so the lookup that follows finds
															// an entry to map.
															attributeContainer.addAttribute(sourceAttribute);
															batchAttribute = attributeContainer.getBatchAttribute(sourceAttribute.getName());
														}
														batchAttribute.setTargetAttribute(attribute);
														
														btme.setAttributesModified(true);
													} else {
														createAttributeConstaintsMonitor.worked(10);
													}
													// The constraint is added whether the attribute was
													// found or created, keeping the source constraint's
													// required flag.
													newAssetType.createAttributeConstraint(attribute, attributeConstriants[j].isRequired());
												} catch (RAMRuntimeException e) {
													/* Skip constraints that cannot be created */
												}
																						
											}
										}

										/* Put the new asset type onto the target server */
										if (!targetSession.getUser().isRepositoryAdministrator()) {
											// A user who is not a repository administrator gets
											// one community-scoped copy of the type per
											// administered community, with the new type's
											// description and configuration; the new type itself
											// is not put in that case. For example, two
											// administered communities give two puts of 10 units
											// each.
											RAMCommunity[] communities = targetSession.getCommunitiesUserAdministers();
											SubProgressMonitor communitiesAssetTypeMonitor =  new SubProgressMonitor(monitor, createAssetTypeWork);
											communitiesAssetTypeMonitor.beginTask(Messages.TargetActionsContributor_CREATE_COMMUNITY_SCOPED_ASSET_TYPES, communities.length * 10);
											for (int j = 0; j < communities.length; j++) {
												String message = MessageFormat.format(Messages.TargetActionsContributor_CREATE_ASSET_TYPE_FOR_COMMUNITY, newAssetType, communities[j]);
												communitiesAssetTypeMonitor.subTask(message);
												RAMCommunityAssetType communityAssetType = targetSession.createCommunityAssetType(newAssetType.getName(), communities[j]); 
												communityAssetType.setDescription(newAssetType.getDescription());
												communityAssetType.setConfiguration(newAssetType.getConfiguration());
												targetSession.put(communityAssetType, new SubProgressMonitor(communitiesAssetTypeMonitor, 10));										
												String message2 = MessageFormat.format(ClientMessages.getString("RAMSession.ASSET_TYPE_CREATE"), communityAssetType); //$NON-NLS-1$					
												fBatchUpdatePage.getRAMConsole().append(Level.INFO, message2, null);
											}
										} else {							
											// A repository administrator puts the new type itself
											// with the remaining share of units.
											targetSession.put(newAssetType, new SubProgressMonitor(monitor, createAssetTypeWork));								
											String message2 = MessageFormat.format(ClientMessages.getString("RAMSession.ASSET_TYPE_CREATE"), newAssetType); //$NON-NLS-1$					
											fBatchUpdatePage.getRAMConsole().append(Level.INFO, message2, null);
										}
										// Marks the type name valid in the mappings before the
										// batch assets are revalidated below.
										fBatchUpdatePage.getBatchTarget().getMappings().setAssetTypeIsInvalid(newAssetType.getName(), false);
										
										monitor.subTask(Messages.TargetActionsContributor_UPDATE_ASSETS_USING_ASSET_TYPE + sourceAssetType.getName());	
										source.setTargetAssetType(newAssetType);
										
										/* Handle the assets now */
										BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
										BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
										// Assets whose source asset type has the same name get the
										// new type and are re-ported from their source with the
										// mappings; each match takes 10 units of a 25-unit sub
										// monitor sized by the number of assets.
										if (source.getSourceAssetType() != null) {
											String sourceAssetTypeName = source.getSourceAssetType().getName();	
											SubProgressMonitor updateAssetsMonitor = new SubProgressMonitor(monitor,25);
											updateAssetsMonitor.beginTask(Messages.TargetActionsContributor_UPDATE_ASSETS, assets.length * 10);
											for (int j = 0; j < assets.length; j++) {
												BatchTarget.BatchAsset asset = assets[j];
												if (asset.getSourceAsset().getAssetType() != null) {
													String sourceAssetsAssetTypeName = asset.getSourceAsset().getAssetType().getName();		
													
													if (sourceAssetTypeName.equals(sourceAssetsAssetTypeName)) {
														asset.getTargetAsset().setAssetType(newAssetType);
														SubProgressMonitor subMonitor = new SubProgressMonitor(updateAssetsMonitor,10);
														AssetUtil.portAssetInfo(asset.getTargetAsset(), asset.getSourceAsset(), fBatchUpdatePage.getBatchTarget().getMappings(), false, subMonitor);
														asset.validate();
														btme.setAssetsModified(true);
													}
												}
											}
										} else {
											// Without a source type there is nothing to match, so
											// the 25 asset units are reported at once.
											monitor.worked(25);
										}
									} catch (Throwable t) {
									    // On any failure, the error is logged and the new type is
									    // removed from the session unless its action is UPDATE. The
									    // loop then goes on to the next type.
									    log(Level.ERROR, Messages.TargetActionsContributor_ERROR_CREATING_ASSET_TYPES, t);
									    if (newAssetType != null && newAssetType.getAction() != RAMAction.UPDATE) {
									        targetSession.remove(newAssetType);
									    }
									}
								}
								// readAndDispatch runs after each type so the dialog keeps
								// painting and can be cancelled.
								fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							}
							// The flags follow the selection size, so the finally block below
							// hands the event to the session manager whenever any type was
							// selected.
							btme.setAssetTypesModified(assetTypes.size() > 0);
							btme.setMarkDirty(assetTypes.size() > 0);
							fBatchUpdatePage.handleEvent(btme);
						}
					});
				} catch (InvocationTargetException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_ASSET_TYPES;
					log(Level.ERROR, message, e);
				} catch (InterruptedException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_ASSET_TYPES;
					log(Level.ERROR, message, e);
				} finally {
					// Resumes notification after the dialog regardless of how the run ended.
					SessionManager.getSessionManager().resumeNotification(targetSession);
					if (btme.isAssetTypesModified()) {
						SessionManager.getSessionManager().handleSessionModificationEvent(btme);
					}
				}
			}
		};
		fCreateAssetTypesAction.setText(Messages.TargetActionsContributor_CREATE_ASSET_TYPES);
		fCreateAssetTypesAction.setImageDescriptor(getCreateImage(ImageUtil.ASSET_TYPES));
	}
	
	// Creates on the target server each selected relationship type that is in error or marked for
	// creation, pairs both ends with the created type, and re-ports relationships into the batch
	// assets that use either end.
	private void createTargetCreateRelationshipTypesAction() {
		fCreateRelationshipTypesAction = new Action() {
			@Override
			public void run() {
				List relationships = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchRelationshipType) {
						BatchTarget.BatchRelationshipType source = (BatchTarget.BatchRelationshipType) next;
						relationships.add(source);
					}
				}
				
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				final RAMSession targetSession = fBatchUpdatePage.getBatchTarget().getTargetSession();
				final BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
				try {
					d.run(false, true, new IRunnableWithProgress() {
												
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							
							monitor.beginTask(Messages.TargetActionsContributor_CREATE_RELATIONSHIP_TYPES, relationships.size() * 100);
							
							SessionManager.getSessionManager().suspendNotification(targetSession);
							fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							for (int i = 0;  !monitor.isCanceled() && i < relationships.size(); i++) {
								BatchTarget.BatchRelationshipType source = (BatchTarget.BatchRelationshipType) relationships.get(i);
								RelationshipType sourceType = source.getSourceRelationshipType();
								try {
									// When the item has a reverse, a non-preferred end is swapped
									// for its reverse so the type is created and mapped from that
									// side. For example, selecting the usedBy end of a pair whose
									// preferred end is uses continues with the uses item.
									if (source.getReverseType() != null) {
									  if (!sourceType.isPreferredEnd()) {
										  source = source.getReverseType();
										  sourceType = source.getSourceRelationshipType();
									  }
									}

									if (source.isInError() || source.isCreate()) {
										RAMRelationshipType newRelationshipType = null; 
										// A preferred source passes its own name and then its
										// reverse name; a non-preferred one passes the two names
										// swapped.
										if (sourceType.isPreferredEnd()) {
											newRelationshipType = targetSession.createRelationshipType(sourceType.getName(), sourceType.getReverseName());
										} else {
											newRelationshipType = targetSession.createRelationshipType(sourceType.getReverseName(), sourceType.getName());
										}				
										try{
											targetSession.put(newRelationshipType, new SubProgressMonitor(monitor, 75));
											{										
												String message2 = MessageFormat.format(ClientMessages.getString("RAMSession.REL_TYPE_CREATED"), newRelationshipType); //$NON-NLS-1$					
												fBatchUpdatePage.getRAMConsole().append(Level.INFO, message2, null);
											}
										} catch(IOException e){
											// An IOException is rethrown, so the catch for this
											// type below logs it and the type is not mapped.
											throw e;
										} catch(RAMRuntimeException e){
											//Do not report exception if caused by a relationship type already existing.
											Throwable cause = e.getCause();
											// A RAMRuntimeException whose cause message contains
											// EntryAlreadyExistsException is taken as an existing
											// type and not reported; any other is appended to the
											// console. In both cases mapping goes on with the type
											// object made above.
											if(cause==null || cause.getMessage()==null || cause.getMessage().indexOf("EntryAlreadyExistsException")==-1) //$NON-NLS-1$
												fBatchUpdatePage.getRAMConsole().append(Level.ERROR,e.getLocalizedMessage(), e);
										}
										// Both the name and the reverse name are marked valid in
										// the mappings.
										fBatchUpdatePage.getBatchTarget().getMappings().setRelationshipTypeIsInvalid(sourceType.getName(), false);
										fBatchUpdatePage.getBatchTarget().getMappings().setRelationshipTypeIsInvalid(sourceType.getReverseName(), false);
				
										monitor.subTask(Messages.TargetActionsContributor_UPDATE_ASSETS_USING_RELATIONSHIP_TYPES + sourceType.getName());								
										
										// The created type was built with the names swapped for a
										// non-preferred source, so that source takes the reverse
										// end before it is assigned.
										if (!sourceType.isPreferredEnd()) {
											newRelationshipType = (RAMRelationshipType) newRelationshipType.getReverseType();
										}
										source.setTargetRelationshipType(newRelationshipType);
										BatchTarget.BatchRelationshipType reverse = source.getReverseType();
										if (reverse != null) {
											reverse.setTargetRelationshipType((RAMRelationshipType) source.getTargetRelationshipType().getReverseType());
										}
										
										/* The relationships are in the source assets */
										BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
										BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
										// Assets are matched as in the map action, by either end's
										// source name, and each match gets 20 units for re-porting
										// its relationships.
										for (int j = 0; j < assets.length; j++) {
											BatchTarget.BatchAsset asset = assets[j];
											Relationship[] rels = asset.getSourceAsset().getRelationships();
											boolean match = false;
											if (rels != null) {
												for (int k = 0; k < rels.length; k++) {
													Relationship rel = rels[k];
													String relTypeName = rel.getRelationshipTypeName();
													
													if (relTypeName.equals(source.getSourceRelationshipType().getName())) {
														match = true;
														break;
													} else if (reverse != null && relTypeName.equals(reverse.getSourceRelationshipType().getName())) {
														match = true;
														break;
													}
												}
											}
											if (match) {
												SubProgressMonitor subMonitor = new SubProgressMonitor(monitor,20);
												AssetUtil.portAssetRelationships(asset.getTargetAsset(), asset.getSourceAsset(), fBatchUpdatePage.getBatchTarget().getMappings(), subMonitor, false);
												asset.validate();
												btme.setAssetsModified(true);
											}
										}	
										// These 5 units come on top of the 75 for the put and the
										// 20 per matched asset.
										monitor.worked(5);
									} else {
										// A type that is neither in error nor marked for creation
										// only reports its 100 units.
										String subTaskName = MessageFormat.format(Messages.TargetActionsContributor_RELATIONSHIP_TYPE_ALREADY_EXISTS, source);
										monitor.subTask(subTaskName);
										monitor.worked(100);
									}
								} catch (Throwable throwable) {
									// Any failure for one type is logged together with that type
									// and the loop goes on.
									String message = MessageFormat.format(ClientMessages.getString("TargetActionsContributor.ERROR_CREATEING_RELATIONSHIP_TYPE"), source); //$NON-NLS-1$
									log(Level.ERROR, message, throwable);
								}
								fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							}	
							btme.setRelationshipTypesModified(relationships.size() > 0);
							btme.setMarkDirty(relationships.size() > 0);
							fBatchUpdatePage.handleEvent(btme);
						}
					});
				} catch (InvocationTargetException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_RELATIONSHIP_TYPES;
					log(Level.ERROR, message, e);
				} catch (InterruptedException e) {
					String message = Messages.TargetActionsContributor_ERROR_CREATING_RELATIONSHIP_TYPES;
					log(Level.ERROR, message, e);
				} finally {
					SessionManager.getSessionManager().resumeNotification(targetSession);
					if (btme.isRelationshipTypesModified()) {
						SessionManager.getSessionManager().handleSessionModificationEvent(btme);
					}
				}
			}

		};
		fCreateRelationshipTypesAction.setText(Messages.TargetActionsContributor_CREATE_RELATIONSHIP_TYPES);
		fCreateRelationshipTypesAction.setImageDescriptor(getCreateImage(ImageUtil.RELATIONSHIP_TYPES));
	}
	
	// Creates the missing schema, category and sub-category chain on the target server for each
	// selected sub-category in error, then puts each touched schema once and re-ports categories
	// into the batch assets that use those schemas.
	private void createTargetCreateCategorizationsAction() {
		fCreateCategorizationsAction = new Action() {
			@Override
			public void run() {
				List categories = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchSubCategory) {
						categories.add(next);
					}
				}
				
				ProgressMonitorDialog d = 
					new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				final RAMSession targetSession = fBatchUpdatePage.getBatchTarget().getTargetSession();
				final BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
				try {
					d.run(false, true, new IRunnableWithProgress() {						
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							// 200 units in all: 100 for finding and building the chains and 100
							// for putting the schemas.
							monitor.beginTask(Messages.TargetActionsContributor_CREATE_CATEGORY_SCHEMAS, 200);
							SessionManager.getSessionManager().suspendNotification(targetSession);
							// Holds each schema touched in the first phase once, so a schema
							// shared by several sub-categories is put only once.
							List dirtySchemas = new ArrayList();
							
							SubProgressMonitor findMonitor = new SubProgressMonitor(monitor,100);
							findMonitor.beginTask(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES, categories.size() * 100);
							fBatchUpdatePage.getShell().getDisplay().readAndDispatch();							
							for (int i = 0; !monitor.isCanceled() && i < categories.size(); i++) {
								BatchTarget.BatchSubCategory source = (BatchTarget.BatchSubCategory) categories.get(i);
								// A sub-category that is not in error only reports its 100 units.
								if (!source.isInError()) {
									String subTaskName = MessageFormat.format(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_NOT_IN_ERROR_TASK_NAME, source.getSourceSubCategory());
									findMonitor.subTask(subTaskName);
									findMonitor.worked(100);
								} else if (source.isInError()) {
									String subTaskName = MessageFormat.format(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_IS_IN_ERROR_TASK_NAME, source.getSourceSubCategory());
									findMonitor.subTask(subTaskName);
									/* Create this sub-category */
									SubCategory subCatgeory = source.getSourceSubCategory();
									// The full path is read as schema/category/sub-category with
									// any further segments as nested sub-categories; for example,
									// Lang/Java/Tools/Build gives schema Lang, category Java,
									// sub-category Tools and a nested Build. The first two
									// segments must each end in a slash; otherwise indexOf returns
									// -1, substring throws, and the whole run ends.
									String path = subCatgeory.getFullPath();
									// The path is marked valid before it is split.
									fBatchUpdatePage.getBatchTarget().getMappings().setCategorizationIsInvalid(path, false);
									int index = path.indexOf("/"); //$NON-NLS-1$
									String catgeorySchemaName = path.substring(0, index);
									
									RAMCategorySchema targetSchema = targetSession.getCategorySchema(catgeorySchemaName);
									// A schema missing on the target is created here but only put
									// in the second phase; its description is copied when the
									// source sub-category, its category and its schema are all RAM
									// types.
									if (targetSchema==null) {
										findMonitor.subTask(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_SCHEMA_NAME);
										 /* Create the new schema on the target server */
										targetSchema = targetSession.createCategorySchema(catgeorySchemaName);
										if (subCatgeory instanceof RAMSubCategory) {					
											RAMSubCategory ramSubCategory = (RAMSubCategory) subCatgeory;
											Category category = ramSubCategory.getCategory();
											if (category instanceof RAMCategory) {
												RAMCategory ramCategory = (RAMCategory)category;
												CategorySchema schema = ramCategory.getSchema();
												if (schema instanceof RAMCategorySchema) {
													String desc = ((RAMCategorySchema)schema).getDescription();
													targetSchema.setDescription(desc);
												}
											}
										}
									} else {
										String findTaskName = MessageFormat.format(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_SCHEMA_FOUND_IN_TARGET_TASK_NAME, targetSchema);
										findMonitor.subTask(findTaskName);
									}
									// For Lang/Java/Tools/Build the first slash is at index 4, so
									// this leaves Java/Tools/Build.
									path = path.substring(index + 1);
									index = path.indexOf("/"); //$NON-NLS-1$
									String catgeoryName = path.substring(0, index);
									
									RAMCategory targetCategory = (RAMCategory)targetSchema.getCategory(catgeoryName);
									if (targetCategory==null) {
										findMonitor.subTask(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_CATEGORY_TASK_NAME);
										targetCategory = targetSchema.createCategory(catgeoryName);										
									} else {
										String findTaskName = MessageFormat.format(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CATEGORY_FOUND_IN_TARGET_TASK_NAME, targetCategory);
										findMonitor.subTask(findTaskName);
									}
									
									path = path.substring(index + 1);
									index = path.indexOf("/"); //$NON-NLS-1$
									String subCategoryName = null;
									// With no slash left, the rest of the path is the last name,
									// as in Lang/Java/Tools.
									if (index == -1) {
										subCategoryName = path;
									} else {
										subCategoryName = path.substring(0, index);
									}
									RAMSubCategory targetSubCategory = (RAMSubCategory)targetCategory.getSubCategory(subCategoryName);
									if (targetSubCategory == null) {
										String findTaskName = Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_SUBCATEGORIES_TASK_NAME;
										findMonitor.subTask(findTaskName);
										targetSubCategory = targetCategory.createSubCategory(subCategoryName);
									} else {
										String findTaskName = MessageFormat.format(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_SUB_CATEGORY_FOUND_IN_TARGET_TASK_NAME, targetSubCategory);
										findMonitor.subTask(findTaskName);
									}
									
									// index still holds the slash position after the first
									// sub-category, and -1 means there is no deeper segment. For
									// Lang/Java/Tools/Build it is 5, so the path becomes Build and
									// Build becomes the next name.
									if (index == -1) {
										subCategoryName = null;
									} else {
										path = path.substring(index + 1);
										index = path.indexOf("/");
										if (index == -1) {
											subCategoryName = path;
										} else {
											subCategoryName = path.substring(0, index);
										}
									}
							
									// Walks one level deeper per segment, finding or creating each
									// nested sub-category. The empty-string check ends the walk on
									// a trailing slash: for Lang/Java/Tools/, the path left after
									// Tools is empty.
									while (subCategoryName != null && !subCategoryName.equals("")) { //$NON-NLS-1$
										RAMSubCategory newSubCategory = (RAMSubCategory)targetSubCategory.getSubCategory(subCategoryName);
										if (newSubCategory == null) {
											findMonitor.subTask(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_SUB_CATEGORY_TASK_NAME);
											newSubCategory = targetSubCategory.createSubCategory(subCategoryName);
										} else {
											String findTaskName = MessageFormat.format(Messages.TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_SUB_CATEGORY_FOUND_IN_TARGET_TASK_NAME, newSubCategory);
											findMonitor.subTask(findTaskName);
										}
										targetSubCategory = newSubCategory;
										
										if (index == -1) {
											subCategoryName = null;
										} else {
											path = path.substring(index + 1);
											index = path.indexOf("/"); //$NON-NLS-1$
											if (index == -1) {
												subCategoryName = path;
											} else {
												subCategoryName = path.substring(0, index);				
											}
										}
									}
									// The selected item is pointed at the deepest sub-category
									// reached.
									source.setTargetSubCategory(targetSubCategory);
									
									// contains uses equals, so each schema object is queued once.
									if (!dirtySchemas.contains(targetSchema)) {
										dirtySchemas.add(targetSchema);
									}								
									findMonitor.worked(100);
								}
								fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							}
							
							// Second phase: each schema is worth 100 units, 75 for the put and 25
							// once its assets are gathered.
							SubProgressMonitor updateMonitor = new SubProgressMonitor(monitor,100);
							updateMonitor.beginTask(Messages.TargetActionsContributor_UPDATE_CATEGORY_SCHEMAS, dirtySchemas.size() * 100);
							List modifiedAssets = new ArrayList();
							for (int i = 0; !monitor.isCanceled() && i < dirtySchemas.size(); i++) {
								RAMCategorySchema schema = (RAMCategorySchema) dirtySchemas.get(i);
								// A repository administrator puts the schema as it is; anyone else
								// puts it marked restricted.
								if (targetSession.getUser().isRepositoryAdministrator()) {
									targetSession.put(schema, new SubProgressMonitor(updateMonitor, 75));											
									try {
										String message2 = MessageFormat.format(ClientMessages.getString("RAMSession.CAT_SCHEMA_CREATED"), schema); //$NON-NLS-1$					
										fBatchUpdatePage.getRAMConsole().append(Level.INFO, message2, null);
									} catch(IOException e){
										// A failed console write is only logged; the schema has
										// already been put by then.
										logger.log(Level.ERROR,e.getLocalizedMessage());
									}									
								} else {
									/* Create a restricted schema instead */
									schema.setRestricted(true);
									targetSession.put(schema, new SubProgressMonitor(updateMonitor, 75));
									try {
										String message2 = MessageFormat.format(ClientMessages.getString("RAMSession.CAT_SCHEMA_CREATED"), schema); //$NON-NLS-1$					
										fBatchUpdatePage.getRAMConsole().append(Level.INFO, message2, null);
									} catch(IOException e){
										logger.log(Level.ERROR,e.getLocalizedMessage());
									}
								}
									
								updateMonitor.subTask(Messages.TargetActionsContributor_UPDATE_ASSETS_THAT_USE_SCHEMA + schema);										
								// TODO find a better way to do this
								// some how maintain a relationship to get which assets use this schema
								BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
								BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
								for (int j = 0; j < assets.length; j++) {
									BatchTarget.BatchAsset asset = assets[j];
									// Assets are gathered when their source asset has a schema
									// with the same name; the list keeps each asset once even when
									// it uses several touched schemas.
									CategorySchema sourceSchema = asset.getSourceAsset().getCategorySchema(schema.getName());
									if (sourceSchema != null) {
										if (!modifiedAssets.contains(asset)) {
											modifiedAssets.add(asset);
										}
									}
								}
								updateMonitor.worked(25);
								fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							}
							// Categories are re-ported and the asset revalidated once per gathered
							// asset, after all schemas are put; cancelling skips the rest.
							for (int i = 0; !monitor.isCanceled() && i < modifiedAssets.size(); i++) {
								BatchTarget.BatchAsset asset = (BatchTarget.BatchAsset) modifiedAssets.get(i);
								AssetUtil.portAssetCategories(asset.getSourceAsset(), fBatchUpdatePage.getBatchTarget().getMappings(), asset.getTargetAsset(), false);
								asset.validate();
								btme.setAssetsModified(true);
								fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							}
							
							// The flags follow the selection size, so sub-categories that were not
							// in error also set them.
							btme.setCategorizationsModified(categories.size() > 0);
							btme.setMarkDirty(categories.size() > 0);
							fBatchUpdatePage.handleEvent(btme);
						}
					});
				} catch (InvocationTargetException e) {
					log(Level.ERROR, e.getLocalizedMessage(), e);
				} catch (InterruptedException e) {
					log(Level.WARN, e.getLocalizedMessage(), e);
				} finally {
					SessionManager.getSessionManager().resumeNotification(targetSession);
					if (btme.isCategorizationsModified()) {
						SessionManager.getSessionManager().handleSessionModificationEvent(btme);
					}
				}
			}
		};
		fCreateCategorizationsAction.setText(Messages.TargetActionsContributor_CREATE_CATEGORY_SCHEMAS);
		fCreateCategorizationsAction.setImageDescriptor(getCreateImage(ImageUtil.CATEGORIES));
	}

	/**
	 * Returns the specified base image decorated with the
	 * create overlay
	 * 
	 * @param baseImage
	 * @return ImageDecriptor
	 */
	private ImageDescriptor getCreateImage(Image baseImage) {
		
		// Five overlay slots are passed and only slot 1 is filled with the create overlay from the
		// plugin; if that lookup yields null, every slot is null and decorate returns the plain
		// base image.
		int size = 5;
		ImageDescriptor[] overLays = new ImageDescriptor[size];
		overLays[1] = UIExtensionPlugin.getImageDescriptor("icons/ovr16/create_co.gif"); //$NON-NLS-1$
		
		return decorate( baseImage, overLays );
		
	}

	// Creates on the target server each selected attribute that is in error, using only its name,
	// and re-ports attributes into each batch asset whose source asset carries an attribute of
	// that name.
	private void createTargetCreateAssetAttributesAction() {
		fCreateAssetAttributes = new Action() {
			@Override
			public void run() {
				List attributes = new ArrayList();
				IStructuredSelection ss = (IStructuredSelection) fTargetTreeViewer.getSelection();
				Iterator iterator = ss.iterator();
				while (iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof BatchTarget.BatchAttribute) {
						attributes.add(next);
					}
				}
				
				ProgressMonitorDialog d = new ProgressMonitorDialog(fTargetTreeViewer.getTree().getShell());
				final RAMSession targetSession = fBatchUpdatePage.getBatchTarget().getTargetSession();
				final BatchTargetModifiedEvent btme = new BatchTargetModifiedEvent(fBatchUpdatePage.getBatchTarget());
				try {
					d.run(false, true, new IRunnableWithProgress() {						
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {						
							monitor.beginTask(Messages.TargetActionsContributor_CREATE_ASSET_ATTRIBUTES, attributes.size() * 100);

							SessionManager.getSessionManager().suspendNotification(targetSession);
							fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							
							for (int i = 0; !monitor.isCanceled() && i < attributes.size(); i++) {
								BatchTarget.BatchAttribute source = (BatchTarget.BatchAttribute) attributes.get(i);
								String attributeName = source.getSourceAttribute().getName();
								// Only selected attributes in error are created and put. Others
								// count as their full 100 units.
								if (!source.isInError()) {
									monitor.worked(100);
									continue;
								}
								// Only the name is taken from the source; unlike the attributes
								// created for asset type constraints, no description, settings or
								// valid values are copied.
								RAMAssetAttribute assetAttribute = targetSession.createAssetAttribute(attributeName);
								// The put gets 75 of the attribute's 100 units and the asset
								// update the other 25.
								targetSession.put(assetAttribute, new SubProgressMonitor(monitor, 75));
								
								try {
									String message2 = MessageFormat.format(ClientMessages.getString("RAMSession.ATTRIBUTE_CREATED"), assetAttribute); //$NON-NLS-1$					
									fBatchUpdatePage.getRAMConsole().append(Level.INFO, message2, null);
								} catch(IOException e){
									logger.log(Level.ERROR,e.getLocalizedMessage());
								}
								
								// The name is marked valid before the assets that use it are
								// revalidated.
								fBatchUpdatePage.getBatchTarget().getMappings().setAssetAttributeIsInvalid(assetAttribute.getName(), false);
								
								source.setTargetAttribute(assetAttribute);
								
								/* Handle the assets now.  Need to port all the asset attributes for any asset that uses the one changed */
								BatchTarget.AssetContainer assetsContainer = fBatchUpdatePage.getBatchTarget().getAssets();
								BatchTarget.BatchAsset[] assets = assetsContainer.getAssets();
								
								for (int j = 0; j < assets.length; j++) {
									BatchTarget.BatchAsset asset = assets[j];
									/* Only port the attributes from the source asset using the source attribute to the target asset */
									if (asset.getSourceAsset().getAssetAttribute(source.getSourceAttribute().getName()) != null) {
										AssetUtil.portAssetAttributes(asset.getSourceAsset(), fBatchUpdatePage.getBatchTarget().getMappings(), asset.getTargetAsset(), false);
										asset.validate();
										btme.setAssetsModified(true);
									}
								}
								monitor.worked(25);
								fBatchUpdatePage.getShell().getDisplay().readAndDispatch();
							}
							// The flags follow the selection size, so attributes not in error
							// still set them.
							btme.setAttributesModified(attributes.size() > 0);
							btme.setMarkDirty(attributes.size() > 0);
							fBatchUpdatePage.handleEvent(btme);
						}
					});
				} catch (InvocationTargetException e) {
					String message = ClientMessages.getString("TargetActionsContributor.ERROR_CREATING_ATTRIBUTES"); //$NON-NLS-1$
					log(Level.ERROR, message, e);
				} catch (InterruptedException e) {
					String message = ClientMessages.getString("TargetActionsContributor.ERROR_CREATING_ATTRIBUTES"); //$NON-NLS-1$
					log(Level.WARN, message, e);
				} finally {
					SessionManager.getSessionManager().resumeNotification(targetSession);
					// The session manager hears of the change only when the attributes flag is
					// set.
					if (btme.isAttributesModified()) {
						SessionManager.getSessionManager().handleSessionModificationEvent(btme);
					}
				}
			}
		};
		fCreateAssetAttributes.setText(Messages.TargetActionsContributor_CREATE_ASSET_ATTRIBUTES);
		fCreateAssetAttributes.setImageDescriptor(getCreateImage(ImageUtil.CUSTOM_ATTRIBUTES));
	}

	// Returns a plain descriptor for the base image when every overlay is null, and otherwise a
	// composite of the base image and the overlays at a size of 16 by 16.
	private ImageDescriptor decorate(Image baseImage, ImageDescriptor[] overLayImages) {
		ImageDescriptor decoratedImage = ImageDescriptor.createFromImage(baseImage);
		
		if (ArrayUtils.areAllNull(overLayImages)) {
			return decoratedImage;
		}
		
		decoratedImage = new DecoratorCompositeImageDescriptor(baseImage, overLayImages,
		new Point(16, 16));
		
		return decoratedImage;
	}
}
