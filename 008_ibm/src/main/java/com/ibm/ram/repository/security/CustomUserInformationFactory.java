package com.ibm.ram.repository.security;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.core.CoreMessages;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Abstract factory supplying user and group information from a "custom registry".
 * <p>
 * Implementations must provide <code>getUserInfoByUID</code>, <code>getUserInfoByRemoteUserID</code>,
 * <code>searchUsers</code>, <code>searchGroups</code>, <code>getGroupInfoByID</code>,
 * <code>getFactoryConfiguration</code> and <code>setConfiguration</code>.
 * <p>
 * Overriding the <code>isEmailEditable</code>, <code>isPhoneEditable</code> and <code>isLocaleEditable</code>
 * methods controls whether these fields can be edited; by default they are editable.
 * <p>
 * If any custom properties for the factory are required, they should be defined in <code>getFactoryConfiguration</code>
 * and applied in the <code>setConfiguration</code> method each time they are changed.
 * <p>
 * It is optional to override the <code>validateFactory</code> method, which can be used to check that the factory
 * is properly configured.
 * 
 * @see com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserInformation
 * @see com.ibm.ram.repository.security.CustomUserInformationFactory.FactoryConfigurationDetail
 */
public abstract class CustomUserInformationFactory 
{
	private final ThreadLocal<SharingData> sharingData = new ThreadLocal<SharingData>();


	
	/**
	 * Iterates user information for a collection of uids, skipping uids for which no information is found.
	 * Sharing is started on creation and stopped on <code>close</code>.
	 */
	private class GetUserInfoByUIDSIterator implements ClosableIterator<CustomUserInformation> {
		
		private Iterator<String> useridItr;
		
		/**
		 * Sharing starts before the first lookup, so every getUserInfoByUID call made by this
		 * iterator sees the same SharingData. The first element is fetched here, so a registry
		 * failure surfaces from getUserInfoByUIDs itself rather than from the first hasNext.
		 */
		private GetUserInfoByUIDSIterator(
				Collection<String> userids) throws CustomUserRegistryException
		{
			useridItr = userids.iterator();
			startSharing();
			try  {
				hasNext();
			}
			catch (RuntimeException e) {
				// The caller never receives this iterator, so it could not close it. Closing here
				// undoes the startSharing above before rethrowing. CustomUserRegistryException is
				// a RuntimeException, so it takes this path too.
				close();
				throw e;
			}
		}
		
		public void close() {
			// A null iterator marks the iterator as closed. Without this early return, a second
			// close would call stopSharing again and decrement a count held by some other user on
			// this thread.
			if (useridItr == null) {
				return ;
			}
			stopSharing();
			if (useridItr instanceof ClosableIterator) {
				((ClosableIterator<String>)useridItr).close();
			}
			useridItr= null;
		}
		
		private CustomUserInformation next;
		/**
		 * The state is kept in two fields. nextCalled true means the buffered element has been
		 * handed out and the next hasNext must fetch. nextCalled false means the answer is
		 * whatever is in next: null for exhausted, otherwise a pending element.
		 */
		private boolean nextCalled = true;

		public boolean hasNext() {
			if (nextCalled) {
				nextCalled = false;
				next = null;
				// Uids whose lookup returns null are skipped. For example, uids [a, b, c] with b
				// unmapped yields the information for a and then c. On exhaustion, next stays null
				// and nextCalled stays false, so later calls return false without touching the uid
				// iterator.
				do {
					if (!useridItr.hasNext()) {
						return false;
					}
					next = getUserInfoByUID(useridItr.next());
				} while(next == null);
				return true;
			}
			else {
				if (next != null) {
					return true;
				}
				else {
					return false;
				}
			}
		}

		public CustomUserInformation next() {
			if(hasNext()) {
				// Marks the buffered element as consumed, so the following hasNext fetches a fresh
				// one instead of returning it again.
				nextCalled = true;
				return next;
			}
			else {
				throw new NoSuchElementException();
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Returns the same instance, so a second for-each loop continues where the first stopped
		 * rather than restarting.
		 */
		public Iterator<CustomUserInformation> iterator() {
			return this;
		}

	}
	
	/**
	 * RuntimeException thrown when a search maximum is hit.
	 */
	public static class MaximumResultsHitException extends RuntimeException {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Constructor with the maximum search amount.
		 * 
		 * @param max the maximum that was hit
		 */
		public MaximumResultsHitException(int max) {
			
			// The maximum is supplied as the single argument to the localized message pattern.
			super(MessageFormat.format(CoreMessages.getString("user_information_factory_max_hit"), new Integer(max))); //$NON-NLS-1$
		}
		

	}
	
	/**
	 * RuntimeException to be thrown if an error occurs during a registry operation.
	 */
	public static class CustomUserRegistryException extends RuntimeException {
		
		private static final long serialVersionUID = 1L;
		
		private StoredMessage storedMessage;

		/**
		 * Constructor with descriptive error message of the problem with the registry.
		 * 
		 * @param message description of the problem
		 */
		public CustomUserRegistryException(String message) {
		
			super(message);
			storedMessage = null;
		}
		
		/**
		 * Construct with message and chained exception.
		 * @param message to indicate precisely what went wrong with the registry.
		 * @param cause the inner exception that triggered the problem.
		 */
		public CustomUserRegistryException(String message, Throwable cause) {
			super(message, cause);
			storedMessage = null;
		}
		
		/**
		 * Construct with inner exception reference.
		 * @param cause the inner exception that triggered the problem.
		 */
		public CustomUserRegistryException(Throwable cause) {
			super(cause);
			storedMessage = null;
		}
		
		/**
		 * Constructor from a <code>StoredMessage</code>. The exception message is formed from the formatted stored message.
		 * <pre>
		 * CustomUserRegistryException cure = new CustomUserRegistryException(new StoredMessage().addMessage(FactoryProperties.FAILURE_WITH_TAM, new Object[] {System.currentTimeMillis()}).getStoredMessage());
		 * </pre>
		 * @param stm indicates precisely what went wrong with the registry.
		 */
		public CustomUserRegistryException(StoredMessage stm) {
			super(AbstractMessages.formSingleString(AbstractMessages.formatStoredMessage(stm)));
			// The StoredMessage is kept as given so getStoredMessage can return it unchanged. The
			// exception text is only its formatted form.
			storedMessage = stm;
		}
		
		/**
		 * Construct with a StoredMessage indicating the precise failure, and chained exception.
		 * 
		 * @param stm a <code>StoredMessage</code> indicating the exact cause of the failure.
		 * @param cause an inner exception that caused this problem.
		 */
		public CustomUserRegistryException(StoredMessage stm, Throwable cause) {
			super(AbstractMessages.formSingleString(AbstractMessages.formatStoredMessage(stm)), cause);
			storedMessage = stm;
		}
		
		/**
		 * Gets the StoredMessage set in one of the constructors if available, otherwise one is created from <code>getMessage</code>.
		 * @return stored message containing raw message details.
		 */
		public StoredMessage getStoredMessage() {
			if (storedMessage == null) {
				// Wraps getMessage() as the sole argument. The result is cached, so later calls
				// return the same instance.
				storedMessage = new StoredMessage().addMessage("", new Object[] {getMessage()}).getStoredMessage(); //$NON-NLS-1$
			}
			return storedMessage;
		}
	}
	
	/**
	 * Class for defining configurable properties for the factory.
	 * Should be used for any custom properties specific to the 
	 * factory.
	 * <br>
	 * Note: Key values must be unique.
	 */
	public static class FactoryConfigurationDetail {
		
		private String key;
		private String label;
		private String defaultValue;
		private String description;
		private boolean passwd = false;
		
		/**
		 * Key used to get and set configuration and must be unique. 
		 * 
		 * @param key name used to key to internally keep track of properties.
		 * @param label name that is displayed to the user.
		 * @param description description of property.
		 * @param defaultValue default value for property, must not be null.
		 * @throws IllegalArgumentException if defaultValue is null.
		 */
		public FactoryConfigurationDetail(String key,
									String label,
									String description,
									String defaultValue) {
			super();
			this.key = key;
			this.label = label;
			this.description = description;
			
			// Only the default value is checked. Key, label and description may be null.
			if (defaultValue == null) {
				throw new IllegalArgumentException(CoreMessages.getString("user_information_factory_invalid_default")); //$NON-NLS-1$
			}
			this.defaultValue = defaultValue;
		}
		
		/**
		 * Key used to get and set configuration and must be unique. 
		 *
		 * @param key name used to key to internally keep track of properties.
		 * @param label name that is displayed to the user.
		 * @param description description of property.
		 * @param defaultValue default value for property, must not be null.
		 * @param isPasswd indicates if an input field's content should be masked.
		 */
		public FactoryConfigurationDetail(String key, String label, String description, String defaultValue, boolean isPasswd) {
			// Delegates so the null-default check also applies when a password flag is given.
			this(key, label, description, defaultValue);
			
			passwd = isPasswd;
		}

		/**
		 * @return default value of property.
		 */
		public String getDefaultValue() {
			return defaultValue;
		}

		/**
		 * @return key of property.
		 */
		public String getKey() {
			return key;
		}

		/**
		 * @return label of property.
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @return true if this property is password like content and so should be obscured in user interface.
		 */
		public boolean isPasswd() {
			return passwd;
		}
		
		/**
		 * @return the description given for the property
		 */
		public String getDescription() {
			return description;
		}
	}
	
	/**
	 * Abstract implementation of a custom UserInformation.
	 * 
	 * Note: uid attribute is mandatory and must be set in this constructor.
	 */
	public static abstract class CustomUserInformation 
	 {

		/**
		 * Marker value of an attribute that has not been set; fields are compared to it by identity.
		 */
		public final static String FIELD_NOT_SET = "<not-set>"; //$NON-NLS-1$

		/**
		 * Unset fields hold the FIELD_NOT_SET instance, and the isSet methods compare by identity.
		 * Setting a field to null therefore counts as set while its getter returns null. A
		 * different String with the text "<not-set>" also counts as set.
		 */
		private String uid = FIELD_NOT_SET;
		private String displayName = FIELD_NOT_SET;
		private String phone = FIELD_NOT_SET;
		private String locale = FIELD_NOT_SET;
		private String email = FIELD_NOT_SET;
		private String address = FIELD_NOT_SET;
		private String imageURL = FIELD_NOT_SET;
		private String loginid = FIELD_NOT_SET;

		/**
		 * Must call this constructor, ensures that uid is set.
		 * @param uid to be set in the UserInformation object
		 */
		public CustomUserInformation(String uid) {
			// Passing null leaves isSetUid true with getUid returning null. Only the FIELD_NOT_SET
			// instance itself makes the uid unset.
			this.uid = uid;
		}

		/**
		 * Postal address.
		 */
		public String getAddress() {
			return isSetAddress() ? address : null;
		}

		protected void setAddress(String address) {
			this.address = address;
		}
		
		/**
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetAddress() 
		{ 
            return (address != FIELD_NOT_SET) ? true : false; 
        }

		public String getDisplayName() {
			return isSetDisplayName() ? displayName : null;
		}

		protected void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetDisplayName() 
		{ 
            return (displayName != FIELD_NOT_SET) ? true : false; 
        }
		
		public String getEmail() {
			return isSetEmail() ? email : null;
		}

		protected void setEmail(String email) {
			this.email = email;
		}

		/**
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetEmail() 
		{ 
            return (email != FIELD_NOT_SET) ? true : false; 
        }

		public String getPhone() {
			return isSetPhone() ? phone : null;
		}

		protected void setPhone(String phone) {
			this.phone = phone;
		}
		
		/** 
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetPhone() 
		{ 
            return (phone != FIELD_NOT_SET) ? true : false; 
        }

		/**
		 * @return the repository uid if this field is set, otherwise null
		 */
		public String getUid() {
			return isSetUid() ? uid : null;
		}
		
		/**
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetUid() 
		{ 
            return (uid != FIELD_NOT_SET) ? true : false; 
        }
		

		/**
		 * @return the login id if this field is set, otherwise null
		 */
		public String getLoginid() {
			return isSetLoginid() ? loginid : null;
		}
		
		/**
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetLoginid() 
		{ 
            return (loginid != FIELD_NOT_SET) ? true : false; 
        }

		protected void setLoginid(String loginid) {
			this.loginid = loginid;
		}

		/**
		 * @return the image URL if this field is set, otherwise null
		 */
		public String getImageURL() {
			return isSetImageURL() ? imageURL : null;
		}

		protected void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
		
		/**
		 * @return true if this field is set, otherwise getter will return null
		 */
        public boolean isSetImageURL() 
		{ 
            return (imageURL != FIELD_NOT_SET) ? true : false; 
        }
		
		/**
		 * Unset fields print as "null", and the locale is not included.
		 */
		public String toString() {
			StringBuffer sb  = new StringBuffer();
			
			sb.append("UID: ");  //$NON-NLS-1$
			sb.append(getUid());
			sb.append("\n\t");  //$NON-NLS-1$
			sb.append(getDisplayName());
			sb.append("\n\t");  //$NON-NLS-1$
			sb.append(getLoginid());
			sb.append("\n\t");  //$NON-NLS-1$
			sb.append(getEmail());
			sb.append("\n\t");  //$NON-NLS-1$
			sb.append(getPhone());
			sb.append("\n\t");  //$NON-NLS-1$
			sb.append(getAddress());
			sb.append("\n\t");  //$NON-NLS-1$
			sb.append(getImageURL());
			
			return sb.toString();
		}
        
		public boolean isSetLocale() {
			return (locale != FIELD_NOT_SET) ? true : false;
		}
		
		/**
		 * Locale as a well formatted String, e.g. "en", "en_GB" or "en_GB_var1". 
		 * @return the locale if this field is set, otherwise null
		 */
		public String getLocale() {
			return (isSetLocale() ? locale : null);
		}
		
		/**
		 * Sets the locale as a well formatted String, e.g. "en", "en_GB" or "en_GB_var1". 
		 * @param locale the locale as a POSIX name, e.g. "en_US"
		 */
		protected void setLocale(String locale) {
			this.locale = locale;
		}
		
	}
	
	public static abstract class CustomGroupInformation {
		

		/**
		 * No constructor assigns these fields, so the getters return null until a subclass sets
		 * them.
		 */
		protected String groupID;
		protected String groupName;
		
		/**
		 * The caller owns the returned iterator and should close it.
		 */
		public abstract ClosableIterator<String> getMemberUIDs();
		
		public abstract  ClosableIterator<CustomUserInformation> getMembers();
				
		/**
		 * 
		 * @return the repository groupID
		 */
		public String getGroupID() {
			return groupID;
		}


		/**
		 * @return the repository group name
		 */
		public String getGroupName() {
			return groupName;
		}
	
	}
	
	/**
	 * Extracts user information based on the repository uid.
	 * 
	 * @param uid the repository uid
	 * @return the user information, or null for an unmapped uid
	 * @throws CustomUserRegistryException indicating any general registry failure.
	 */
	public abstract CustomUserInformation getUserInfoByUID(String uid) throws CustomUserRegistryException;

	/**
	 * Extracts user information based on supplied UIDs for user. 
	 * By default calls getUserInfoByUID for each UID in the collection, skipping those for which null is returned.
	 * Sharing is started for the iteration and stopped when the returned iterator is closed.
	 * 
	 * @param userids the repository uids
	 * @return Iterator of UserInformation that correspond to UIDs in collection if found.
	 * @throws CustomUserRegistryException indicating any general registry failure.
	 */
	public ClosableIterator<CustomUserInformation> getUserInfoByUIDs(Collection<String> userids) throws CustomUserRegistryException
	{
		// Sharing is already started when this returns. The caller must close the iterator to
		// decrement the thread's sharing count.
		return new GetUserInfoByUIDSIterator(userids);
	}

	/**
	 * Extracts user information based on the remote user id for user.
	 * 
	 * @param remoteUserId the remote user id.
	 * @return the user information, or null if not found
	 * @throws CustomUserRegistryException indicating any general registry failure.
	 */
	public abstract CustomUserInformation getUserInfoByRemoteUserID(String remoteUserId) throws CustomUserRegistryException;
	
	/**
	 * Searches users without a maximum; same as <code>searchUsers(terms, 0)</code>.
	 * 
	 * @param terms string to match user display name or uids etc, never null.
	 * @return iterator of matching users
	 * @throws CustomUserRegistryException indicating any general registry failure.
	 */
	public ClosableIterator<CustomUserInformation> searchUsers(String terms) throws CustomUserRegistryException {
		// A maximum of 0 means no maximum.
		return searchUsers(terms, 0);
	}
	
	/**
	 * Searches users matching the given terms.
	 * 
	 * @param terms string to match user display name or uids etc, never null.
	 * @param maxResults maximum no. results returned, 0 for no maximum.
	 * @return iterator of matching users
	 * @throws CustomUserRegistryException indicating any general registry failure.
	 */
	public abstract ClosableIterator<CustomUserInformation> searchUsers(String terms, int maxResults) throws CustomUserRegistryException;
	
	
	/**
	 * Like the <code>searchUsers</code> but searches groups; same as <code>searchGroups(terms, 0)</code>.
	 * 
	 * @param terms string to match group names, never null.
	 */
	public ClosableIterator<CustomGroupInformation> searchGroups(String terms) throws CustomUserRegistryException {
		return searchGroups(terms, 0);
	}
	
	/**
	 * Like the <code>searchUsers</code> but searches groups. See documentation for <code>searchUsers(String, int)</code> for more details.
	 * 
	 * @param terms string to match group names, never null.
	 */
	public abstract ClosableIterator<CustomGroupInformation>  searchGroups(String terms, int maxResults) throws CustomUserRegistryException ;
	/**
	 * Loads a group information for a given group ID.
	 *  
	 * @param groupID the ID
	 * @return null or valid instance of <code>CustomGroupInformation</code>
	 * @throws CustomUserRegistryException to indicate general failure to obtain data, but return null if ID not recognized
	 */
	public abstract CustomGroupInformation getGroupInfoByID(String groupID) throws CustomUserRegistryException ;
	
	/**
	 * Defines the configurable properties of the factory.
	 * <br>
	 * Note: Key values must be unique.  
	 * 
	 * @return set of user defined properties for factory configuration.
	 */
	public abstract FactoryConfigurationDetail[] getFactoryConfiguration();
	
	/**
	 * Sets the configuration of the factory according to the key 
	 * of the FactoryConfigurationDetail returned by getFactoryConfiguration().
	 * <p>
	 * No property changes are persisted by this abstract class.
	 * 
	 * @param configuration the property being set
	 * @param value the new value
	 * @throws CustomUserRegistryException if any of the factory values provided are invalid.
	 */
	public abstract void setConfiguration(FactoryConfigurationDetail configuration, String value); 
	
	/**
	 * Data that is shared between calls on the same thread, e.g. a transaction.
	 * 
	 * @see CustomUserInformationFactory#createSharingData()
	 *
	 */
	public static abstract class SharingData {
		
		/**
		 * This is the number of outstanding startSharing calls on the thread that holds this data.
		 * Only startSharingAndGetData and stopSharing change it.
		 */
		private int shareCount;
		
		protected SharingData() {
			
		}
		
	}
	


	/**
	 * Increments the count of the number of times sharing is started on the current thread. 
	 */
	public final void startSharing() {
		startSharingAndGetData();
	}
	
	/**
	 * @return null or the current SharingData for this thread
	 */
	protected final SharingData getCurrentSharingData() {
		if (sharingData != null) {
			return sharingData.get();
		}
		else {
			return null;
		}
	}

	/**
	 * Starts sharing on the current thread, creating the SharingData if none is set yet.
	 * 
	 * @return the SharingData, or null if none could be created (the count is then not incremented)
	 */
	protected final SharingData startSharingAndGetData() {
		SharingData sd = sharingData.get();
		if (sd == null) {
			sd = createSharingData();
			// Nothing is stored or counted in this case, so the next start on this thread calls
			// createSharingData again. With the default createSharingData, the matching
			// stopSharing is a no-op.
			if (sd == null) {
				return null;
			}
			sharingData.set(sd);
		}
		// Nested starts on one thread reuse the same data. For example, two starts followed by one
		// stop keeps the data, and the second stop releases and closes it.
		sd.shareCount++;
		
		return sd;
	}
	
	/**
	 * This method is called when sharing is started for a thread within which no sharing data has yet been set.
	 * The default implementation returns null, so no sharing takes place.
	 * 
	 * @return the SharingData or null if none can be created.
	 */
	protected SharingData createSharingData() {
		return null;
	}
	
	/**
	 * Called when the sharing count of a thread drops to zero and its SharingData is released.
	 * <p>
	 * There is no default implementation.
	 * 
	 * @param sd to be closed.
	 */
	protected void closeSharingData(SharingData sd) {
		;
	}
	
	/**
	 * Decrements the sharing count on the current thread. When the count reaches zero the SharingData
	 * is removed from the thread and closed.
	 */
	public final void stopSharing() {
		if (sharingData != null) {
			SharingData sd = sharingData.get();
			if (sd != null) {
				// The ThreadLocal is cleared before closeSharingData runs. A startSharing call
				// from inside closeSharingData therefore creates new data instead of reusing the
				// closed instance. Calls with no current data do nothing, so surplus stopSharing
				// calls are harmless.
				int i = sd.shareCount -1;
				sd.shareCount = i;
				if (i <= 0) {
					sharingData.set(null);
					closeSharingData(sd);
				}
			}
		}
	}

	
	
	
	
	/**
	 * Indicates whether or not the phone is specifiable by the user in the user information dialog.
	 * Defaults to true. Override if this is not the case.
	 * 
	 * @return true if phone information can be edited.
	 */
	public boolean isPhoneEditable() {
		return true;
	}
	
	/**
	 * Indicates whether or not the email is specifiable by the user in the user information dialog.
	 * Defaults to true. Override if this is not the case.
	 * 
	 * @return true if email information can be edited.
	 */
	public boolean isEmailEditable() {
		return true;
	}
	
	/**
	 * Indicates whether or not the locale is specifiable by the user in the user information dialog.
	 * Defaults to true. Override if this is not the case.
	 * 
	 * @return true if locale information can be edited.
	 */
	public boolean isLocaleEditable() {
		return true;
	}
	
	/**
	 * Gives an opportunity to verify that this CustomUserInformationFactory is properly configured.
	 * The default implementation does nothing.
	 * 
	 * @throws CustomUserRegistryException describing the problem if the factory is not correctly configured.
	 */
	public void validateFactory() throws CustomUserRegistryException {
		;
	}

}
