/*
 * Runs an Ant target once for each element of a collection or array, naming the collection by a
 * project property rather than by its value. execute checks that target, param and collection are
 * all set, wraps the property name in _Collection and loops over it, calling executeTarget for
 * each element. Each call builds an antcall task and binds the current element to the param name
 * as a project reference, so the called target can read it. Any exception is handed to
 * LoggingUtil.error.
 */
package com.ibm.ram.internal.client.ant.tasks;

import com.ibm.ram.internal.client.ant.LoggingUtil;
import com.ibm.ram.internal.client.ant.RAMPropertyUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.CallTarget;

public class IterateTask extends RAMTask{

	/**
	 * Resolves the property each time iterator() is called, so the value is read when the loop
	 * starts and not when the attribute is set.
	 */
	class _Collection implements Iterable{

		String property;
		
		public _Collection(String property) {
			this.property = property;
		}

		public Iterator iterator() {
			
			Object o = RAMPropertyUtil.getPropertyValue(getProject(), property);
			
			// A null lookup means the name matched nothing, for example when ${} expanded the
			// property before it got here.
			if(o == null){
				throw new BuildException("The value you specified for collection (\"" + property + "\") is not valid. Be sure you're not using ${} syntax.");
			}
			
			if(o instanceof Collection){
				return ((Collection)o).iterator();
			}else if(o instanceof Object[]){
				// Arrays are viewed as a list; an empty collection or array gives no antcall at
				// all.
				return Arrays.asList((Object[])o).iterator();
			}
			
			throw new BuildException("The value you specified for collection (\"" + property + "\") is not a collection or array.");
		}

		
		
	}
	
	String target;
	String param;
	String collection;
	
	boolean inheritAll = false;

	@Override
	public void execute() throws BuildException {
		try {
			super.execute();

			if (target == null) {
				throw new BuildException("target must be specified");
			}
			if (param == null) {
				throw new BuildException("param must be specified");
			}
			if (collection == null) {
				throw new BuildException("collection must be specified");
			}

			_Collection c = new _Collection(collection);
			
			for (Object o : c) {
				executeTarget(o);
			}
		} catch (Exception e) {
			LoggingUtil.error(this, e);
		}
	}
	

	private void executeTarget(Object o) {
		CallTarget task = (CallTarget) getProject().createTask("antcall");
		task.setOwningTarget(getOwningTarget());
		task.init();

		task.setTarget(target);
		task.setInheritAll(inheritAll);
		// The element is added to the owning project's references, which the called target
		// receives because inheritRefs is true; each iteration replaces the previous element under
		// the same name.
		task.setInheritRefs(true);

		Project p = task.getProject();
		p.addReference(param, o);
		task.execute();

	}

	@Override
	public List getChildren() {
		return null;
	}
	
	public String getCollection() {
		return collection;
	}

	public boolean getInheritAll() {
		return inheritAll;
	}

	public String getParam() {
		return param;
	}

	public String getTarget() {
		return target;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setInheritAll(boolean inheritAll) {
		this.inheritAll = inheritAll;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
