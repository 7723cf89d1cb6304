/*
 * Rules that turn files into assets and fill in their fields, either by writing a fixed value or
 * through the highest-priority registered delegate that accepts the object. Each rule hangs under
 * a parent container, and the first ancestor that is not itself a rule is the data source. apply
 * uses that data source as a map from absolute path to asset. The filter pattern picks the child
 * files a rule is applied to.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.internal.batch.filesystem.ui.RuleUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.DirectoryScanner;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractRule implements IRule {

	private IRuleContainer parent;
	private String filter;
	private String value;
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#apply(java.lang.Object, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public List apply(Object object, IProgressMonitor monitor) {
		IRuleDelegate delegate = getDelegate(object);
		if (delegate != null) {
			// The root must be a FileSystemDataSource and the object a File, or these casts throw;
			// they run only once a delegate has accepted the object.
			FileSystemDataSource dataSource = ((FileSystemDataSource)getRoot());
			File file = (File)object;
			// An asset already recorded for this path is reused and updated by the delegate, so
			// one file never gets a second asset.
			Asset asset = dataSource.get(file.getAbsolutePath());		
			if (asset != null) {
				delegate.apply(object, asset, this, monitor);
			} else {
				asset = delegate.apply(object, this, monitor);
				dataSource.put(file.getAbsolutePath(), asset);
			}
			
			if (asset != null) {
				// Dispatches virtually, so a container subclass also runs its child rules against
				// the asset here.
				apply(object, asset, monitor);
			
				List result = new ArrayList();
				result.add(asset);
				return result;
			}
		}
		return null;
	}

	public void apply(Object object, Asset asset, IProgressMonitor monitor) {
		// A fixed value takes precedence: when applyValue writes it, the delegate is not
		// consulted.
		if (applyValue(asset)) {
			return;
		}
		IRuleDelegate delegate = getDelegate(object);
		if (delegate != null) {
			delegate.apply(object, asset, this, monitor);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#applyValue(com.ibm.ram.common.data.Asset)
	 */
	public boolean applyValue(Asset asset) { return false; }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getFilter()
	 */
	public String getFilter() { return filter; }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getParent()
	 */
	public IRuleContainer getParent() {	return parent; }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getRoot()
	 */
	public IRuleContainer getRoot() {
		// Recurses through rule parents up to the first container that is not a rule, so nested
		// rules share one root; a rule without a parent yields null.
		if (getParent() instanceof IRule) {
			return ((IRule)getParent()).getRoot();
		}
		return getParent();
	}
	
	public String getValue() { return value; }
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#setFilter(java.lang.String)
	 */
	public void setFilter(String filter) { this.filter = filter; }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#setParent(com.ibm.ram.internal.batch.filesystem.IRuleContainer)
	 */
	public void setParent(IRuleContainer parent) { this.parent = parent; }
	
	public void setValue(String value) {
		// an empty value is stored as no value
		if ("".equals(value)) {
			value = null;
		}
		this.value = value;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#filter(java.lang.Object)
	 */
	public Object[] filter(Object parent) {
		// A handling delegate takes over filtering entirely; the File handling below runs only
		// when none matches.
		IRuleDelegate delegate = getDelegate(parent);
		if (delegate != null) {
			return delegate.filter(parent, filter);
		}
		
		if (parent instanceof File) {
			File parentFile = (File)parent;
			if (parentFile.isDirectory()) {
				if (filter == null || filter.length() == 0) {
					return parentFile.listFiles();
				} else {
					DirectoryScanner scanner = new DirectoryScanner();
					if (getFilter() != null && getFilter().length() > 0) {
						scanner.setIncludes(new String[]{getFilter()});
					}
					scanner.setBasedir(parentFile);
					scanner.scan();	
	
					String[] filePaths = scanner.getIncludedFiles();
					String[] dirPaths = scanner.getIncludedDirectories();
					// Matching files come first, then matching directories, each resolved against
					// the parent; a non-directory or non-File parent gives null.
					File[] files = new File[filePaths.length + dirPaths.length];
					for (int i = 0; i < filePaths.length; i++) {
						files[i] = new File(parentFile, filePaths[i]);
					}
					for (int i = 0; i < dirPaths.length; i++) {
						files[i+filePaths.length] = new File(parentFile, dirPaths[i]);
					}
							
					return files;
				}
			}
		}
		return null;		
	}
	
	private IRuleDelegate getDelegate(Object object) {
		IRuleDelegate[] delegates = RuleDelegateExtensionManager.getDelegates();
		IRuleDelegate delegate = null;
		for (int i = 0; i < delegates.length; i++) {
			if (!delegates[i].canHandle(object, this)) {
				continue;
			}
			// Among delegates that accept the object the strictly highest priority wins, so for
			// priorities 3, 7, 7 the first 7 returned is kept.
			if (delegate == null || delegates[i].getPriority() > delegate.getPriority()) {
				delegate = delegates[i];
			}
		}
		return delegate;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) { 
		setFilter((String)config.get("filter")); //$NON-NLS-1$
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#save(java.util.Map)
	 */
	public void save(Map config) { 
		config.put("filter", getFilter()); //$NON-NLS-1$
		config.put("ruleId", getId()); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Produces the rule name, then ": value" and then the filter in parentheses, each only
		// when set.
		StringBuffer buffer = new StringBuffer();
		buffer.append(RuleUtil.getName(getId()));
		if (getValue() != null && getValue().length() > 0) {
			buffer.append(": "); //$NON-NLS-1$
			buffer.append(getValue());
		}
		if (getFilter() != null && getFilter().length() > 0) {
			buffer.append(" ("); //$NON-NLS-1$
			buffer.append(Messages.Batch_FileSystem_Rule_filter);
			buffer.append("=\""); //$NON-NLS-1$
			buffer.append(getFilter());
			buffer.append("\")"); //$NON-NLS-1$
		}
		return  buffer.toString();
	}
}
