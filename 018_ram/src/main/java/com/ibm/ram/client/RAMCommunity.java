package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.common.data.CommunitySO;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A community of the repository as the client API sees it: it wraps the community information
 * returned by the web service, or a new community that the session creates on its next commit.
 */
public class RAMCommunity extends CommunityInformation implements IRAMSessionObject {

	/**
	 * Prefix for the key this community is cached under in its session.
	 */
	private static String COMMUNITY_HASH_KEY = "COMMUNITY:"; //$NON-NLS-1$

	/**
	 * the internal community instance returned from the web service call
	 */
	private CommunityInformation fCommunity;

	/**
	 * the session associated with this object
	 */
	private RAMSession fSession;

	/**
	 * CREATE for a community that the server does not have yet, UPDATE for one that it has.
	 */
	private RAMAction fAction;

	private boolean fDirty = false;

	/**
	 * Set when a homepage viewlet of this community changes; the session then commits the
	 * homepage asset before the community.
	 */
	private boolean fHomepageAssetDirty = false;

	/**
	 * @param session The RAMSession associated with this community
	 * @param webServiceCommunity the community returned from a web service call
	 */
	RAMCommunity(RAMSession session, CommunityInformation webServiceCommunity) {
		fSession = session;
		fCommunity = webServiceCommunity;
		fAction = RAMAction.UPDATE;
	}

	/**
	 * Create a new RAMCommunity object whose action is to CREATE a new community in the
	 * repository
	 */
	RAMCommunity(RAMSession session, String name) {
		fSession = session;
		fCommunity = new CommunityInformation(-1);
		fCommunity.setName(name);
		fAction = RAMAction.CREATE;
		setDirty(true);
	}

	public int getId() {
		return fCommunity.getId();
	}

	public void setId(int id) {
		fCommunity.setId(id);
	}

	public String getName() {
		return fCommunity.getName();
	}

	public void setName(String name) {
		fCommunity.setName(name);
		setDirty(true);
	}

	public String getDescription() {
		return fCommunity.getDescription();
	}

	public void setDescription(String description) {
		fCommunity.setDescription(description);
		setDirty(true);
	}

	/**
	 * The administrators that the commit sends; with none, the session makes its user the only
	 * administrator.
	 */
	public RAMUser[] getAdministrators() {
		return new RAMUser[0];
	}

	public RAMAction getAction() {
		return fAction;
	}

	/**
	 * Called by the session once the community has been committed to the server: later commits
	 * are updates of it.
	 */
	void communityCommited() {
		fAction = RAMAction.UPDATE;
		setDirty(false);
	}

	boolean isHomepageAssetDirty() {
		return fHomepageAssetDirty;
	}

	void setHomepageAssetDirty(boolean dirty) {
		fHomepageAssetDirty = dirty;
		if (dirty) {
			setDirty(true);
		}
	}

	/**
	 * Puts the community's homepage asset, as the server names it, through the session.
	 */
	void commitHomepageAsset(IProgressMonitor monitor) throws RAMRuntimeException {
		try {
			CommunitySO community = fSession.fetchCommunityFromServer(getId());
			AssetInformation homepage = community != null ? community.getHomepageAsset() : null;
			if (homepage != null) {
				fSession.put(fSession.getAsset(homepage.getIdentification().getGUID(),
						homepage.getIdentification().getVersion()), monitor);
			}
			fHomepageAssetDirty = false;
		} catch (RAMRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * For internal use only.
	 * @return this object's internal community information
	 */
	CommunityInformation getInternalCommunityInformation() {
		return fCommunity;
	}

	RAMSession getSession() {
		return fSession;
	}

	void setDirty(boolean dirtyFlag) {
		fDirty = dirtyFlag;
		if (dirtyFlag) {
			getSession().cache(this);
		} else {
			getSession().uncache(this);
		}
	}

	public boolean isDirty() {
		return fDirty;
	}

	/**
	 * An uncommitted community (id -1) gives "COMMUNITY:-1", a committed one "COMMUNITY:" and
	 * its name.
	 */
	String getSessionKey() {
		if (getId() == -1) {
			return COMMUNITY_HASH_KEY + getId();
		}
		return COMMUNITY_HASH_KEY + getName();
	}

	public String toString() {
		return getName();
	}
}
