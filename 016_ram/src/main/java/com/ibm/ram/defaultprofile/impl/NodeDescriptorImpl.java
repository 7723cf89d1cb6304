package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * The NodeDescriptor of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class NodeDescriptorImpl extends DescriptorImpl implements NodeDescriptor {

	protected NodeDescriptorImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getNodeDescriptor();
	}

	public boolean isExclusive() {
		return Boolean.TRUE.equals(eGet(DefaultprofilePackage.eINSTANCE.getNodeDescriptor_Exclusive(), true));
	}

	public void setExclusive(boolean value) {
		eSet(DefaultprofilePackage.eINSTANCE.getNodeDescriptor_Exclusive(), value);
	}

	public NodeDescriptor getGeneral() {
		return (NodeDescriptor) eGet(DefaultprofilePackage.eINSTANCE.getNodeDescriptor_General(), true);
	}

	public void setGeneral(NodeDescriptor value) {
		eSet(DefaultprofilePackage.eINSTANCE.getNodeDescriptor_General(), value);
	}

	public EList getSpecific() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getNodeDescriptor_Specific(), true);
	}
}
