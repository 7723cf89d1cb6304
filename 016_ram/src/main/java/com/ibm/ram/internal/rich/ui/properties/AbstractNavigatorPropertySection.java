package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Base for navigator property sections. Subclasses put their controls into getSectionComposite()
 * and may add the repository header with createRepositoryLabel.
 */
public class AbstractNavigatorPropertySection extends AbstractPropertySection {
	
	private static final Logger logger = Logger.getLogger(AbstractNavigatorPropertySection.class
			.getName());

	/** the class name for logging and exception handling purposes */
	private static final String CLASS_NAME = AbstractNavigatorPropertySection.class
			.getName();	
	
	/** the identifier of the properties view */
	protected final String PROPERTIES_VIEW_ID = "org.eclipse.ui.views.PropertySheet";
	
	/** the properties view page */
	private TabbedPropertySheetPage tabbedPropertySheetPage;
	
	private Label _tabImageLabel;
	private Label _repositoryNameLabel;
	
	private Composite _sectionComposite;
	
	
	public AbstractNavigatorPropertySection() {
		super();
		
	}
	
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {

		// The page is kept for setFocusPropertiesView, which stays unusable until this method has
		// run.
		super.createControls(parent, aTabbedPropertySheetPage);
		this.tabbedPropertySheetPage = aTabbedPropertySheetPage;
		
		// setup the parent (i.e. the tab)
		parent.setLayout(new GridLayout(1, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// setup the section composite
		_sectionComposite = NavigatorUserInterfaceFactory.getInstance().createComposite(parent, SWT.NONE);
		_sectionComposite.setLayout(new GridLayout(1, false));
		_sectionComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/**
	 * Returns null until createControls has run.
	 */
	protected Composite getSectionComposite() {
		return _sectionComposite;
	}	
	
	
	/**
	 * Creates the Repository UI Label (i.e. an image and a repository name) to be displayed
	 * at the top of the property section.
	 * 
	 * This method must be called before <code>this.getRepositoryLabel</code> so that
	 * the repositoryName label is initialised.
	 * 
	 * @param parent - composite parent that will be used to create this repository label.
	 * @return the repository label which create by this method,
	 *            in this case, it will return a parent composite of image label and repositoryName label.
	 */
	protected Composite createRepositoryLabel(Composite parent) {
		
		// A bordered header with a three-column grid. The image and name labels fill its first two
		// cells.
		Composite c = NavigatorUserInterfaceFactory.getInstance().createComposite(parent, SWT.NO_FOCUS | SWT.BORDER);
		
		// setup composite 
		GridLayout gridLayout = new GridLayout(3, false);
		c.setLayout(gridLayout);
		GridData topCompGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		c.setLayoutData(topCompGd);
		
		_tabImageLabel = new Label(c, SWT.NONE);
		NavigatorUserInterfaceFactory.getInstance().adapt(_tabImageLabel, false, false);
		_tabImageLabel.setImage(ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE);
		_tabImageLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		// The name starts empty. Subclasses set it through getRepositoryLabel().
		_repositoryNameLabel = NavigatorUserInterfaceFactory.getInstance().createLabel(c, Messages.EmptyString);
		_repositoryNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false ,false));
		NavigatorUserInterfaceFactory.getInstance().adaptToBoldFont(_repositoryNameLabel);
		
		return c;
	}
	
	/**
	 * Returns the repository name label created by
	 * <code>this.createRepositoryLabel</code>.
	 * 
	 * @return the label showing the repository name.
	 */
	protected Label getRepositoryLabel() {
		
		final String assertMsg = "Call 'this.createRepositoryLabel' first to create Repository Label.";
		// Fails with an assertion error if createRepositoryLabel has not run yet.
		Assert.isNotNull(_repositoryNameLabel, assertMsg);
		
		return _repositoryNameLabel;
		
	}
	
	/**
	 * Sets the image shown next to the repository name.
	 * 
	 * @param image the image
	 */
	protected void setTabImage(Image image) {	
		
		// Requires createRepositoryLabel to have run first, since _tabImageLabel is created there.
		_tabImageLabel.setImage(image);
		
	}
	
	/**
	 * Brings focus into the properties view.
	 */
	protected void setFocusPropertiesView() {
		
		final String METHOD_NAME = ".focusPropertiesView";
		
		logger.debug("entering "  + CLASS_NAME + METHOD_NAME);
		
		try {
			
			// Opens the properties view, or brings it forward if it is already open. A
			// PartInitException is raised if it cannot be created.
			UIExtensionPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView(PROPERTIES_VIEW_ID);
			tabbedPropertySheetPage.setFocus();
			
		} catch (PartInitException e) {
			
			// A failure is only logged, and focus stays where it was.
			logger.warn(CLASS_NAME + "Couldn't focus to properties view", e);
			
		}
		
		
		logger.debug("exiting "  + CLASS_NAME + METHOD_NAME);
		
	}
}
