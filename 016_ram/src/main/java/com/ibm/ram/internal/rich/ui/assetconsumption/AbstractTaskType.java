/*
 * Simple holder for a task type's name, ID, class name and progress description; each value stays
 * null until its setter is called.
 */
package com.ibm.ram.internal.rich.ui.assetconsumption;

/**
 * An abstract implementation of TaskType
 */
public abstract class AbstractTaskType implements ITaskType {

	private String name = null;
    private String ID = null;
    private String className = null;
    private String progressDescription = null;
    
    public String getName() {
        return name;
    }
    
    public void setName(String taskName) {
        this.name = taskName;
    }

    public String getID() {
        return ID;
    }
    
    public void setID(String taskID) {
        this.ID = taskID;
    }

	public String getProgressDescription() {
		return progressDescription;
    }
    
    public void setProgressDescription(String taskProgressDescription) {
        this.progressDescription = taskProgressDescription;
    }

    public String getClassName() {
        return className;
    }
    
    /**
     * Stores the name as given; nothing here checks or loads the class.
     */
    public void setClassName(String className) {
        this.className = className;
    }

}
