package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.repository.sdo.AssetPendingControl;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.InlineChange;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Asset</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getId <em>Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getAssetTypeId <em>Asset Type Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getStateId <em>State Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getName <em>Name</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getVersion <em>Version</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getLastModified <em>Last Modified</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getExternalId <em>External Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getAssetType <em>Asset Type</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getState <em>State</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getStorageURI <em>Storage URI</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getResourceGroupId <em>Resource Group Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getUserRelationships <em>User Relationships</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getTags <em>Tags</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getLastDirty <em>Last Dirty</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getUserGroupRelationships <em>User Group Relationships</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getForums <em>Forums</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getLastArtifactsDirty <em>Last Artifacts Dirty</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getMgmtStyle <em>Mgmt Style</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getRevisionCount <em>Revision Count</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getRowVersion <em>Row Version</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getPersistCount <em>Persist Count</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getPendingControlFlagId <em>Pending Control Flag Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getPendingControl <em>Pending Control</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getPendingId <em>Pending Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getPending <em>Pending</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.Asset_sdo#getResourceGroup <em>Resource Group</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class Asset_sdoImpl extends EDataObjectImpl implements
		Asset_sdo {
	private static final long serialVersionUID = 1L;
	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getAssetTypeId() <em>Asset Type Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int ASSET_TYPE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getAssetTypeId() <em>Asset Type Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int assetTypeId = ASSET_TYPE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getStateId() <em>State Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int STATE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getStateId() <em>State Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int stateId = STATE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getLastModified()
	 * <em>Last Modified</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final Timestamp LAST_MODIFIED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastModified() <em>Last Modified</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected Timestamp lastModified = LAST_MODIFIED_EDEFAULT;

	/**
	 * The default value of the '{@link #getExternalId() <em>External Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final String EXTERNAL_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getExternalId() <em>External Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected String externalId = EXTERNAL_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAssetType() <em>Asset Type</em>}'
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAssetType()
	 * @generated
	 * @ordered
	 */
	protected AssetType assetType;

	/**
	 * The cached value of the '{@link #getState() <em>State</em>}' reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getState()
	 * @generated
	 * @ordered
	 */
	protected State state;

	/**
	 * The default value of the '{@link #getStorageURI() <em>Storage URI</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final String STORAGE_URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStorageURI() <em>Storage URI</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected String storageURI = STORAGE_URI_EDEFAULT;

	/**
	 * The default value of the '{@link #getResourceGroupId() <em>Resource Group Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int RESOURCE_GROUP_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getResourceGroupId() <em>Resource Group Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int resourceGroupId = RESOURCE_GROUP_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUserRelationships() <em>User Relationships</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getUserRelationships()
	 * @generated
	 * @ordered
	 */
	protected EList userRelationships;

	/**
	 * The cached value of the '{@link #getTags() <em>Tags</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTags()
	 * @generated
	 * @ordered
	 */
	protected EList tags;

	/**
	 * The default value of the '{@link #getLastDirty() <em>Last Dirty</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final Timestamp LAST_DIRTY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastDirty() <em>Last Dirty</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected Timestamp lastDirty = LAST_DIRTY_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUserGroupRelationships() <em>User Group Relationships</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getUserGroupRelationships()
	 * @generated
	 * @ordered
	 */
	protected EList userGroupRelationships;

	/**
	 * The cached value of the '{@link #getForums() <em>Forums</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getForums()
	 * @generated
	 * @ordered
	 */
	protected EList forums;

	/**
	 * The default value of the '{@link #getLastArtifactsDirty()
	 * <em>Last Artifacts Dirty</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final Timestamp LAST_ARTIFACTS_DIRTY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getLastArtifactsDirty() <em>Last Artifacts Dirty</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected Timestamp lastArtifactsDirty = LAST_ARTIFACTS_DIRTY_EDEFAULT;

	/**
	 * The default value of the '{@link #getMgmtStyle() <em>Mgmt Style</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int MGMT_STYLE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getMgmtStyle() <em>Mgmt Style</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int mgmtStyle = MGMT_STYLE_EDEFAULT;

	/**
	 * The default value of the '{@link #getRevisionCount() <em>Revision Count</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int REVISION_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getRevisionCount() <em>Revision Count</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int revisionCount = REVISION_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getRowVersion() <em>Row Version</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int ROW_VERSION_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getRowVersion() <em>Row Version</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int rowVersion = ROW_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getPersistCount() <em>Persist Count</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final int PERSIST_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPersistCount() <em>Persist Count</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected int persistCount = PERSIST_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getPendingControlFlagId()
	 * <em>Pending Control Flag Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final short PENDING_CONTROL_FLAG_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPendingControlFlagId()
	 * <em>Pending Control Flag Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected short pendingControlFlagId = PENDING_CONTROL_FLAG_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getPendingControl()
	 * <em>Pending Control</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final AssetPendingControl PENDING_CONTROL_EDEFAULT = AssetPendingControl.DEFAULT_LITERAL;

	/**
	 * The default value of the '{@link #getPendingId() <em>Pending Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final short PENDING_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getPendingId() <em>Pending Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected short pendingId = PENDING_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getPending() <em>Pending</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	protected static final AssetPendingStatus PENDING_EDEFAULT = AssetPendingStatus.NOT_PENDING_LITERAL;

	/**
	 * The cached value of the '{@link #getResourceGroup() <em>Resource Group</em>}'
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getResourceGroup()
	 * @generated
	 * @ordered
	 */
	protected ResourceGroup resourceGroup;

	protected Asset_sdoImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SDOPackage.Literals.ASSET_SDO;
	}

	public int getId() {
		return id;
	}

	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, oldId, id));
	}

	public int getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(int newAssetTypeId) {
		int oldAssetTypeId = assetTypeId;
		assetTypeId = newAssetTypeId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldAssetTypeId,
					assetTypeId));
	}

	public int getStateId() {
		return stateId;
	}

	public void setStateId(int newStateId) {
		int oldStateId = stateId;
		stateId = newStateId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldStateId, stateId));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldName, name));
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldVersion, version));
	}

	public Timestamp getLastModified() {
		return lastModified;
	}

	public void setLastModified(Timestamp newLastModified) {
		Timestamp oldLastModified = lastModified;
		lastModified = newLastModified;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldLastModified,
					lastModified));
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String newExternalId) {
		String oldExternalId = externalId;
		externalId = newExternalId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, oldExternalId,
					externalId));
	}

	public AssetType getAssetType() {
		if (assetType != null && ((EObject) assetType).eIsProxy()) {
			InternalEObject oldAssetType = (InternalEObject) assetType;
			assetType = (AssetType) eResolveProxy(oldAssetType);
			if (assetType != oldAssetType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							7, oldAssetType,
							assetType));
			}
		}
		return assetType;
	}

	public AssetType basicGetAssetType() {
		return assetType;
	}

	public NotificationChain basicSetAssetType(AssetType newAssetType,
			NotificationChain msgs) {
		AssetType oldAssetType = assetType;
		assetType = newAssetType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 7,
					oldAssetType, newAssetType);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setAssetType(AssetType newAssetType) {
		if (newAssetType != assetType) {
			NotificationChain msgs = null;
			// 12 is the asset feature on the asset type side
			if (assetType != null)
				msgs = ((InternalEObject) assetType).eInverseRemove(this,
						12, AssetType.class,
						msgs);
			if (newAssetType != null)
				msgs = ((InternalEObject) newAssetType).eInverseAdd(this,
						12, AssetType.class,
						msgs);
			msgs = basicSetAssetType(newAssetType, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET,
						7, newAssetType,
						newAssetType));
		}
	}

	public State getState() {
		if (state != null && ((EObject) state).eIsProxy()) {
			InternalEObject oldState = (InternalEObject) state;
			state = (State) eResolveProxy(oldState);
			if (state != oldState) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							8, oldState, state));
			}
		}
		return state;
	}

	public State basicGetState() {
		return state;
	}

	public NotificationChain basicSetState(State newState,
			NotificationChain msgs) {
		State oldState = state;
		state = newState;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 8, oldState,
					newState);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setState(State newState) {
		if (newState != state) {
			NotificationChain msgs = null;
			// 2 is the asset feature on the state side
			if (state != null)
				msgs = ((InternalEObject) state).eInverseRemove(this,
						2, State.class, msgs);
			if (newState != null)
				msgs = ((InternalEObject) newState).eInverseAdd(this,
						2, State.class, msgs);
			msgs = basicSetState(newState, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET,
						8, newState, newState));
		}
	}

	public String getStorageURI() {
		return storageURI;
	}

	public void setStorageURI(String newStorageURI) {
		String oldStorageURI = storageURI;
		storageURI = newStorageURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					9, oldStorageURI,
					storageURI));
	}

	public int getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(int newResourceGroupId) {
		int oldResourceGroupId = resourceGroupId;
		resourceGroupId = newResourceGroupId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					10, oldResourceGroupId,
					resourceGroupId));
	}

	public EList getUserRelationships() {
		if (userRelationships == null) {
			userRelationships = new EObjectWithInverseResolvingEList(
					UserRelationship.class, this,
					11,
					4);
		}
		return userRelationships;
	}

	public EList getTags() {
		if (tags == null) {
			tags = new EObjectWithInverseResolvingEList(Tag.class, this,
					12, 6);
		}
		return tags;
	}

	public Timestamp getLastDirty() {
		return lastDirty;
	}

	public void setLastDirty(Timestamp newLastDirty) {
		Timestamp oldLastDirty = lastDirty;
		lastDirty = newLastDirty;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, oldLastDirty, lastDirty));
	}

	public EList getUserGroupRelationships() {
		if (userGroupRelationships == null) {
			userGroupRelationships = new EObjectWithInverseResolvingEList(
					UserGroupRelationship.class, this,
					14,
					4);
		}
		return userGroupRelationships;
	}

	public Timestamp getLastArtifactsDirty() {
		return lastArtifactsDirty;
	}

	public void setLastArtifactsDirty(Timestamp newLastArtifactsDirty) {
		Timestamp oldLastArtifactsDirty = lastArtifactsDirty;
		lastArtifactsDirty = newLastArtifactsDirty;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					16,
					oldLastArtifactsDirty, lastArtifactsDirty));
	}

	public int getMgmtStyle() {
		return mgmtStyle;
	}

	public void setMgmtStyle(int newMgmtStyle) {
		int oldMgmtStyle = mgmtStyle;
		mgmtStyle = newMgmtStyle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					17, oldMgmtStyle, mgmtStyle));
	}

	public int getRevisionCount() {
		return revisionCount;
	}

	public void setRevisionCount(int newRevisionCount) {
		int oldRevisionCount = revisionCount;
		revisionCount = newRevisionCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					18, oldRevisionCount,
					revisionCount));
	}

	public int getRowVersion() {
		return rowVersion;
	}

	public void setRowVersion(int newRowVersion) {
		int oldRowVersion = rowVersion;
		rowVersion = newRowVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					19, oldRowVersion,
					rowVersion));
	}

	public int getPersistCount() {
		return persistCount;
	}

	public void setPersistCount(int newPersistCount) {
		int oldPersistCount = persistCount;
		persistCount = newPersistCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					20, oldPersistCount,
					persistCount));
	}

	public short getPendingControlFlagId() {
		return pendingControlFlagId;
	}

	public void setPendingControlFlagId(short newPendingControlFlagId) {
		short oldPendingControlFlagId = pendingControlFlagId;
		pendingControlFlagId = newPendingControlFlagId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					21,
					oldPendingControlFlagId, pendingControlFlagId));
	}

	public AssetPendingControl getPendingControl() {
		return AssetPendingControl.get(getPendingControlFlagId());
	}

	public void setPendingControl(AssetPendingControl newPendingControl) {
		setPendingControlFlagId((short) newPendingControl.getValue());
	}

	public short getPendingId() {
		return pendingId;
	}

	public void setPendingId(short newPendingId) {
		short oldPendingId = pendingId;
		pendingId = newPendingId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					23, oldPendingId, pendingId));
	}

	public AssetPendingStatus getPending() {
		return AssetPendingStatus.get(getPendingId());
	}

	public void setPending(AssetPendingStatus newPending) {
		setPendingId((short) newPending.getValue());
	}

	public EList getForums() {
		if (forums == null) {
			forums = new EObjectWithInverseResolvingEList(ForumAsset.class, this,
					15,
					2);
		}
		return forums;
	}

	public ResourceGroup getResourceGroup() {
		if (resourceGroup != null && ((EObject) resourceGroup).eIsProxy()) {
			InternalEObject oldResourceGroup = (InternalEObject) resourceGroup;
			resourceGroup = (ResourceGroup) eResolveProxy(oldResourceGroup);
			if (resourceGroup != oldResourceGroup) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							25,
							oldResourceGroup, resourceGroup));
			}
		}
		return resourceGroup;
	}

	public ResourceGroup basicGetResourceGroup() {
		return resourceGroup;
	}

	public NotificationChain basicSetResourceGroup(
			ResourceGroup newResourceGroup, NotificationChain msgs) {
		ResourceGroup oldResourceGroup = resourceGroup;
		resourceGroup = newResourceGroup;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 25,
					oldResourceGroup, newResourceGroup);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The id of the asset's lifecycle, or null.
	 */
	protected String lifecycleId;

	public String getLifecycleId() {
		return lifecycleId;
	}

	public void setLifecycleId(String newLifecycleId) {
		String oldLifecycleId = lifecycleId;
		lifecycleId = newLifecycleId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldLifecycleId, lifecycleId));
	}

	/**
	 * The derived data still to be brought up to date after the asset was saved, as a bitmap of
	 * InlineChange ordinals, and its collision count; the schema access reads and writes them.
	 */
	protected long inlineFlags;

	protected int inlineCC;

	public void setInlineFlags(long newInlineFlags) {
		inlineFlags = newInlineFlags;
	}

	public Set<InlineChange> getInlineChanges() {
		Set<InlineChange> changes = EnumSet.noneOf(InlineChange.class);
		for (InlineChange change : InlineChange.values())
			if ((inlineFlags & (1L << change.ordinal())) != 0)
				changes.add(change);
		return changes;
	}

	public void setInlineChanges(Set<InlineChange> changes) {
		inlineFlags = 0;
		for (InlineChange change : changes)
			inlineFlags |= 1L << change.ordinal();
	}

	public int getInlineCC() {
		return inlineCC;
	}

	public void setInlineCC(int newInlineCC) {
		inlineCC = newInlineCC;
	}

	public void setResourceGroup(ResourceGroup newResourceGroup) {
		if (newResourceGroup != resourceGroup) {
			NotificationChain msgs = null;
			// 2 is the asset feature on the resource group side
			if (resourceGroup != null)
				msgs = ((InternalEObject) resourceGroup).eInverseRemove(this,
						2, ResourceGroup.class, msgs);
			if (newResourceGroup != null)
				msgs = ((InternalEObject) newResourceGroup).eInverseAdd(this,
						2, ResourceGroup.class, msgs);
			msgs = basicSetResourceGroup(newResourceGroup, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else {
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET,
						25, newResourceGroup,
						newResourceGroup));
		}
	}

	public ManagementStyle getManagementStyle() {
		return ManagementStyle.get(getMgmtStyle());
	}

	public void setManagementStyle(ManagementStyle managementStyle) {
		setMgmtStyle(managementStyle.getValue());
	}

	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 7: // assetType
			if (assetType != null)
				msgs = ((InternalEObject) assetType).eInverseRemove(this,
						12, AssetType.class, msgs);
			return basicSetAssetType((AssetType) otherEnd, msgs);
		case 8: // state
			if (state != null)
				msgs = ((InternalEObject) state).eInverseRemove(this,
						2, State.class, msgs);
			return basicSetState((State) otherEnd, msgs);
		case 11: // userRelationships
			return ((InternalEList) getUserRelationships()).basicAdd(otherEnd,
					msgs);
		case 12: // tags
			return ((InternalEList) getTags()).basicAdd(otherEnd, msgs);
		case 14: // userGroupRelationships
			return ((InternalEList) getUserGroupRelationships()).basicAdd(
					otherEnd, msgs);
		case 15: // forums
			return ((InternalEList) getForums()).basicAdd(otherEnd, msgs);
		case 25: // resourceGroup
			if (resourceGroup != null)
				msgs = ((InternalEObject) resourceGroup).eInverseRemove(this,
						2, ResourceGroup.class, msgs);
			return basicSetResourceGroup((ResourceGroup) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 7: // assetType
			return basicSetAssetType(null, msgs);
		case 8: // state
			return basicSetState(null, msgs);
		case 11: // userRelationships
			return ((InternalEList) getUserRelationships()).basicRemove(
					otherEnd, msgs);
		case 12: // tags
			return ((InternalEList) getTags()).basicRemove(otherEnd, msgs);
		case 14: // userGroupRelationships
			return ((InternalEList) getUserGroupRelationships()).basicRemove(
					otherEnd, msgs);
		case 15: // forums
			return ((InternalEList) getForums()).basicRemove(otherEnd, msgs);
		case 25: // resourceGroup
			return basicSetResourceGroup(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0: // id
			return new Integer(getId());
		case 1: // assetTypeId
			return new Integer(getAssetTypeId());
		case 2: // stateId
			return new Integer(getStateId());
		case 3: // name
			return getName();
		case 4: // version
			return getVersion();
		case 5: // lastModified
			return getLastModified();
		case 6: // externalId
			return getExternalId();
		case 7: // assetType
			if (resolve)
				return getAssetType();
			return basicGetAssetType();
		case 8: // state
			if (resolve)
				return getState();
			return basicGetState();
		case 9: // storageURI
			return getStorageURI();
		case 10: // resourceGroupId
			return new Integer(getResourceGroupId());
		case 11: // userRelationships
			return getUserRelationships();
		case 12: // tags
			return getTags();
		case 13: // lastDirty
			return getLastDirty();
		case 14: // userGroupRelationships
			return getUserGroupRelationships();
		case 15: // forums
			return getForums();
		case 16: // lastArtifactsDirty
			return getLastArtifactsDirty();
		case 17: // mgmtStyle
			return new Integer(getMgmtStyle());
		case 18: // revisionCount
			return new Integer(getRevisionCount());
		case 19: // rowVersion
			return new Integer(getRowVersion());
		case 20: // persistCount
			return new Integer(getPersistCount());
		case 21: // pendingControlFlagId
			return new Short(getPendingControlFlagId());
		case 22: // pendingControl
			return getPendingControl();
		case 23: // pendingId
			return new Short(getPendingId());
		case 24: // pending
			return getPending();
		case 25: // resourceGroup
			if (resolve)
				return getResourceGroup();
			return basicGetResourceGroup();
		case 26: // lifecycleId
			return getLifecycleId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0: // id
			setId(((Integer) newValue).intValue());
			return;
		case 1: // assetTypeId
			setAssetTypeId(((Integer) newValue).intValue());
			return;
		case 2: // stateId
			setStateId(((Integer) newValue).intValue());
			return;
		case 3: // name
			setName((String) newValue);
			return;
		case 4: // version
			setVersion((String) newValue);
			return;
		case 5: // lastModified
			setLastModified((Timestamp) newValue);
			return;
		case 6: // externalId
			setExternalId((String) newValue);
			return;
		case 7: // assetType
			setAssetType((AssetType) newValue);
			return;
		case 8: // state
			setState((State) newValue);
			return;
		case 9: // storageURI
			setStorageURI((String) newValue);
			return;
		case 10: // resourceGroupId
			setResourceGroupId(((Integer) newValue).intValue());
			return;
		case 11: // userRelationships
			getUserRelationships().clear();
			getUserRelationships().addAll((Collection) newValue);
			return;
		case 12: // tags
			getTags().clear();
			getTags().addAll((Collection) newValue);
			return;
		case 13: // lastDirty
			setLastDirty((Timestamp) newValue);
			return;
		case 14: // userGroupRelationships
			getUserGroupRelationships().clear();
			getUserGroupRelationships().addAll((Collection) newValue);
			return;
		case 15: // forums
			getForums().clear();
			getForums().addAll((Collection) newValue);
			return;
		case 16: // lastArtifactsDirty
			setLastArtifactsDirty((Timestamp) newValue);
			return;
		case 17: // mgmtStyle
			setMgmtStyle(((Integer) newValue).intValue());
			return;
		case 18: // revisionCount
			setRevisionCount(((Integer) newValue).intValue());
			return;
		case 19: // rowVersion
			setRowVersion(((Integer) newValue).intValue());
			return;
		case 20: // persistCount
			setPersistCount(((Integer) newValue).intValue());
			return;
		case 21: // pendingControlFlagId
			setPendingControlFlagId(((Short) newValue).shortValue());
			return;
		case 22: // pendingControl
			setPendingControl((AssetPendingControl) newValue);
			return;
		case 23: // pendingId
			setPendingId(((Short) newValue).shortValue());
			return;
		case 24: // pending
			setPending((AssetPendingStatus) newValue);
			return;
		case 25: // resourceGroup
			setResourceGroup((ResourceGroup) newValue);
			return;
		case 26: // lifecycleId
			setLifecycleId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 0: // id
			setId(ID_EDEFAULT);
			return;
		case 1: // assetTypeId
			setAssetTypeId(ASSET_TYPE_ID_EDEFAULT);
			return;
		case 2: // stateId
			setStateId(STATE_ID_EDEFAULT);
			return;
		case 3: // name
			setName(NAME_EDEFAULT);
			return;
		case 4: // version
			setVersion(VERSION_EDEFAULT);
			return;
		case 5: // lastModified
			setLastModified(LAST_MODIFIED_EDEFAULT);
			return;
		case 6: // externalId
			setExternalId(EXTERNAL_ID_EDEFAULT);
			return;
		case 7: // assetType
			setAssetType((AssetType) null);
			return;
		case 8: // state
			setState((State) null);
			return;
		case 9: // storageURI
			setStorageURI(STORAGE_URI_EDEFAULT);
			return;
		case 10: // resourceGroupId
			setResourceGroupId(RESOURCE_GROUP_ID_EDEFAULT);
			return;
		case 11: // userRelationships
			getUserRelationships().clear();
			return;
		case 12: // tags
			getTags().clear();
			return;
		case 13: // lastDirty
			setLastDirty(LAST_DIRTY_EDEFAULT);
			return;
		case 14: // userGroupRelationships
			getUserGroupRelationships().clear();
			return;
		case 15: // forums
			getForums().clear();
			return;
		case 16: // lastArtifactsDirty
			setLastArtifactsDirty(LAST_ARTIFACTS_DIRTY_EDEFAULT);
			return;
		case 17: // mgmtStyle
			setMgmtStyle(MGMT_STYLE_EDEFAULT);
			return;
		case 18: // revisionCount
			setRevisionCount(REVISION_COUNT_EDEFAULT);
			return;
		case 19: // rowVersion
			setRowVersion(ROW_VERSION_EDEFAULT);
			return;
		case 20: // persistCount
			setPersistCount(PERSIST_COUNT_EDEFAULT);
			return;
		case 21: // pendingControlFlagId
			setPendingControlFlagId(PENDING_CONTROL_FLAG_ID_EDEFAULT);
			return;
		case 22: // pendingControl
			setPendingControl(PENDING_CONTROL_EDEFAULT);
			return;
		case 23: // pendingId
			setPendingId(PENDING_ID_EDEFAULT);
			return;
		case 24: // pending
			setPending(PENDING_EDEFAULT);
			return;
		case 25: // resourceGroup
			setResourceGroup((ResourceGroup) null);
			return;
		case 26: // lifecycleId
			setLifecycleId(null);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0: // id
			return id != ID_EDEFAULT;
		case 1: // assetTypeId
			return assetTypeId != ASSET_TYPE_ID_EDEFAULT;
		case 2: // stateId
			return stateId != STATE_ID_EDEFAULT;
		case 3: // name
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
					.equals(name);
		case 4: // version
			return VERSION_EDEFAULT == null ? version != null
					: !VERSION_EDEFAULT.equals(version);
		case 5: // lastModified
			return LAST_MODIFIED_EDEFAULT == null ? lastModified != null
					: !LAST_MODIFIED_EDEFAULT.equals(lastModified);
		case 6: // externalId
			return EXTERNAL_ID_EDEFAULT == null ? externalId != null
					: !EXTERNAL_ID_EDEFAULT.equals(externalId);
		case 7: // assetType
			return assetType != null;
		case 8: // state
			return state != null;
		case 9: // storageURI
			return STORAGE_URI_EDEFAULT == null ? storageURI != null
					: !STORAGE_URI_EDEFAULT.equals(storageURI);
		case 10: // resourceGroupId
			return resourceGroupId != RESOURCE_GROUP_ID_EDEFAULT;
		case 11: // userRelationships
			return userRelationships != null && !userRelationships.isEmpty();
		case 12: // tags
			return tags != null && !tags.isEmpty();
		case 13: // lastDirty
			return LAST_DIRTY_EDEFAULT == null ? lastDirty != null
					: !LAST_DIRTY_EDEFAULT.equals(lastDirty);
		case 14: // userGroupRelationships
			return userGroupRelationships != null
					&& !userGroupRelationships.isEmpty();
		case 15: // forums
			return forums != null && !forums.isEmpty();
		case 16: // lastArtifactsDirty
			return LAST_ARTIFACTS_DIRTY_EDEFAULT == null ? lastArtifactsDirty != null
					: !LAST_ARTIFACTS_DIRTY_EDEFAULT.equals(lastArtifactsDirty);
		case 17: // mgmtStyle
			return mgmtStyle != MGMT_STYLE_EDEFAULT;
		case 18: // revisionCount
			return revisionCount != REVISION_COUNT_EDEFAULT;
		case 19: // rowVersion
			return rowVersion != ROW_VERSION_EDEFAULT;
		case 20: // persistCount
			return persistCount != PERSIST_COUNT_EDEFAULT;
		case 21: // pendingControlFlagId
			return pendingControlFlagId != PENDING_CONTROL_FLAG_ID_EDEFAULT;
		case 22: // pendingControl
			return getPendingControl() != PENDING_CONTROL_EDEFAULT;
		case 23: // pendingId
			return pendingId != PENDING_ID_EDEFAULT;
		case 24: // pending
			return getPending() != PENDING_EDEFAULT;
		case 25: // resourceGroup
			return resourceGroup != null;
		case 26: // lifecycleId
			return lifecycleId != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", assetTypeId: ");
		result.append(assetTypeId);
		result.append(", stateId: ");
		result.append(stateId);
		result.append(", name: ");
		result.append(name);
		result.append(", version: ");
		result.append(version);
		result.append(", lastModified: ");
		result.append(lastModified);
		result.append(", externalId: ");
		result.append(externalId);
		result.append(", storageURI: ");
		result.append(storageURI);
		result.append(", resourceGroupId: ");
		result.append(resourceGroupId);
		result.append(", lastDirty: ");
		result.append(lastDirty);
		result.append(", lastArtifactsDirty: ");
		result.append(lastArtifactsDirty);
		result.append(", mgmtStyle: ");
		result.append(mgmtStyle);
		result.append(", revisionCount: ");
		result.append(revisionCount);
		result.append(", rowVersion: ");
		result.append(rowVersion);
		result.append(", persistCount: ");
		result.append(persistCount);
		result.append(", pendingControlFlagId: ");
		result.append(pendingControlFlagId);
		result.append(", pendingId: ");
		result.append(pendingId);
		result.append(')');
		return result.toString();
	}

}
