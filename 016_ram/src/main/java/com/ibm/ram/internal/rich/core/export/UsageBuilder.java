package com.ibm.ram.internal.rich.core.export;

import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;

/**
 * The usage section of a manifest: the activities (tasks of a type) that consuming the asset runs
 * on its artifacts.
 */
public class UsageBuilder {

	private final Asset manifest;

	public UsageBuilder(Asset manifest) {
		this.manifest = manifest;
	}

	private ArtifactActivity findArtifactActivity(Artifact artifact) {
		if (manifest.getUsage() != null) {
			for (Object each : manifest.getUsage().getArtifactActivity()) {
				if (each instanceof ArtifactActivity && ((ArtifactActivity) each).getArtifact() == artifact) {
					return (ArtifactActivity) each;
				}
			}
		}
		return null;
	}

	/** The artifact's activity of this task type, or null. */
	public Activity findActivityForArtifact(Artifact artifact, String taskType) {
		ArtifactActivity artifactActivity = findArtifactActivity(artifact);
		if (artifactActivity != null) {
			for (Activity activity : artifactActivity.getActivity()) {
				if (taskType.equals(activity.getTaskType())) {
					return activity;
				}
			}
		}
		return null;
	}

	/** Adds an activity of this task type, named by the task, to the artifact's activities. */
	public Activity addActivityTaskForArtifact(Artifact artifact, String taskType, String task) {
		if (manifest.getUsage() == null) {
			manifest.setUsage(DefaultprofileFactory.eINSTANCE.createUsage());
		}
		ArtifactActivity artifactActivity = findArtifactActivity(artifact);
		if (artifactActivity == null) {
			artifactActivity = DefaultprofileFactory.eINSTANCE.createArtifactActivity();
			artifactActivity.setArtifact(artifact);
			manifest.getUsage().getArtifactActivity().add(artifactActivity);
		}
		Activity activity = DefaultprofileFactory.eINSTANCE.createActivity();
		activity.setTaskType(taskType);
		activity.setTask(task);
		artifactActivity.getActivity().add(activity);
		return activity;
	}
}
