/*
 * Extends AssetRelationshipTest with one AssetRelationshipKind property, read by getKind and
 * written by setKind.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.AssetRelationshipKind;

public interface FixedRelationshipTest extends AssetRelationshipTest {

	AssetRelationshipKind getKind();

	void setKind(AssetRelationshipKind kind);

}
