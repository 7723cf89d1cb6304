package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.sdo.ReaderInputStream;
import com.ibm.ram.repository.core.sdo.WriterOutputStream;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.AssetTypeCommunityRelationship;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Asset Type Community Relationship</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getAssetTypeId <em>Asset Type Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getCommunityId <em>Community Id</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getConfiguration <em>Configuration</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getLocalCol <em>Local Col</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#isLocal <em>Local</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getCollisionCount <em>Collision Count</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getCommunity <em>Community</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getContainerURI <em>Container URI</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.AssetTypeCommunityRelationshipImpl#getAssetTypeRelationship_assetType <em>Asset Type Relationship asset type</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class AssetTypeCommunityRelationshipImpl extends EDataObjectImpl implements AssetTypeCommunityRelationship {
    private static final long serialVersionUID = 1L;

    /**
     * The default value of the '{@link #getAssetTypeId() <em>Asset Type Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int ASSET_TYPE_ID_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getAssetTypeId() <em>Asset Type Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected int assetTypeId = ASSET_TYPE_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getCommunityId() <em>Community Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int COMMUNITY_ID_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getCommunityId() <em>Community Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected int communityId = COMMUNITY_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String description = DESCRIPTION_EDEFAULT;

    /**
     * This is true if the Description attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean descriptionESet;

    /**
     * The default value of the '{@link #getConfiguration() <em>Configuration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String CONFIGURATION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     * @ordered
     */
    protected String configuration = CONFIGURATION_EDEFAULT;

    /**
     * This is true if the Configuration attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean configurationESet;

    /**
     * The default value of the '{@link #getLocalCol() <em>Local Col</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String LOCAL_COL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLocalCol() <em>Local Col</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String localCol = LOCAL_COL_EDEFAULT;

    /**
     * The default value of the '{@link #isLocal() <em>Local</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final boolean LOCAL_EDEFAULT = false;

    /**
     * The default value of the '{@link #getCollisionCount() <em>Collision Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int COLLISION_COUNT_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getCollisionCount() <em>Collision Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected int collisionCount = COLLISION_COUNT_EDEFAULT;

    /**
     * The cached value of the '{@link #getCommunity() <em>Community</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected ResourceGroup community;

    /**
     * The default value of the '{@link #getContainerURI() <em>Container URI</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String CONTAINER_URI_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getContainerURI() <em>Container URI</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String containerURI = CONTAINER_URI_EDEFAULT;

    /**
     * The cached value of the '{@link #getAssetTypeRelationship_assetType() <em>Asset Type Relationship asset type</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected AssetType assetTypeRelationship_assetType;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    private boolean lazyLoaded;

    /**
     * @generated NOT
     */
    private Resource configResource;

    private AssetTypeConfiguration atConfig;

    private boolean configDirty;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected AssetTypeCommunityRelationshipImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return SDOPackage.Literals.ASSET_TYPE_COMMUNITY_RELATIONSHIP;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public int getAssetTypeId() {
        return assetTypeId;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setAssetTypeId(int newAssetTypeId) {
        int oldAssetTypeId = assetTypeId;
        assetTypeId = newAssetTypeId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldAssetTypeId, assetTypeId));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public int getCommunityId() {
        return communityId;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setCommunityId(int newCommunityId) {
        int oldCommunityId = communityId;
        communityId = newCommunityId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCommunityId, communityId));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getDescription() {
        return description;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        boolean oldDescriptionESet = descriptionESet;
        descriptionESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description, !oldDescriptionESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void unsetDescription() {
        String oldDescription = description;
        boolean oldDescriptionESet = descriptionESet;
        description = DESCRIPTION_EDEFAULT;
        descriptionESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldDescription, DESCRIPTION_EDEFAULT, oldDescriptionESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public boolean isSetDescription() {
        return descriptionESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public String getConfiguration() {
        if (configDirty) {
            if (!atConfig.isClean()) {
                StringWriter sw = new StringWriter();
                WriterOutputStream os = new WriterOutputStream(sw, "UTF-8");
                try {
                    this.configResource.save(os, Collections.EMPTY_MAP);
                    setConfigurationGen(sw.toString());
                } catch (IOException e) {
                    // TODO: handle exception
                }
            } else {
                setConfigurationGen(null);
            }
            configDirty = false;
            lazyLoaded = true;
        }
        lazyLoadConfiguration();
        return getConfigurationGen();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getConfigurationGen() {
        return configuration;
    }

    /**
     * @generated NOT
     */
    private void lazyLoadConfiguration() {
        if (!lazyLoaded) {
            LazyLoadFeatureResourceSetAdapter lazyAdapter = LazyLoadFeatureResourceSetAdapter.getLazyAdapter(this);
            if (lazyAdapter != null) {
                boolean wasDeliver = this.eDeliver();
                this.eSetDeliver(false);
                String config = lazyAdapter.getAssetTypeCommunityRelationship_Configuration(this);
                if (config != null) {
                    setConfigurationGen(config);
                }
                this.eSetDeliver(wasDeliver);
            }
            lazyLoaded = true;
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public boolean isSetConfiguration() {
        lazyLoadConfiguration();
        return isSetConfigurationGen();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public boolean isSetConfigurationGen() {
        return configurationESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public void setConfiguration(String newConfiguration) {
        this.configDirty = false;
        lazyLoaded = true;
        setConfigurationGen(newConfiguration);
        if (this.configResource != null) {
            loadConfiguration();
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setConfigurationGen(String newConfiguration) {
        String oldConfiguration = configuration;
        configuration = newConfiguration;
        boolean oldConfigurationESet = configurationESet;
        configurationESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldConfiguration, configuration, !oldConfigurationESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public void unsetConfiguration() {
        this.configDirty = false;
        lazyLoaded = true;
        unsetConfigurationGen();
        if (this.configResource != null) {
            loadConfiguration();
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void unsetConfigurationGen() {
        String oldConfiguration = configuration;
        boolean oldConfigurationESet = configurationESet;
        configuration = CONFIGURATION_EDEFAULT;
        configurationESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldConfiguration, CONFIGURATION_EDEFAULT, oldConfigurationESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getLocalCol() {
        return localCol;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public void setLocalCol(String newLocalCol) {
        String oldLocalCol = localCol;
        localCol = newLocalCol;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 4,
                    oldLocalCol, localCol));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public boolean isLocal() {
        if (getLocalCol() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public void setLocal(boolean newLocal) {
        setLocalCol(newLocal ? "l" : null);

    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public int getCollisionCount() {
        return collisionCount;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setCollisionCount(int newCollisionCount) {
        int oldCollisionCount = collisionCount;
        collisionCount = newCollisionCount;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldCollisionCount, collisionCount));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public ResourceGroup getCommunity() {
        if (community != null && ((EObject)community).eIsProxy()) {
            InternalEObject oldCommunity = (InternalEObject)community;
            community = (ResourceGroup)eResolveProxy(oldCommunity);
            if (community != oldCommunity) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7, oldCommunity, community));
            }
        }
        return community;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public ResourceGroup basicGetCommunity() {
        return community;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain basicSetCommunity(ResourceGroup newCommunity, NotificationChain msgs) {
        ResourceGroup oldCommunity = community;
        community = newCommunity;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldCommunity, newCommunity);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setCommunity(ResourceGroup newCommunity) {
        if (newCommunity != community) {
            NotificationChain msgs = null;
            if (community != null)
                msgs = ((InternalEObject)community).eInverseRemove(this, 3, ResourceGroup.class, msgs);
            if (newCommunity != null)
                msgs = ((InternalEObject)newCommunity).eInverseAdd(this, 3, ResourceGroup.class, msgs);
            msgs = basicSetCommunity(newCommunity, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, newCommunity, newCommunity));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getContainerURI() {
        return containerURI;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setContainerURI(String newContainerURI) {
        String oldContainerURI = containerURI;
        containerURI = newContainerURI;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldContainerURI, containerURI));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AssetType getAssetTypeRelationship_assetType() {
        if (assetTypeRelationship_assetType != null && ((EObject)assetTypeRelationship_assetType).eIsProxy()) {
            InternalEObject oldAssetTypeRelationship_assetType = (InternalEObject)assetTypeRelationship_assetType;
            assetTypeRelationship_assetType = (AssetType)eResolveProxy(oldAssetTypeRelationship_assetType);
            if (assetTypeRelationship_assetType != oldAssetTypeRelationship_assetType) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 9, oldAssetTypeRelationship_assetType, assetTypeRelationship_assetType));
            }
        }
        return assetTypeRelationship_assetType;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AssetType basicGetAssetTypeRelationship_assetType() {
        return assetTypeRelationship_assetType;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain basicSetAssetTypeRelationship_assetType(AssetType newAssetTypeRelationship_assetType, NotificationChain msgs) {
        AssetType oldAssetTypeRelationship_assetType = assetTypeRelationship_assetType;
        assetTypeRelationship_assetType = newAssetTypeRelationship_assetType;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldAssetTypeRelationship_assetType, newAssetTypeRelationship_assetType);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setAssetTypeRelationship_assetType(AssetType newAssetTypeRelationship_assetType) {
        if (newAssetTypeRelationship_assetType != assetTypeRelationship_assetType) {
            NotificationChain msgs = null;
            if (assetTypeRelationship_assetType != null)
                msgs = ((InternalEObject)assetTypeRelationship_assetType).eInverseRemove(this, 8, AssetType.class, msgs);
            if (newAssetTypeRelationship_assetType != null)
                msgs = ((InternalEObject)newAssetTypeRelationship_assetType).eInverseAdd(this, 8, AssetType.class, msgs);
            msgs = basicSetAssetTypeRelationship_assetType(newAssetTypeRelationship_assetType, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, newAssetTypeRelationship_assetType, newAssetTypeRelationship_assetType));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 7:
                if (community != null)
                    msgs = ((InternalEObject)community).eInverseRemove(this, 3, ResourceGroup.class, msgs);
                return basicSetCommunity((ResourceGroup)otherEnd, msgs);
            case 9:
                if (assetTypeRelationship_assetType != null)
                    msgs = ((InternalEObject)assetTypeRelationship_assetType).eInverseRemove(this, 8, AssetType.class, msgs);
                return basicSetAssetTypeRelationship_assetType((AssetType)otherEnd, msgs);
            default:
                return super.eInverseAdd(otherEnd, featureID, msgs);
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 7:
                return basicSetCommunity(null, msgs);
            case 9:
                return basicSetAssetTypeRelationship_assetType(null, msgs);
            default:
                return super.eInverseRemove(otherEnd, featureID, msgs);
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return new Integer(getAssetTypeId());
            case 1:
                return new Integer(getCommunityId());
            case 2:
                return getDescription();
            case 3:
                return getConfiguration();
            case 4:
                return getLocalCol();
            case 5:
                return isLocal() ? Boolean.TRUE : Boolean.FALSE;
            case 6:
                return new Integer(getCollisionCount());
            case 7:
                if (resolve) return getCommunity();
                return basicGetCommunity();
            case 8:
                return getContainerURI();
            case 9:
                if (resolve) return getAssetTypeRelationship_assetType();
                return basicGetAssetTypeRelationship_assetType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setAssetTypeId(((Integer)newValue).intValue());
                return;
            case 1:
                setCommunityId(((Integer)newValue).intValue());
                return;
            case 2:
                setDescription((String)newValue);
                return;
            case 3:
                setConfiguration((String)newValue);
                return;
            case 4:
                setLocalCol((String)newValue);
                return;
            case 5:
                setLocal((Boolean) newValue);
                return;
            case 6:
                setCollisionCount(((Integer)newValue).intValue());
                return;
            case 7:
                setCommunity((ResourceGroup)newValue);
                return;
            case 8:
                setContainerURI((String)newValue);
                return;
            case 9:
                setAssetTypeRelationship_assetType((AssetType)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setAssetTypeId(ASSET_TYPE_ID_EDEFAULT);
                return;
            case 1:
                setCommunityId(COMMUNITY_ID_EDEFAULT);
                return;
            case 2:
                unsetDescription();
                return;
            case 3:
                unsetConfiguration();
                return;
            case 4:
                setLocalCol(LOCAL_COL_EDEFAULT);
                return;
            case 5:
                setLocal(false);
                return;
            case 6:
                setCollisionCount(COLLISION_COUNT_EDEFAULT);
                return;
            case 7:
                setCommunity((ResourceGroup)null);
                return;
            case 8:
                setContainerURI(CONTAINER_URI_EDEFAULT);
                return;
            case 9:
                setAssetTypeRelationship_assetType((AssetType)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return assetTypeId != ASSET_TYPE_ID_EDEFAULT;
            case 1:
                return communityId != COMMUNITY_ID_EDEFAULT;
            case 2:
                return isSetDescription();
            case 3:
                return isSetConfiguration();
            case 4:
                return LOCAL_COL_EDEFAULT == null ? localCol != null : !LOCAL_COL_EDEFAULT.equals(localCol);
            case 5:
                return isLocal() != LOCAL_EDEFAULT;
            case 6:
                return collisionCount != COLLISION_COUNT_EDEFAULT;
            case 7:
                return community != null;
            case 8:
                return CONTAINER_URI_EDEFAULT == null ? containerURI != null : !CONTAINER_URI_EDEFAULT.equals(containerURI);
            case 9:
                return assetTypeRelationship_assetType != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * @generated NOT
     */
    public AssetTypeConfiguration getAssetTypeConfiguration() {
        if (this.configResource == null) {
            loadConfiguration();
        }
        return this.atConfig;
    }

    /**
     * The constraint groupings of the configuration.
     */
    public EList getGroupings() {
        return getAssetTypeConfiguration().getConstraints();
    }

    public void unsetGroupings() {
        getAssetTypeConfiguration().unsetConstraints();
    }

    /**
     * @generated NOT
     */
    private void loadConfiguration() {
        if (this.configResource == null) {
            ResourceSet rset = RepositoryRoleImpl.createResourceSet();
            this.configResource = rset.createResource(RepositoryRoleImpl.TESTDATA_URI);
            this.configResource.eAdapters().add(new AdapterImpl() {

                @Override
                public void notifyChanged(Notification notification) {
                    if (notification.getFeatureID(Resource.class) == Resource.RESOURCE__IS_MODIFIED) {
                        if (!configDirty && notification.getNewBooleanValue()) {
                            // testdata is dirty
                            setConfigurationGen(getConfigurationGen());
                            configDirty = true;
                        } else if (configDirty && !notification.getNewBooleanValue()) {
                            // testdata is clean
                            configDirty = false;
                        }
                    }
                }
            });
        }
        this.configResource.getContents().clear();
        this.configResource.setTrackingModification(false);
        this.configResource.unload();
        this.configResource.setModified(false);
        this.atConfig = null;
        this.lazyLoadConfiguration();
        String config = getConfigurationGen();
        if (!Utilities.isEmptyString(config)) {
            try {
                this.configResource.load(new ReaderInputStream(new StringReader(getConfigurationGen()), "UTF-8"), Collections.EMPTY_MAP);
            } catch (IOException e) {
                throw new RuntimeException("Unable to load asset type configuration", e);
            }
        }
        if (this.configResource.getContents().isEmpty()) {
            this.configResource.getContents().add(this.atConfig = EMFFactory.eINSTANCE.createAssetTypeConfiguration());
        } else {
            this.atConfig = (AssetTypeConfiguration) this.configResource.getContents().get(0);
        }
        this.configDirty = false;
        this.configResource.setTrackingModification(true);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (assetTypeId: ");
        result.append(assetTypeId);
        result.append(", communityId: ");
        result.append(communityId);
        result.append(", description: ");
        if (descriptionESet) result.append(description); else result.append("<unset>");
        result.append(", configuration: ");
        if (configurationESet) result.append(configuration); else result.append("<unset>");
        result.append(", localCol: ");
        result.append(localCol);
        result.append(", collisionCount: ");
        result.append(collisionCount);
        result.append(", containerURI: ");
        result.append(containerURI);
        result.append(')');
        return result.toString();
    }


	public boolean isOverrideConstraints() {
		if(!isLocal()){
			// this is an inherited asset type
			//check to see if the constraints are overridden in its configuration
			if (!getAssetTypeConfiguration().isSetConstraints()){
				return false;
			}
			
		}
		return true;
	}

	public boolean isOverrideIndexingRules() {
		if(!isLocal()){
			// this is an inherited asset type
			//check to see if the indexing rules are overridden in its configuration
			if (!getAssetTypeConfiguration().isSetIndexingRules()){
				return false;
			}
			
		}
		return true;
	}

} //AssetTypeCommunityRelationshipImpl
