package com.ibm.ram.internal.scm.clearcase.ucm;

import java.io.File;

/**
 * What joining a UCM project takes: the project, the development stream (made from the
 * baselines unless it exists), the tags of the development and integration views, where they are
 * made, and the load rules of both.
 */
public class JoinProjectInput {

	private Project project;

	private String developmentStreamName;

	private String[] baselineSelectors;

	private String devViewTag;

	private String intViewTag;

	private String viewShortcutPath;

	private String viewStoragePath;

	private String[] loadRules;

	/**
	 * The load rule of a folder from its VOB-relative path written with backslashes (e.g.
	 * "\vobs\comp\proj"), with this system's separators.
	 */
	public static String createLoadRulePath(String componentRelativePath) {
		return componentRelativePath.replace('\\', File.separatorChar);
	}

	/**
	 * The selector of a stream of the project: stream:name@project-VOB.
	 */
	public String createStreamSelectorFromProject(String streamName) {
		String projectSelector = project.getSelector();
		return "stream:" + streamName + projectSelector.substring(projectSelector.indexOf('@')); //$NON-NLS-1$
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getDevelopmentStreamName() {
		return developmentStreamName;
	}

	public void setDevelopmentStreamName(String developmentStreamName) {
		this.developmentStreamName = developmentStreamName;
	}

	public String[] getBaselineSelectors() {
		return baselineSelectors;
	}

	public void setBaselineSelectors(String[] baselineSelectors) {
		this.baselineSelectors = baselineSelectors;
	}

	public String getDevViewTag() {
		return devViewTag;
	}

	public void setDevViewTag(String devViewTag) {
		this.devViewTag = devViewTag;
	}

	public String getIntViewTag() {
		return intViewTag;
	}

	public void setIntViewTag(String intViewTag) {
		this.intViewTag = intViewTag;
	}

	/** The folder that holds the views' folders, each named by its tag. */
	public String getViewShortcutPath() {
		return viewShortcutPath;
	}

	public void setViewShortcutPath(String viewShortcutPath) {
		this.viewShortcutPath = viewShortcutPath;
	}

	/** The folder that holds the views' storage. */
	public String getViewStoragePath() {
		return viewStoragePath;
	}

	public void setViewStoragePath(String viewStoragePath) {
		this.viewStoragePath = viewStoragePath;
	}

	public String[] getLoadRules() {
		return loadRules;
	}

	public void setLoadRules(String[] loadRules) {
		this.loadRules = loadRules;
	}
}
