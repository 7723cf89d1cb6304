/*
 * Shows the asset's current state as an image and label, plus a combo of that state's actions,
 * inside a toolbar. The constructor registers an editor listener that calls updateStateLabelInfo,
 * but updates stay no-ops until createControl has captured the display. Each update reads the
 * actions and the state text and image on the calling thread, then queues UI work that builds the
 * widgets on first run, refreshes them and resizes the owning tool item. Picking an action in the
 * combo passes its id, or null, to the editor; dispose unregisters the listener.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.AssetStateAction;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolItem;

public class AssetStateContribution extends ControlContribution {
	private Composite parent = null;
	private AssetEditor editor = null;
	private AssetCache cache;
	private Display display;
	private ComboViewer actionCombo;
	private CLabel stateImageLabel;
	private AssetEditor.AssetEditorListener contentAdapter;
	/**
	 * Placeholder first entry of the combo, reselected after every refresh; choosing it leaves no
	 * AssetStateAction selected, so the editor receives null.
	 */
	private static final String SELECT_ACTION_MSG = "";

	/**
	 * Construct the contribution and registers a listener to the editor
	 */
	protected AssetStateContribution(AssetEditor editor) {
		super(AssetStateContribution.class.getName());
		this.editor = editor;
		this.cache = editor.getAssetCache();
		contentAdapter = new AssetEditor.AssetEditorListener(
				new  Class[]{AssetCache.class, AssetCache.class, AssetState.class},
				new int[]{25, 24, -1}) 
		{
			public void notify(List<Notification> listenerEvents) {
				updateStateLabelInfo();
			}
		};
		// listen to every part of the editor that can change the state of the asset.
		editor.addEditorListener(contentAdapter);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.ControlContribution#createControl(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createControl(Composite parent) {
		// The display is captured only here, so any editor notification before createControl runs
		// leaves the widgets untouched.
		this.parent = getStateLabelParent(parent);
		display = parent.getDisplay();
		updateStateLabelInfo();
		return this.parent;
	}
  
	private Composite getStateLabelParent(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		// Two columns hold the state label and then the action combo, in the order run() creates
		// them.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		c.setLayout(gridLayout);
		
		return c;
	}
	
	/*
	 * Extracts the actions from the cache and casts them into a usable array
	 */
	private AssetStateAction[] getActions() {
		// Returns an empty array when there is no current state or it has no actions, so the combo
		// still gets an array input and shows only the placeholder.
		if(cache.getCurrentState() != null) {
			@SuppressWarnings("unchecked")
			EList<AssetStateAction> actions = cache.getCurrentState().getActions();
			if(actions != null && actions.size() > 0) {
				return actions.toArray(new AssetStateAction[actions.size()]);
			}
		}
		return new AssetStateAction[0];
	}
	/*
	 * Update the asset state image and label info based on current state asset
	 */
	public void updateStateLabelInfo() {
		if( display != null) {
			// Both values are computed before queuing, so the runnable works from a snapshot taken
			// on the calling thread.
			final AssetStateAction[] actions = getActions();
			final Object[] o = getAssetStateTextAndImage(cache);
			display.asyncExec(new Runnable() {
				public void run() {
					// The runnable runs later and the toolbar may have been disposed in between.
					if (parent.isDisposed()) {
						return;
					}
					String stateName = (String)o[0];
					Image image = (Image)o[1];
		            // Widgets are created once, on the first run; later runs only refresh input,
		            // image, text and enablement.
		            if (stateImageLabel == null)
		            {
		              stateImageLabel = new CLabel(parent, SWT.NONE);
		              
		              actionCombo = new ComboViewer(parent);
		              actionCombo.getCombo().setLayoutData(new GridData(GridData.FILL_BOTH));

		              actionCombo.setLabelProvider(new LabelProvider() {
		            	  public String getText(Object element) {
		            		  if(element instanceof AssetStateAction) {
		            			  AssetStateAction action = (AssetStateAction)element;
		            			  return action.getName();
		            		  }
		            		  return super.getText(element);
		            	  }
		              });

		              actionCombo.addSelectionChangedListener(new ISelectionChangedListener() {
		            	public void selectionChanged(SelectionChangedEvent event) {
		            		AssetStateAction action = null;
		            		if(event.getSelection() instanceof IStructuredSelection) {
		            			IStructuredSelection strSel = (IStructuredSelection)event.getSelection();
		            			if(!strSel.isEmpty() && strSel.getFirstElement() instanceof AssetStateAction) {
		            				action = (AssetStateAction)strSel.getFirstElement();
		            			}
		            		}
		            		// A null id is sent when the placeholder or an empty selection is
		            		// chosen.
		            		editor.setStateSubmitOption(action == null ? null : action.getId());
		            	}
		              });
		              
		              actionCombo.setContentProvider(new IStructuredContentProvider() {

		      			public Object[] getElements(Object inputElement) {
		      				// With two actions the elements become [placeholder, a1, a2], length
		      				// 3; any input that is not an action array yields just the
		      				// placeholder.
		      				Object[] elements = new String[] { SELECT_ACTION_MSG };
		      				if (inputElement instanceof AssetStateAction[]) {
		      					final AssetStateAction[] actions = (AssetStateAction[]) inputElement;
		      					elements = new Object[actions.length + 1];
		      					elements[0] = SELECT_ACTION_MSG;
		      					System.arraycopy(actions, 0, elements, 1, actions.length);
		      				} 
		      				return elements;
		      			}

		      			public void dispose() {
		      				// not applicable
		      			}

		      			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		      				//not applicable
		      			}
		      		});

		            }
		            actionCombo.setInput(actions);
		            stateImageLabel.setImage(image);

		            stateImageLabel.setText(stateName);
		    		
		            boolean isTypeSet = editor.getManifestBuilder().getAssetTypeURI() != null;
		    		// Enabled only when an asset type URI is set and the asset either exists on
		    		// the server or is not in a lifecycle.
		    		actionCombo.getCombo().setEnabled(isTypeSet && (editor.isExsitingOnServer() || !editor.isInLifecycle()));
		    		// JFace reports this programmatic selection to listeners, so each refresh also
		    		// resets the editor's submit option to null.
		    		actionCombo.setSelection(new StructuredSelection(SELECT_ACTION_MSG), true);
		    		
		    	    // Locates the tool item hosting this composite, widens it to the new content
		    	    // width and lays out the toolbar's parent so the change shows; it stops at the
		    	    // first match.
		    	    if (getParent() != null && getParent() instanceof ToolBarManager) {
		    	        ToolBarManager manager = (ToolBarManager) getParent();
                        ToolItem[] items = manager.getControl().getItems();
                        for (int i = 0; i < items.length; i++) {
                        	Control control = items[i].getControl();
                            if ( control != null && control.equals(parent)) {
                                int computeWidth = computeWidth(parent);
                                items[i].setWidth(computeWidth);
                                items[i].getParent().getParent().layout();
                                return;
                            }
                        }
                    }
				}});
		    
      }
    }
	
	
    

	/**
	 * Called to retrieve the image and state text. Called from off the
	 * UI thread
	 * 
	 * @return array containing the state text and the image
	 */
	public static Object[] getAssetStateTextAndImage(AssetCache cache) {
	    // The name comes from the current state, or from the server state when the current state
	    // has no name. It is used only if it is non-empty and has an image. Otherwise the submit
	    // status picks "Draft" for NEW or "Approved" for any other status. The default asset image
	    // is the last fallback, with the name left null.
	    Image baseImage = null;
	    String stateName = null;

		String cachedStateOnServer = null;
		if(cache.getCurrentState() != null)
			cachedStateOnServer = cache.getCurrentState().getName();
		if(cachedStateOnServer == null)
			cachedStateOnServer = (cache.getServerState() != null ? cache.getServerState().getName() : null);
			// We want to get the state icon if one exists
			if (cachedStateOnServer != null && cachedStateOnServer.length() > 0) {
				Image stateImg = ImageUtil.getStateImage(cachedStateOnServer);
				
				if (stateImg != null) {
					baseImage = stateImg;
					stateName = cachedStateOnServer;
					
				}
			}
		
			if(baseImage == null) {
				// The status name read here is replaced in both branches below.
				String assetStatus = cache.getSubmitStatus().getName();
				if (SubmitStatus.NEW_LITERAL.equals(cache.getSubmitStatus())) 
					assetStatus = "Draft";
				else 
					assetStatus = "Approved"; 

				Image stateImg = ImageUtil.getStateImage(assetStatus);
				
				if (stateImg != null) {
					baseImage = stateImg;
					stateName = assetStatus;
					
				} 
			}
				
		// Reached when neither the state name nor the status label has an image, e.g. an unnamed
		// state whose status image lookup also returns null.
		if(baseImage == null) {
			baseImage =  ImageUtil.ASSET_IMG;
		}
		
     
		// Element order is relied on by run(), which casts index 0 to String and index 1 to Image.
		return new Object[] {stateName, baseImage};
	}
  
	/* 
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.ControlContribution#dispose()
	 */
	public void dispose() {
		super.dispose();
		// Removing the listener stops editor notifications from queuing updates against disposed
		// widgets.
		if(contentAdapter != null && editor != null) {
			editor.removeEditorListener(contentAdapter);
		}
	}

}
