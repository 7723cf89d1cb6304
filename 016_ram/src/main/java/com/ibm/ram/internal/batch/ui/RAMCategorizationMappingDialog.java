/*
 * Lets the user pick a subcategory from the repository's category schemas, shown as a tree in a
 * resizable dialog. Building the dialog area loads and sorts the category schemas from the
 * BatchTarget's session and hands that array to a TreeViewer. The viewer's inline content provider
 * walks from schemas to categories to nested subcategories, and RAMBatchLabelProvider supplies the
 * labels. Only selecting a RAMSubCategory sets the selection result, as a one-element array;
 * schemas and categories can be expanded but not chosen. Parent lookup relies on the RAM client
 * types and on slash-separated categorization paths.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.client.RAMCategory;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.client.RAMSubCategory;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.internal.batch.ram.ui.RAMBatchLabelProvider;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.Utilities;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 *Dialog allows user to select the Categorization to map to. 
 */
public class RAMCategorizationMappingDialog extends SelectionDialog {

	private static String className = RAMCategorizationMappingDialog.class.getName();
	private static final Logger logger = Logger.getLogger(className);
	private BatchTarget fBatchTarget;
	private TreeViewer fCategoryTreeViewer;

	/**
	 * Constructor.
	 * @param batchTaregt -  BatchTarget lifecycle
	 * @param parentShell - Parent shell
	 */
	protected RAMCategorizationMappingDialog(BatchTarget batchTaregt, Shell parentShell) {
		super(parentShell);
		// Adding RESIZE to the inherited shell style lets the user enlarge the window to browse
		// deep trees.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fBatchTarget = batchTaregt;
		setTitle(Messages.RAMCategorizationMappingDialog_MAP_CATEGORIZATIONS_TITLE);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		  setHelpAvailable(true);
	      PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.BATCH_UPDATE_MAP_CATEGORIES_DIALOG);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite topLevel = createClientArea(parent);
		createCategoryTreePart(topLevel);
		return topLevel;
	}

	/**
	 * Create area control
	 * 
	 * @param composite
	 *            Parent composite
	 * @return Control
	 */
	private Composite createClientArea(Composite composite) {
		Composite composite1 = new Composite(composite, 4);
		GridLayout gridlayout = new GridLayout();
		gridlayout.numColumns = 3;
		// FILL_BOTH lets this area take up the space the resizable shell gives it.
		composite1.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite1.setLayout(gridlayout);
		return composite1;
	}


	/**
	 * Create Tree area
	 * 
	 * @param composite
	 *            Parent composite
	 */
	private void createCategoryTreePart(Composite composite) {
		logger.debug("entering " + className + ".createAssetTypeComboPart");
		Label categorization_Label = new Label(composite, SWT.NONE);
		categorization_Label.setText(Messages.RAMCategorizationMappingDialog_MAP_CATEGORIZATIONS);
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		categorization_Label.setLayoutData(labelLayoutData);
		fCategoryTreeViewer = new TreeViewer(composite);
		
		GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 3;
		// The hints give the tree a starting size of 300 by 300 pixels; with FILL_HORIZONTAL it
		// widens with the dialog but keeps this preferred height.
		comboLayoutData.widthHint=300;
		comboLayoutData.heightHint=300;
		
		fCategoryTreeViewer.getTree().setLayoutData(comboLayoutData);
		
        // If loading throws, the error is reported and schemas is still null when it is passed to
        // setInput below.
        RAMCategorySchema[] schemas = null;
        try {
            schemas = fBatchTarget.getTargetSession().getAllCategorySchemas();
			Utilities.sort(schemas);
		}catch (Exception ieee) {
			ErrorReporter.openErrorDialog(getShell().getDisplay(), ieee);
		}
        // The label provider must handle schema, category and subcategory elements, since all
        // three appear as tree nodes.
        fCategoryTreeViewer.setLabelProvider(new RAMBatchLabelProvider());
        fCategoryTreeViewer.setContentProvider(new ITreeContentProvider() {
            // An element that is none of the three tested types gets null.
            public Object[] getChildren(Object parentElement)
            {
                // the tree can contain category schema, category and subcategory elements,
                // so each type is tested here
                Object[] ret = null;
                if(parentElement instanceof CategorySchema)
                {
                    ret = ((CategorySchema)parentElement).getCategories();
                }
                // need else if, in case the parent is a category and not a schema.
                else if(parentElement instanceof Category)
                {
                    ret = ((Category)parentElement).getSubCategories();
                }
                else if(parentElement instanceof SubCategory)
                {
                    ret = ((SubCategory)parentElement).getSubCategories();
                }
               return ret;             
            }

            // Parents come from the element itself, not from the viewer, so the casts need
            // Category nodes to be RAMCategory and SubCategory nodes to be RAMSubCategory.
            public Object getParent(Object element)
            {
                // see getChildren comments for element types
                Object ret = null;
                if(element instanceof CategorySchema)
                {
                    ret = null;
                }
                // need else if, in case we have a category and not a schema.
                else if(element instanceof Category)
                {
                    ret = ((RAMCategory)element).getSchema();
                }
                else if(element instanceof SubCategory)
                {
                    // The categorization is a slash-separated path, and a path with no slash is
                    // treated as a direct child of its category.
                    String path = ((SubCategory)element).getCategorization();
                    if(path.indexOf("/") == -1)
                    {
                        ret = ((RAMSubCategory)element).getCategory();
                    }
                    else
                    {
                        // Dropping the last segment names the parent subcategory, which is then
                        // looked up on the owning category: for "Java/Web/Servlets" the parent
                        // path is "Java/Web".
                        String parentPath = path.substring(0, path.lastIndexOf("/"));
                        ret = ((RAMCategory)((RAMSubCategory)element).getCategory()).getSubCategory(parentPath);
                    }

                }
                return ret;
            }

            // Answered from array lengths so the viewer can draw expand arrows without building
            // child nodes; the arrays are read directly, so these getters must return non-null
            // arrays for the tested types.
            public boolean hasChildren(Object element)
            {
                // see getChildren comments for element types
                boolean ret = false;
                
                if(element instanceof CategorySchema)
                {
                    ret = ((CategorySchema)element).getCategories().length > 0;
                }
                // need else if, in case we have a category and not a schema.
                else if(element instanceof Category)
                {
                    ret = ((Category)element).getSubCategories().length > 0;
                }
                else if(element instanceof SubCategory)
                {
                    ret = ((SubCategory)element).getSubCategories().length > 0;
                }
                return ret;
                
            }

            public void dispose() {}

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

            // An array of schemas is used as the root elements as it is; any other input goes
            // through getChildren, so a single schema given as input shows its categories as
            // roots.
            public Object[] getElements(Object inputElement)
            {
                if(inputElement instanceof CategorySchema[])
                {
                    return (CategorySchema[])inputElement; 
                }
                else
                {
                    return getChildren(inputElement);
                }
            }

        });

        fCategoryTreeViewer.setInput(schemas);
        fCategoryTreeViewer.addSelectionChangedListener(new ISelectionChangedListener(){

            
            public void selectionChanged(SelectionChangedEvent event) {
               // Only the first selected element is considered.
               IStructuredSelection selection = (IStructuredSelection)fCategoryTreeViewer.getSelection();
              if(!selection.isEmpty())
                    {
                        Object selected = selection.getFirstElement();
                        // An empty selection, a schema or a category leaves the result unchanged,
                        // so the last chosen subcategory stays selected when the user then clicks
                        // a non-subcategory node.
                        if(selected instanceof RAMSubCategory)
                        {
                            RAMSubCategory sc = (RAMSubCategory)selected;
                            RAMSubCategory[] result = {sc};
                            setSelectionResult(result);     
                        }
                      
                    }
                
            }
            
        });
        logger.debug("exiting " + className + ".createAssetTypeComboPart");

	}

}
