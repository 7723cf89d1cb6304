/*
 * Defines the contract for a pluggable source of user and group information. Subclasses look up
 * users by UID or remote user ID and groups by ID. They also expose their settings as
 * FactoryConfigurationDetail entries, which callers change through setConfiguration. Outside
 * callers can only read the nested info classes, since their setters are protected. A static
 * initializer sets LOGGER, named after this class, when the class is first initialized.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;

import java.util.logging.Logger;

public abstract class CustomUserInformationFactory {

	protected static Logger LOGGER;

	public static class FactoryConfigurationDetail {
		private String key;
		private String label;
		private String defaultValue;
		private String description;
		private boolean passwd = false;

		public FactoryConfigurationDetail(String key, String label, String description, String defaultValue) {
			this.key = key;
			this.label = label;
			this.description = description;
			// A null default is rejected, so getDefaultValue never returns null; key, label and
			// description may still be null.
			if (defaultValue == null)
				throw new IllegalArgumentException(SetupMessages.getString("user_information_factory_invalid_default")); //$NON-NLS-1$
			this.defaultValue = defaultValue;
		}

		public FactoryConfigurationDetail(String key, String label, String description, String defaultValue, boolean isPasswd) {
			// Delegating first keeps the null default check for password settings too.
			this(key, label, description, defaultValue);
			passwd = isPasswd;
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

	public static abstract class CustomUserInformation {
		private String uid;
		private String displayName;
		private String phone;
		private String email;
		private String address;
		private String imageURL;

		/**
		 * The UID is fixed here; the other fields start null until a subclass fills them.
		 */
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
		 * Each field after the UID goes on its own tab-indented line, and an unset field appears
		 * as the text null, e.g. a user with UID 7 and no display name prints UID: 7, then a new
		 * line, a tab and null.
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

	static Class factoryClass;

	public abstract CustomUserInformation getUserInfoByUID(String uid);

	public abstract CustomUserInformation getUserInfoByRemoteUserID(String remoteUserId);

	public abstract CustomGroupInformation getGroupInfoByID(String groupId);

	/**
	 * Not static, so each instance belongs to an enclosing factory instance; subclasses set
	 * groupID and groupName directly.
	 */
	public abstract class CustomGroupInformation {
		protected String groupID;
		protected String groupName;

		public abstract String[] getMemberUIDs();

		public abstract CustomUserInformation[] getMembers();

		public String getGroupID() {
			return groupID;
		}

		public String getGroupName() {
			return groupName;
		}
	}

	public abstract FactoryConfigurationDetail[] getFactoryConfiguration();

	public abstract void setConfiguration(FactoryConfigurationDetail config, String newValue);

	static {
		Class c = factoryClass;
		// When factoryClass is still unset, the class is found by name and kept; a failed lookup
		// becomes NoClassDefFoundError, which aborts class initialization.
		if (c == null) {
			try {
				c = Class.forName("com.ibm.ram.repository.setup.web.security.CustomUserInformationFactory"); //$NON-NLS-1$
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			factoryClass = c;
		}
		LOGGER = Logger.getLogger(c.getName());
	}

}
