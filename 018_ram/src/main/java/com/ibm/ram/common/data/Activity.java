/*
 * A plain serializable bean with no logic of its own: each field is read and written only through
 * its getter and setter, and all start at zero or null until a setter runs. AssetActivity extends
 * it with the asset's identification, and CustomAssetActivity extends that in turn.
 */
package com.ibm.ram.common.data;

/**
 * Something that a user did in the repository: its type, name, target and time.
 */
public class Activity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long activityId;
	private int typeId;
	private String name;
	private String target;
	private String targetURL;
	private long timestamp;
	/**
	 * Who did the activity; it stays null until setUser is called, as nothing in this class fills
	 * it in.
	 */
	private UserInformation user;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTargetURL() {
		return targetURL;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public UserInformation getUser() {
		return user;
	}

	public void setUser(UserInformation user) {
		this.user = user;
	}

}
