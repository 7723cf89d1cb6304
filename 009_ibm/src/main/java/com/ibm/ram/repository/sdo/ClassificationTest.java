/*
 * Declares an asset attribute test that keeps a node descriptor URI as a plain string, read and
 * written through its two accessors. Whether an asset passes is decided by the isApplicable
 * inherited from AssetAttributeTest.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.Context;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOPackage;
import java.util.Iterator;
import java.util.List;
import org.eclipse.emf.common.util.URI;

/**
 * The model object 'ClassificationTest' that ClassificationTestImpl implements: its features' accessors.
 */
public interface ClassificationTest extends AssetAttributeTest {

	String getNodeDescriptorURI();

	void setNodeDescriptorURI(String newNodeDescriptorURI);
}
