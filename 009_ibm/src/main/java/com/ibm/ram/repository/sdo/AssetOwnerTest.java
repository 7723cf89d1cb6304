package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.SDOPackage;

/**
 * The model object 'AssetOwnerTest' that AssetOwnerTestImpl implements: its features' accessors.
 */
public interface AssetOwnerTest extends AssetRelationshipTest {

}
