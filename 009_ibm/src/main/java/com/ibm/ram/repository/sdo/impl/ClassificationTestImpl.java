package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.ClassificationTest;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOPackage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ClassificationTestImpl extends AssetAttributeTestImpl implements ClassificationTest {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The default value of the '{@link #getNodeDescriptorURI() <em>Node Descriptor URI</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNodeDescriptorURI()
	 * @generated
	 * @ordered
	 */
	protected static final String NODE_DESCRIPTOR_URI_EDEFAULT = null;
	
	/**
	 * The cached value of the '{@link #getNodeDescriptorURI() <em>Node Descriptor URI</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNodeDescriptorURI()
	 * @generated
	 * @ordered
	 */
	protected String nodeDescriptorURI = NODE_DESCRIPTOR_URI_EDEFAULT;
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ClassificationTestImpl() {
		super();
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return SDOPackage.eINSTANCE.getClassificationTest();
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getNodeDescriptorURI() {
		return nodeDescriptorURI;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNodeDescriptorURI(String newNodeDescriptorURI) {
		String oldNodeDescriptorURI = nodeDescriptorURI;
		nodeDescriptorURI = newNodeDescriptorURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldNodeDescriptorURI, nodeDescriptorURI));
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return isNot() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getNodeDescriptorURI();
		}
		return eDynamicGet(eFeature, resolve);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setNot(((Boolean)newValue).booleanValue());
				return;
			case 1:
				setNodeDescriptorURI((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setNot(false);
				return;
			case 1:
				setNodeDescriptorURI(NODE_DESCRIPTOR_URI_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return not;
			case 1:
				return NODE_DESCRIPTOR_URI_EDEFAULT == null ? nodeDescriptorURI != null : !NODE_DESCRIPTOR_URI_EDEFAULT.equals(nodeDescriptorURI);
		}
		return eDynamicIsSet(eFeature);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();
		
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (nodeDescriptorURI: ");
		result.append(nodeDescriptorURI);
		result.append(')');
		return result.toString();
	}

	protected boolean doIsApplicable(RoleTestUtility.ManifestRetriever retriever, Asset_sdo assetSDO) {
		com.ibm.ram.defaultprofile.Asset manifest = retriever.getManifest();
		
		Classification classf = manifest.getClassification();
				
		// check the asset itself
		if (classf != null && testDescriptorGroup(classf.getDescriptorGroup(), manifest, assetSDO) )
			return true;
		
		if (classf == null)
			return false;
		
		// check the contexts
		List contexts = classf.getContext();	
		Iterator iter = contexts.iterator();
		Context context;
		while (iter.hasNext()){
			context = (Context)iter.next();
					
			if (testDescriptorGroup(context.getDescriptorGroup(), manifest, assetSDO))
				return true;
		}
		
		return false;
	}

	

	/**
	 * Returns whether a node descriptor of the given groups is the tested node
	 * or, within the same schema, one of its specializations.
	 */
	protected boolean testDescriptorGroup(List descriptorGroups, Asset manifest, Asset_sdo assetSDO) {
		URI testNodeDescURI = Utilities.createClassificationSchemaURI(getNodeDescriptorURI(), manifest);
		
		if (testNodeDescURI.hasFragment() == false){
			return false;
		}
		
		// use a trimmed version of the URI
		
		URI testNodeFilePart = testNodeDescURI.trimFragment();
		
		NodeDescriptor testNode = null;

		Iterator iter = descriptorGroups.iterator();
		while(iter.hasNext()) {
			DescriptorGroup dg = (DescriptorGroup)iter.next();
			EcoreEList nodes = (EcoreEList)dg.getNodeDescriptor();
			Iterator iterator = nodes.basicIterator();
			while (iterator.hasNext()){
				NodeDescriptor node = (NodeDescriptor)iterator.next();
				
				URI nodeURI = EcoreUtil.getURI(node);
				
				if (testNodeDescURI.equals(nodeURI)){
					return true;
				}
				else {
					if (nodeURI.trimFragment().equals(testNodeFilePart)){
						if (testNode == null){
							try {
								testNode = (NodeDescriptor)Utilities.loadClassificationSchemaObjectFromURI(
										testNodeDescURI, manifest);
						
								if (testNode == null)
									return false;
							}
							catch (ClassCastException e){
								return false;
							}
						}
						
						node = (NodeDescriptor)Utilities.loadClassificationSchemaObjectFromURI(nodeURI, manifest);
						
						if (node == null || node.eIsProxy())
							continue;
						
						// now parse through parents
						
						while (node != null){
							if (node == testNode)
								return true;
							node = node.getGeneral();
						}
					}
				}
			}
		}
		
		return false;
	}
	


} // ClassificationTestImpl
