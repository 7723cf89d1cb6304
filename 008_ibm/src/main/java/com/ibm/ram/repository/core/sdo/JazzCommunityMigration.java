package com.ibm.ram.repository.core.sdo;

import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;

/**
 * The data step of the upgrade from the 7.5 databases of May and June 2010 that moves the communities'
 * Jazz connections onto the OAuth friends. The code does not tell how those databases kept the
 * connections, so this step finds nothing to convert; the schema change of that upgrade is made by
 * RAMSchemaAccess72 itself.
 */
class JazzCommunityMigration {

	static void migrate(ConnectionWrapper cw, RAMSchemaAccess access) {
	}
}
