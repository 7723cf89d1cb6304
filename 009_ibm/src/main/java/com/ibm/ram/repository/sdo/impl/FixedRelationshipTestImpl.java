package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.FixedRelationshipTest;
import com.ibm.ram.repository.sdo.SDOPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Fixed Relationship Test</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.FixedRelationshipTestImpl#getKind <em>Kind</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.FixedRelationshipTestImpl#getKinds <em>Kinds</em>}</li>
 *   <li>{@link com.ibm.ram.repository.sdo.impl.FixedRelationshipTestImpl#isOnHasPending <em>On Has Pending</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public abstract class FixedRelationshipTestImpl extends AssetRelationshipTestImpl implements FixedRelationshipTest
{
  /**
	 * The serial version UID, uniquely identifies this class across Java releases.
	 */
	private static final long serialVersionUID = 1L;

  /**
   * The default value of the '{@link #getKind() <em>Kind</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getKind()
   * @generated
   * @ordered
   */
  protected static final AssetRelationshipKind KIND_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getKinds() <em>Kinds</em>}' attribute list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getKinds()
   * @generated
   * @ordered
   */
  protected EList kinds;

  /**
   * The default value of the '{@link #isOnHasPending() <em>On Has Pending</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isOnHasPending()
   * @generated
   * @ordered
   */
  protected static final boolean ON_HAS_PENDING_EDEFAULT = false;

  /**
   * The cached value of the '{@link #isOnHasPending() <em>On Has Pending</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #isOnHasPending()
   * @generated
   * @ordered
   */
  protected boolean onHasPending = ON_HAS_PENDING_EDEFAULT;

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	protected FixedRelationshipTestImpl()
  {
	}

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected EClass eStaticClass()
  {
    return SDOPackage.Literals.FIXED_RELATIONSHIP_TEST;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
  public AssetRelationshipKind getKind()
  {
    return (AssetRelationshipKind)(getKinds().isEmpty() ? null : getKinds().get(0));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated NOT
   */
  public void setKind(AssetRelationshipKind newKind)
  {
    if (newKind != null)
    {
      getKinds().add(newKind);
    }
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EList getKinds()
  {
    if (kinds == null)
    {
      kinds = new EDataTypeUniqueEList(AssetRelationshipKind.class, this, SDOPackage.FIXED_RELATIONSHIP_TEST__KINDS);
    }
    return kinds;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean isOnHasPending()
  {
    return onHasPending;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setOnHasPending(boolean newOnHasPending)
  {
    boolean oldOnHasPending = onHasPending;
    onHasPending = newOnHasPending;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, SDOPackage.FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING, oldOnHasPending, onHasPending));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public Object eGet(int featureID, boolean resolve, boolean coreType)
  {
    switch (featureID)
    {
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KIND:
        return getKind();
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KINDS:
        return getKinds();
      case SDOPackage.FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING:
        return isOnHasPending() ? Boolean.TRUE : Boolean.FALSE;
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void eSet(int featureID, Object newValue)
  {
    switch (featureID)
    {
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KIND:
        setKind((AssetRelationshipKind)newValue);
        return;
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KINDS:
        getKinds().clear();
        getKinds().addAll((Collection)newValue);
        return;
      case SDOPackage.FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING:
        setOnHasPending(((Boolean)newValue).booleanValue());
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void eUnset(int featureID)
  {
    switch (featureID)
    {
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KIND:
        getKinds().clear();
        return;
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KINDS:
        getKinds().clear();
        return;
      case SDOPackage.FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING:
        setOnHasPending(ON_HAS_PENDING_EDEFAULT);
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public boolean eIsSet(int featureID)
  {
    switch (featureID)
    {
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KIND:
        return KIND_EDEFAULT == null ? getKind() != null : !KIND_EDEFAULT.equals(getKind());
      case SDOPackage.FIXED_RELATIONSHIP_TEST__KINDS:
        return kinds != null && !kinds.isEmpty();
      case SDOPackage.FIXED_RELATIONSHIP_TEST__ON_HAS_PENDING:
        return onHasPending != ON_HAS_PENDING_EDEFAULT;
    }
    return super.eIsSet(featureID);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String toString()
  {
    if (eIsProxy()) return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (kinds: "); //$NON-NLS-1$
    result.append(kinds);
    result.append(", onHasPending: "); //$NON-NLS-1$
    result.append(onHasPending);
    result.append(')');
    return result.toString();
  }

  /* (non-Javadoc)
   * @see com.ibm.ram.repository.sdo.impl.AssetRelationshipTestImpl#isKindApplicable(com.ibm.ram.common.emf.AssetRelationshipKind)
   */
  protected boolean isKindApplicable(AssetRelationshipKind kind)
  {
    return getKinds().contains(kind);
  }

  /* (non-Javadoc)
   * @see com.ibm.ram.repository.sdo.impl.AssetRelationshipTestImpl#isApplicableForAsset(com.ibm.ram.repository.sdo.Asset_sdo)
   */
  protected final boolean isApplicableForAsset(Asset_sdo asset)
  {
    if (!isOnHasPending())
    {
      return doIsApplicableForAsset(asset);
    }
    else
    {
      return (asset.getPending() == AssetPendingStatus.PENDING_LITERAL) ? doIsApplicableForAsset(asset) : false;
    }

  }

  /**
   * Returns whether this test applies to the given asset.
   * 
   * @generated NO
   * @param asset
   * @return true if this test applies to the asset
   */
  protected abstract boolean doIsApplicableForAsset(Asset_sdo asset);
} //FixedRelationshipTestImpl
