/*
 * Keeps an asset manifest reference and four plain attributes (teamspace id, repository connection
 * URI, partial flag, last known server version) as an EMF model object. Reflective access by
 * feature ids 0 to 4 goes through eGet, eSet, eUnset and eIsSet, and each is routed to the typed
 * getters and setters. Every setter fires a SET notification with the matching feature id when
 * notification is required. Saving goes through PersistenceHelper. Sync and submit status,
 * artifact details, permissions, tags, ratings, owners, metrics, events and forums are not fields
 * here; they are handed to, and looked up in, the RepositoryManager singleton with this object
 * passed along. getAdapter maps IFile and IResource requests to the workspace file behind the
 * object's resource.
 */
package com.ibm.ram.rich.ui.extension.core.wsmodel.impl;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.rich.ui.extension.core.AssetFileException;
import com.ibm.ram.rich.ui.extension.core.PersistenceHelper;
import com.ibm.ram.rich.ui.extension.core.wsmodel.ArtifactDetail;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetEvent;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetFileObject;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetMetric;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.rich.ui.extension.core.wsmodel.Forum;
import com.ibm.ram.rich.ui.extension.core.wsmodel.SubmitStatus;
import com.ibm.ram.rich.ui.extension.core.wsmodel.SyncStatus;
import com.ibm.ram.rich.ui.extension.core.wsmodel.UserItem;
import com.ibm.ram.rich.ui.extension.core.wsmodel.WsmodelPackage;
import com.ibm.ram.rich.ui.extension.exceptions.RepositoryException;
import com.ibm.ram.rich.ui.extension.repository.RepositoryManager;
import com.ibm.ram.rich.ui.extension.util.WorkspaceUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Asset File Object</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.ram.rich.ui.extension.core.wsmodel.impl.AssetFileObjectImpl#getAssetManifest
 * <em>Asset Manifest</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class AssetFileObjectImpl extends EObjectImpl implements AssetFileObject {

	/**
	 * The cached value of the '{@link #getAssetManifest() <em>Asset Manifest</em>}' reference.
	 * @see #getAssetManifest()
	 */
	protected Asset assetManifest = null;

	/**
	 * The default value of the '{@link #getTeamspaceId() <em>Teamspace Id</em>}' attribute.
	 * @see #getTeamspaceId()
	 */
	protected static final int TEAMSPACE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTeamspaceId() <em>Teamspace Id</em>}' attribute.
	 * @see #getTeamspaceId()
	 */
	protected int teamspaceId = TEAMSPACE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getRepositoryConnectionURI() <em>Repository Connection URI</em>}' attribute.
	 * @see #getRepositoryConnectionURI()
	 */
	protected static final String REPOSITORY_CONNECTION_URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRepositoryConnectionURI() <em>Repository Connection URI</em>}' attribute.
	 * @see #getRepositoryConnectionURI()
	 */
	protected String repositoryConnectionURI = REPOSITORY_CONNECTION_URI_EDEFAULT;

	/**
	 * The default value of the '{@link #isPartial() <em>Partial</em>}' attribute.
	 * @see #isPartial()
	 */
	protected static final boolean PARTIAL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPartial() <em>Partial</em>}' attribute.
	 * @see #isPartial()
	 */
	protected boolean partial = PARTIAL_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastKnownServerVersion() <em>Last Known Server Version</em>}' attribute.
	 * @see #getLastKnownServerVersion()
	 */
	protected static final String LAST_KNOWN_SERVER_VERSION_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getLastKnownServerVersion() <em>Last Known Server Version</em>}' attribute.
	 * @see #getLastKnownServerVersion()
	 */
	protected String lastKnownServerVersion = LAST_KNOWN_SERVER_VERSION_EDEFAULT;

	/**
	 * Protected, so only subclasses or code in this package can create instances.
	 */
	protected AssetFileObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Binds this object to its EClass in the package metadata; the feature ids 0 to 4 used
		// throughout must line up with that class's features.
		return WsmodelPackage.Literals.ASSET_FILE_OBJECT;
	}

	public Asset getAssetManifest() {
		return assetManifest;
	}

	/**
	 * Swaps the field without touching the other side. If anyone listens, it queues a SET
	 * notification for feature 0 on the chain instead of firing it, so the caller must dispatch
	 * the returned chain. When msgs is null, the new notification becomes the chain itself.
	 */
	public NotificationChain basicSetAssetManifest(Asset newAssetManifest, NotificationChain msgs) {
		Asset oldAssetManifest = assetManifest;
		assetManifest = newAssetManifest;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					0, oldAssetManifest, newAssetManifest);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
		}
		return msgs;
	}

	public void setAssetManifest(Asset newAssetManifest) {
		// On a real change, the old manifest is told to drop its inverse link and the new one to
		// add it, and then the field is swapped. All notifications gathered in the single chain
		// are dispatched together at the end. Setting the same instance again skips the inverse
		// calls but still sends a SET whose old and new values are equal.
		if (newAssetManifest != assetManifest) {
			NotificationChain msgs = null;
			// one-way reference: the opposite end is addressed by the negative feature id
			if (assetManifest != null)
				msgs = ((InternalEObject) assetManifest).eInverseRemove(this, -1, null, msgs);
			if (newAssetManifest != null)
				msgs = ((InternalEObject) newAssetManifest).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetAssetManifest(newAssetManifest, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, newAssetManifest, newAssetManifest));
	}

	public int getTeamspaceId() {
		return teamspaceId;
	}

	public void setTeamspaceId(int newTeamspaceId) {
		int oldTeamspaceId = teamspaceId;
		teamspaceId = newTeamspaceId;
		// Notifies even when nothing changes; setting 5 over 5 still sends SET with old 5 and new
		// 5.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldTeamspaceId, teamspaceId));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Feature 0 is cleared through basicSet, so no inverse call travels back to the manifest
		// that started the removal. Every other id goes to the superclass.
		switch (featureID) {
		case 0: // asset manifest
			return basicSetAssetManifest(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Primitive attributes come back boxed: the teamspace id as an Integer, and partial as one
		// of the two shared Boolean constants.
		switch (featureID) {
		case 0: // asset manifest
			return getAssetManifest();
		case 1: // teamspace id
			return new Integer(getTeamspaceId());
		case 2: // repository connection URI
			return getRepositoryConnectionURI();
		case 3: // partial
			return isPartial() ? Boolean.TRUE : Boolean.FALSE;
		case 4: // last known server version
			return getLastKnownServerVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Values are cast to the feature's type, so a wrong type throws ClassCastException. A null
		// for teamspace id or partial throws NullPointerException on unboxing.
		switch (featureID) {
		case 0: // asset manifest
			setAssetManifest((Asset) newValue);
			return;
		case 1: // teamspace id
			setTeamspaceId(((Integer) newValue).intValue());
			return;
		case 2: // repository connection URI
			setRepositoryConnectionURI((String) newValue);
			return;
		case 3: // partial
			setPartial(((Boolean) newValue).booleanValue());
			return;
		case 4: // last known server version
			setLastKnownServerVersion((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Each reset goes through the normal setter with the default value, so listeners are
		// notified as for any other change.
		switch (featureID) {
		case 0: // asset manifest
			setAssetManifest((Asset) null);
			return;
		case 1: // teamspace id
			setTeamspaceId(TEAMSPACE_ID_EDEFAULT);
			return;
		case 2: // repository connection URI
			setRepositoryConnectionURI(REPOSITORY_CONNECTION_URI_EDEFAULT);
			return;
		case 3: // partial
			setPartial(PARTIAL_EDEFAULT);
			return;
		case 4: // last known server version
			setLastKnownServerVersion(LAST_KNOWN_SERVER_VERSION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0: // asset manifest
			return assetManifest != null;
		case 1: // teamspace id
			return teamspaceId != TEAMSPACE_ID_EDEFAULT;
		case 2: // repository connection URI
			// The URI default is null, so the feature counts as set whenever the field is not
			// null.
			return REPOSITORY_CONNECTION_URI_EDEFAULT == null ? repositoryConnectionURI != null : !REPOSITORY_CONNECTION_URI_EDEFAULT
					.equals(repositoryConnectionURI);
		case 3: // partial
			return partial != PARTIAL_EDEFAULT;
		case 4: // last known server version
			// The version default is the empty string, so both a real version and null count as
			// set; for null, !"".equals(null) is true.
			return LAST_KNOWN_SERVER_VERSION_EDEFAULT == null ? lastKnownServerVersion != null : !LAST_KNOWN_SERVER_VERSION_EDEFAULT
					.equals(lastKnownServerVersion);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass text, without attribute values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (teamspaceId: "); //$NON-NLS-1$
		result.append(teamspaceId);
		result.append(", repositoryConnectionURI: "); //$NON-NLS-1$
		result.append(repositoryConnectionURI);
		result.append(", partial: "); //$NON-NLS-1$
		result.append(partial);
		result.append(", lastKnownServerVersion: "); //$NON-NLS-1$
		result.append(lastKnownServerVersion);
		result.append(')');
		return result.toString();
	}

	// lazily resolved so that the resources plug-in classes are only loaded when needed
	static Class iFileClass;
	/**
	 * Both class fields start null and are filled the first time getAdapter compares against them.
	 */
	static Class iResourceClass;

	/**
	 * Answers only when the requested class is exactly IFile or IResource and the object sits in
	 * an EMF resource; it then returns whatever WorkspaceUtil finds for that resource. Any other
	 * adapter class, or an object outside a resource, gives null.
	 */
	@SuppressWarnings({"rawtypes"})
	public Object getAdapter(Class adapter) {
		if (adapter == (iFileClass == null ? (iFileClass = loadClass("org.eclipse.core.resources.IFile")) : iFileClass) //$NON-NLS-1$
				|| adapter == (iResourceClass == null ? (iResourceClass = loadClass("org.eclipse.core.resources.IResource")) : iResourceClass)) { //$NON-NLS-1$
			if (this.eResource() != null) {
				return WorkspaceUtil.findIFileFrom(this.eResource());
			}
		}
		return null;
	}

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so getAdapter need not declare
	 * ClassNotFoundException; the error reaches the caller of getAdapter.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public String getLastKnownServerVersion() {
		return lastKnownServerVersion;
	}

	/**
	 * Null is accepted and, unlike the empty default, makes eIsSet report the feature as set.
	 */
	public void setLastKnownServerVersion(String newLastKnownServerVersion) {
		String oldLastKnownServerVersion = lastKnownServerVersion;
		lastKnownServerVersion = newLastKnownServerVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldLastKnownServerVersion,
					lastKnownServerVersion));
	}

	public String getRepositoryConnectionURI() {
		return repositoryConnectionURI;
	}

	public void setRepositoryConnectionURI(String newRepositoryConnectionURI) {
		String oldRepositoryConnectionURI = repositoryConnectionURI;
		repositoryConnectionURI = newRepositoryConnectionURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldRepositoryConnectionURI,
					repositoryConnectionURI));
	}

	public boolean isPartial() {
		return partial;
	}

	/**
	 * Like the other primitive setter, this sends a notification for feature 3 even when the flag
	 * keeps its value.
	 */
	public void setPartial(boolean newPartial) {
		boolean oldPartial = partial;
		partial = newPartial;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldPartial, partial));
	}

	/**
	 * @throws AssetFileException
	 */
	public void save() throws AssetFileException {
		// Passes a null sync status, whereas saveAsInSynchWithServer passes IN_SYNCH_LITERAL.
		PersistenceHelper.saveAndForceSyncStatus(this, null);
	}

	/**
	 * @throws AssetFileException
	 */
	public void saveAsInSynchWithServer() throws AssetFileException {
		// The manifest must be set, or getVersion throws NullPointerException. The version is
		// copied before the save call, so it is already on the object when PersistenceHelper
		// receives it.
		setLastKnownServerVersion(getAssetManifest().getVersion());
		PersistenceHelper.saveAndForceSyncStatus(this, SyncStatus.IN_SYNCH_LITERAL);
	}

	public void setSyncStatus(SyncStatus syncStatus) throws RepositoryException {
		// From here on, each method only forwards to the RepositoryManager singleton with this
		// object as the first argument. None of them reads or writes the fields above, and any
		// RepositoryException from the manager passes straight through.
		RepositoryManager.getInstance().addAssetSyncStatus(this, syncStatus);
	}

	public void setSubmitStatus(SubmitStatus submitStatus) throws RepositoryException {
		RepositoryManager.getInstance().addAssetSubmitStatus(this, submitStatus);
	}

	public SyncStatus getSyncStatus() throws RepositoryException {
		// Sync status comes from the manager, not from a field, so eGet and toString never show
		// it.
		return RepositoryManager.getInstance().findAssetSyncStatus(this);
	}

	public SubmitStatus getSubmitStatus() throws RepositoryException {
		return RepositoryManager.getInstance().findAssetSubmitStatus(this);
	}

	public void addArtifactDetail(String path, ArtifactDetail artifactDetail) throws RepositoryException {
		RepositoryManager.getInstance().addArtifactDetail(this, path, artifactDetail);
	}

	public void clearAllArtifactDetails() throws RepositoryException {
		RepositoryManager.getInstance().clearAllArtifactDetails(this);
	}

	public ArtifactDetail getArtifactDetail(String path) throws RepositoryException {
		// Path is passed unchanged, with no null or format check here.
		return RepositoryManager.getInstance().getArtifactDetail(this, path);
	}

	public void removeArtifactDetail(String path) throws RepositoryException {
		RepositoryManager.getInstance().removeArtifactDetail(this, path);
	}

	public EList getCachedPermissions() throws RepositoryException {
		// The list the manager returns is handed back as is, with no copy made here.
		return RepositoryManager.getInstance().getCachedPermissions(this);
	}

	public AssetPermissionValue findPermissionValue(String id, String version) throws RepositoryException {
		return RepositoryManager.getInstance().findPermissionValue(this, id, version);
	}

	public void addPermissionValue(String id, String version, AssetPermissionValue value)
			throws RepositoryException {
		RepositoryManager.getInstance().addPermissionValue(this, id, version, value);
	}

	public EList getCachedTags() throws RepositoryException {
		return RepositoryManager.getInstance().getCachedTags(this);
	}

	/**
	 * The count and the three strings are forwarded unchecked; this method does no validation of
	 * its own.
	 */
	public void addTagItem(int count, String facetName, String itemName, String author) throws RepositoryException {
		RepositoryManager.getInstance().addTagItem(this, count, facetName, itemName, author);
	}

	public EList getCachedRatingItems() throws RepositoryException {
		return RepositoryManager.getInstance().getCachedRatingItems(this);
	}

	public EList getCachedOwners() throws RepositoryException {
		return RepositoryManager.getInstance().getCachedOwners(this);
	}

	public EList getCachedMetricsData() throws RepositoryException {
		return RepositoryManager.getInstance().getCachedMetricsData(this);
	}

	public void addRatingItem(int rating, boolean anonymous, String userId, String comments, long lastModifyDate)
			throws RepositoryException {
		// The rating, the anonymous flag and lastModifyDate go through exactly as given, with no
		// range check here.
		RepositoryManager.getInstance().addRatingItem(this, rating, anonymous, userId, comments, lastModifyDate);
	}

	/**
	 * Takes an already built model object rather than raw values, as addAssetMetric, addAssetEvent
	 * and addForum do.
	 */
	public void addOwner(UserItem owner) throws RepositoryException {
		RepositoryManager.getInstance().addOwner(this, owner);
	}

	public void addAssetMetric(AssetMetric metric) throws RepositoryException {
		RepositoryManager.getInstance().addAssetMetric(this, metric);
	}

	public void addAssetEvent(AssetEvent assetEvent) throws RepositoryException {
		RepositoryManager.getInstance().addAssetEvent(this, assetEvent);
	}

	public EList getCachedForums() throws RepositoryException {
		return RepositoryManager.getInstance().getCachedForums(this);
	}

	public EList getCachedAssetEvents() throws RepositoryException {
		// The event list is read from the manager on every call; nothing is cached on this object.
		return RepositoryManager.getInstance().getCachedAssetEvents(this);
	}

	/**
	 * The forum object is forwarded as given, and a failure surfaces as RepositoryException.
	 */
	public void addForum(Forum forum) throws RepositoryException {
		RepositoryManager.getInstance().addForum(this, forum);
	}

}
