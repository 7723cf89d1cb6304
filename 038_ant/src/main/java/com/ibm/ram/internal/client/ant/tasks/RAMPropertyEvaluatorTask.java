package com.ibm.ram.internal.client.ant.tasks;

import com.ibm.ram.internal.client.ant.RAMPropertyEvaluator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.PropertyHelperTask;

/**
 * Ant task to set the RAM property evaluator in the project.
 * 
 * @see RAMPropertyEvaluator
 * @see PropertyHelperTask
 */
public class RAMPropertyEvaluatorTask extends Task { 

	/**
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
		// Property evaluators and PropertyHelperTask delegates exist only from Ant 1.8, so check
		// before using them.
		RAMTask.checkAntVersion("1.8.", this);
		PropertyHelperTask pht = new PropertyHelperTask();
		pht.setProject(getProject());
		pht.addConfigured(new RAMPropertyEvaluator());
		// The evaluator is registered only when this runs.
		pht.execute();
	}
}
