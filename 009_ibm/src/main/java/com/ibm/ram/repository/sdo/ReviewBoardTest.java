package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.repository.sdo.SDOPackage;

/**
 * The model object 'ReviewBoardTest' that ReviewBoardTestImpl implements: its features' accessors.
 */
public interface ReviewBoardTest extends AssetRelationshipTest {

}
