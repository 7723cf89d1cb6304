package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.State;

/**
 * The model object 'PublishedStateFixedTest' that PublishedStateFixedTestImpl implements: its features' accessors.
 */
public interface PublishedStateFixedTest extends FixedRelationshipTest {

}
