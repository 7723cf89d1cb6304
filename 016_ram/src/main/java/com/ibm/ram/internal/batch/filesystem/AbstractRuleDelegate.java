package com.ibm.ram.internal.batch.filesystem;

/**
 * Base of the rule delegates: keeps the priority that the batchRuleDelegate extension gives, and
 * has no entries to offer for an object that the delegate does not list itself.
 */
public abstract class AbstractRuleDelegate implements IRuleDelegate {

	private int priority;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * A delegate that does not override this has nothing below the object it handles.
	 */
	public Object[] filter(Object targetContainer, String filter) {
		return null;
	}
}
