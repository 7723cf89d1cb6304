/*
 * Wraps a search result of user index documents and exposes each document as a read-only user
 * record with license acquisition counts. getUserStatistics turns the result's documents into
 * UserStatisticInformation objects once and caches the list, while the count and offset getters
 * read straight through to the result. A null search result is treated as empty, giving zero
 * counts and an empty list. Each record reads its uid, name and id fields in its constructor, but
 * reads the license fields only when asked.
 */
package com.ibm.ram.repository.metrics;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.util.SDOUtility;
import com.ibm.ram.repository.security.IUserInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UserStatistics {
	
	/**
	 * Search result supplied at construction; it may be null, and each getter here checks for that
	 * before using it.
	 */
	private DocListResult result;
	/**
	 * Cache built on the first getUserStatistics call with a non-null result; it stays null until
	 * then.
	 */
	private List userStats;
	
	public class UserStatisticInformation implements IUserInformation {
		private Doc indexDoc;
		private String uid;
		private String name;
		private boolean registered;
		private boolean anonymous;
		private boolean repositoryUser;
		private AbstractMessages.Translate nameTranslate;
		
		public UserStatisticInformation(Doc doc)
		{
			this.indexDoc = doc;
			this.uid = doc.getField("uid");
			this.name = doc.getField("name");
			
			// The any-user uid counts as both anonymous and a repository user, whatever its id
			// field holds.
			boolean isAnyUser = "ram.anyuser".equals(uid);
			// database ids carry a one-character prefix; negative ids denote anonymous users
			String userDbId = doc.getField("id");
			// Drops the first character and parses the rest, so an id whose remainder is "-3"
			// marks an anonymous user and one ending in "42" does not; a remainder that is not an
			// integer, or an absent id field, makes construction fail.
			this.anonymous = isAnyUser || (Integer.parseInt(userDbId.substring(1)) < 0);
			
			this.registered = !anonymous;
			this.repositoryUser = isAnyUser || "ram.registereduser".equals(uid);
			
			// Looked up once per record; when it is null the name getters fall back to the raw
			// name.
			this.nameTranslate = SDOUtility.getTranslateForName(name);
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.ram.internal.common.bundles.INameAware#getDefinedName()
		 */
		public String getDefinedName() {
			return name;
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.internal.common.bundles.INameAware#getName()
		 */
		public String getName() {
			return nameTranslate == null ? getDefinedName() : nameTranslate.getString();
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.ram.internal.common.bundles.INameAware#getName(java.util.Locale)
		 */
		public String getName(Locale l) {
			return nameTranslate == null ? getDefinedName() : nameTranslate.getString(l);
		}

		/* (non-Javadoc)
		 * @see com.ibm.ram.internal.common.bundles.INameAware#getNameTranslate()
		 */
		public AbstractMessages.Translate getNameTranslate() {
			return nameTranslate;
		}
		/* (non-Javadoc)
		 * @see com.ibm.ram.repository.security.IUserInformation#getUid()
		 */
		public String getUid() {
			return uid;
		}
		public boolean isAnonymous()
		{
			return anonymous;
		}
		public boolean isRegistered()
		{
			return registered;
		}
		public boolean isRepositoryUser()
		{
			return repositoryUser;
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.ram.internal.common.bundles.IPrincipal#isUser()
		 */
		public boolean isUser() {
			return true;
		}
		/* (non-Javadoc)
		 * @see com.ibm.ram.internal.common.bundles.IPrincipal#isUserGroup()
		 */
		public boolean isUserGroup() {
			return false;
		}
		public int getNumberOfLicensesAcquiredLastWeek()
		{
			// Each license getter parses its field on every call, so a missing or non-numeric
			// field throws NumberFormatException at that point rather than at construction.
			return Integer.parseInt(indexDoc.getField("licensesWeek"));
		}
		public int getNumberOfLicensesAcquiredLastMonth()
		{
			return Integer.parseInt(indexDoc.getField("licensesMonth"));
		}
		public int getNumberOfLicensesAcquiredLastQuarter()
		{
			return Integer.parseInt(indexDoc.getField("licensesQuarter"));
		}
		public int getNumberOfLicensesAcquiredLastYear()
		{
			return Integer.parseInt(indexDoc.getField("licensesYear"));
		}
		/* (non-Javadoc)
		 * @see com.ibm.ram.repository.security.IUserInformation#getEmail()
		 */
		public String getEmail() {
			// These four IUserInformation getters always throw UnsupportedOperationException, so
			// callers must not use them on statistics records.
			throw new UnsupportedOperationException();
		}
		/* (non-Javadoc)
		 * @see com.ibm.ram.repository.security.IUserInformation#getPhone()
		 */
		public String getPhone() {
			throw new UnsupportedOperationException();
		}
		/* (non-Javadoc)
		 * @see com.ibm.ram.repository.security.IUserInformation#getSubscriptionFrequency()
		 */
		public SubscriptionFrequency getSubscriptionFrequency() {
			throw new UnsupportedOperationException();
		}
		public EmailFormat getEmailFormat() {
			throw new UnsupportedOperationException();
		};
	}

	public UserStatistics(DocListResult searchResult)
	{
		this.result = searchResult;
	}
	
	public List getUserStatistics()
	{
		if (userStats == null)
		{
			// Returns the shared empty list without caching it, so a null result never fills
			// userStats.
			if (result == null)
				return Collections.EMPTY_LIST;
			
			List stats = new ArrayList();
			// Records keep the result's document order.
			for (Iterator iter = result.getDocs().iterator(); iter.hasNext();)
			{
				Doc searchDoc = (Doc)iter.next();
				stats.add(new UserStatisticInformation(searchDoc));
			}
			userStats = stats;
		}
		
		return userStats;
	}
	
	public int getTotalMatches()
	{
		if (result == null)
			return 0;
		
		return result.getTotalMatches();
	}

	public int getOffset() {
		if (result == null)
			return 0;
		
		return result.getOffset();
	}

	public int getUserCount() {
		if (result == null)
			return 0;
		
		return result.getDocCount();
	}

}
