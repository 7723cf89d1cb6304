package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.Attribute751Grouping;
import com.ibm.ram.common.emf.AttributeConfig;
import com.ibm.ram.common.emf.AttributeConstraint;
import com.ibm.ram.common.emf.AttributeSection;
import com.ibm.ram.common.emf.EMFFactory;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.util.IterableIterator;
import com.ibm.ram.defaultprofile.util.Utilities;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Attribute751 Grouping</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.ram.common.emf.impl.Attribute751GroupingImpl#getColumn1 <em>Column1</em>}</li>
 *   <li>{@link com.ibm.ram.common.emf.impl.Attribute751GroupingImpl#getColumn2 <em>Column2</em>}</li>
 *   <li>{@link com.ibm.ram.common.emf.impl.Attribute751GroupingImpl#getHiddenColumn <em>Hidden Column</em>}</li>
 * </ul>
 *
 * @generated
 */
public class Attribute751GroupingImpl extends ConstraintGroupingImpl implements Attribute751Grouping {
	/**
	 * The cached value of the '{@link #getColumn1() <em>Column1</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumn1()
	 * @generated
	 * @ordered
	 */
	protected EList column1;

	/**
	 * The cached value of the '{@link #getColumn2() <em>Column2</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColumn2()
	 * @generated
	 * @ordered
	 */
	protected EList column2;

	/**
	 * The cached value of the '{@link #getHiddenColumn() <em>Hidden Column</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHiddenColumn()
	 * @generated
	 * @ordered
	 */
	protected EList hiddenColumn;

	private class ConstraintsIterator implements IterableIterator<AttributeConstraint>
	{
		/**
		 * 0 is before start, 1 is column1, 2 is column2, 3 is hidden column, 4 is end
		 */
		private int onCol = 0;
		private ListIterator<AttributeConfig> colItr;
		private ListIterator<AttributeConstraint> sectionItr;
		private final boolean includeDefinedConstraints;
		private boolean lastNextWasDefinedConstraint;
		
		private ConstraintsIterator(boolean includeDefinedConstraints)
		{
			this.includeDefinedConstraints = includeDefinedConstraints;
			setupCol();
		}
		
		private void setupCol()
		{
			switch (onCol)
			{
				case 0:
					onCol = 1;
					if (column1 != null)
					{
						colItr = getColumn1().listIterator();
						break;
					}
				case 1:
					onCol = 2;
					if (column2 != null)
					{
						colItr = getColumn2().listIterator();
						break;
					}
				case 2:
					onCol = 3;
					if (hiddenColumn != null)
					{
						colItr = getHiddenColumn().listIterator();
						break;
					}
				default:
					onCol = 4;
					colItr = null;
			}
			sectionItr = null;
		}
		
		public Iterator<AttributeConstraint> iterator()
		{	
			return this;
		}

		public boolean hasNext()
		{
			while (true)
			{
				if (sectionItr != null)
				{
					if (sectionItr.hasNext())
					{
						if (!includeDefinedConstraints)
						{
							AttributeConstraint next = sectionItr.next();
							if (Utilities.isDefinedAttributeURI(next.getAttributeName()))
								continue;
							sectionItr.previous();
						}
						return true;
					}
					else
					{
						sectionItr = null;
					}
				}
				if (colItr == null)
					return false;
				if (colItr.hasNext())
				{
					AttributeConfig next = colItr.next();
					if (next instanceof AttributeSection)
						sectionItr = ((AttributeSection)next).getConstraints().listIterator();
					else
					{
						if (includeDefinedConstraints || !Utilities.isDefinedAttributeURI(((AttributeConstraint)next).getAttributeName()))
						{
							colItr.previous();
							return true;
						}
					}
				}
				else
				{
					//colItr exhausted
					setupCol();
				}
			}
		}

		public AttributeConstraint next()
		{
			if (hasNext())
			{
				AttributeConstraint result;
				if (sectionItr != null)
					result = sectionItr.next();
				else
					result = (AttributeConstraint)colItr.next();
				lastNextWasDefinedConstraint = includeDefinedConstraints && Utilities.isDefinedAttributeURI(result.getAttributeName());
				return result;
			}
			throw new NoSuchElementException();
		}

		public void remove()
		{
			if (lastNextWasDefinedConstraint)
				throw new IllegalStateException("Cannot remove a system constraint.");
			if (sectionItr != null)
				sectionItr.remove();
			else if (colItr != null)
				colItr.remove();
			else
				throw new IllegalStateException();
		}
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected Attribute751GroupingImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return EMFPackage.Literals.ATTRIBUTE751_GROUPING;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getColumn1() {
		if (column1 == null) {
			column1 = new EObjectContainmentEList(AttributeConfig.class, this, 0);
		}
		return column1;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getColumn2() {
		if (column2 == null) {
			column2 = new EObjectContainmentEList(AttributeConfig.class, this, 1);
		}
		return column2;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getHiddenColumn() {
		if (hiddenColumn == null) {
			hiddenColumn = new EObjectContainmentEList(AttributeConfig.class, this, 2);
		}
		return hiddenColumn;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getColumn1()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList)getColumn2()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList)getHiddenColumn()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getColumn1();
			case 1:
				return getColumn2();
			case 2:
				return getHiddenColumn();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getColumn1().clear();
				getColumn1().addAll((Collection)newValue);
				return;
			case 1:
				getColumn2().clear();
				getColumn2().addAll((Collection)newValue);
				return;
			case 2:
				getHiddenColumn().clear();
				getHiddenColumn().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getColumn1().clear();
				return;
			case 1:
				getColumn2().clear();
				return;
			case 2:
				getHiddenColumn().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return column1 != null && !column1.isEmpty();
			case 1:
				return column2 != null && !column2.isEmpty();
			case 2:
				return hiddenColumn != null && !hiddenColumn.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public IterableIterator<AttributeConstraint> getConstraintsIterator(boolean includeDefinedConstraints)
	{
		return new ConstraintsIterator(includeDefinedConstraints);
	}

	public boolean isEmpty()
	{
		return EcoreUtil.equals(((EMFFactoryImpl)EMFFactory.eINSTANCE).empty751Grouping, this);
	}

} //Attribute751GroupingImpl
