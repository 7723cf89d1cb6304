package com.ibm.ram.repository.mail;

/**
 * The variables that custom mail and messages may hold, such as "${ram.asset.name}":
 * {@link MailUtilities} replaces each with the value of the asset or the user the mail is about.
 */
public interface MailConstants {

	String RAM_SCRIPT_START = "${ram."; //$NON-NLS-1$

	/** One character, the end of a variable */
	String RAM_SCRIPT_END = "}"; //$NON-NLS-1$

	String ASSET = "asset."; //$NON-NLS-1$

	String USER = "user."; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_NAME = RAM_SCRIPT_START + ASSET + "name" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_VERSION = RAM_SCRIPT_START + ASSET + "version" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_ID = RAM_SCRIPT_START + ASSET + "id" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_URL = RAM_SCRIPT_START + ASSET + "url" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_OWNER_NAME = RAM_SCRIPT_START + ASSET + "owner.name" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_OWNER_EMAIL = RAM_SCRIPT_START + ASSET + "owner.email" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_OWNER_ID = RAM_SCRIPT_START + ASSET + "owner.id" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_OWNER_URL = RAM_SCRIPT_START + ASSET + "owner.url" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_TEAMSPACE_NAME = RAM_SCRIPT_START + ASSET + "teamspace.name" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_TEAMSPACE_ID = RAM_SCRIPT_START + ASSET + "teamspace.id" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_TYPE_NAME = RAM_SCRIPT_START + ASSET + "type.name" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_CATEGORIES = RAM_SCRIPT_START + ASSET + "categories" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_SHORT_DESCRIPTION = RAM_SCRIPT_START + ASSET + "short.description" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_DESCRIPTION = RAM_SCRIPT_START + ASSET + "description" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_ASSET_STATE = RAM_SCRIPT_START + ASSET + "state" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_USER_NAME = RAM_SCRIPT_START + USER + "name" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_USER_EMAIL = RAM_SCRIPT_START + USER + "email" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_USER_ID = RAM_SCRIPT_START + USER + "id" + RAM_SCRIPT_END; //$NON-NLS-1$

	String RAM_VARIABLE_USER_URL = RAM_SCRIPT_START + USER + "url" + RAM_SCRIPT_END; //$NON-NLS-1$
}
