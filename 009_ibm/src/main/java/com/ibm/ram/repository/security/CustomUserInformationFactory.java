package com.ibm.ram.repository.security;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.CoreMessages;

import java.text.MessageFormat;

/**
 * An abstract class that may be implemented to allow custom user information and group membership
 *
 */
public abstract class CustomUserInformationFactory {
	
	/**
	 * Stays null until the first startSharing on any thread, then holds one SharingData per
	 * thread.
	 */
	private ThreadLocal <SharingData> sharingData;
	
	public static class MaximumResultsHitException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public MaximumResultsHitException(int max) {
			super(MessageFormat.format(CoreMessages.getString("user_information_factory_max_hit"), max));
		}
	}
	
	public static class FactoryConfigurationDetail {
		private String key, label, defaultValue;
		private boolean passwd = false;
		private String description;
		
		public FactoryConfigurationDetail(String key, String label, String description, String defaultValue) {
			this.key = key;
			this.label = label;
			this.description = description;
			
			// Only defaultValue must be non-null. key, label and description may be null.
			if (defaultValue == null)
				throw new IllegalArgumentException(CoreMessages.getString("user_information_factory_invalid_default"));
			
			this.defaultValue = defaultValue;
		}
		
		public FactoryConfigurationDetail(String key, String label, String description, String defaultValue, boolean isPasswd) {
			this(key, label, description, defaultValue);
			// The four-argument constructor leaves passwd false.
			this.passwd = isPasswd;
		}
		public String getDefaultValue() {
			return defaultValue;
		}
		public String getKey() {
			return key;
		}
		public String getLabel() {
			return label;
		}
		public boolean isPasswd() {
			return passwd;
		}

		public String getDescription() {
			return description;
		}
	}
	
	/**
	 * A class that defines the information that is returned by a user information query
	 *
	 */
	public abstract static class CustomUserInformation {
		/**
		 * Only uid is set by the constructor. The other fields stay null until a subclass calls
		 * the protected setters.
		 */
		private String uid, displayName, phone, email, address, imageURL;
		
		public CustomUserInformation(String uid) {
			this.uid = uid;
		}
		
		public String getAddress() {
			return address;
		}
		protected void setAddress(String address) {
			this.address = address;
		}
		public String getDisplayName() {
			return displayName;
		}
		protected void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public String getEmail() {
			return email;
		}
		protected void setEmail(String email) {
			this.email = email;
		}
		public String getPhone() {
			return phone;
		}
		protected void setPhone(String phone) {
			this.phone = phone;
		}
		public String getUid() {
			return uid;
		}
		public String getImageURL() {
			return imageURL;
		}
		protected void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
		
		/**
		 * Null fields print as "null". Each field after the UID goes on its own tab-indented line.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("UID: "); //$NON-NLS-1$
			sb.append(getUid());
			sb.append("\n\t"); //$NON-NLS-1$
			sb.append(getDisplayName());
			sb.append("\n\t"); //$NON-NLS-1$
			sb.append(getEmail());
			sb.append("\n\t"); //$NON-NLS-1$
			sb.append(getPhone());
			sb.append("\n\t"); //$NON-NLS-1$
			sb.append(getAddress());
			sb.append("\n\t"); //$NON-NLS-1$
			sb.append(getImageURL());
			return sb.toString();
		}
	}
	
	/**
	 * A class that defines the information returned by a group membership query
	 *
	 */
	public abstract static class CustomGroupInformation {
		protected String groupID;
		protected String groupName;

		public abstract ClosableIterator<String> getMemberUIDs();
		public abstract ClosableIterator<CustomUserInformation> getMembers();
		public String getGroupID() {
			return groupID;
		}
		public String getGroupName() {
			return groupName;
		}
	}
	
	
	/**
	 * Retrieve the custom user information based on UID
	 * @param uid
	 * @return CustomUserInformation
	 */
	public abstract CustomUserInformation getUserInfoByUID(String uid);
	
	/**
	 * Retrieve the custom user information based on the "Remote User ID" stored in the repository database
	 * @param remoteUserID
	 * @return CustomUserInformation
	 */
	public abstract CustomUserInformation getUserInfoByRemoteUserID(String remoteUserID);
	
	/**
	 * Search for users matching specified terms
	 * @param terms
	 * @return search results
	 */
	public ClosableIterator<CustomUserInformation> searchUsers(String terms) {
		// A maxResults of 0 means no limit, so this form should never throw
		// MaximumResultsHitException.
		return searchUsers(terms, 0);
	}

	/**
	 * Search for users matching specified terms
	 * @param terms
	 * @param maxResults
	 * @return search results
	 * Implementations should throw a {@link MaximumResultsHitException} if the number of maxResults is non-zero and the number found is greater than maxResults
	 */
	public abstract ClosableIterator<CustomUserInformation> searchUsers(String terms, int maxResults);

	/**
	 * Search for groups matching specified terms
	 * @param terms
	 * @return search results
	 */
	public ClosableIterator<CustomGroupInformation> searchGroups(String terms) {
		return searchGroups(terms, 0);
	}
	
	/**
	 * Search for groups matching specified terms
	 * @param terms
	 * @param maxResults
	 * @return search results
	 * Implementations should throw a {@link MaximumResultsHitException} if the number of maxResults is non-zero and the number found is greater than maxResults
	 */
	public abstract ClosableIterator<CustomGroupInformation> searchGroups(String terms, int maxResults);
	
	/**
	 * Get a single group based on group ID
	 * @param groupID
	 * @return Group Information
	 */
	public abstract CustomGroupInformation getGroupInfoByID(String groupID);
	
	/**
	 * Get an array of configuration details for this implementation
	 * @return configuration details
	 */
	public abstract FactoryConfigurationDetail [] getFactoryConfiguration();
	
	/**
	 * Set the value of a configuration detail
	 * @param detail
	 * @param value
	 */
	public abstract void setConfiguration(FactoryConfigurationDetail detail, String value);
	
	
	/**
	 * shareCount is a per-thread nesting count. Only the outer class changes it.
	 */
	protected static abstract class SharingData {
		private int shareCount;

	}
	/**
	 * Start sharing this factory in the current thread
	 */
	public final void startSharing() {
		// The SharingData is dropped here. Subclasses reach it later through
		// getCurrentSharingData.
		startSharingAndGetData();
	}
	
	/**
	 * Returns null if no thread has started sharing or if this thread holds no data.
	 */
	protected final SharingData getCurrentSharingData() {
		if (this.sharingData != null) {
			return this.sharingData.get();
		}
		return null;
	}
	
	protected final SharingData startSharingAndGetData() {
		synchronized (this) {
			if (this.sharingData == null)
				this.sharingData = new ThreadLocal<SharingData>();
		}
		
		SharingData sd = this.sharingData.get();
		
		if (sd == null) {
			sd = createSharingData();
			
			// With no SharingData nothing is stored or counted, so stopSharing later returns early
			// and all threads share this one object.
			if (sd == null)
				return null;
			
			this.sharingData.set(sd);
		}
		
		// Nested calls stack up, and each needs a matching stopSharing. For example, start twice
		// gives 2, one stop leaves 1 and the data stays, and a second stop reaches 0 and closes
		// it.
		sd.shareCount = sd.shareCount + 1;
		return sd;
	}
	
	/**
	 * Create the SharingData for the thread. If null, all threads will share the same implementation object
	 * @return SharingData
	 */
	protected SharingData createSharingData() {
		// By default there is no per-thread data, so sharing is a no-op.
		return null;
	}
	
	/**
	 * Called once per SharingData, when its count drops to zero or below.
	 */
	protected void closeSharingData(SharingData sd) {
	}
	
	/**
	 * Stop sharing this factory in the current thread
	 */
	public final void stopSharing() {
		if (sharingData == null)
			return;
		
		SharingData sd = sharingData.get();
		if (sd == null)
			return;
		
		int i = sd.shareCount - 1;
		
		sd.shareCount = i;
		
		// The slot is cleared before closing, so closeSharingData no longer sees the data as
		// current and the next startSharing creates fresh data.
		if (i <= 0) {
			this.sharingData.set(null);
			closeSharingData(sd);
		}
	}
}
