/*
 * Rule holding an ordered list of child rules, which it drives over the child files those rules
 * filter out of the current object. Applying it first applies the container's own value or
 * delegate. Then, for each child rule in order, it either lets that rule write its fixed value or
 * applies the rule to each filtered child, and it stops once the monitor is cancelled. initialize
 * and save recurse through the children via a "rules" array of maps.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public abstract class AbstractRuleContainer extends AbstractRule implements IRuleContainer {

	private List children;

	public AbstractRuleContainer() {
		children = new ArrayList(); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#add(com.ibm.ram.internal.batch.filesystem.IRule)
	 */
	public void add(IRule rule) {
		// The parent is set before the rule joins the list, so its getRoot resolves through this
		// container.
		rule.setParent(this);
		children.add(rule);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#getRules()
	 */
	public IRule[] getRules() {
		return (IRule[])children.toArray(new IRule[children.size()]);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#remove(com.ibm.ram.internal.batch.filesystem.IRule)
	 */
	public void remove(IRule rule) {
		children.remove(rule);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) {
		super.initialize(config);
		
		// The config must hold a "rules" array, which save always writes even when it is empty;
		// each entry's ruleId picks the rule class.
		Map[] ruleMaps = (Map[])config.get("rules"); //$NON-NLS-1$
		for (int i = 0; i < ruleMaps.length; i++) {
			String ruleId = (String)ruleMaps[i].get("ruleId"); //$NON-NLS-1$
			IRule rule =  RuleFactory.createRule(ruleId);
			// Adding before initializing gives the new rule its parent before it reads its own
			// config and builds any children.
			add(rule);
			rule.initialize(ruleMaps[i]);
		}		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#save(java.util.Map)
	 */
	public void save(Map config) { 
		super.save(config);
		
		Map ruleMaps[] = new HashMap[getRules().length];
		IRule children[] = getRules();
		for (int i = 0; i < children.length; i++) {
			ruleMaps[i] = new HashMap();
			children[i].save(ruleMaps[i]);
		}
		config.put("rules", ruleMaps); //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#apply(java.lang.Object,
	 *      com.ibm.ram.common.data.Asset,
	 *      org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void apply(Object object, Asset asset, IProgressMonitor monitor) {
		super.apply(object, asset, monitor);
		
		IRule[] rules = getRules();
		for (int i = 0; i < rules.length && !monitor.isCanceled(); i++) {
			IRule rule = rules[i];
			
			// A child rule with a fixed value writes it onto this asset once and is not run over
			// the child files.
			if (!rule.applyValue(asset)) {
				Object[] children = rule.filter(object);

				if (children != null) {
					// Each child rule that yields files takes 100 units of the caller's monitor,
					// split 100 per file; with 3 files the sub-task runs to 300.
					SubProgressMonitor childMon = new SubProgressMonitor(
							monitor, 100);
					childMon
							.beginTask(
									Messages.FileSystemDataSource_APPLY_FILE_SYSTEM_CHILD_RULES,
									children.length * 100);
					for (int j = 0; j < children.length && !monitor.isCanceled(); j++) {
						Object child = children[j];
						monitor
								.subTask(MessageFormat
										.format(
												Messages.FileSystemDataSource_APPLY_RULE_ON_CHILD,
												new Object[] { rule, child }));
						rule.apply(child, asset, childMon);
						childMon.worked(100);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRuleContainer#apply(java.lang.Object,
	 *      org.eclipse.core.runtime.IProgressMonitor)
	 */
	public List apply(Object object, IProgressMonitor monitor) {
		// super.apply already runs the override above on any asset it produces for this object, so
		// the child rules reach that asset once before this loop.
		List result = super.apply(object, monitor);
		if (result == null) {
			result = new ArrayList();
		}
		Asset asset = null;


		IRule[] rules = getRules();
		for (int i = 0; i < rules.length && !monitor.isCanceled(); i++) {
			IRule rule = rules[i];
			Object[] children = rule.filter(object);
				
			if (children != null) {
				SubProgressMonitor childMon = new SubProgressMonitor(
						monitor, 100);
				childMon
						.beginTask(
								Messages.FileSystemDataSource_APPLY_FILE_SYSTEM_CHILD_RULES,
								children.length * 100);
				for (int j = 0; j < children.length && !monitor.isCanceled(); j++) {
					Object child = children[j];
					monitor
							.subTask(MessageFormat
									.format(
											Messages.FileSystemDataSource_APPLY_RULE_ON_CHILD,
											new Object[] { rule, child }));
					if (asset != null) {
						rule.apply(child, asset, childMon);
					} else {
						// Each child rule finds or creates its own assets for the child file. This
						// container's fixed value or delegate, but not its child rules, is then
						// applied to each of them through super.
						List assets = rule.apply(child, childMon);
						if (assets != null) {
							Iterator iter = assets.iterator();
							while (iter.hasNext() && !monitor.isCanceled()) {
								Asset a = (Asset)iter.next();
								super.apply(object, a, childMon);
							}
							result.addAll(assets);
						}
					}
					
					childMon.worked(100);
				}
			}
		}
		// Holds the container's own asset, if any, followed by every asset returned from the child
		// rules.
		return result;
	}
}
