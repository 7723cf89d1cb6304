package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import org.eclipse.emf.ecore.EClass;

/**
 * The FreeFormDescriptor of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class FreeFormDescriptorImpl extends DescriptorImpl implements FreeFormDescriptor {

	protected FreeFormDescriptorImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getFreeFormDescriptor();
	}

}
