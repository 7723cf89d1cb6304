/*
 * Keeps a registry of task types keyed by extension ID, a map of artifacts keyed by task ID, and a
 * static list of excluded task IDs. The constructor fills the registry with one consume-project
 * task, and getInstance hands out a lazily created shared instance. A task ID counts as enabled
 * while it is absent from the exclusion list.
 */
package com.ibm.ram.internal.rich.ui.assetconsumption;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Responsible for driving the configured {@link ITaskType} extensions.
 * 
 */
public class TaskTypeServiceImpl {

	private static String classname = TaskTypeServiceImpl.class.getName();
	private static Logger logger = Logger.getLogger(classname);
	/**
	 * getAllTasksTypes returns this map itself, so changes made by callers change the registry.
	 */
	protected HashMap extensionCache = new HashMap();
	protected HashMap artifactMap = new HashMap();
	protected static TaskTypeServiceImpl instance = null;
	/**
	 * Static, so every instance shares the same exclusions; clearExcluded also drops the six
	 * seeded IDs.
	 */
	private static ArrayList excluded = new ArrayList();

	static {
		excluded.add("com.ibm.xtools.ras.import.artifact.IGNORE_FOR_IMPORT"); //$NON-NLS-1$
		excluded.add("com.ibm.xtools.ras.import.artifact.CANNOT_IMPORT_AS_MAIN_ASSET"); //$NON-NLS-1$
		excluded.add("com.ibm.xtools.ras.import.artifact.SAVE_MANIFEST"); //$NON-NLS-1$
		excluded.add("com.ibm.xtools.ras.import.artifact.DO_NOT_PERSIST_MANIFEST"); //$NON-NLS-1$
		excluded.add("com.ibm.xtools.ras.import.artifact.MANIFEST_REFERENCE_SET_BY_EXTRACT_TASK"); //$NON-NLS-1$
		excluded.add("com.ibm.xtools.ras.import.artifact.RAW_PLUGIN"); //$NON-NLS-1$
	}

	public TaskTypeServiceImpl() {
		configureService();
	}

	public static TaskTypeServiceImpl getInstance() {
		if (instance == null) {
			instance = new TaskTypeServiceImpl();
		}
		return instance;
	}

	public Object addArtifact(String taskId, Object artifact) {
		// Replaces any earlier artifact for this task ID and returns it, or null if there was
		// none.
		return artifactMap.put(taskId, artifact);
	}

	protected void configureService() {
		try {
			// Returns early once filled, so calling this again does not rebuild the cache.
			if (extensionCache.size() > 0) {
				return;
			}

			addToExtensionCache(
					"com.ibm.ram.rich.ui.extension.consumeProjectTask", new ConsumeProjectTask()); //$NON-NLS-1$
		} catch (Exception e) {
			// Only a message is logged; the exception itself is not recorded.
			logger.warn("Error configuring service"); //$NON-NLS-1$
		}
	}

	private void addToExtensionCache(String taskExtensionID, ITaskType task) {
		// The first task registered for an ID is kept and later ones are ignored.
		if (!extensionCache.containsKey(taskExtensionID)) {
			extensionCache.put(taskExtensionID, task);
		}
	}

	public HashMap getAllTasksTypes() {
		return extensionCache;
	}

	public void exclude(String taskIdToExclude) {
		// Skipping duplicates lets a single include call fully re-enable the ID.
		if (!excluded.contains(taskIdToExclude)) {
			excluded.add(taskIdToExclude);
		}
	}

	public void clearExcluded() {
		excluded.clear();
	}

	public void include(String taskIdToInclude) {
		excluded.remove(taskIdToInclude);
	}

	public Object getArtifact(String taskId) {
		return artifactMap.get(taskId);
	}

	public void clearAllArtifacts() {
		artifactMap.clear();
	}

	public Object clearArtifact(String taskId) {
		return artifactMap.remove(taskId);
	}

	public boolean enabled(String taskIdToInclude) {
		// Also true for IDs that were never registered.
		return !excluded.contains(taskIdToInclude);
	}
}
