/*
 * Turns a directory tree into assets by running an ordered list of rules against one root
 * directory. fetchAssets resolves the root File from rootPath lazily. apply then asks each rule to
 * filter the root into child objects and runs the rule on each child, collecting every asset
 * returned. Rules added here get this container as their parent; it also offers a string-keyed
 * asset map. initialize and save convert the root path and per-rule settings to and from an XML
 * string.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public class FileSystemDataSource extends BatchDataSource implements IRuleContainer {
	
	private static final String ROOT_KEY = "root";  //$NON-NLS-1$

	public static final String ID = "com.ibm.ram.batch.filesystem";  //$NON-NLS-1$
	
	/**
	 * Cached File for rootPath; setRootPath clears it so the next fetch rebuilds it from the new
	 * path.
	 */
	private File root;
	
	private String rootPath;
	
	private List rules = new ArrayList();
	
	/**
	 * Nothing here clears this map, so entries stay across repeated fetches.
	 */
	private Map assets = new HashMap();
	
	public FileSystemDataSource() {
		super();
	}
	
	public FileSystemDataSource(String path) {
		this.rootPath = path;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#add(com.ibm.ram.internal.batch.filesystem.IRule)
	 */
	public void add(IRule rule) {
		// The parent is set before the rule is stored, so a stored rule always has its container.
		rule.setParent(this);
		rules.add(rule);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#get(java.lang.String)
	 */
	public Asset get(String key){
		return (Asset)assets.get(key);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#put(java.lang.String, com.ibm.ram.common.data.Asset)
	 */
	public void put(String key, Asset asset){
		assets.put(key, asset);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.client.batch.BatchDataSource#fetchAssets(com.ibm.ram.client.status.RAMStatusMonitor)
	 */
	public Asset[] fetchAssets(RAMStatusMonitor monitor) {
		// With neither a root nor a path, no rule runs and an empty array is returned.
		if (root == null) {
			if (rootPath == null) {
				return new Asset[0];
			}
			root = new File(rootPath);
		}
		
		List result = apply(root, monitor);
		return (Asset[])result.toArray(new Asset[result.size()]);
	}
	
	private List apply(File root, RAMStatusMonitor monitor) {
		IRule[] rules = getRules();
		List result = new ArrayList();
		
		if (monitor == null) {
			// A missing monitor is replaced by one over a NullProgressMonitor, so the rest of the
			// method needs no null checks.
			monitor = new RAMStatusMonitor(new NullProgressMonitor(), 10);
		}
		
		try {
			if (rules.length > 0) {
				// Each rule gets 100 units. A rule with children hands 90 of them to a
				// sub-monitor, and each child reports 10 of its children.length * 100 units.
				monitor.beginTask(Messages.FileSystemDataSource_APPLY_FILE_SYSTEM_RULES, rules.length * 100);
				int i = 0;
				while (!monitor.isCanceled() && i < rules.length) {
					final IRule rule = rules[i];
					monitor.subTask(MessageFormat.format(Messages.FileSystemDataSource_APPLY_RULE, rule));
					
					final Object[] children = rule.filter(root);
					if (children != null) {
						final SubProgressMonitor childMon = new SubProgressMonitor(monitor, 90);
						childMon.beginTask(Messages.FileSystemDataSource_APPLY_FILE_SYSTEM_CHILD_RULES, children.length * 100);
						int j = 0;
						// Cancellation is checked before each child and each rule; assets already
						// collected are still returned.
						while (!monitor.isCanceled() && j < children.length) {
							final Object child = children[j];
							monitor.subTask(MessageFormat.format(Messages.FileSystemDataSource_APPLY_RULE_ON_CHILD, rule, child));
							final List l = rule.apply(child, childMon);
							if (l != null) {
								result.addAll(l);
								for (int k = 0; k < l.size(); k++) {
									monitor.appendStatus(l.get(k), IStatus.INFO,
											17,
											MessageFormat.format(Messages.BatchUpdatePage_ADD_ASSET, l.get(k)), null);
								}
							}
							childMon.worked(10);
							j++;
						}
					} else {
						monitor.worked(100);
					}
					i++;
				}
			} else {
				// With no rules the task total is 0, so the worked call has nothing to fill.
				monitor.beginTask(Messages.FileSystemDataSource_APPLY_FILE_SYSTEM_RULES, rules.length * 100);
				monitor.worked(100);
			}
		} finally {
			// Runs even when a rule throws, so the monitor always ends.
			monitor.done();
		}
		
		return result;
	}

	public Object[] getChildren(Object object) {
		if (object instanceof File) {
			File file = (File)object;
			// listFiles gives null for a path that is not a directory or cannot be read.
			return file.listFiles();
		}
		return new Object[0];
	}
	
	/**
	 * Get root file location for this data source
	 * @return path
	 */
	public String getRootPath(){
		return rootPath;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#getRules()
	 */
	public IRule[] getRules() {
		return (IRule[])rules.toArray(new IRule[rules.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#remove(com.ibm.ram.internal.batch.filesystem.IRule)
	 */
	public void remove(IRule rule) {
		rules.remove(rule);
	}

	/**
	 * Expects a map holding a "root" string and a "rules" array, where each entry's "ruleId"
	 * chooses the rule from RuleFactory. Each rule is added before it is initialized, so it
	 * already has its parent.
	 */
	public void initialize(String configuration) {
		final Map map = Utilities.decodeXML(configuration);
		
		setRootPath((String)map.get(ROOT_KEY));
		
		final Map[] rules = (Map[])map.get("rules"); //$NON-NLS-1$
		
		for (int i = 0; i < rules.length; i++) {
			final String id = (String)rules[i].get("ruleId"); //$NON-NLS-1$
			final IRule rule = RuleFactory.createRule(id);
			add(rule);
			rule.initialize(rules[i]);
		}
	}

	/**
	 * Mirrors initialize: the root under ROOT_KEY, and one map per rule, in rule order, filled by
	 * the rule's own save.
	 */
	public String save() {
		final Map results = new HashMap();
		results.put(ROOT_KEY, getRootPath());
		
		final Map[] rules = new HashMap[getRules().length];
		final IRule[] children = getRules();
		for (int i = 0; i < children.length; i++) {
			rules[i] = new HashMap();
			children[i].save(rules[i]);
		}
		results.put("rules", rules); //$NON-NLS-1$
		
		return Utilities.encodeToXML(results);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#setRootPath(java.lang.String)
	 */
	public void setRootPath(String rootPath) {
		this.root = null;
		this.rootPath = rootPath;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.client.batch.BatchDataSource#getTypeId()
	 */
	public String getTypeId() {
		return ID;
	}
	
	public String toString() {
		if(rootPath == null)
			return super.toString();
		return "FileSystemDataSource[" + rootPath + "]";
	}

}
