/*
 * Builds the related-assets page of the asset editor. The page shows a tree of relationships and
 * related assets, plus a table of suggested relationships when the editor is editable, with the
 * two side by side in a sash. The manifest builder's related-asset list is the source of truth:
 * initTreeElements wraps each RelatedAsset in a RelatedAssetTreeElement and folds range entries
 * under one parent, and addRelatedAssetsToTree files each entry under a constraint, unconstrained
 * or plain relationship group. Buttons, drag and drop, the context menu and the version combo
 * change the manifest through the builder, then move elements in the tree or refresh it. Two
 * background jobs fill shared maps: one maps related assets to asset-type URIs and holds back the
 * first page build through isAssetTypesJobFinished and reloadPage, and the other loads available
 * versions into validVersions for the version combo.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.common.emf.ConstraintMatch;
import com.ibm.ram.common.emf.RelationshipConstraint;
import com.ibm.ram.common.emf.RelationshipGrouping;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.RelationshipConstraintValidationError;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.XmlParser;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.AssetTypeMapper;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetRelationshipType;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.dnd.AssetIdentifierTransfer;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import com.ibm.ram.internal.rich.ui.util.DecoratorCompositeImageDescriptor;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class RelatedAssetsPage extends AbstractAssetPage {
	
	/**
	 * Page identifier passed to the superclass; gotoMarker activates the page with it and
	 * selectionChanged hands it to the superclass.
	 */
	public final static String ID = RelatedAssetsPage.class.getName();

	public final static String PAGE_TITLE = Messages.AssetRelatedAssetsPage_RelatedAssets;
	private static final Logger logger = Logger.getLogger(RelatedAssetsPage.class.getName());

	private Section relatedAssetsSection;
	private Section suggestionsSection;
	private TreeViewer relatedAssetsTreeViewer;
	private TableViewer suggestionsViewer;
	private ToolItem addSuggestionButton;
	private Button addAssetButton;
	private Button deleteAssetButton;
	private Button editRangeButton;
	private Button removeRangeButton;
	private Map<String, String> typeToDisplayNameMap; /* mapping of relationship type to display name */
	private Map<String, AssetType> uriToAssetTypeMap; /* mapping of asset type uri to asset type */
	private List<XmlParser.SuggestedRelationship> suggestionTableEntries;
	private ToolBar suggestionsToolbar;
	/**
	 * Taken from the relationship grouping's isOnlyThese flag in getRelationshipConstraints. When
	 * true, assets can only be added through a constraint element, and dragging, dropping and the
	 * relationship context menu are disabled.
	 */
	private boolean isOnlyConstraintsAllowed;
	/**
	 * A null value means "rebuild". getRelationshipConstraints regenerates the constraint groups
	 * only while this is null, so setting it to null forces a full regrouping on the next
	 * initTreeElements.
	 */
	private List<ITreeElement> allTreeElements; /* All relationships and related assets */
	/**
	 * Filled in dragStart with the dragged top-level entries, keyed by identification. performDrop
	 * uses it to tell a move within this tree (a relationship change) from a drop of an outside
	 * asset (a new relationship). It is cleared after every drop.
	 */
	private Map<AssetIdentification,RelatedAssetTreeElement> assetsDNDMap;
	/**
	 * Rebuilt only while allTreeElements is null, so it stays in step with the relationship groups
	 * it seeded there.
	 */
	private List<ITreeElement> relationshipConstraints = new ArrayList<ITreeElement> (); /* All relationship types with constraints */
	/**
	 * Written by the background version jobs and read on the UI thread by the cell modifier, which
	 * is why it is a synchronized map. It is keyed by GUID only, so all versions of one asset
	 * share one entry.
	 */
	private Map<String,List<AssetInformation>> validVersions = Collections.synchronizedMap(new HashMap<String,List<AssetInformation>>()); /* Map from asset id to the available asset versions */
	/**
	 * Keys are built from GUID, version and the current repository, so lookups must build their
	 * AssetIdentification in the same way as initTreeElements and addRelatedAsset do. The mapping
	 * job fills the map while holding its monitor.
	 */
	private Map<AssetIdentification, String> assetIDToTypeURIMap = new HashMap<AssetIdentification, String>();
	/**
	 * Created with a single "loading" item. getValue replaces the items with the sorted version
	 * labels each time editing starts.
	 */
	private ComboBoxCellEditor versionsCellEditor;
	private AssetEditor.AssetEditorListener contentAdapter;
	private Composite contentComposite;
	/**
	 * Starts as isEditable() and flips with the toolbar check item. refreshPageContent forces it
	 * off when there is no connection, when the connection is logged off or when no constraints
	 * exist. refreshValidations forces it on when constraint errors exist.
	 */
	private boolean isConstraintsGrouping;
	private ExpandCollapseToolbar toolbar;
	/**
	 * Set by validateDrop from a relationship element under the cursor and reset to null for any
	 * other target. performDrop asks the user for a type only while this is still null.
	 */
	private String relationshipType; 
	private ToolItem toggleItem;
	private Action relationshipAction;
	/**
	 * False while the type-mapping job runs. refreshPageContent defers building the page until it
	 * is true, unless the manifest has no related assets.
	 */
	private boolean isAssetTypesJobFinished;
	/**
	 * Set when refreshPageContent was deferred. The mapping job's done listener clears it and runs
	 * refreshPageContent again on the UI thread.
	 */
	private boolean reloadPage;
	/**
	 * Set on a connection change. The mapping job's done listener clears it and rebuilds the tree
	 * from scratch.
	 */
	private boolean refreshViewer;
	/**
	 * Becomes true after the first full build. Until then refreshValidations may not regroup the
	 * tree, because the toolbar item and viewer may not exist yet.
	 */
	private boolean isPageLoaded;
	private Composite clientComposite;


	
	/**
	 * Tree Element
	 */
	protected interface ITreeElement {
		
		/**
		 * @return Relationship type
		 */
		public String getRelationshipType();
		
		/**
		 * @return Asset type URI, null if not specified
		 */
		public String getAssetTypeURI();
		
		/**
		 * @return List of the related assets
		 */
		public List<ITreeElement> getRelatedAssets();
		
		/**
		 * @return true if the entry represents a constraint using relationship constraints
		 */
		public boolean isConstraintElement();
		
		/**
		 * @return true if the entry represents a related asset
		 */
		public boolean isRelatedAssetElement();
		
		/**
		 * @return true if the entry represents a relationship type
		 */
		public boolean isRelationshipElement();
		
		/**
		 * @return true if the entry represents a relationship type where some or all asset are unconstrained
		 */
		public boolean isUnconstrainedElement();
		
		/**
		 * Add the related asset
		 * @param relatedAssetEntry Related asset
		 */
		public void addRelatedAssets (ITreeElement relatedAssetEntry);
		
		/**
		 * @return true if a related asset can be added to this entry
		 */
		public boolean canAddAsset();
		
		/**
		 * @return True if this is a child asset of a range relationship
		 */
		public boolean isChildRangeAsset();
		
		/**
		 * @return The name of the required asset type if constrained
		 */
		public String getRequiredAssetTypeName();
		
		/**
		 * @return The relationship range
		 */
		public RelationshipRange getRange ();
		
		/**
		 * @return The element label
		 */
		public String getLabelName ();
		
		/**
		 * @return Parent element
		 */
		public ITreeElement getParent ();
		
		/**
		 * Set parent element
		 * @param element
		 */
		public void setParent (ITreeElement element);
		
	}
	
	/**
	 * A single related asset
	 */
	protected class RelatedAssetTreeElement implements ITreeElement, IAdaptable {
		
		/**
		 * Null for top-level entries until they are added to a group. For range children it is the
		 * range parent.
		 */
		private ITreeElement parent;
		private String assetTypeURI;
		private RelatedAsset relatedAsset;
		private RelationshipRange range;
		private List<ITreeElement> rangeRelatedAssets; /* Range assets */
		/**
		 * The range is parsed from the related asset once and then cached. setRange clears this
		 * flag so that the next read parses the updated description again.
		 */
		private boolean rangeInitialized;
		private boolean childRangeAsset; /* True if this asset is a child asset of a range relationship */
		private AssetIdentification assetID;
		
		/**
		 * assetTypeURI may be null when the type is unknown. Such an entry then matches only
		 * constraints that name no required asset type.
		 */
		public RelatedAssetTreeElement(RelatedAsset relatedAsset, AssetIdentification assetID, String assetTypeURI) {
			this.relatedAsset = relatedAsset;
			this.assetTypeURI = assetTypeURI;
			this.assetID = assetID;
		}

		public RelatedAsset getRelatedAsset() {
			return this.relatedAsset;
		}
		
		public void setRelatedAsset(RelatedAsset ra) {
			this.relatedAsset = ra;
		}
		
		public String getName() {
			return relatedAsset.getName();
		}
		
		public String getAssetId() {
			return relatedAsset.getAssetId();
		}
		
		public String getAssetVersion() {
			return this.relatedAsset.getAssetVersion();
		}
		
		public void setAssetVersion(String assetVersion) {
			this.relatedAsset.setAssetVersion(assetVersion);
		}
		
		/**
		 * Returns null when the related asset carries no range.
		 */
		public RelationshipRange getRange () {
			initRange();
			return this.range;
		}
		
		/**
		 * Renders the range as a suffix for the tree label. For example, lowest 1.0 of type
		 * GREATER_THAN_OR_EQUAL_TO and highest 2.0 of type LESS_THAN give " (>=1.0,<2.0)". Only a
		 * highest bound of 3 with LESS_THAN_OR_EQUAL_TO gives " (<=3)". With no range the result
		 * is the empty string.
		 */
		public String getRangeString () {
			StringBuilder rangeString = new StringBuilder();
			
			initRange();
			
			if (this.range != null) {
				if (range.getLowestVersion() != null && range.getLowestVersion().length() > 0) {
					rangeString.append(" (");
					
					// Any lower-bound type other than GREATER_THAN_OR_EQUAL_TO is rendered as a
					// strict ">".
					if ("GREATER_THAN_OR_EQUAL_TO".equals(range.getLowestVersionType())) {
						rangeString.append(">=");
					} else {
						rangeString.append(">");
					}
					rangeString.append(range.getLowestVersion());
				}
				if (range.getHighestVersion() != null && range.getHighestVersion().length() > 0) {
					String maxVersionString = "LESS_THAN_OR_EQUAL_TO".equals(range.getHighestVersionType()) ? "<=" : "<";
					
					maxVersionString += range.getHighestVersion();
					
					// A lower bound already opened the bracket, so the upper bound is joined with
					// a comma. Otherwise the upper bound opens the bracket itself.
					if (rangeString.length() > 0) {
						rangeString.append(",");
						rangeString.append(maxVersionString);
					}
					else {
						rangeString.append(" (");
						rangeString.append(maxVersionString);
					}
				}
				
				rangeString.append(")");
			}
			return rangeString.toString();
		}
		
		/**
		 * The range is stored in the related asset as its description text. Passing null removes
		 * the description, which is how setRange(null) clears a range.
		 */
		public void setDescription (String range) {
			if (range != null) {
				Description description = DefaultprofileFactory.eINSTANCE.createDescription();
				description.setValue(range);
				this.relatedAsset.setDescription(description);
			}  
			else {
				this.relatedAsset.setDescription(null);
			}
		}

		private void initRange() {
			if (!this.rangeInitialized) {
				this.range = RelationshipRangeUtility.getRange(this.relatedAsset);
				this.rangeInitialized = true;
			}
		}
		
		/**
		 * When there is no range, the four accessors below return the defaults null,
		 * GREATER_THAN_OR_EQUAL_TO, null, LESS_THAN_OR_EQUAL_TO, and getMultiplicity returns
		 * "Highest".
		 */
		public String getMinimumVersion() {
			initRange();
 			if (this.range != null) {
				return this.range.getLowestVersion();
			}
			return null;		
		}
		
		public String getMinimumVersionRangeType() {
			initRange();
 			if (this.range != null) {
				return this.range.getLowestVersionType();
			}
			return "GREATER_THAN_OR_EQUAL_TO";		
		}
		
		public String getMaximumVersion() {
			initRange();
 			if (this.range != null) {
				return this.range.getHighestVersion();
			}
			return null;		
		}
		
		public String getMaximumVersionRangeType() {
			initRange();
 			if (this.range != null) {
				return this.range.getHighestVersionType();
			}
			return "LESS_THAN_OR_EQUAL_TO";		
		}
		
		public String getMultiplicity() {
			initRange();
 			if (this.range != null) {
				return this.range.getType();
			}
			return "Highest";		
		}

		public String getRelationshipType() {
			return relatedAsset.getRelationshipType();
		}
		
		/**
		 * Propagates the new type to every range child so that all manifest entries of the range
		 * keep the same relationship. Children have no children of their own, so the recursion
		 * goes one level deep.
		 */
		public void setRelationship (String newType) {
			this.getRelatedAsset().setRelationshipType(newType);
			
			for (int x=0; x < this.getRangeRelatedAssets().size(); x++) {
				RelatedAssetTreeElement re = (RelatedAssetTreeElement) this.getRangeRelatedAssets().get(x);
				re.setRelationship(newType);
			}
		}
		
		public void setRange (RelationshipRange value) {
			this.range = value;
			
			// Update description
			setDescription(RelationshipRangeUtility.convertToString(value));
			// The flag is cleared after the assignment, so the next getRange reparses the
			// description written just above instead of trusting the assigned object.
			this.rangeInitialized = false;
		}
		
		/**
		 * Created lazily so that callers such as getRelatedAssets and hasChildren never see null,
		 * even after setRangeRelatedAssets(null).
		 */
		private List<ITreeElement> getRangeRelatedAssets () {
			if (this.rangeRelatedAssets == null) {
				this.rangeRelatedAssets = new ArrayList<ITreeElement> ();
			}
			return this.rangeRelatedAssets;
		}
		
		public void setRangeRelatedAssets (List<ITreeElement> children) {
			this.rangeRelatedAssets = children;
		}
		
		/**
		 * Remove children and delete them from manifest builder
		 */
		public void removeChildren () {
			// Starts at index 1 because, in the tree built by initTreeElements, the first child
			// wraps the same RelatedAsset as this parent entry. Skipping it keeps the parent's own
			// manifest entry. Every other child's manifest entry is removed before the list is
			// dropped.
			for (int x=1; x < getRangeRelatedAssets().size(); x++) {
				RelatedAssetTreeElement entry = (RelatedAssetTreeElement) getRangeRelatedAssets().get(x);
				getManifestBuilder().removeRelatedAsset(entry.getRelatedAsset());
			}
			setRangeRelatedAssets (null);
		}
		
		/**
		 * Marking the child makes the buttons, the drag source and the context menu treat it as
		 * not top-level, so a child cannot be deleted, dragged or re-typed on its own.
		 */
		public void addRangeRelatedAssets(RelatedAssetTreeElement entry) {
			entry.childRangeAsset = true;
			getRangeRelatedAssets().add(entry);
			entry.setParent(this);
		}
		
		public boolean isChildRangeAsset() {
			return this.childRangeAsset;
		}
		
		public boolean isReverseRangeRelationship() {
			return RelationshipRangeUtility.isReverseRangeRelationship(this.relatedAsset);
		}
		
		/**
		 * Only a plain entry without range children adapts. A range parent returns null for both
		 * adapters, so dragStart adds nothing for it.
		 */
		public Object getAdapter(Class adapter) {
			if (RelatedAsset.class.equals(adapter) && this.getRelatedAssets().isEmpty()) {
				return this.relatedAsset;
			}
			else if (IAssetIdentifier.class.equals(adapter) && this.getRelatedAssets().isEmpty()) {
				return new IAssetIdentifier () {
					public String getName() {
						return relatedAsset.getName();
					}
					// Resolved on each call from the page's current connection. The result is null
					// when there is no connection.
					public IRepositoryIdentifier getRepository() {
						IRepositoryIdentifier identifier = null;			
						RepositoryConnection connection = getRepositoryConnection();	
						if (connection != null) {
							identifier = RepositoryUtilities.getRepositoryIdentifier(connection);
						}
						return identifier;
					}
					public String getStateName() {
						return null;
					}
					public String getGUID() {
						return relatedAsset.getAssetId();
					}
					public String getVersion() {
						return relatedAsset.getAssetVersion();
					}				
				};
			}
			else {
				return null;
			}
		}

		public String getAssetTypeURI() {
			return assetTypeURI;
		}

		public List<ITreeElement> getRelatedAssets() {
			return this.getRangeRelatedAssets();
		}

		/**
		 * Related asset elements take children only through addRangeRelatedAssets. This interface
		 * method adds nothing.
		 */
		public void addRelatedAssets(ITreeElement relatedAssetEntry) {			
		}

		public boolean isConstraintElement() {
			return false;
		}

		/**
		 * Used by checkEnablement for the Add button. Plain entries allow adding only when
		 * constraints do not restrict the relationships.
		 */
		public boolean canAddAsset() {
			return !isOnlyConstraintsAllowed;
		}

		public boolean isRelatedAssetElement() {
			return true;
		}
		
		public boolean isRelationshipElement() {
			return false;
		}

		public AssetIdentification getAssetIdentification() {
			return this.assetID;
		}

		public String getRequiredAssetTypeName() {
			return null;
		}

		public boolean isUnconstrainedElement() {
			return false;
		}
		
		public String getLabelName () {
			return getName();
		}

		public ITreeElement getParent() {
			return this.parent;
		}
		
		public void setParent (ITreeElement element) {
			this.parent = element;
		}
	
	}
	
	/**
	 * A constraint entry
	 */
	protected class ConstraintTreeElement implements ITreeElement {

		private List<ITreeElement> relatedAssetEntries = new ArrayList<ITreeElement>();
		private RelationshipConstraint constraint;
		private String constraintAssetTypeURI;
		private String requiredAssetTypeName;
		private ITreeElement parent;
		
		/**
		 * The required type name is looked up in the connection's asset type list. An unknown URI
		 * yields "", and a null URI leaves the name null, which the label then shows as "any
		 * type".
		 */
		public ConstraintTreeElement(RelationshipConstraint constraint, String constraintAssetTypeURI) {
			this.constraint = constraint;
			this.constraintAssetTypeURI = constraintAssetTypeURI;
			
			if (constraintAssetTypeURI != null) {
				this.requiredAssetTypeName = getAssetTypeDisplayName(constraintAssetTypeURI);
			}
		}

		public void addRelatedAssets (ITreeElement o) {
			this.relatedAssetEntries.add(o);
			
			// Set parent
			o.setParent(this);
		}
		
		/**
		 * Lower bound implied by the constraint. For example, EXACTLY 2 gives 2, SAME_OR_MORE 3
		 * gives 3, and SAME_OR_LESS 4 gives 0.
		 */
		public int getMinCount() {
			if (constraint.getCountType() == ConstraintMatch.EXACTLY_LITERAL || 
				constraint.getCountType() == ConstraintMatch.SAME_OR_MORE_LITERAL) {
				return constraint.getCount();
			}
			return 0;
		}
		
		/**
		 * Upper bound, where -1 means unbounded. For example, EXACTLY 2 gives 2, SAME_OR_LESS 4
		 * gives 4, and SAME_OR_MORE 3 gives -1.
		 */
		public int getMaxCount() {
			if (constraint.getCountType() == ConstraintMatch.SAME_OR_LESS_LITERAL ||
				constraint.getCountType() == ConstraintMatch.EXACTLY_LITERAL) {
				return constraint.getCount();
			}
			return -1;
		}
		
		/**
		 * Compares the number of assets currently grouped under this element with the constraint
		 * count, switching on the count type's numeric value. Any other value counts as satisfied.
		 * For example, at least 2 with one grouped asset is unsatisfied, which shows the error
		 * icon and red label.
		 */
		public boolean isConstraintSatisfied () {
		
			boolean isSatified = true;
		
		    switch (constraint.getCountType().getValue()) {
		        case 0: // exactly
		          if (this.getRelatedAssets().size() != constraint.getCount()) {
		        	  isSatified = false;
		          }
		          break;
		        case 1: // at least
		        	if (this.getRelatedAssets().size() < constraint.getCount()) {
		        		isSatified = false;
		        	}
		        	break;
		        case 2: // at most
		        	if (this.getRelatedAssets().size() > constraint.getCount()) {
		        		isSatified = false;
		        	}
		        	break;      
		        default:
		        	break;
	       }
		       
		     return isSatified;
		}
		
		public String getRelationshipType() {
			return this.constraint.getRelationship();
		}

		public String getAssetTypeURI() {
			return this.constraintAssetTypeURI;
		}

		public boolean canAddAsset() {
			return true;
		}

		public List<ITreeElement> getRelatedAssets() {
			return this.relatedAssetEntries;
		}

		public boolean isConstraintElement() {
			return true;
		}
		
		public boolean isRelatedAssetElement() {
			return false;
		}
		
		public boolean isRelationshipElement() {
			return false;
		}

		public String getRequiredAssetTypeName() {
			return this.requiredAssetTypeName;
		}

		public boolean isChildRangeAsset() {
			return false;
		}

		public RelationshipRange getRange() {
			return null;
		}

		public boolean isUnconstrainedElement() {
			return false;
		}
		
		/**
		 * Builds the count suffix shown after the constrained-group label. EXACTLY 2 with a
		 * required type prints "2" followed by the required-type text. SAME_OR_MORE 3 uses the
		 * "more than" message bound to 3. SAME_OR_LESS 4 uses the "less than" message bound to 4.
		 */
		public String getLabelName () {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(" (");
			
			if (getMaxCount() == getMinCount()) {
				sBuilder.append(getMaxCount());
			} else if (getMaxCount() == -1) {
				sBuilder.append(NLS.bind(Messages.RelatedAssetsPage_more_than_Constraint, Integer.valueOf(getMinCount())));
			} else {
				sBuilder.append(NLS.bind(Messages.RelatedAssetsPage_less_than_Constaint, Integer.valueOf(getMaxCount())));
			}
			
			sBuilder.append(" ");

			if (getRequiredAssetTypeName() != null) {
				sBuilder.append(NLS.bind(Messages.RelatedAssetsPage_required_type_Constraint, getRequiredAssetTypeName()));
			} else {
				sBuilder.append(Messages.RelatedAssetsPage_any_type_Constraint);
			}
			
			sBuilder.append (")");
			
			return sBuilder.toString();
			
		}

		public ITreeElement getParent() {
			return this.parent;
		}
		
		public void setParent (ITreeElement element) {
			this.parent = element;
		}
	
	}
	
	/**
	 * Represents an unconstrained group within a relationship where at least one constraint exists
	 */
	protected class UnconstrainedTreeElement implements ITreeElement {

		private List<ITreeElement> relatedAssetEntries = new ArrayList<ITreeElement>();
		private String relationshipType; /* Relationship type */
		private ITreeElement parent;
		
		/**
		 * One instance is created per RelationshipTreeElement. It is attached to its relationship
		 * only when the first unconstrained asset arrives under a relationship that has
		 * constraints.
		 */
		public UnconstrainedTreeElement(String relationshipType) {
			this.relationshipType = relationshipType;
		}

		public void addRelatedAssets (ITreeElement o) {
			this.relatedAssetEntries.add(o);
			
			// Set parent
			o.setParent(this);
		}
		
		public String getRelationshipType() {
			return this.relationshipType;
		}

		public String getAssetTypeURI() {
			return null;
		}

		public boolean canAddAsset() {
			return !isOnlyConstraintsAllowed;
		}

		public List<ITreeElement> getRelatedAssets() {
			return this.relatedAssetEntries;
		}

		public boolean isConstraintElement() {
			return false;
		}
		
		public boolean isRelatedAssetElement() {
			return false;
		}
		
		public boolean isRelationshipElement() {
			return false;
		}

		public String getRequiredAssetTypeName() {
			return null;
		}

		public boolean isChildRangeAsset() {
			return false;
		}

		public RelationshipRange getRange() {
			return null;
		}

		public boolean isUnconstrainedElement() {
			return true;
		}

		public String getLabelName() {
			return Messages.RelatedAssetsPage_Unconstrained_Group;
		}

		public ITreeElement getParent() {
			return this.parent;
		}
		
		public void setParent (ITreeElement element) {
			this.parent = element;
		}
	
	}
	
	/**
	 * Represents a relationship type group
	 */
	protected class RelationshipTreeElement implements ITreeElement {

		private List<ITreeElement> relatedAssetEntries = new ArrayList<ITreeElement>();
		private String relationshipDisplayName; /* Relationship type friendly name */
		private String relationshipType; /* Relationship type */
		private UnconstrainedTreeElement unconstrainedElement;
		private boolean hasConstraints = false;
		
		/**
		 * The display name is resolved once. It is "" when the type is unknown or there is no
		 * connection.
		 */
		public RelationshipTreeElement(String relationshipType) {
			this.relationshipType = relationshipType;
			this.relationshipDisplayName = getRelationshipTypeDisplayName(relationshipType);
			this.unconstrainedElement = new UnconstrainedTreeElement(relationshipType);
		}

		public void addRelatedAssets (ITreeElement o) {
			this.relatedAssetEntries.add(o);
			
			// Set parent
			o.setParent(this);
		}

		public UnconstrainedTreeElement getUnconstrainedElement () {
			return this.unconstrainedElement;
		}
		
		public String getRelationshipType() {
			return this.relationshipType;
		}

		public String getAssetTypeURI() {
			return null;
		}

		public boolean canAddAsset() {
			return !isOnlyConstraintsAllowed;
		}

		public List<ITreeElement> getRelatedAssets() {
			return this.relatedAssetEntries;
		}

		public boolean isConstraintElement() {
			return false;
		}
		
		public boolean isRelatedAssetElement() {
			return false;
		}
		
		public boolean isRelationshipElement() {
			return true;
		}

		public String getRequiredAssetTypeName() {
			return null;
		}

		public boolean isChildRangeAsset() {
			return false;
		}

		public RelationshipRange getRange() {
			return null;
		}

		public boolean isUnconstrainedElement() {
			return false;
		}
		
		public String getLabelName () {
			return this.relationshipDisplayName;
		}
		
		/**
		 * Set only when the element was created for a constraint in getRelationshipConstraints. In
		 * grouping mode, addRelatedAssetsToTree then files free assets under the unconstrained
		 * child.
		 */
		public boolean hasConstraints() {
			return this.hasConstraints;
		}
		
		public void setHasConstraints(boolean hasConstraints) {
			this.hasConstraints = hasConstraints;
		}

		/**
		 * Relationship elements sit at the top level. Returning null makes removeFromParent remove
		 * them from allTreeElements instead of from a parent.
		 */
		public ITreeElement getParent() {
			return null;
		}

		/**
		 * Ignored, because relationship elements are always top-level.
		 */
		public void setParent(ITreeElement element) {
		}
	
	}
	
	/**
	 * Construct the page
	 * 
	 * @param editor the owning asset editor
	 */
	public RelatedAssetsPage(AssetEditor editor) {
		super(editor, ID, PAGE_TITLE );
	}
	
	/**
	 * Drops the cached entries so that the next getSuggestionTableEntries call rebuilds them,
	 * leaving out suggestions that have just become related.
	 */
	public void refreshSuggestions() {
		this.suggestionTableEntries = null;
		if (this.suggestionsViewer != null) {
			this.suggestionsViewer.refresh();
		}
	}
	
	/**
	 * Create page content.
	 * 
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#createPageContent(IManagedForm)
	 */ 
	@Override
	protected void createPageContent(IManagedForm managedForm) {
		// Only the sash is built here. The sections are created later in refreshPageContent, once
		// asset types are known.
		super.createPageContent(managedForm);
		
		ScrolledForm form = managedForm.getForm();
		
	    FormToolkit formToolkit = managedForm.getToolkit();
		if (form.getText() == null) {
			form.setText(Messages.AssetRelatedAssetsPage_Categories);
		}
		Composite formBody = form.getBody();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_ASSETEDITOR_RELATEDASSETS_VIEW);
		
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 0;
		formBody.setLayout(layout);
		
		// refreshPageContent casts this composite back to CustomSashForm to set weights and call
		// maxRight, so it must stay of that type.
		this.contentComposite = new CustomSashForm(formBody, SWT.HORIZONTAL);
		formToolkit.adapt(contentComposite);
		contentComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		
	}
	
	
	/**
	 * The description appears only when the editor is editable and the asset is not remotely
	 * managed, the same condition under which the add-suggestion tool item exists.
	 */
	private void createSuggestionsSection(Composite pane, FormToolkit formToolkit) {
		suggestionsSection = formToolkit.createSection(pane,  Section.TITLE_BAR | Section.DESCRIPTION);
		suggestionsSection.setText(Messages.AssetEditor_RelatedAssetsPage_SuggestionsSection_Title);
		if (isEditable() && ! AssetUtil.isRemote(getAsset().getManagementStyle())) {
			suggestionsSection.setDescription(Messages.AssetEditor_RelatedAssetsPage_SuggestionsSection_Description);
		}
		
		Composite client = formToolkit.createComposite(this.suggestionsSection);
		client.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		
		createSuggestionsSectionContent(client, formToolkit);
		
		createSuggestionsSectionToolBar(this.suggestionsSection);
		
		suggestionsSection.setClient(client);
	}
	
	private void createSuggestionsSectionContent(Composite client, FormToolkit formToolkit) {
		this.suggestionsViewer = new TableViewer(client, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
		formToolkit.adapt(this.suggestionsViewer.getTable());
		this.suggestionsViewer.setContentProvider(new IStructuredContentProvider() {
		
			// Ignores the viewer input and returns the cached, filtered and sorted suggestions.
			public Object[] getElements(Object inputElement) {
				return RelatedAssetsPage.this.getSuggestionTableEntries().toArray();
			}
			
			public void dispose() {
				
			}
			
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}
			
		});
		
		this.suggestionsViewer.setLabelProvider(new ITableLabelProvider() {
			
			// Each call scans the cached permission list through isBrowseAllowed. The icon goes in
			// column 0 only.
			public Image getColumnImage(Object element, int columnIndex) {
				XmlParser.SuggestedRelationship suggestion = (XmlParser.SuggestedRelationship) element;
				boolean hasPermission = isBrowseAllowed(suggestion.getAssetGuid(), suggestion.getAssetVersion());
				if (columnIndex == 0) {
					if (hasPermission) {
						return ImageUtil.ASSET_ICON;
					} else {
						return ImageUtil.NO_PREVIEW_PERMISSION;
					}
				} else {
					return null;
				}
			}
			
			public String getColumnText(Object element, int columnIndex) {
				XmlParser.SuggestedRelationship suggestion = (XmlParser.SuggestedRelationship) element;
				if (columnIndex == 0) {
					return BidiUtilities.makeBidiCompliant( 
							MessageFormat.format(Messages.ASSET_EXPLORER_ASSET_DISPLAY, 
									suggestion.getAssetName(), suggestion.getAssetVersion()));
				} else {
					return null;	
				}
			}
			
			public void addListener(ILabelProviderListener listener) {
				
			}
			
			public void dispose() {
				
			}
			
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
			
			public void removeListener(ILabelProviderListener listener) {
				
			}
		});
		
		this.suggestionsViewer.addDoubleClickListener(new IDoubleClickListener() {
			/*
			 * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
			 */
			public void doubleClick(DoubleClickEvent event) {
				// Only the first selected suggestion is previewed. The preview delegate needs an
				// IAction, so a placeholder Action is passed. The AssetInformation is built from
				// the current connection's id, URL and login.
				if (!event.getSelection().isEmpty()) {
					if (event.getSelection() instanceof IStructuredSelection) {
						IStructuredSelection sel = (IStructuredSelection) event.getSelection();
						Object obj = sel.getFirstElement();
						if(obj instanceof XmlParser.SuggestedRelationship) {
							XmlParser.SuggestedRelationship suggestion = (XmlParser.SuggestedRelationship) obj;
							boolean isBrowseAllowed = isBrowseAllowed(suggestion.getAssetGuid(), suggestion.getAssetVersion());
							if(isBrowseAllowed){
								PreviewAssetActionDelegate action = new PreviewAssetActionDelegate();
								Action dummy = new Action() {};				
								RepositoryConnection connection = getRepositoryConnection();
								AssetInformation ai = 
									AssetUtilities.createAssetIdentification(
										suggestion.getAssetGuid(), suggestion.getAssetVersion(), 
										suggestion.getAssetName(), null, 
										false, connection.getId(), connection.getUrl(), connection.getUser().getLoginID());
								
								action.selectionChanged(dummy, new StructuredSelection(ai));
								action.run(dummy);
							}else{
								// Without browse permission the user gets an information dialog
								// instead of a preview.
								MessageDialog.openInformation(getEditorSite().getShell(), Messages.RelatedAssetsPage_NoPermissionToBrowseTitle, Messages.RelatedAssetsPage_NoPermissionToBrowseMessage);
							}
						}
					}
				}
			}
		});
		
		// The add tool item is enabled only while some suggestion is selected. It exists only for
		// editable, locally managed assets, so it is null-checked.
		this.suggestionsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection() != null) {
					if (event.getSelection() instanceof IStructuredSelection) {
						IStructuredSelection selection = (IStructuredSelection) event.getSelection();
						if (RelatedAssetsPage.this.addSuggestionButton != null) {
							RelatedAssetsPage.this.addSuggestionButton.setEnabled(!selection.isEmpty()); 
						}
					}
				}
			}			
		});
		
		// Columns
		this.suggestionsViewer.setColumnProperties(new String[] {"asset"});
		
		// Add Asset column to viewer
		TableColumnLayout tableLayout = new TableColumnLayout();
		// A single column whose weight of 1 lets it take the whole table width.
		TableColumn assetColumn = new TableColumn(this.suggestionsViewer.getTable(), SWT.LEFT);
		assetColumn.setText (Messages.RelatedAssetsPage_Asset);
		tableLayout.setColumnData(assetColumn, new ColumnWeightData(1));
		
		client.setLayout(tableLayout);
		
		RAMHoverInformationControlManager.installHover(this.suggestionsViewer.getTable(), getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
	}

	private void createSuggestionsSectionToolBar(Section parent) {
		this.suggestionsToolbar = new ToolBar(parent, SWT.FLAT);
		
		GridData toolbarData = new GridData();
		toolbarData.horizontalAlignment = SWT.END;
		toolbarData.verticalAlignment = SWT.TOP;
		toolbarData.grabExcessHorizontalSpace = true;
		toolbarData.grabExcessVerticalSpace = false;
		this.suggestionsToolbar.setLayoutData(toolbarData);
		
		createSuggestionsSectionToolBarItems();
		
		suggestionsSection.setTextClient(suggestionsToolbar);
	}
	


	/**
	 * The add-suggestion tool item exists only for editable, non-remote assets, which matches the
	 * suggestions section description.
	 */
	private void createSuggestionsSectionToolBarItems() {
		if (isEditable() && ! AssetUtil.isRemote(getAsset().getManagementStyle())) {
			addSuggestionButton = new ToolItem(this.suggestionsToolbar, SWT.WRAP);
			addSuggestionButton.setToolTipText(Messages.ASSET_GENERALDETAILS_PAGE_ADD_RELATE_ASSETS_BUTTON);
			addSuggestionButton.setImage(ImageUtil.ADD_RELATED_ASSET_IMG);
			addSuggestionButton.setDisabledImage(ImageUtil.ADD_RELATED_ASSET_DISABLED_IMG);
			addSuggestionButton.setEnabled(false);
			
			makeToolItemAccessible(this.suggestionsToolbar, addSuggestionButton);
			
			// Every selected suggestion is added with the relationship type "dependency". Only the
			// last one added is revealed. refreshSuggestions then drops the newly related assets
			// from the table.
			addSuggestionButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					RelatedAssetTreeElement relatedAsset = null;
					IStructuredSelection selection = (IStructuredSelection) suggestionsViewer.getSelection();
					Iterator<XmlParser.SuggestedRelationship> iter = selection.iterator();
					while (iter.hasNext()) {
						XmlParser.SuggestedRelationship suggestion = iter.next();
						relatedAsset = addRelatedAsset(suggestion.getAssetName(), suggestion.getAssetGuid(), suggestion.getAssetVersion(), "dependency");
					}
					// Reveal
					revealRelatedAsset (relatedAsset);
					
					// Refresh suggestion list
					refreshSuggestions();
				}
			});
		}
	}
	
	/**
	 * The client uses a two-column grid: the toolbar and a filler in the first row, then the tree
	 * and the button column in the second row.
	 */
	private void createRelatedAssetsSection(Composite pane, FormToolkit formToolkit) {
		this.relatedAssetsSection = formToolkit.createSection(pane, Section.TITLE_BAR);
		
		Text descriptionControl = new Text(this.relatedAssetsSection, SWT.READ_ONLY | SWT.WRAP | SWT.NO_FOCUS);
		descriptionControl.setBackground(formToolkit.getColors().getBackground());
		this.relatedAssetsSection.setDescriptionControl(descriptionControl);	
		this.relatedAssetsSection.setText (Messages.ASSET_GENERALDETAILS_PAGE_RELATED_ASSETS_SECTION);
		if (isEditable() && !AssetUtil.isRemote(getAsset().getManagementStyle())) {
			this.relatedAssetsSection.setDescription (Messages.ASSET_GENERALDETAILS_PAGE_RELATE_ASSETS_DESCRIPTION);
		}
		
		clientComposite = formToolkit.createComposite(this.relatedAssetsSection);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;    
		clientComposite.setLayout(gridLayout);
		
		Composite toolbarComp = new Composite(clientComposite, SWT.NONE);
	    GridLayout gl = new GridLayout();
	    gl.marginHeight = 0;
	    gl.marginWidth = 0;
	    toolbarComp.setLayout(gl);
	    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END); 
	    toolbarComp.setLayoutData(gd);
	    toolbar = new ExpandCollapseToolbar(toolbarComp);
	    // Flipping the mode calls initTreeElements(false). That drops allTreeElements, so the
	    // constraint groups are recomputed for the new mode.
	    toggleItem = new ToolItem(toolbar.getToolbar(), SWT.CHECK);
	    toggleItem.setToolTipText(Messages.RelatedAssetsPage_Constraints_Toggle);
	    toggleItem.setImage(ImageUtil.SHOW_CONSTRAINTS);
	    toggleItem.addSelectionListener(new SelectionAdapter() {
	         public void widgetSelected(SelectionEvent e) {
	        	 isConstraintsGrouping = !isConstraintsGrouping;
	        	 initTreeElements(false);
	         }
	     });
	    // Grouping starts on only for editable editors. refreshPageContent may still switch it off
	    // when no constraints apply.
	    isConstraintsGrouping = isEditable();
	    
	    toolbar.createExpandCollapseItems();
	    final ToolBar etoolbar = toolbar.getToolbar();
	    // Gives each toolbar item its tooltip as its accessible name, so screen readers can
	    // announce the icon-only items.
	    etoolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
	    		public void getName(AccessibleEvent event) {
	    			if(event.childID != ACC.CHILDID_SELF){	    			
	    				ToolItem item = etoolbar.getItem(event.childID);	    			
	    				if(item != null) {
	    					String toolTip = item.getToolTipText();
	    					if (toolTip != null) {
	    						event.result = toolTip;
	    					}	    				
	    				}
	    			}
	    		}
	   });
	    
	 	// Some form spacing
	    Label filler = new Label(clientComposite, SWT.NONE);
	    // Occupies the second cell of the first grid row, so the tree and the button column both
	    // start on the next row.
	    filler.setLayoutData(new GridData());
		   
	    Composite treeComp = new Composite(clientComposite, SWT.NONE);
	    GridLayout layout = new GridLayout();
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    treeComp.setLayout(layout);
	    GridData treeGd = new GridData(GridData.FILL_BOTH);
	    treeComp.setLayoutData(treeGd);
	    
		createRelateAssetsSectionLeftContent(treeComp, formToolkit);
		
	    Composite buttonComp = new Composite(clientComposite, SWT.NONE);
	    GridLayout btnLayout = new GridLayout();
	    btnLayout.marginHeight = 0;
	    buttonComp.setLayout(btnLayout);
	    GridData btnData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	    buttonComp.setLayoutData(btnData);
	    
		createRelatedAssetButtons(buttonComp, formToolkit);
		
		this.relatedAssetsSection.setClient(clientComposite);
	}
	
	private void createRelatedAssetButtons(Composite client, FormToolkit toolkit) {
		// The buttons are created only for editable, locally managed assets. checkEnablement and
		// the listeners null-check them for that reason.
		if (isEditable() && ! AssetUtil.isRemote(getAsset().getManagementStyle())){
			
			this.addAssetButton = toolkit.createButton(client, Messages.RelatedAssetsPage_AddRelatedAssets_Button, SWT.PUSH);
			GridData addBtnGD = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
			addBtnGD.minimumWidth = 60;
			addAssetButton.setLayoutData(addBtnGD);
			addAssetButton.setEnabled(true);
			addAssetButton.setToolTipText(Messages.ASSET_GENERALDETAILS_PAGE_ADD_RELATE_ASSETS_BUTTON);			
			addAssetButton.addSelectionListener(new SelectionAdapter() {
			// When a group element (not an asset) is selected, its relationship and any required
			// type narrow the search dialog. A constraint with no required type sets the type name
			// "ANY". A constraint requiring a type adds a type facet filter and a title that names
			// the type.
			public void widgetSelected(SelectionEvent e) {
				String searchDialogTitle = null; 
				String relationshipTypeDisplayName = null;
				FacetSelectionSO typeFacet = null;
				String assetTypeName = null;
				
				ISelection selection = relatedAssetsTreeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					Object firstElement = ((IStructuredSelection) selection).getFirstElement();
					ITreeElement entry = (ITreeElement)firstElement;
					if (entry != null && !entry.isRelatedAssetElement()) {							
						relationshipTypeDisplayName = getRelationshipTypeDisplayName(entry.getRelationshipType());
						if (entry.isConstraintElement()) {
							assetTypeName = "ANY";
						}
						if (entry.getRequiredAssetTypeName() != null) {
							typeFacet = new FacetSelectionSO("fType", FacetConverter.convertFacetValue(entry.getRequiredAssetTypeName()));
							assetTypeName = entry.getRequiredAssetTypeName();
							searchDialogTitle = NLS.bind(Messages.RelatedAssetsPage_AddRelatedAssets_Tooltip, entry.getRequiredAssetTypeName());
						}
					}
				}
				
				if (searchDialogTitle == null) {
					searchDialogTitle = Messages.ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_TITLE;
				}
				
				SearchSelectAssetsDialog searchAssetsDialog = new SearchSelectAssetsDialog(
						Display.getDefault().getActiveShell(), 
						getRepositoryConnection(), searchDialogTitle );
				searchAssetsDialog.setAssetFilterInfo(AssetFileUtilities.createAssetIdentification(getAssetEditor().getAssetFileObject(), getAssetEditor().getRepositoryConnection()));
				searchAssetsDialog.setFilterFacetType(typeFacet);
				searchAssetsDialog.setAssetTypeDisplayName(assetTypeName);
				searchAssetsDialog.setRelationshipTypeDisplayName(relationshipTypeDisplayName);
			    
				try {
					// Each chosen asset is added with the relationship type picked in the dialog,
					// and the last one is revealed. Runtime failures are logged instead of being
					// thrown into the SWT event loop.
					if (searchAssetsDialog.open() == Window.OK) {
						IAssetIdentifier[] newRelatedAssets = (IAssetIdentifier[]) searchAssetsDialog.getResult();
						String relationshipType = searchAssetsDialog.getRelationshipType();
						if (newRelatedAssets != null) {
							RelatedAssetTreeElement relatedAsset = null;
							
							for (int rac = 0; rac < newRelatedAssets.length; rac++) {		
								relatedAsset = addRelatedAsset(newRelatedAssets[rac].getName(), 
										newRelatedAssets[rac].getGUID(), 
										newRelatedAssets[rac].getVersion(), 
										relationshipType);
							}
							
							revealRelatedAsset(relatedAsset);
						}							
					}
				} catch (RuntimeException e1) {
					logger.error(e1.getLocalizedMessage(), e1);
				}
			}
			});
			
			this.deleteAssetButton = toolkit.createButton(client, Messages.RelatedAssetsPage_RemoveRelatedAssets_Button, SWT.PUSH);
			GridData delBtnGD = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
			delBtnGD.minimumWidth = 60;
			deleteAssetButton.setLayoutData(delBtnGD);
			deleteAssetButton.setEnabled(false);
			deleteAssetButton.setToolTipText(Messages.ASSET_GENERALDETAILS_PAGE_DELETE_RELATE_ASSETS_BUTTON);
			deleteAssetButton.addSelectionListener(new SelectionAdapter() {
			// removeRelatedAssets handles only top-level asset entries. The refresh then shows the
			// groups that were swept out.
			public void widgetSelected(SelectionEvent e) {			
				ISelection selection = relatedAssetsTreeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					removeRelatedAssets((IStructuredSelection)selection);
				}	
				relatedAssetsTreeViewer.refresh();
			}
			});
			
			this.editRangeButton = toolkit.createButton(client, Messages.ASSET_GENERALDETAILS_PAGE_EDIT_RANGE_ASSETS_BUTTON, SWT.PUSH);
			GridData editBtnGD = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
			editBtnGD.minimumWidth = 60;
			editRangeButton.setLayoutData(editBtnGD);
			editRangeButton.setEnabled(false);
			editRangeButton.addSelectionListener(new SelectionAdapter() {
			// The dialog edits the range through the element and the manifest builder. After OK,
			// the buttons are re-evaluated, because a range may now exist and Remove Range needs
			// one. The element is then expanded to show its range children.
			public void widgetSelected(SelectionEvent e) {	
				ISelection selection = relatedAssetsTreeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					Object firstElement = ((IStructuredSelection) selection).getFirstElement();
					if (firstElement instanceof RelatedAssetTreeElement) {
						RelatedAssetTreeElement re = (RelatedAssetTreeElement)firstElement;
			    
						RelationshipRangeDialog rangeDialog = new RelationshipRangeDialog(
								Display.getDefault().getActiveShell(), re, getManifestBuilder(), getRepositoryConnection(), RelatedAssetsPage.this );
						
						try {
							if (rangeDialog.open() == Window.OK) {							
								checkEnablement((IStructuredSelection)selection);
								relatedAssetsTreeViewer.expandToLevel(re, 1);
								relatedAssetsTreeViewer.refresh();
							}
						} catch (RuntimeException e1) {
							logger.error(e1.getLocalizedMessage(), e1);
						}
					}
				}
			}
			});
			
			this.removeRangeButton = toolkit.createButton(client, Messages.ASSET_GENERALDETAILS_PAGE_REMOVE_RANGE_ASSETS_BUTTON, SWT.PUSH);
			GridData delRangeBtnGD = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
			delRangeBtnGD.minimumWidth = 60;
			removeRangeButton.setLayoutData(delRangeBtnGD);
			removeRangeButton.setEnabled(false);
			removeRangeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {	
				ISelection selection = relatedAssetsTreeViewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					Object firstElement = ((IStructuredSelection) selection).getFirstElement();
					if (firstElement instanceof RelatedAssetTreeElement) {
						RelatedAssetTreeElement re = (RelatedAssetTreeElement)firstElement;
						// removeChildren deletes the extra manifest entries of the range.
						// setRange(null) then clears the description, leaving the parent as a
						// single plain relationship.
						re.removeChildren();
						re.setRange (null);
						relatedAssetsTreeViewer.refresh();
					}
				}
			}
			});

		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void inputLoadFinished (boolean successful) {
		// On success the type-mapping job is started, and it marks the types as pending only when
		// there are related assets. On failure no job runs, so the flag is set here and
		// refreshPageContent will not wait for a job. Either way the flag is current before the
		// superclass handling runs.
		if (successful) {
			mapRelatedAssetsToTypeURI();		
		} else {
			isAssetTypesJobFinished = true;
		}
	
		super.inputLoadFinished(successful);
	}
	
	/**
	 * Refresh page content (both left and right pane).
	 * 
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#refreshPageContent(IManagedForm)
	 */
	@Override
	protected void refreshPageContent(IManagedForm managedForm) {	
		// With related assets present and types still pending, the build is deferred. The form
		// shows as busy, and the mapping job's done listener calls this method again on the UI
		// thread. An empty manifest needs no types, so it is built at once.
		if (!isAssetTypesJobFinished && !getManifestBuilder().getRelatedAssets().isEmpty()) {
			// Wait for job to finish
			// the page content is refreshed when the job finishes
			reloadPage = true;
			managedForm.getForm().setBusy(true);
		} else {
			// Refresh page content
			createRelatedAssetsSection(contentComposite, managedForm.getToolkit());
			
			// The suggestions pane exists only for editable editors. Without it the tree takes the
			// whole sash width.
			if (getAssetEditor().isEditable()) {
				createSuggestionsSection(contentComposite, managedForm.getToolkit());
				((CustomSashForm) this.contentComposite).setWeights(new int[] {80, 20});
			} else {				
				((CustomSashForm) this.contentComposite).setWeights(new int[] {100});
			}
					
			managedForm.reflow(true);
					
			// Clear and refresh suggestion table
			this.suggestionTableEntries = null;
			if (this.suggestionsViewer != null) {
				List<XmlParser.SuggestedRelationship> suggestionList = this.getSuggestionTableEntries(); 
				if (suggestionList.size() == 0) {
					((CustomSashForm) this.contentComposite).maxRight();
				}
				else {
					((CustomSashForm) this.contentComposite).setWeights(new int[] {80, 20});
				}
				
				suggestionsViewer.setInput(suggestionList);
			}
			
			// Initialize and refresh tree elements
			if (isConstraintsGrouping) {
				// Can't use constraint grouping if connection to repository is null or if connection is logged off
				if (getRepositoryConnection() == null || getRepositoryConnection().isLoggedOff()) {
					isConstraintsGrouping = false;
				} else if (getRelationshipConstraints().isEmpty()) {
					// No constraints exist
					isConstraintsGrouping = false;
				}
			}
			// The toggle item shows the final mode after the checks above may have switched it
			// off.
			toggleItem.setSelection(isConstraintsGrouping);
			// Passing true keeps the constraint groups already built by
			// getRelationshipConstraints. It also clears validVersions and schedules a version
			// lookup for each top-level entry.
			initTreeElements (true);
			isPageLoaded = true;
			relatedAssetsTreeViewer.setSelection(null);
			
			// Runs after isPageLoaded is set, so constraint errors can switch the tree into
			// grouped mode.
			refreshValidations();
		}
	}

	/**
	 * Reveal newly added related asset
	 * @param relatedAsset
	 */
	private void revealRelatedAsset (RelatedAssetTreeElement relatedAsset) {
		// Restore expanded state
		Object[] expandedElements = this.relatedAssetsTreeViewer.getExpandedElements();
		this.relatedAssetsTreeViewer.refresh();
		for (Object element: expandedElements) {
			this.relatedAssetsTreeViewer.setExpandedState(element, true);
		}
		
		// Selection
		if (relatedAsset != null) {
			this.relatedAssetsTreeViewer.reveal(relatedAsset);
		}
	}
	
	/**
	 * Determine if the suggestion is related
	 * @param suggestion
	 * @return
	 */
	private boolean isRelated(XmlParser.SuggestedRelationship suggestion) {
		// Matches on GUID only, so a suggestion for any version of an already related asset is
		// hidden. For example, a suggestion for version 2.0 is dropped when 1.0 is related.
		List<RelatedAsset> related = getManifestBuilder().getRelatedAssets();
		for (int i = 0; i < related.size(); i++) {
			RelatedAsset rel = related.get(i);
			if (rel.getAssetId().equals(suggestion.getAssetGuid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get suggestion table entries
	 * @return
	 */
	public List<XmlParser.SuggestedRelationship> getSuggestionTableEntries() {
		// Built once from the artifacts page's XML parser, leaving out suggestions that are
		// already related, then sorted by name and version ignoring case. For example, "util 2.0",
		// "Util 1.0" and "Api 3.0" sort as Api 3.0, Util 1.0, util 2.0.
		if (this.suggestionTableEntries == null) {
			this.suggestionTableEntries = new ArrayList<XmlParser.SuggestedRelationship>();
			RichClientXmlParser xmlParser = getAssetEditor().getArtifactsPage().getXmlParser();
			if (!xmlParser.getSuggestedRelationshipList().isEmpty()) {
				Iterator<XmlParser.SuggestedRelationship> suggestions = xmlParser.getSuggestedRelationshipList().iterator();
				while (suggestions.hasNext()) {
					XmlParser.SuggestedRelationship suggestion = suggestions.next();
					if (!isRelated(suggestion)) {
						this.suggestionTableEntries.add(suggestion);
					}		
				}
			}
			
			Collections.sort(this.suggestionTableEntries, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					XmlParser.SuggestedRelationship s1 = (XmlParser.SuggestedRelationship) o1;
					XmlParser.SuggestedRelationship s2 = (XmlParser.SuggestedRelationship) o2;
				
					int result = s1.getAssetName().compareToIgnoreCase(s2.getAssetName());
					if (result == 0) {
						result = s1.getAssetVersion().compareToIgnoreCase(s2.getAssetVersion());
					}
				
					return result;
				}
			});
		}	
				
		return this.suggestionTableEntries;		
	}
	
	/**
	 * @return All tree elements
	 */
	public List<ITreeElement> getAllTreeElements () {
		// Created lazily. getRelationshipConstraints also adds constraint relationship groups
		// here, so this list is the viewer's input.
		if (this.allTreeElements == null) {
			this.allTreeElements = new ArrayList<ITreeElement>();
		}
		return this.allTreeElements; 
	}

	/**
	 * Init tree elements
	 */
	private void initTreeElements (boolean isPageRefreshing) {
		// False means regroup: the tree is discarded so that constraints are rebuilt. True means a
		// page load: the tree is kept and the cached versions are cleared, so the version jobs
		// below reload them.
		if (!isPageRefreshing) {
			this.allTreeElements = null;
		} else {
			validVersions.clear();
		}
		List<RelatedAssetTreeElement> relatedAssetEntries = new ArrayList<RelatedAssetTreeElement> ();
		
		Iterator<RelatedAsset> iter = getManifestBuilder().getRelatedAssets().iterator();
		while (iter.hasNext()) {
			RelatedAsset ra = iter.next();
			// Built from the current connection, the same way the mapping job builds its keys, so
			// the type URI lookup on the next line hits.
			AssetIdentification assetID = new AssetIdentification(ra.getAssetId(), ra.getAssetVersion(), false, RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()));
			String uri = getAssetIDToTypeURIMap().get(assetID);
			
			// All range entries with the same relationship type and asset id collapse into one
			// parent. The parent wraps the first such RelatedAsset, and every entry, including the
			// first, is added as a child. For example, three range entries for asset G of type
			// "dependency" yield one parent with three children.
			if (RelationshipRangeUtility.isRangeRelationship(ra)) {
				// A range relationship
				RelatedAssetTreeElement entry = getRangeRelatedAssetEntry (relatedAssetEntries, ra);
				if (entry == null) {
					// First appearance of related asset within range relationships
					entry = new RelatedAssetTreeElement (ra, assetID, uri);
					relatedAssetEntries.add(entry);
					
					// Related asset versions
					if (isPageRefreshing) {
						// Versions are requested only for the first entry of each range, and only
						// on a page load.
						handleAssetVersions(assetID);
									
					}
				}		
				RelatedAssetTreeElement child = new  RelatedAssetTreeElement (ra, assetID, uri);
				entry.addRangeRelatedAssets(child);
			} else {
				relatedAssetEntries.add(new  RelatedAssetTreeElement (ra, assetID, uri));
				
				// Related asset versions
				if (isPageRefreshing) {
					handleAssetVersions(assetID);
				}
			}		
		}
		
		// Add related assets to tree
		addRelatedAssetsToTree(relatedAssetEntries);
		
		// Refresh tree viewer
		this.relatedAssetsTreeViewer.setInput(getAllTreeElements());
	}
	
	/**
	 * Add related assets to tree
	 * @param relatedAssetEntries
	 */
	private void addRelatedAssetsToTree(List<RelatedAssetTreeElement> relatedAssetEntries) {
		// Handle Constraints first
		Iterator<ITreeElement> iter = getRelationshipConstraints().iterator();
		while (iter.hasNext()) {
			ITreeElement entry = iter.next();
			String relationship = entry.getRelationshipType();
			String assetTypeURI = entry.getAssetTypeURI();
						
			Iterator<RelatedAssetTreeElement> iter1 = relatedAssetEntries.iterator();
			while (iter1.hasNext()) {						
				RelatedAssetTreeElement relatedAssetEntry = iter1.next();
				if ((assetTypeURI ==  null || assetTypeURI.equals(relatedAssetEntry.getAssetTypeURI())) &&
					relatedAssetEntry.getRelationshipType().equals(relationship)) {
					
					// Related asset entry belongs to constraint
					entry.addRelatedAssets(relatedAssetEntry);
					iter1.remove();
				}
			}
		}
		
		// Handle relationships and unconstrained related assets
		
		Iterator<RelatedAssetTreeElement> iter1 = relatedAssetEntries.iterator();
		while (iter1.hasNext()) {
			RelatedAssetTreeElement relatedAsset = iter1.next();
			RelationshipTreeElement relationshipEntry = getRelationshipEntry(getAllTreeElements(), relatedAsset);
			if (relationshipEntry == null) {
				relationshipEntry = new RelationshipTreeElement (relatedAsset.getRelationshipType());
				getAllTreeElements().add(relationshipEntry);
			}
			
			// Add to parent entry
			if (isConstraintsGrouping && relationshipEntry.hasConstraints()) {
				UnconstrainedTreeElement unconstrainedEntry = relationshipEntry.getUnconstrainedElement();
				if (!relationshipEntry.getRelatedAssets().contains(unconstrainedEntry)) {
					// New unconstrained entry
					relationshipEntry.addRelatedAssets(unconstrainedEntry);
				}
				unconstrainedEntry.addRelatedAssets(relatedAsset);
			} else {
				// Add related asset to top level
				relationshipEntry.addRelatedAssets(relatedAsset);
			}
		}
	}
	
	/**
	 * Get relationship entry
	 * @param allEntries
	 * @param entry
	 * @return
	 */
	private RelationshipTreeElement getRelationshipEntry (List<ITreeElement> allEntries, ITreeElement entry) {
		// Linear search over the top-level elements. Only relationship elements match, and the
		// match is by relationship type, so constraint entries and assets of the same type are
		// passed over.
		Iterator<ITreeElement> iterator = allEntries.iterator();			
		while (iterator.hasNext()) {
			ITreeElement existingEntry = iterator.next();
			if (existingEntry.isRelationshipElement() && existingEntry.getRelationshipType().equals(entry.getRelationshipType())) {
				return (RelationshipTreeElement) existingEntry;
			}
		}
		
		return null;
	}
	
	/**
	 * Find related asset for range relationship
	 * 
	 * @param relatedAssetEntries
	 * @param relatedAsset
	 * @return The related asset entry or null if not found
	 */
	private RelatedAssetTreeElement getRangeRelatedAssetEntry (List<RelatedAssetTreeElement> relatedAssetEntries, RelatedAsset relatedAsset) {
		// Finds an earlier range entry with the same relationship type and asset id, compared with
		// stringsEqualOrEmpty. Versions are not compared, so range entries that differ only in
		// version share one parent.
		Iterator<RelatedAssetTreeElement> iter = relatedAssetEntries.iterator();
		while (iter.hasNext()) {
			RelatedAssetTreeElement entry = iter.next();
			if (RelationshipRangeUtility.isRangeRelationship(entry.getRelatedAsset()) &&
				UtilitiesCommon.stringsEqualOrEmpty(entry.getRelationshipType(), relatedAsset.getRelationshipType()) &&					
				UtilitiesCommon.stringsEqualOrEmpty(entry.getAssetId(), relatedAsset.getAssetId())) {
				// This is it
				return entry;
			}
		}
		return null;
	}
	
	private class RelationshipLabelProvider extends ColumnLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {
		private Image constraintErrorImage;
		
		public RelationshipLabelProvider() {
			// Five overlay slots, with only slot 3 filled with the error decorator, composed onto
			// the constraint icon at 16×16. The image is created once here and released in
			// dispose.
			ImageDescriptor[] overLays = new ImageDescriptor[5];
			overLays[3] = ImageUtil.ASSET_ERROR_DECORATOR;
			final DecoratorCompositeImageDescriptor overlay = new DecoratorCompositeImageDescriptor(
					ImageUtil.CONSTRAIN_ON, overLays, new Point(16, 16));
			this.constraintErrorImage = overlay.createImage();
		}
		
		public void dispose() {
			if (this.constraintErrorImage != null) {
				this.constraintErrorImage.dispose();
				this.constraintErrorImage = null;
			}
			super.dispose();
		}
		
		/**
		 * Plain assets get the asset icon, or the no-permission icon without browse rights. Range
		 * parents get the range icon. A constraint shows the error image only while unsatisfied
		 * and connected and logged in. Unconstrained groups and relationships get their own icons.
		 */
		public Image getImage(Object element) {
			Image image = null;
			ITreeElement entry = (ITreeElement) element;
			if (entry.isRelatedAssetElement()) {
				RelatedAssetTreeElement relatedAssetEntry = (RelatedAssetTreeElement) entry;
				if (relatedAssetEntry.getRelatedAssets().isEmpty()) {
					// Single related asset
					boolean hasPermission = isBrowseAllowed(relatedAssetEntry.getAssetId(), relatedAssetEntry.getAssetVersion());
					if (hasPermission){
						image = ImageUtil.ASSET_ICON;
					} else {
						image = ImageUtil.NO_PREVIEW_PERMISSION;
					}
				} else {
					// Range
					image = ImageUtil.RELATIONSHIP_RANGE_IMAGE;
				}
			} else if (entry.isConstraintElement()) {
				ConstraintTreeElement constraintEntry = (ConstraintTreeElement) entry;
				if (!constraintEntry.isConstraintSatisfied() && getRepositoryConnection() != null 
						&& !getRepositoryConnection().isLoggedOff()) {
					image = this.constraintErrorImage;
				} else {
					image = ImageUtil.CONSTRAIN_ON;
				}
			} else if (entry.isUnconstrainedElement()) {
				image = ImageUtil.CONSTRAIN_OFF;
			} else {
				image = ImageUtil.RELATIONSHIP_TYPES;
			}
			return image;
		}
	
		public String getText(Object element) {
			return getStyledText(element).getString();
		}
		
		/**
		 * Range parents show the range label followed by the counter-styled range suffix. A
		 * constraint's count text turns red, using the ERROR_COLOR preference, only while the
		 * constraint is unsatisfied and the connection is logged in.
		 */
		public StyledString getStyledText(Object element) {
			ITreeElement entry = (ITreeElement)element;
			StyledString styledString = new StyledString();
			if (entry.isRelatedAssetElement()) {
				RelatedAssetTreeElement relatedAssetEntry = (RelatedAssetTreeElement) element;
				String text = null;
				if (relatedAssetEntry.getRelatedAssets().isEmpty()) {
					text = BidiUtilities.makeBidiCompliant( MessageFormat.format(Messages.ASSET_EXPLORER_ASSET_DISPLAY, relatedAssetEntry.getLabelName(), relatedAssetEntry.getAssetVersion()));
					styledString.append(text);
				} else {
					// Range entry
					styledString.append(Messages.RelatedAssetsPage_Range_Relationship);
					styledString.append(relatedAssetEntry.getRangeString(), StyledString.COUNTER_STYLER);
				}
			} else if (entry.isConstraintElement()) {
				styledString.append(Messages.RelatedAssetsPage_Constrained_Group);
				ConstraintTreeElement constraintEntry = (ConstraintTreeElement) entry;
				if (!constraintEntry.isConstraintSatisfied() && getRepositoryConnection() != null 
						&& !getRepositoryConnection().isLoggedOff()) {
					styledString.append(entry.getLabelName(), StyledString.createColorRegistryStyler(JFacePreferences.ERROR_COLOR, null));
				} else {
					styledString.append(entry.getLabelName(), StyledString.COUNTER_STYLER);
				}
			} else {
				styledString.append(entry.getLabelName());
			}
			return styledString;
		}
	}

	private void createRelateAssetsSectionLeftContent(Composite client, FormToolkit formToolkit) {
		this.relatedAssetsTreeViewer = new TreeViewer(client, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);		
		formToolkit.adapt(this.relatedAssetsTreeViewer.getTree());
		GridData treeGD = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 4);
		this.relatedAssetsTreeViewer.getTree().setLayoutData(treeGD);
		// The expand and collapse items act on this viewer, so it must be set before they are
		// used.
		toolbar.setTreeViewer(this.relatedAssetsTreeViewer);
		this.relatedAssetsTreeViewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS); 
		this.relatedAssetsTreeViewer.setLabelProvider(new DelegatingStyledCellLabelProvider(
				new RelationshipLabelProvider()));
		this.relatedAssetsTreeViewer.setContentProvider(new ITreeContentProvider() {

			// Any list input is copied into an array. Non-list input yields no elements.
			public Object[] getElements(Object inputElement) {
				Object[] children = new Object[0];
				if (inputElement instanceof List) {
					List<ITreeElement> list = (List<ITreeElement>) inputElement;
					List<ITreeElement> processedList = new ArrayList<ITreeElement>();
					Iterator<ITreeElement> iter = list.iterator();
					while (iter.hasNext()) {
						ITreeElement entry = iter.next();
						processedList.add(entry);
					}
					children = processedList.toArray();
				}
				return children;
			}

			public void dispose() {				
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {				
			}

			public Object[] getChildren(Object parentElement) {
				ITreeElement entry = (ITreeElement)parentElement;
				return entry.getRelatedAssets().toArray();
			}

			// Returns the element's recorded parent, which the viewer needs for reveal and
			// expandToLevel. Relationship elements return null as the roots.
			public Object getParent(Object element) {
				ITreeElement entry = (ITreeElement)element;
				return entry.getParent();
			}

			public boolean hasChildren(Object element) {
				ITreeElement entry = (ITreeElement)element;
				if (!entry.getRelatedAssets().isEmpty()) {
					return true;
				}
				return false;
			}
		});		
		this.relatedAssetsTreeViewer.addDoubleClickListener(new IDoubleClickListener() {
			/*
			 * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
			 */
			public void doubleClick(DoubleClickEvent event) {
				if (!event.getSelection().isEmpty()) {
					if (event.getSelection() instanceof IStructuredSelection) {
						IStructuredSelection sel = (IStructuredSelection) event.getSelection();
						Object obj = sel.getFirstElement();
						// Only plain asset entries preview. A range parent has children, so a
						// double-click on it does nothing here.
						if(obj instanceof RelatedAssetTreeElement) {
							RelatedAssetTreeElement related = (RelatedAssetTreeElement) obj;
							if (related.getRelatedAssets().isEmpty()) {
								boolean isBrowseAllowed = isBrowseAllowed(related.getAssetId(), related.getAssetVersion());
								if(isBrowseAllowed){
									PreviewAssetActionDelegate action = new PreviewAssetActionDelegate();
									Action dummy = new Action() {};	
									
									action.selectionChanged(dummy, new StructuredSelection(AssetUtilities.createAssetIdentifier(related.getRelatedAsset(),getRepositoryConnection())));
									action.run(dummy);
								}else{
									MessageDialog.openInformation(getEditorSite().getShell(), Messages.RelatedAssetsPage_NoPermissionToBrowseTitle, Messages.RelatedAssetsPage_NoPermissionToBrowseMessage);
								}
							}
						}
					}
				}
			}
	
		});
		this.relatedAssetsTreeViewer.getTree().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Tab selects the first top-level item when nothing is selected, then asks the
				// viewer to start editing the selected element.
				if (e.detail == SWT.TRAVERSE_TAB_NEXT) {
					IStructuredSelection selection = (IStructuredSelection) relatedAssetsTreeViewer.getSelection();
					if (selection.isEmpty() && relatedAssetsTreeViewer.getTree().getItems().length > 0) {
						relatedAssetsTreeViewer.getTree().setSelection(relatedAssetsTreeViewer.getTree().getItem(0));
					}
					selection = (IStructuredSelection) relatedAssetsTreeViewer.getSelection();
					if (!selection.isEmpty()) {
						relatedAssetsTreeViewer.editElement(selection.getFirstElement(), 1);
					}
				}
			}
		}); 
		this.relatedAssetsTreeViewer.getTree().addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// A click on empty tree space clears the selection. In editable mode the selection
				// listener then disables the selection-based buttons.
				TreeItem clickedTreeItem = relatedAssetsTreeViewer.getTree().getItem(new Point(e.x,e.y));
				if(clickedTreeItem == null){
					relatedAssetsTreeViewer.setSelection(null);
				}
			}
			public void mouseUp(MouseEvent e) {
			}
			public void mouseDoubleClick(MouseEvent e) {
			}
		});
		this.relatedAssetsTreeViewer.setSorter(new ViewerSorter() {
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 == null || e2 == null) {
					return 0;
				}
				// Compares label names case-sensitively, so "B" sorts before "a" because uppercase
				// letters come first.
				return ((ITreeElement)e1).getLabelName().compareTo(((ITreeElement)e2).getLabelName());
			}
		});
		
		this.relatedAssetsTreeViewer.setColumnProperties(new String[] {"asset"});
		
		RAMHoverInformationControlManager.installHover(this.relatedAssetsTreeViewer.getTree(), getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));		
		
		// Selection-driven buttons, version editing, drag and drop and the context menu exist only
		// in editable editors.
		if (isEditable()) {
			this.relatedAssetsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					if (event.getSelection() != null) {
						if (event.getSelection() instanceof IStructuredSelection) {
							IStructuredSelection selection = (IStructuredSelection) event.getSelection();
							checkEnablement(selection);
						}
					}
				}			
			});
			
			// Cell editor for version selection
			versionsCellEditor = new ComboBoxCellEditor(this.relatedAssetsTreeViewer.getTree(), new String[] {Messages.RelatedAssetsPage_LOADING}, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
			this.relatedAssetsTreeViewer.setCellEditors(new CellEditor[] {versionsCellEditor});
			this.relatedAssetsTreeViewer.setCellModifier(new ICellModifier() {
				// Only a top-level plain asset can be edited, and only once its version job has
				// stored a list. While the job runs or after it fails, the cell stays read-only.
				public boolean canModify(Object element, String property) {
					ITreeElement entry = (ITreeElement)element;
					if (entry.isRelatedAssetElement() && !entry.isChildRangeAsset() && entry.getRelatedAssets().isEmpty()) {
						List<AssetInformation> assetVersions = validVersions.get(((RelatedAssetTreeElement)entry).getAssetId());
						if (assetVersions != null) {
							return true;
						}
					}
					return false;
				}

				// Sorts the shared version list in place by version string and loads the combo
				// with "name version" labels. It then finds the current version's position in that
				// same sorted list, so the index lines up with the combo items. For example,
				// versions 2.0, 1.0 and 1.5 sort as 1.0, 1.5, 2.0, and current 1.5 gives index 1.
				// The sort is by string, so 10.0 comes before 9.0.
				public Object getValue(Object element, String property) {
					Object value = null;
					RelatedAssetTreeElement ra = (RelatedAssetTreeElement) element;
					String assetId = ra.getAssetId();
					String asserVersion = ra.getAssetVersion();
					
					AssetIdentification assetIdentification = new AssetIdentification();	
					assetIdentification.setGUID(assetId);
					assetIdentification.setVersion(asserVersion);
					RepositoryConnection[] connections = 
						RepositoriesManager.getInstance().getAllRepositoriesWithId(getAsset().getRepositoryConnectionID());
					assetIdentification.setRepositoryIdentification(RepositoryUtilities.createRepositoryIdentification(connections[0]));
										
					String selectedVersion = ra.getAssetVersion();
					int i = 0;
					int unsortedIndex = 0;
					List<AssetInformation> versionList = validVersions.get(ra.getAssetId());
					if (versionList != null && versionList.size() > 0) {
						if (versionList != null && versionList.size() > 0) {
							// Sort by version
							Collections.sort(versionList, new Comparator<AssetInformation>() {
								public int compare(AssetInformation o1, AssetInformation o2) {
									if (o1 != null && o2 != null)
										return o1.getIdentification().getVersion().compareTo(o2.getIdentification().getVersion());
									else 
										return 0;
								}
							
							});
							AssetInformation[] assetInfos = versionList.toArray(new AssetInformation[versionList.size()]);
							String[] sortedVersions = new String[assetInfos.length];
							for (i = 0; i < sortedVersions.length; i++) {
								sortedVersions[i] = MessageFormat.format(Messages.ASSET_EXPLORER_ASSET_DISPLAY, assetInfos[i].getName(), assetInfos[i].getIdentification().getVersion());
							}
							RelatedAssetsPage.this.versionsCellEditor.setItems(sortedVersions);
						}
						
						 // A version not found leaves index 0, so the combo shows the first sorted
						 // version. With no versions at all the method returns null.
						 i = 0;
						 Iterator<AssetInformation> versionIter = versionList.iterator();
						 while (versionIter.hasNext()) {
							 String currentVersion  = versionIter.next().getIdentification().getVersion();
							 
							 if (currentVersion.equals(selectedVersion)) {
								 unsortedIndex = i;
								 break;
							 } else {
								 ++i;
							 }
						 }
						value = new Integer(unsortedIndex);
					}
					return value;
				}

				// The element may arrive as a TreeItem or as the element itself, so both are
				// unwrapped. The chosen index reads the same sorted list that getValue used. The
				// manifest's RelatedAsset is updated only when the version actually changed.
				public void modify(Object element, String property, Object value) {
					if (element != null) {
						RelatedAssetTreeElement ra = null;
						if (element instanceof TreeItem) {
							TreeItem ti = (TreeItem)element;
							ra= (RelatedAssetTreeElement)ti.getData();
						}else if (element instanceof RelatedAssetTreeElement) {
							ra = (RelatedAssetTreeElement)element;
						}
						
						if (ra != null) {
							// Find selected asset
							List<AssetInformation> versionList = validVersions.get(ra.getAssetId());
							if (versionList != null) {
								String selectedNewVersion = 
										versionList.get(
												((Integer) value).intValue()).getIdentification().getVersion();
								if (!selectedNewVersion.equals(ra.getAssetVersion())) {
									ra.setAssetVersion(selectedNewVersion);
								}
							}
							relatedAssetsTreeViewer.refresh();
						}
					}
				}
			});
		
			
			// Drag and Drop
			this.relatedAssetsTreeViewer.addDragSupport(DND.DROP_MOVE, 
					new Transfer[]{AssetIdentifierTransfer.getInstance()},
					new DragSourceListener() {
				// Holds the identifiers of the current drag. dragStart clears it at the start of
				// each drag.
				private List<IAssetIdentifier> dragAssets = new ArrayList<IAssetIdentifier>();

				// A drag is allowed only when constraints do not restrict relationships and every
				// selected element is a top-level asset. Each plain entry is recorded in the DND
				// map so that a drop back into this tree becomes a move. Range parents adapt to
				// null and add nothing, so a selection made only of range parents cannot be
				// dragged.
				public void dragStart(DragSourceEvent event) {						
					// Find selected assets
					dragAssets.clear();
					getAssetsDNDMap().clear();
					
					boolean validDrag = false;
					
					// No drag and drop if only constrained relationships are allowed
					if (!isOnlyConstraintsAllowed) {						
						validDrag = true;
						IStructuredSelection structuredSelection = (IStructuredSelection)relatedAssetsTreeViewer.getSelection();
						Iterator<ITreeElement> iter = structuredSelection.iterator();
						while (iter.hasNext()) {
							ITreeElement element = iter.next();
							if (!element.isRelatedAssetElement() || element.isChildRangeAsset()) {
								// Element is not a top level related asset
								validDrag = false;
								break;
							}
							if (element instanceof IAdaptable) {
								IAdaptable adaptable = (IAdaptable) element;
								Object adapted = adaptable.getAdapter(IAssetIdentifier.class);
								IAssetIdentifier asset = (IAssetIdentifier) adapted;
								RelatedAssetTreeElement relatedAsset = (RelatedAssetTreeElement) element;
								if (asset != null) {
									getAssetsDNDMap().put(relatedAsset.getAssetIdentification(), relatedAsset);
									dragAssets.add(asset);
								}
							}
						}
					}
					event.doit = dragAssets.size() > 0 && validDrag;
				}

				public void dragSetData(DragSourceEvent event) {
					// Supplies the identifiers only for the asset identifier transfer type. Any
					// other requested type cancels the transfer.
					if (event.dataType.type == AssetIdentifierTransfer.TYPEID) {
						event.data = dragAssets.toArray(new IAssetIdentifier[dragAssets.size()]);
					} else {
						event.doit = false;
					}
				}

				public void dragFinished(DragSourceEvent event) {
				}

			});
			
			
			this.relatedAssetsTreeViewer.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE, 
					new Transfer[]{AssetIdentifierTransfer.getInstance()},
					new ViewerDropAdapter(this.relatedAssetsTreeViewer){

				// The relationship type comes from validateDrop's target, or else from a dialog;
				// cancelling the dialog drops nothing. Each identifier is resolved against its own
				// repository. An asset that came from this tree's drag is re-typed and moved. Any
				// other asset is added as a new relationship. The DND map is cleared afterwards so
				// that a later outside drop is not taken for a move.
				public boolean performDrop(Object data) {
					boolean dropped = false;
					if(data instanceof IAssetIdentifier[]){
						IAssetIdentifier[] relatedAsset = (IAssetIdentifier[]) data;
						
						if (relationshipType == null) {
							RelationshipTypeSelectionDialog searchAssetsDialog = new RelationshipTypeSelectionDialog(
									Display.getDefault().getActiveShell(), getRepositoryConnection()); 
							if (searchAssetsDialog.open() == Window.OK) {
								relationshipType = searchAssetsDialog.getRelationshipType();
							}
						}
						
						if (relationshipType != null) {
							RelatedAssetTreeElement element = null;
							for(int i = 0; i < relatedAsset.length; i++){
								RepositoryConnection rc = RepositoriesManager.getInstance().findRepository(
										relatedAsset[i].getRepository()
								);
								String assetName = relatedAsset[i].getName();
								AssetIdentification assetID =
									new AssetIdentification(relatedAsset[i].getGUID(),
											relatedAsset[i].getVersion(), 
											false, RepositoryUtilities.createRepositoryIdentification(rc));
								// Asset not in DND Map
								if (!getAssetsDNDMap().keySet().contains(assetID)) {
									element = addRelatedAsset(assetName, assetID, relationshipType);
								} else {
									// Asset exists, change relationship
									element = getAssetsDNDMap().get(assetID);
									element.setRelationship(relationshipType);
									removeFromParent(element);
									addRelatedAssetsToTree(element);
								}
							}
							
							// Reveal
							revealRelatedAsset(element);
							dropped = true;
						}
					}
					getAssetsDNDMap().clear();
					
					return dropped;
				}

				public boolean validateDrop(Object target, int operation, TransferData transferType) {
					boolean valid = false;
					// Reset on every validation so a type from an earlier hover cannot leak into
					// the drop. An empty area is valid unless constraints restrict relationships,
					// and a relationship element supplies its own type. Assets, constraints and
					// unconstrained groups reject the drop.
					relationshipType = null;
					if (AssetIdentifierTransfer.getInstance().isSupportedType(transferType)) {
						if (target == null && !isOnlyConstraintsAllowed){
							valid = true;
						}else if (target instanceof ITreeElement) {
							ITreeElement element = (ITreeElement)target;
							if (element.isRelationshipElement() && !isOnlyConstraintsAllowed) {
								relationshipType = element.getRelationshipType();
								valid = true;
							}
						}
					}					
					return valid;
				}	
			});	

			// Create context menu for viewer
			createRelationshipAction();
			hookContextMenu(this.relatedAssetsTreeViewer.getControl());
		}
	}

	/**
	 * Create context menu and attach to viewer
	 * @param control
	 */
	private void hookContextMenu(Control control) {
		   // The menu is rebuilt each time it opens. The relationship action is offered only when
		   // constraints do not restrict relationships and every selected element is a top-level
		   // asset.
		   MenuManager menuMgr = new MenuManager("#PopupMenu");
		   menuMgr.setRemoveAllWhenShown(true);
		   menuMgr.addMenuListener(new IMenuListener() {
		      public void menuAboutToShow(IMenuManager manager) {
		    	  if (!isOnlyConstraintsAllowed) {
		    		  IStructuredSelection structuredSelection = (IStructuredSelection)relatedAssetsTreeViewer.getSelection();
		    		  
		    		  boolean isEnabled = structuredSelection.size() > 0;
		    		  Iterator<ITreeElement> iter = structuredSelection.iterator();
		    		  while (iter.hasNext()) {
		    			  ITreeElement element = iter.next();
		    			  if (!element.isRelatedAssetElement() || element.isChildRangeAsset()) {
		    				  // Element is not a top level related asset
		    				  isEnabled = false;
		    				  break;
		    			  }
		    		  }
		    		  if (isEnabled) {
		    			  manager.add(relationshipAction);
		    		  }
		    	  }
		      }
		   });
		   Menu menu = menuMgr.createContextMenu(control);
		   control.setMenu(menu);
		}
		
	/**
	 * Create the Relationship config action.
	 */
	private void createRelationshipAction() {
		// Each selected top-level asset, range children included, takes the chosen type. It is
		// then detached from its group and filed again, so it lands under the right relationship
		// or constraint. The last one handled is revealed.
		relationshipAction = new Action() {
			public void run() {
				RelationshipTypeSelectionDialog searchAssetsDialog = new RelationshipTypeSelectionDialog(
						Display.getDefault().getActiveShell(), getRepositoryConnection());
				if (searchAssetsDialog.open() == Window.OK) {
					String relationshipType = searchAssetsDialog.getRelationshipType();
					if (relationshipType != null) {
						// Reconfigure relationship type
						RelatedAssetTreeElement raElement = null;
						IStructuredSelection structuredSelection = (IStructuredSelection)relatedAssetsTreeViewer.getSelection();
						
						Iterator<ITreeElement> iter = structuredSelection.iterator();
						while (iter.hasNext()) {
							ITreeElement element = iter.next();
							
							if (element.isRelatedAssetElement() && !element.isChildRangeAsset()) {
								raElement = (RelatedAssetTreeElement) element;

								raElement.setRelationship (relationshipType);
								removeFromParent(raElement);
								addRelatedAssetsToTree(raElement);
							}
						}
						
						// Reveal
						revealRelatedAsset(raElement);

					}

				}
			}

		};
		relationshipAction.setText(Messages.RelatedAssetsPage_Relationship_Context_Menu);
		relationshipAction.setImageDescriptor(ImageUtil.RELATIONSHIP_TYPES_IMGDESC);
	}

	/**
	 * Check tree entry enablement
	 * @param selection
	 */
	private void checkEnablement (IStructuredSelection selection) {
		// For an empty selection, entry is null; every use below is guarded by an isEmpty or size
		// check that runs first.
		ITreeElement entry=(ITreeElement)selection.getFirstElement();
		if (this.addAssetButton != null) {
			boolean isEnabled = true;
			// Add is allowed on an empty selection unless constraints restrict relationships,
			// disabled for multiple selections, and otherwise decided by the element's
			// canAddAsset. The tooltip names the required type only for a single constraint
			// element that has one.
			if (selection.isEmpty()) {
				isEnabled = !isOnlyConstraintsAllowed;
			} else if (selection.size() > 1 || !entry.canAddAsset()) {
				isEnabled = false;
			}
			this.addAssetButton.setEnabled(isEnabled);
			if (selection.size() == 1 && entry.isConstraintElement() && entry.getAssetTypeURI() != null) {
				String hover = NLS.bind(Messages.RelatedAssetsPage_AddRelatedAssets_Tooltip, entry.getRequiredAssetTypeName());
				this.addAssetButton.setToolTipText(hover);
			} else {
				this.addAssetButton.setToolTipText(Messages.ASSET_GENERALDETAILS_PAGE_ADD_RELATE_ASSETS_BUTTON);
			}
		}
		if (this.deleteAssetButton != null) {
			
			// Delete needs a non-empty selection made up only of top-level asset entries. Any
			// group or range child disables it.
			boolean isEnabled = selection.size() > 0;
			Iterator<ITreeElement> iter = selection.iterator();
			while (iter.hasNext()) {
				ITreeElement element = iter.next();
				if (!element.isRelatedAssetElement() || element.isChildRangeAsset()) {
					// Element is not a top level related asset
					isEnabled = false;
					break;
				}
			}
			this.deleteAssetButton.setEnabled(isEnabled);
		}	
		if (this.editRangeButton != null) {
			// Edit Range needs the first selected element to be a top-level asset. Remove Range
			// additionally needs that asset to already carry a range.
			this.editRangeButton.setEnabled(!selection.isEmpty() && entry.isRelatedAssetElement() && !entry.isChildRangeAsset());
		}
		if (this.removeRangeButton != null) {
			this.removeRangeButton.setEnabled(!selection.isEmpty() && entry.isRelatedAssetElement() && !entry.isChildRangeAsset() && entry.getRange() != null);
		}
	}
	
	/**
	 * Add a related asset to the tree
	 * @param name Related asset name
	 * @param guid Related asset guid
	 * @param version Related asset version
	 * @param relationshipType
	 * @return The related asset tree element created
	 */
	private RelatedAssetTreeElement addRelatedAsset(String name, String guid, String version, String relationshipType) {
		// The identification uses the current connection, matching the keys used for type lookup.
		AssetIdentification assetID = new AssetIdentification(guid, version, false, RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()));
		return addRelatedAsset(name, assetID, relationshipType);
	}
	
	/**
	 * Add a related asset to the tree
	 * @param name Related asset name
	 * @param assetID Related asset identification
	 * @param relationshipType
	 * @return The related asset tree element created
	 */
	private RelatedAssetTreeElement addRelatedAsset(String name, AssetIdentification assetID, String relationshipType) {
		// The manifest entry is created first, then the type URI is resolved from the cache or the
		// server so that addRelatedAssetsToTree can match constraints. Versions load last, in the
		// background.
		RelatedAsset relatedAsset = getManifestBuilder().addRelatedAsset(
				name,
				assetID.getGUID(),
				assetID.getVersion(),
				relationshipType);	
		
		String assetTypeURI = getAssetTypeURI(assetID);		
		
	    RelatedAssetTreeElement newRelatedAsset = new RelatedAssetTreeElement (relatedAsset, assetID, assetTypeURI);
	    addRelatedAssetsToTree(newRelatedAsset);
	    handleAssetVersions(assetID);
	
	    return newRelatedAsset;
	}
	
	/**
	 * Add related asset tree element to tree
	 * @param relatedAssetTreeElement
	 */
	private void addRelatedAssetsToTree (RelatedAssetTreeElement relatedAssetTreeElement) {
		// Wraps one element so it goes through the same constraint-first placement as a full
		// rebuild.
		List<RelatedAssetTreeElement> list = new ArrayList<RelatedAssetTreeElement>();
		list.add(relatedAssetTreeElement);
		addRelatedAssetsToTree(list);
	}
	
	/**
	 * Remove selected related assets
	 * @param selection
	 */
	private void removeRelatedAssets(IStructuredSelection selection) {
		// Only top-level assets are removed. Range children's extra manifest entries go first,
		// then the entry itself. The tree element is detached last, and empty groups above it are
		// swept away.
		ManifestBuilder bldr = getManifestBuilder();
		Iterator<ITreeElement> iter = selection.iterator();
		while (iter.hasNext()) {
			ITreeElement element = iter.next();
			if (element.isRelatedAssetElement() && !element.isChildRangeAsset()) {
				RelatedAssetTreeElement raElement = (RelatedAssetTreeElement) element;

				// Remove entry and delete related asset
				raElement.removeChildren ();
				bldr.removeRelatedAsset(raElement.getRelatedAsset());
				removeFromParent(raElement);
			}
		}
	}
	
	/**
	 * Remove tree element from parent and sweep up unused parent elements
	 * @param element
	 */
	private void removeFromParent (ITreeElement element) {
		// Sweeps upward: an unconstrained or relationship group left empty is removed in turn.
		// Constraint elements stay even when empty, so unmet constraints remain visible. For
		// example, removing the only asset of an unconstrained group removes that group, and then
		// its relationship if that has no other children.
		ITreeElement parent = element.getParent();
		
		if (parent != null) {
			// Remove element from parent
			parent.getRelatedAssets().remove(element);
			
			// Sweep up
			if (!parent.isConstraintElement() && parent.getRelatedAssets().isEmpty()) {
				removeFromParent (parent);
			}
		} else {
			// Parent is top level list
			getAllTreeElements().remove(element);
		}
	}
	
	/**
	 * Install model listeners
	 */
	protected void hookIntoModel() {
		// Listens to asset and repository connection notifications for feature ids 10 and 23.
		// Adds, removes or sets on the asset feature mark the asset dirty. On the connection
		// feature, the header shows busy when there are related assets, refreshViewer is flagged,
		// and the mapping job is rerun; its done listener rebuilds the tree.
		contentAdapter = new AssetEditor.AssetEditorListener(new Class[]{Asset.class, RepositoryConnection.class}, 
				new int[] {10, 23}){
			public void notify(List<Notification> listenerEvents) {
				Iterator<Notification> iter = listenerEvents.iterator();
				while (iter.hasNext()) {
					Notification notification = iter.next();		
									
					EObject notifier = (EObject) notification.getNotifier();
					
					if (notifier instanceof Asset) {						
						int assetFeatureID = notification.getFeatureID(AssetCache.class);
						int eventType = notification.getEventType();
						switch (assetFeatureID) {
							case 10:
								if (eventType == Notification.ADD || eventType == Notification.REMOVE || eventType == Notification.SET) {
									AssetFileUtilities.setDirty(getAsset(), true);
								}
						} 
					}
					
					if (notifier instanceof RepositoryConnection) {
						int featureID = notification.getFeatureID(RepositoryConnection.class);
						switch (featureID) {
							case 23:
								// Connection change, refresh tree to remove any grouping by contraints
								if (!getManifestBuilder().getRelatedAssets().isEmpty()) {
									getManagedForm().getForm().getDisplay().asyncExec(new Runnable() {
										public void run() {
											getAssetEditor().getHeaderForm().getForm().setBusy(true);
										}
									});
								}
								refreshViewer = true;
								mapRelatedAssetsToTypeURI();								
						}
					}
				}
			}
			
		};
		getAssetEditor().addEditorListener(contentAdapter);
	}
	
	/**
	 * @return the relationshipConstraints
	 */
	private List<ITreeElement> getRelationshipConstraints() {
		// Outside grouping mode the answer is an empty list, so every asset goes directly under
		// its relationship. Otherwise the cached list is reused unless allTreeElements is null.
		if (!isConstraintsGrouping) {
			return Collections.EMPTY_LIST;
		}

		if (allTreeElements == null) {
			relationshipConstraints.clear();
			 // Reset before reading the grouping, so an asset type without a relationship grouping
			 // allows free relationships.
			 isOnlyConstraintsAllowed = false;
			// Without an asset type URI, or with a type the connection does not know, no
			// constraints apply.
			URI typeURI = getManifestBuilder().getAssetTypeURI();
			if (typeURI != null) {
				
				AssetType assetType= getAssetTypeByURI(typeURI.toString());
				ResourceSet rSet = getManifestBuilder().getManifestResourceSet();
				if (assetType != null) {
					List<ConstraintGrouping> groupings = RepositoryUtilities.getAssetTypeGroupings(AssetTypeMapper.map(assetType), 
							getManifestBuilder().getCommunity(), rSet);
					// Relationship grouping
					Iterator iterator = groupings.iterator();
					while (iterator.hasNext()) {
						ConstraintGrouping cg = (ConstraintGrouping)iterator.next();
						// Only the first relationship grouping is used; the break below stops the
						// scan. Each of its constraints becomes a constraint element, and a
						// relationship group marked as having constraints is added to
						// allTreeElements for it.
						if (cg instanceof RelationshipGrouping) {
							RelationshipGrouping rg = (RelationshipGrouping) cg;
							isOnlyConstraintsAllowed = rg.isOnlyThese();
							
							Iterator<RelationshipConstraint> iterator1 = rg.getConstraints().iterator();
							while (iterator1.hasNext()) {
								RelationshipConstraint constraint = iterator1.next();
								// The required type is turned into a classification URI string so
								// it can be compared with related assets' type URIs in
								// addRelatedAssetsToTree.
								String constraintAssetTypeURI = Utilities.createClassificationSchemaURIString(constraint.getRequiredAssetType(), rSet);
								ConstraintTreeElement constraintEntry = new ConstraintTreeElement(constraint, constraintAssetTypeURI);
								relationshipConstraints.add(constraintEntry);
								
								// For allTreeElements, aggregate constraints by relationship type
								RelationshipTreeElement relationshipEntry = getRelationshipEntry(getAllTreeElements(), constraintEntry);
								if (relationshipEntry == null) {
									relationshipEntry = new RelationshipTreeElement (constraintEntry.getRelationshipType());
									getAllTreeElements().add(relationshipEntry);
									relationshipEntry.setHasConstraints(true);
								}
								relationshipEntry.addRelatedAssets(constraintEntry);
							}
							break;
						}
					}
				}
			}
		}

		return relationshipConstraints;
	}

	/**
	 * Get relationship display name from type name.
	 * 
	 * @param relationshipType relationship type name
	 * @return relationship type display name
	 */
	private String getRelationshipTypeDisplayName(String relationshipType) {		
		// An unknown type, or the absence of a connection, yields "".
		Map<String, String> typeToDisplayNameMap = getRelationshipTypeToDisplayNameMap();			
		String displayName = typeToDisplayNameMap.get(relationshipType);		
		if (displayName == null) displayName = "";
		return displayName;
	}


	/**
	 * Cache the relationship types and displaynames.
	 */
	private Map<String, String> getRelationshipTypeToDisplayNameMap() {		
		// Without a connection a fresh empty map is returned and nothing is cached, so a later
		// call made with a connection still fills the cache.
		if (typeToDisplayNameMap == null) {
			if (getRepositoryConnection() == null) {
				return new HashMap<String, String>();
			}
			typeToDisplayNameMap = new HashMap<String, String>();
			List<AssetRelationshipType> typesList = getRepositoryConnection().getAssetRelationTypes();
			Iterator<AssetRelationshipType> typeItr = typesList.iterator();
			while (typeItr.hasNext()) {
				AssetRelationshipType type = typeItr.next();
				typeToDisplayNameMap.put(type.getName(), type.getDisplayName());
			}
		}		
		return typeToDisplayNameMap;
	}
	
	/**
	 * Get the asset type display name by Uri.
	 */
	private String getAssetTypeDisplayName (String assetTypeURI) {		
		// A type missing from the connection's list yields "".
		AssetType assetType = getAssetTypeByURI(assetTypeURI);
		if (assetType == null) {
			return "";
		}
	
		return assetType.getName();
	}
	
	/**
	 * Get the asset type by URI
	 */
	private AssetType getAssetTypeByURI(String assetTypeURI) {
		Map<String, AssetType> uriToAssetTypeMap = getURIToAssetTypeMap();
		return uriToAssetTypeMap.get(assetTypeURI);			
	}
	
	/**
	 * Map uri to asset type
	 */
	private Map<String, AssetType> getURIToAssetTypeMap() {
		// Built once from the connection's asset types, keyed by URI. Later type changes on the
		// server are not picked up.
		if (uriToAssetTypeMap == null) {
			uriToAssetTypeMap = new HashMap<String, AssetType>();
			List<AssetType> allAssetTypes = getRepositoryConnection().getAssetTypes();
			Iterator<AssetType> typeItr = allAssetTypes.iterator();
			while (typeItr.hasNext()) {
				AssetType type = typeItr.next();
				uriToAssetTypeMap.put(type.getUri(), type);
			}
		}
		
		return uriToAssetTypeMap;
	}
	
	/**
	 * Get the asset type id for a related asset with remote validation
	 * @param assetID
	 * @return The Asset Type URI string for the related asset or null
	 */
	private String getAssetTypeURI(AssetIdentification assetID) {
		// Checks the cache first, then asks the server. Only a non-null answer is cached, so an
		// unknown type is asked for again next time. Failures are logged and return null.
		String assetTypeURI = getAssetIDToTypeURIMap().get(assetID);
		if (assetTypeURI == null) {
			try {
				assetTypeURI = RepositoryUtilities.getAssetTypeURIString(getRepositoryConnection(), assetID);
				if (assetTypeURI != null) { 
					getAssetIDToTypeURIMap().put(assetID, assetTypeURI);
				} 
			} catch (Exception e) {
				logger.warn("Unable to determine type of asset with id=" + assetID.getGUID(), e);
			}
		}
		
		return assetTypeURI;
	}
	
	public Map<AssetIdentification, String> getAssetIDToTypeURIMap() {
		return this.assetIDToTypeURIMap;
	}

	
	/**
	 * @return the assetsDNDMap
	 */
	private Map<AssetIdentification, RelatedAssetTreeElement> getAssetsDNDMap() {
		// Created lazily. dragStart and performDrop clear it around every drag.
		if (this.assetsDNDMap == null) {
			this.assetsDNDMap = new HashMap<AssetIdentification, RelatedAssetTreeElement>();
		}
		return this.assetsDNDMap;
	}

	/**
	 * Initialize the selection with element that was selected in the outline viewer.
	 * 
	 * @param selection Selection to be initially navigated to
	 */
	public void selectionChanged(Object selection) {
		// When the outline selection lies under the related assets, the page identifier is passed
		// on as well so this page is navigated to.
		super.selectionChanged(selection);
		
		if (AssetEditorContentOutline.isElementInRelatedAssets(selection)) {
			super.selectionChanged(ID);
		}
	}
			
	/**
	 * Handle marker selection
	 */
	public void gotoMarker(IMarker marker) {
		// Only relationship-constraint problem markers activate this page. Other markers are
		// ignored.
		if (marker != null) {
			// This page is only markers for constraints
			String clazz = marker.getAttribute("RAM_MARKER_ATTRIBUTE_PROBLEM_TYPE", null);
		
			// Check for constraint violations
			if (RelationshipConstraintValidationError.class.getName().equals(clazz)) {
				getEditor().setActivePage(ID);
			}
		}
	}
	
	/**
	 * Without a permission cache the answer is false. With a cache, assets default to browsable,
	 * and any matching GUID and version entry decides; the last match wins. For example, an asset
	 * not in the cache can be browsed.
	 */
	public boolean isBrowseAllowed(String guid, String version){
		boolean isBrowseAllowed = true;
		if(getAssetCache() != null && getAssetCache().getCachedPermissions() != null){
			Iterator<AssetPermissionItem> iter = getAssetCache().getCachedPermissions().iterator();
			
			while (iter.hasNext()) {
				AssetPermissionItem permissionItem = iter.next();
				
				if (permissionItem.getPermissionvalue() != null) {
					if(guid.equals(permissionItem.getID()) && version.equals(permissionItem.getVersion())){
						isBrowseAllowed = permissionItem.getPermissionvalue().isBrowseArtifactsAllowed();
					}
				}
			}
			return isBrowseAllowed;
		}
			
		return false;
	}
	
	/**
	 * Create a tree entry for a related asset
	 * @param ra
	 * @return
	 */
	public RelatedAssetTreeElement createEntry (RelatedAsset ra) {
		// Builds an entry whose identification and type URI are resolved the same way
		// addRelatedAsset resolves them, without adding it to the manifest or the tree.
		AssetIdentification assetID = new AssetIdentification(ra.getAssetId(), ra.getAssetVersion(), false, RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()));
		
		String assetTypeURI = getAssetTypeURI(assetID);		
		return new RelatedAssetTreeElement (ra, assetID, assetTypeURI);
	}

	public void refreshValidations() {
		// Reads the constraint errors stored under the validation map key. Each error becomes a
		// header message whose key ends in its index, so the messages stay distinct.
		RelationshipConstraintValidationError[] errors = 
			(RelationshipConstraintValidationError[]) getAssetEditor().getValidationMap().get("relationship_constraints_errors");
		if(errors != null && errors.length > 0){
			StringBuilder messages  = new StringBuilder();
			for(int ec=0; ec < errors.length; ec++){
				getAssetEditor().getHeaderForm().getMessageManager().addMessage("com.ibm.ram.rich.ui.asset.editor.related." + Integer.toString(ec), errors[ec].getErrorMessage(), getAsset(), IMessageProvider.ERROR);
				messages.append(errors[ec].getErrorMessage()).append("\r\n");
			}
		
			// Switch to grouped view of constraint
			if (isPageLoaded && !isConstraintsGrouping) {
				isConstraintsGrouping = true;
				toggleItem.setSelection(isConstraintsGrouping);
				initTreeElements(false);
			}
		
			return;
		}
	}
	
	/**
	 * Retrieves the available versions of the asset in a background job
	 * @param assetIdentification
	 */
	private void handleAssetVersions(final AssetIdentification assetIdentification){
		// Runs only for editable editors, because only they have the version combo. The job stores
		// the asset's versions under its GUID. A logged-out error is logged only in debug mode.
		// The job always returns OK, so failures show only in the log.
		if (isEditable()) {
			Job getAssetVersionsJob = new Job(Messages.RAMBuildResourcePropertiesPage_GettingVersionsJobName) {
				protected IStatus run(IProgressMonitor monitor) {
					AssetSO asset;
					try {
						asset = RAMServiceUtilities.getAsset(getRepositoryConnection(), assetIdentification, false, false,
								false, false, false, false, false, false,
								true, false);
						AssetInformation[] info = null;
						info = asset.getAssetVersions();
						if (info != null && info.length > 0) {
							// Arrays.asList gives a fixed-size list that can still be sorted in
							// place, which getValue relies on.
							validVersions.put(assetIdentification.getGUID(),Arrays.asList(info));
						}
					} catch (RAMServiceException e) {
						// Ignore logged off warning unless debug is enabled
						if (!"The repository connection is currently logged out".equals(e.getMessage()) || logger.isDebugEnabled()) { //$NON-NLS-1$
							logger.warn("Unable to determine versions of asset with id=" + assetIdentification.getGUID(), e);
						}
					}
					return Status.OK_STATUS;
				}
			};
			getAssetVersionsJob.schedule();
		}	
	}

	/**
	 * Maps RelatedAssets to their URI's on a separate Job
	 */
	public void mapRelatedAssetsToTypeURI(){
		// The job holds the map's lock while it clears and refills it from the manifest's related
		// assets, using identifications built like initTreeElements' lookup keys. Cancellation
		// stops it early and leaves the map partly filled.
		Job relatedAssetTypesJob = new Job(Messages.AssetEditor_RetrievingAssetTypesFromServer){

			protected IStatus run(IProgressMonitor monitor) {
				synchronized (RelatedAssetsPage.this.assetIDToTypeURIMap) {
					RelatedAssetsPage.this.assetIDToTypeURIMap.clear();
					List<RelatedAsset> relatedAssets = getManifestBuilder().getRelatedAssets();
					Iterator<RelatedAsset> iterator = relatedAssets.iterator();
					while (iterator.hasNext()) {
						RelatedAsset relatedAsset = iterator.next();
						AssetIdentification assetID = new AssetIdentification(relatedAsset.getAssetId(), relatedAsset.getAssetVersion(), false, RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()));

						try {
							if (!monitor. isCanceled()) {
								String assetTypeURI = RepositoryUtilities.getAssetTypeURIString(getRepositoryConnection(), assetID);
								if (assetTypeURI != null) { 
									RelatedAssetsPage.this.assetIDToTypeURIMap.put(assetID, assetTypeURI);
								}
							} else {
								return Status.OK_STATUS;
							}
						} catch (RAMServiceException e) {
							// Ignore logged off warning unless debug is enabled
							if (!"The repository connection is currently logged out".equals(e.getMessage()) || logger.isDebugEnabled()) { //$NON-NLS-1$
								logger.warn("Unable to determine type of asset with id=" + assetID.getGUID(), e);
							}
						}
					}
				}
				return Status.OK_STATUS;
			}};
			relatedAssetTypesJob.addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent event) {
					// Runs on completion, whether the job finished or was cancelled. A deferred
					// page build takes priority. Otherwise a connection change rebuilds the tree
					// after allTreeElements is set to null. Both run on the UI thread through
					// asyncExec.
					isAssetTypesJobFinished = true;	
					
					if (reloadPage) {
						reloadPage = false;						
						getManagedForm().getForm().getDisplay().asyncExec(new Runnable() {
							public void run() {
								getManagedForm().getForm().setBusy(false);
								refreshPageContent(getManagedForm());
							}
						});
					} else if (refreshViewer) {
						refreshViewer = false;
						getManagedForm().getForm().getDisplay().asyncExec(new Runnable() {
							public void run() {
								allTreeElements = null;
								getAssetEditor().getHeaderForm().getForm().setBusy(false);
								initTreeElements(true);
							}
						});
					}
					
				}
			}
			);
		// The job runs only when there are related assets. Otherwise isAssetTypesJobFinished keeps
		// its current value and no done listener fires.
		if (!getManifestBuilder().getRelatedAssets().isEmpty()) {
			isAssetTypesJobFinished = false;
			relatedAssetTypesJob.schedule();
		}

	}
	

}
