/*
 * A wizard page that lists, as a checkbox tree, the assets a given asset depends on, along with
 * each one's artifacts, and records which artifacts the user checked for each related asset.
 * createControl builds the viewer, its providers and sorter, the two buttons and a progress part,
 * and then schedules a background job. That job walks "dependency" relationships depth first
 * through the RAMBuilderCacheManager cache and reports each new asset through a callback. The
 * callback appends the asset to relatedAssets and refreshes the tree on the UI thread. Check
 * events pass through handleChecked into selectedArtifacts, and getSelectedRelatedContent reads
 * that map back. setAssetInfos supplies the root asset and has to run before createControl.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMRelationship;
import com.ibm.ram.client.RAMURLArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.artifactcache.CachedRAMAssetInfo;
import com.ibm.ram.internal.rich.core.artifactcache.CachedRAMRelationshipInfo;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class RelatedAssetsSelectionPage extends WizardPage {

	/**
	 * Implemented by the page to collect each dependency asset that populateRelatedAssetInfo
	 * builds; it is called on the thread that reads the relationships, which for the page is the
	 * background job.
	 */
	public interface IRelationshipAddedCallback {
		void relationshipAdded(CachedRAMAssetInfo mine);
	}

	/**
	 * A per-asset view of the selection, built by getSelectedRelatedContent.
	 */
	public interface IRelatedAssetContentSelection {
		String getAssetName();
		String getStateName();
		AssetIdentification getAssetIdentification();
		ArrayList<Artifact> getSelectedArtifacts();
	}


	protected boolean artifactsSelected;
	/**
	 * Set by setAssetInfos; createControl builds rootAsset from its identification only when it is
	 * non-null.
	 */
	private AssetInformation assetInfo;
	private ProgressMonitorPart progressMonitorPart;
	private CheckboxTreeViewer relationshipViewer;
	/**
	 * Maps each related asset to its checked artifacts, which can be leaf artifacts or folders;
	 * setResults stores an empty list when an asset is unchecked, which leaves the key in place.
	 */
	private HashMap<CachedRAMAssetInfo, ArrayList<Artifact>> selectedArtifacts;
	private CachedRAMAssetInfo rootAsset;
	/**
	 * Written by the callback on the job thread and read on the UI thread, hence the synchronized
	 * wrapper; it holds every dependency found, without the root.
	 */
	private List relatedAssets;
	/**
	 * Stays false until the job's done handler runs; until then getElements shows an extra pending
	 * row.
	 */
	private boolean relationshipsLoaded = false;
	/**
	 * Asset ids already expanded by getAssetDependencies, so cyclic or shared dependencies are
	 * read once; nothing clears it, so it lasts as long as the page.
	 */
	private List<AssetIdentification> visitedAssetIds = new ArrayList<AssetIdentification>();

	private Button selectAll;
	private Button deselectAll;

	public RelatedAssetsSelectionPage() {
		super(Messages.NewRelatedAssetsSelectionPage_PageTitle);
		setImageDescriptor(ImageUtil.BUILDER_WIZARD_IMGDESC);
		this.selectedArtifacts = new HashMap<CachedRAMAssetInfo, ArrayList<Artifact>>();
		relatedAssets = Collections.synchronizedList(new ArrayList());
	}

	/**
	 * Builds one selection per asset that has at least one artifact recorded; the artifact lists
	 * are the map's own list objects, not copies, and the order follows the HashMap's iteration.
	 */
	public IRelatedAssetContentSelection[] getSelectedRelatedContent() {
		ArrayList<IRelatedAssetContentSelection> selections = new ArrayList<IRelatedAssetContentSelection>();
		if(selectedArtifacts!=null) {
			List<CachedRAMAssetInfo> assetList = getAssetListFromResults();
			Iterator<CachedRAMAssetInfo> assetIter = assetList.iterator();
			while(assetIter.hasNext()) {
				final CachedRAMAssetInfo currentMyAsset = assetIter.next();
				final AssetIdentification currentAssetId=currentMyAsset.getAssetId();
				final ArrayList<Artifact> artifacts = getArtifactsForAsset(currentMyAsset);
				IRelatedAssetContentSelection newSelection=new IRelatedAssetContentSelection() {
					public String getAssetName(){
						return currentMyAsset.getAssetName();
					}
					public String getStateName(){
						return currentMyAsset.getStateName();
					}
					public AssetIdentification getAssetIdentification(){
						return currentAssetId;
					}
					public ArrayList<Artifact> getSelectedArtifacts(){
						return artifacts;
					}
				};
				selections.add(newSelection);
			}
		}
		return selections.toArray(new IRelatedAssetContentSelection[selections.size()]);
	}

	/**
	 * Keeps only assets whose list is non-empty; for example, A with two artifacts and an
	 * unchecked B holding [] gives [A].
	 */
	protected List<CachedRAMAssetInfo> getAssetListFromResults(){
		List<CachedRAMAssetInfo> assetList = new ArrayList<CachedRAMAssetInfo>();
		if(selectedArtifacts!=null) {
			Iterator<CachedRAMAssetInfo> selectedAssetIter = selectedArtifacts.keySet().iterator();
			while(selectedAssetIter.hasNext()) {
				final CachedRAMAssetInfo selectedAsset = selectedAssetIter.next();
				final AssetIdentification assetId = selectedAsset.getAssetId();
				ArrayList<Artifact> selectedArtifactsForAsset = getArtifactsForAsset(selectedAsset);
				// if there are selected artifacts, add it to the list
				if((selectedArtifactsForAsset!=null) && (selectedArtifactsForAsset.size()>0)) {
					assetList.add(selectedAsset);
				}
			}
			return assetList;
		} else {
			return assetList;
		}

	}

	/**
	 * Flattens the asset's cached artifact tree into its leaf artifacts; folders themselves are
	 * not included.
	 */
	protected ArrayList<Artifact> getTopLevelArtifacts(CachedRAMAssetInfo asset) {
		return getFlatArtifacts(RAMBuilderCacheManager.getInstance().getArtifactsRoot(asset.getAssetId()));
	}

	/**
	 * Recurses into each folder; children that are neither a folder nor a RAMArtifact are dropped.
	 * For example, root {F:{a,b}, c} gives [a, b, c].
	 */
	private ArrayList<Artifact> getFlatArtifacts(RAMFolderArtifact folder) {
		ArrayList<Artifact> assetList = new ArrayList<Artifact>();
		Artifact children[] = folder.getChildren();
		for(int i=0; i<children.length; i++) {
			if(children[i] instanceof RAMFolderArtifact) {
				RAMFolderArtifact currentFolder = (RAMFolderArtifact) children[i];
				assetList.addAll(getFlatArtifacts(currentFolder));
			}
			else if(children[i] instanceof RAMArtifact){
				RAMArtifact artifact = (RAMArtifact) children[i];
				assetList.add(artifact);
			}
		}
		return assetList;
	}

	/**
	 * Keeps only the Artifact instances, in order; a null or empty array yields an empty list,
	 * never null.
	 */
	protected ArrayList<Artifact> getArtifactListFromResults(Object[] results){
		ArrayList<Artifact> assetList = new ArrayList<Artifact>();
		if((results!=null) && (results.length>0)) {
			for(int i=0; i<results.length; i++) {
				// keep only the artifacts among the results
				if(results[i] instanceof Artifact) {
					assetList.add((Artifact)results[i]);
				}
			}
			return assetList;
		} else {
			return assetList;
		}
	}

	/**
	 * Returns the stored list itself, so callers that mutate it change the map's value; for a null
	 * or unmapped asset it returns a fresh empty list that is not put in the map.
	 */
	protected ArrayList<Artifact> getArtifactsForAsset(CachedRAMAssetInfo asset) {
		ArrayList<Artifact> relevantArtifacts = new ArrayList<Artifact>();
		if(asset!=null) {
			if(selectedArtifacts.containsKey(asset)){
				relevantArtifacts = selectedArtifacts.get(asset);
			}
		}
		return relevantArtifacts;
	}


	public void createControl(Composite parent) {
		Composite c = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		c.setLayout(layout);

		// VIRTUAL means tree items for children are created lazily as nodes expand, which the
		// expansion listener below relies on.
		relationshipViewer = new CheckboxTreeViewer(c, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		relationshipViewer.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		// An asset with a state name is drawn with the superclass's image for an AssetInformation
		// that carries that state; an asset whose state name is null or "" gets the no-permission
		// icon.
		RAMLabelProvider labelProvider = new RAMLabelProvider() {
			public Image getImage(Object element) {
				if(element instanceof CachedRAMAssetInfo ){
					// use the state name
					// if it's set
					CachedRAMAssetInfo asset = (CachedRAMAssetInfo)element;
					// if no state name is set, just give these lock icons
					if(asset.getStateName() != null && !asset.getStateName().equals("")){

						AssetInformation assetInfo = AssetFileUtilities.createAssetIdentification(asset.getAssetId());
						assetInfo.setStateName(asset.getStateName());
						return super.getImage(assetInfo);
					} else {
						// return a no permission icon

						return ImageUtil.NO_PERMISSION;
					}
				} else if(element instanceof RAMFolderArtifact){
					return ImageUtil.FOLDER_IMAGE;
				} else {
					return super.getImage(element);
				}
			}

			// Assets show their name together with their version; other elements fall back to the
			// superclass text.
			public String getText(Object element) {
				if(element instanceof CachedRAMAssetInfo) {
					CachedRAMAssetInfo asset = (CachedRAMAssetInfo)element;
					return getAssetDisplayName(asset.getAssetName(),asset.getAssetId().getVersion());
				} else {
					return super.getText(element);
				}
			}
		};
		relationshipViewer.setLabelProvider(labelProvider);

		// The input is the root asset, but the top-level rows are the related assets rather than
		// the root's own artifacts. An asset's children are its cached top-level artifacts, URL
		// artifacts included, while a folder's children exclude URL artifacts.
		ITreeContentProvider contentProvider = new ITreeContentProvider(){

			public Object[] getChildren(Object parentElement) {
				if(parentElement instanceof CachedRAMAssetInfo) {
					CachedRAMAssetInfo parentAsset = (CachedRAMAssetInfo)parentElement;
					return RAMBuilderCacheManager.getInstance().getArtifactsRoot(parentAsset.getAssetId()).getChildren();
				}
				if(parentElement instanceof RAMFolderArtifact) {
					RAMFolderArtifact parentFolder = (RAMFolderArtifact) parentElement;
					return getNonURLChildren(parentFolder);
				}

				// Leaf artifacts and the pending string have no children.
				return null;
			}

			public Object getParent(Object element) {
				return null;
			}

			// Calls getChildren, so every query for an asset goes back to the cache manager.
			public boolean hasChildren(Object element) {
				Object children[] = getChildren(element);
				if(children!=null && children.length>0) {
					return true;
				} else {
					return false;
				}
			}

			// While loading, the pending message string is appended as the last row; the sorter
			// treats it as equal to any asset, so it is not moved.
			public Object[] getElements(Object inputElement) {
				if(inputElement instanceof CachedRAMAssetInfo) {
					if(relationshipsLoaded) {
						return relatedAssets.toArray();
					} else {
						ArrayList items = new ArrayList();
						if(relatedAssets.size()>0){
							items.addAll(relatedAssets);
						}
						// add the pending
						items.add(Messages.NewRelatedAssetsSelectionPage_Pending);
						return items.toArray();
					}
				} else {
					return null;
				}
			}

			public void dispose() {}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		};
		relationshipViewer.setContentProvider(contentProvider);

		// Without setAssetInfos having been called, rootAsset stays null, and the job started
		// below needs it.
		if(assetInfo!=null) {
			rootAsset = new CachedRAMAssetInfo(assetInfo.getIdentification());
			relationshipViewer.setInput(rootAsset);
		}

		relationshipViewer.addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event) {
				handleChecked(event.getElement(),event.getChecked());
			}
    	});

		// Because the tree is virtual, an asset's child items exist only once it is expanded;
		// re-checking the subtree then marks those new items to match the checked asset.
		relationshipViewer.addTreeListener(new ITreeViewerListener() {
			public void treeCollapsed(TreeExpansionEvent event) {}

			public void treeExpanded(TreeExpansionEvent event) {
				if(event.getElement() instanceof CachedRAMAssetInfo){
					CachedRAMAssetInfo asset = (CachedRAMAssetInfo)event.getElement();
					if(relationshipViewer.getChecked(asset))
						relationshipViewer.setSubtreeChecked(asset, true);
				}
			}
		});

		// Orders assets alphabetically by name; any other pair, or an asset with a null name,
		// compares as equal.
		relationshipViewer.setSorter(new ViewerSorter(){
			public int compare(Viewer viewer, Object e1, Object e2) {
				if(e1!=null && e2!=null) {
					if(e1 instanceof CachedRAMAssetInfo &&
					   e2 instanceof CachedRAMAssetInfo) {
						CachedRAMAssetInfo a1 = (CachedRAMAssetInfo)e1;
						CachedRAMAssetInfo a2 = (CachedRAMAssetInfo)e2;
						if(a1.getAssetName()!=null && a2.getAssetName()!=null) {
							return a1.getAssetName().compareTo(a2.getAssetName());
						}
					}
				}
				return 0;
			}
		});

		// add select all and deselect all buttons

		Composite buttonComposite = new Composite(c,SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		buttonComposite.setLayout(new GridLayout(2,false));

		selectAll = new Button(buttonComposite,SWT.PUSH);
		selectAll.setText(Messages.NewRelatedAssetsSelectionPage_SelectAll);
		selectAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				checkAllRelatedAssets(true);
			}
		});
		deselectAll = new Button(buttonComposite,SWT.PUSH);
		deselectAll.setText(Messages.NewRelatedAssetsSelectionPage_DeselectAll);
		deselectAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				checkAllRelatedAssets(false);
			}
		});

		// Created last so it sits below the buttons in the single-column grid; the job's done
		// handler hides it and excludes it from layout.
		progressMonitorPart = createProgressMonitorPart(c, layout);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		progressMonitorPart.setLayoutData(gd);

		// run a job to get the content
		startAssetDependenciesJob(rootAsset);

		setControl(c);
	}

	/**
	 * There are three cases. An asset stores either all its leaf artifacts or an empty list. A
	 * folder adds or removes itself in the owning asset's list, and on uncheck also removes the
	 * leaves beneath it. A leaf artifact adds or removes only itself. In the folder and artifact
	 * cases, the owning asset's row then takes the child's check state.
	 */
	protected void handleChecked(Object element, boolean checked) {
		// if the checked element is an asset
		if(element instanceof CachedRAMAssetInfo) {
			CachedRAMAssetInfo asset = (CachedRAMAssetInfo)element;
			if(!checked) {
				// Storing an empty list drops the asset from getAssetListFromResults and from the
				// returned selection.
				setResults(asset,null);
			} else {
				setResults(asset, getTopLevelArtifacts(asset).toArray());
			}
			relationshipViewer.setSubtreeChecked(asset, checked);
		}

		if (element instanceof RAMFolderArtifact) {
			relationshipViewer.setSubtreeChecked(element, checked);
			// The owning asset is looked up by identification among the related assets; if it is
			// not found the result is null, and setResults ignores it.
			CachedRAMAssetInfo topLevelAsset = getCachedRAMAssetInfo(element);
			RAMFolderArtifact folder = (RAMFolderArtifact) element;
			List<Artifact> artifacts = getArtifactsForAsset(topLevelAsset);
			if(artifacts.contains(folder) && !checked) {
				artifacts.remove(folder);
			}
			if(!artifacts.contains(folder) && checked) {
				artifacts.add(folder);
			}
			if(!checked) {
				// For example, if folder F holds leaves a and b and the list is [F, a, c],
				// unchecking F leaves [c].
				artifacts.removeAll(getFlatArtifacts(folder));
			}
			// The list is copied into a new list that replaces the stored one.
			setResults(topLevelAsset, artifacts.toArray());
			// need to make this check the path in the artifact dialog
			if(topLevelAsset!=null)
				relationshipViewer.setChecked(topLevelAsset, checked);
		}

		if(element instanceof RAMArtifact) {
			RAMArtifact artifact = (RAMArtifact) element;
			// As with folders, the artifact's asset identification is used to find its row among
			// the related assets.
			CachedRAMAssetInfo topLevelAsset = getCachedRAMAssetInfo(element);
			List <Artifact> artifacts = getArtifactsForAsset(topLevelAsset);
			if(artifacts.contains(artifact) && !checked) {
				artifacts.remove(artifact);
			}
			if(!artifacts.contains(artifact) && checked) {
				artifacts.add(artifact);
			}
			setResults(topLevelAsset,artifacts.toArray());
			// need to make this check the path in the artifact dialog
			if(topLevelAsset!=null)
				relationshipViewer.setChecked(topLevelAsset,checked);
		}
	}

	/**
	 * Matches the artifact's asset identification against relatedAssets; the first match wins, and
	 * the result is null if none matches or the element is neither a folder nor an artifact.
	 */
	private CachedRAMAssetInfo getCachedRAMAssetInfo(Object element) {
		CachedRAMAssetInfo assetInfo = null;
		AssetIdentification id = null;
		if (element instanceof RAMFolderArtifact) {
			RAMFolderArtifact folder = (RAMFolderArtifact) element;
			id = folder.getAsset().getIdentification();
		}

		if (element instanceof RAMArtifact) {
			RAMArtifact artifact = (RAMArtifact) element;
			id = artifact.getAsset().getIdentification();
		}
		if (id != null) {
			Iterator iter = relatedAssets.iterator();
			while (iter.hasNext()) {
				CachedRAMAssetInfo currentInfo = (CachedRAMAssetInfo) iter.next();
				if (id.equals(currentInfo.getAssetId())) {
					assetInfo =  currentInfo;
					break;
				}
			}
		}
		return assetInfo;
	}

	/**
	 * Returns a progress part that remembers the latest task name; subTask records its name only
	 * when no task name is set yet.
	 */
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout pmlayout) {
				return  new ProgressMonitorPart(composite, pmlayout, SWT.DEFAULT) {
					String currentTask = null;

					public void setBlocked(IStatus reason) {
							super.setBlocked(reason);
					}

					public void clearBlocked() {
							super.clearBlocked();
					}

					public void beginTask(String name, int totalWork) {
						super.beginTask(name, totalWork);
						currentTask = name;
					}

					public void setTaskName(String name) {
							super.setTaskName(name);
							currentTask = name;
					}

					public void subTask(String name) {
							super.subTask(name);
							if (currentTask == null)
									currentTask = name;
					}
				};
			}

	/**
	 * Sets up and schedules the job that discovers dependencies. The callback, the job's change
	 * listener and a dispose listener together keep the tree, the buttons and the progress part in
	 * step with the job.
	 */
	private void startAssetDependenciesJob(final CachedRAMAssetInfo rootAsset){
		// declare an interface to handle the call back
		// pass something into getMyRelationshipsForAsset
		final Display display = relationshipViewer.getTree().getDisplay();
		// Seeded with the root's id, so the root never shows up as its own related asset and
		// repeated dependencies are added only once.
		final List<AssetIdentification> listedAssetIds = new ArrayList<AssetIdentification>();
		listedAssetIds.add(rootAsset.getAssetId());

		final IRelationshipAddedCallback relatedCallback = new IRelationshipAddedCallback(){
			public void relationshipAdded(CachedRAMAssetInfo mine) {
				if(listedAssetIds.contains(mine.getAssetId()))
					return;
				listedAssetIds.add(mine.getAssetId());
				// add to a list
				relatedAssets.add(mine);
				// cause the display to update
				display.asyncExec(new Runnable() {
					public void run() {
						// The runnable may run after the page is closed, so a disposed tree is
						// skipped.
						if(relationshipViewer.getTree().isDisposed())
							return;
						// tell it to update
						relationshipViewer.setInput(rootAsset);
					}
				});
			}
		};

		// The job returns OK even when cancelled; cancellation only cuts the walk short through
		// the monitor checks.
		final Job gettingDependencies = new Job(Messages.NewRelatedAssetsSelectionPage_GettingDependenciesJobName){
			protected IStatus run(IProgressMonitor monitor) {
				// asynch query for results
				getAssetDependencies(rootAsset, relatedCallback, monitor);
				return Status.OK_STATUS;
			}
		};

		// While the job runs, the tree and both buttons are disabled so that no checks are
		// recorded against a partial list, and an indeterminate progress bar is shown.
		gettingDependencies.addJobChangeListener(new JobChangeAdapter(){
			public void scheduled(IJobChangeEvent event) {
				// disable the tree
				display.asyncExec(new Runnable(){
					public void run() {
						if(relationshipViewer.getTree().isDisposed())
							return;
						relationshipViewer.getTree().setEnabled(false);
						selectAll.setEnabled(false);
						deselectAll.setEnabled(false);
						progressMonitorPart.setVisible(true);
						progressMonitorPart.beginTask(Messages.NewRelatedAssetsSelectionPage_GettingRelationships, IProgressMonitor.UNKNOWN);
					}
				});
			}

			// relationshipsLoaded is set before setInput, so the refreshed tree drops the pending
			// row; every related asset is then checked, which records all of its leaf artifacts.
			public void done(IJobChangeEvent event) {
				display.asyncExec(new Runnable(){
					public void run() {
						if(relationshipViewer.getTree().isDisposed())
							return;
						progressMonitorPart.done();
						progressMonitorPart.setVisible(false);
						// Get rid of the part.  It won't be needed
						((GridData)progressMonitorPart.getLayoutData()).exclude = true;
						progressMonitorPart.getParent().layout();

						relationshipsLoaded = true;
						relationshipViewer.getTree().setEnabled(true);
						selectAll.setEnabled(true);
						deselectAll.setEnabled(true);
						relationshipViewer.setInput(rootAsset);
						checkAllRelatedAssets(true);
					}
				});
			}
		});

		// Closing the page cancels the job, and the recursion and relationship reading stop at
		// their next cancellation check.
		relationshipViewer.getTree().addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				gettingDependencies.cancel();
			}
		});

		gettingDependencies.schedule();
	}

	/**
	 * Goes through handleChecked so the map is updated exactly as if each asset row had been
	 * clicked.
	 */
	private void checkAllRelatedAssets(boolean checkState) {
		Iterator iter = relatedAssets.iterator();
		while(iter.hasNext()) {
			CachedRAMAssetInfo asset = (CachedRAMAssetInfo)iter.next();
			handleChecked(asset,checkState);
		}
	}

	private  void getAssetDependencies(final CachedRAMAssetInfo rootAsset, final IRelationshipAddedCallback relatedCallback, IProgressMonitor monitor){
		// Each level reserves 20 ticks of the given monitor for reading its relationships, then
		// recurses depth first into every dependency found. An asset already visited is not read again.
		if(visitedAssetIds.contains(rootAsset.getAssetId()))
			return;
		visitedAssetIds.add(rootAsset.getAssetId());
		CachedRAMRelationshipInfo[] relationships = getMyRelationshipsForAsset(rootAsset.getAssetId(), rootAsset, relatedCallback, new SubProgressMonitor(monitor,20));
		if(relationships!=null) {
			for(int i=0; i<relationships.length; i++){
				CachedRAMRelationshipInfo relationship = relationships[i];
				// Only relationship groups named "dependency" are followed; groups of other types
				// are recorded on the asset but not walked. Null slots, left when reading was
				// cancelled, are skipped.
				if(relationship!=null && "dependency".equals(relationship.getName())) {
					CachedRAMAssetInfo[] assets = relationships[i].getMyAssets();
					for(int j=0; j<assets.length; j++){
						if (monitor.isCanceled())
							return;
						getAssetDependencies(assets[j], relatedCallback, monitor);
					}
				}
			}
		}
	}

	/**
	 * Reads one level only, without the visited set, and answers true when any relationship group
	 * is named "dependency". The callback still fires for each dependency built while reading,
	 * because that happens before the check.
	 */
	public static boolean hasAssetDependencies(AssetIdentification assetId, IRelationshipAddedCallback relatedCallback, IProgressMonitor monitor){
		CachedRAMAssetInfo rootAsset = new CachedRAMAssetInfo(assetId);
		CachedRAMRelationshipInfo[] relationships = getMyRelationshipsForAsset(rootAsset.getAssetId(), rootAsset, relatedCallback, new SubProgressMonitor(monitor,20));
		if(relationships!=null) {
			for(int i=0; i<relationships.length; i++){
				CachedRAMRelationshipInfo relationship = relationships[i];
				if(relationship!=null && "dependency".equals(relationship.getName())) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Returning null makes this page the wizard's last one.
	 */
	public IWizardPage getNextPage() {
		return null;
	}

	/**
	 * Uses the name and version for the page title; this has to run before createControl, which
	 * builds the root from it.
	 */
	public void setAssetInfos(AssetInformation assetInfo) {
		this.assetInfo = assetInfo;
		setTitle(MessageFormat.format(Messages.NewRelatedAssetsSelectionPage_DisplayingRelationships, new Object[]{RAMLabelProvider.getAssetDisplayName(assetInfo.getName(),assetInfo.getIdentification().getVersion())}));
		setMessage(Messages.NewRelatedAssetsSelectionPage_SelectArtifactsMsg);
	}

	/**
	 * Returns distinct relationship type names in first-seen order, skipping relationships whose
	 * child has the filter's GUID and version. For example, with filter A, [dependency→B,
	 * dependency→C, related→A] gives ["dependency"].
	 */
	private static String[] getUniqueRelationshipNames(RAMRelationship[] inputElement, AssetIdentification filterId){
		ArrayList<String> relationshipNames = new ArrayList<String>();
		for(int i=0; i<inputElement.length; i++){
			if(!relationshipNames.contains(inputElement[i].getRelationshipTypeName()) &&
				!(inputElement[i].getChildAssetGUID().equals(filterId.getGUID()) &&
				inputElement[i].getChildAssetVersion().equals(filterId.getVersion()))){

				relationshipNames.add(inputElement[i].getRelationshipTypeName());
			}
		}
		return relationshipNames.toArray(new String[relationshipNames.size()]);
	}


	/**
	 * Scans every relationship for those whose type matches this group and whose child is not the
	 * parent itself, and builds the child's id in the parent's repository. Only a "dependency"
	 * group turns children into asset infos that are attached and reported through the callback.
	 */
	private static void populateRelatedAssetInfo(CachedRAMRelationshipInfo myRelationship, RAMRelationship[] assetRelationships, IRelationshipAddedCallback relatedCallback, IProgressMonitor monitor){
		final String relationshipName = myRelationship.getName();
		final AssetIdentification parentAssetId = myRelationship.getParentId();
		// Splits 50 ticks evenly, at least 1 each: 4 relationships get 12, and 30 get 1. The
		// method runs only when at least one name was found, so the array is non-empty.
		final int tickSize = (50/assetRelationships.length>1)?50/assetRelationships.length:1;
		for(RAMRelationship currentRelationship:assetRelationships){
			// done() in finally lets each iteration consume its ticks even on the early return for
			// cancellation.
			IProgressMonitor subMon = new SubProgressMonitor(monitor, tickSize);
			try {
			String childAssetGuid = currentRelationship.getChildAssetGUID();
			String childAssetVersion = currentRelationship.getChildAssetVersion();
			String currentRelationshipName = currentRelationship.getRelationshipTypeName();
			if(currentRelationshipName.equals(relationshipName) &&
					!(currentRelationship.getChildAssetGUID().equals(myRelationship.getParentId().getGUID()) &&
					currentRelationship.getChildAssetVersion().equals(myRelationship.getParentId().getVersion()))){
				AssetIdentification childAssetIdentification = new AssetIdentification(childAssetGuid,childAssetVersion,false,parentAssetId.getRepositoryIdentification());
				if("dependency".equals(myRelationship.getName())){
					CachedRAMAssetInfo mine = new CachedRAMAssetInfo(childAssetIdentification);
					if (monitor.isCanceled())
						return;
					// Name and state come from the cache; when they are null or empty they stay
					// unset, which makes the label provider show the no-permission icon.
					String assetName = RAMBuilderCacheManager.getInstance().getCachedAssetName(mine.getAssetId());
					String stateName = RAMBuilderCacheManager.getInstance().getCachedAssetStateName(mine.getAssetId());
					if(assetName!=null && !assetName.equals(""))
						mine.setAssetName(assetName);
					if(stateName!=null && !stateName.equals(""))
						mine.setStateName(stateName);
					mine.setOriginatingRelationship(myRelationship);
					// The child is attached before the callback, so getAssetDependencies later
					// finds it through getMyAssets.
					myRelationship.addToMyAssets(mine);
					if(relatedCallback!=null) {
						relatedCallback.relationshipAdded(mine);
					}
				}
			}
			} finally {
				subMon.done();
			}
		}
	}

	/**
	 * Builds one relationship info per distinct type name, each given 50 of the 100 ticks. It
	 * returns null when the cache has no relationships, although the parent then gets an empty
	 * array. A cancellation mid-loop leaves later slots null.
	 */
	private static CachedRAMRelationshipInfo[] getMyRelationshipsForAsset(AssetIdentification assetId, CachedRAMAssetInfo parentAsset, IRelationshipAddedCallback relatedCallback, IProgressMonitor monitor) {
		CachedRAMRelationshipInfo[] assetrels = null;
		monitor.beginTask(MessageFormat.format(Messages.NewRelatedAssetsSelectionPage_GettingRelationshipsFor, new Object[]{assetId.getGUID(), assetId.getVersion()}),100);
		try {
			RAMRelationship[] assetRelationships = RAMBuilderCacheManager.getInstance().getRelationships(assetId);
			if(assetRelationships!=null) {
				String[] uniqueRelNames = getUniqueRelationshipNames(assetRelationships, assetId);
				// create RAMRelationshipInfos for all of the chosen relationships
				assetrels = new CachedRAMRelationshipInfo[uniqueRelNames.length];
				for(int i=0; i<uniqueRelNames.length; i++){
					assetrels[i] = new CachedRAMRelationshipInfo();
					assetrels[i].setName(uniqueRelNames[i]);
					assetrels[i].setParentId(assetId);
					assetrels[i].setParentAsset(parentAsset);
					populateRelatedAssetInfo(assetrels[i], assetRelationships, relatedCallback, new SubProgressMonitor(monitor, 50));
					if (monitor.isCanceled())
						break;
				}
				// The parent receives the array even when cancellation left it partly filled.
				parentAsset.setRelationships(assetrels);
			} else {
				parentAsset.setRelationships(new CachedRAMRelationshipInfo[0]);
			}
		} finally {
			// Runs even if reading throws, so the monitor is always finished.
			monitor.done();
		}
		return assetrels;
	}

	/**
	 * A null asset is ignored; otherwise the stored list is replaced wholesale with the Artifact
	 * instances in results, and null results give an empty list.
	 */
	public void setResults(CachedRAMAssetInfo myAsset, Object[] results) {

		if(myAsset!=null){
			AssetIdentification assetId = myAsset.getAssetId();
			// add to the hashtable
			if(selectedArtifacts.get(myAsset)==null){
				// add the key
				selectedArtifacts.put(myAsset, null);
			}
			// over write the values with the new artifactList
			ArrayList<Artifact> artifactSelections = getArtifactListFromResults(results);
			selectedArtifacts.put(myAsset,artifactSelections);

		}
	}

//	 * Prints the artifacts in the selection list
	private void printSelected(CachedRAMAssetInfo myAsset,ArrayList<RAMArtifact> artifactSelections) {
			Iterator<RAMArtifact> artifactIter = artifactSelections.iterator();
			while(artifactIter.hasNext()){
				RAMArtifact artifact = artifactIter.next();
				System.out.println(artifact.getName());
			}
	}

//	 * Return any of the non-URL artifacts in a folder, return an empty array
//	 * if no artifacts are in the folder

	protected Artifact[] getNonURLChildren(RAMFolderArtifact parentFolder) {
		Artifact[] nonURLArtifacts = new Artifact[0];
		List filteredList = new ArrayList();
		if(parentFolder!=null) {
			Artifact[] rawArtifacts = parentFolder.getChildren();
			for(int i=0; i<rawArtifacts.length; i++) {
				if(!(rawArtifacts[i] instanceof RAMURLArtifact)) {
					filteredList.add(rawArtifacts[i]);
				}
			}
			nonURLArtifacts = (Artifact[])filteredList.toArray(new Artifact[filteredList.size()]);
			return nonURLArtifacts;
		} else {
			return nonURLArtifacts;
		}
	}

}
