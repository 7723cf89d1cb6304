/*
 * Holds, as constants, the names that the repository's JDBC code uses for its schema, tables,
 * columns and unique indexes, along with a few coded column values and maximum column lengths. The
 * only code is in ColumnSize, whose getSize returns the length given to its constructor whatever
 * database type is passed. Every String and primitive field here is a compile-time constant, so
 * the compiler copies its value into each class that reads it, and those classes must be
 * recompiled after a value changes or they keep the old text. Column names such as ID, NAME or
 * COLLISION recur across tables, so a column constant only identifies a column when paired with
 * its table constant.
 */
package com.ibm.ram.repository.core.sdo;

/**
 * This interface defines the names of the database table, table columns
 * and indexes that are used within the RAM JDBC tables
 */
public interface JDBCMetaDataNames
{

   // User preferences table
   public static final String USER_PREFERENCES_TABLE_NAME = "USER_PREFERENCES";
   /**
    * Column names of USER_PREFERENCES_TABLE_NAME. The key column is PREF_KEY, not KEY, and text
    * and binary payloads have separate columns, STRINGDATA and BINARYDATA.
    */
   public static final String USER_PREFERENCES_USERID = "USERID";
   public static final String USER_PREFERENCES_KEY = "PREF_KEY";
   public static final String USER_PREFERENCES_LAST_MODIFIED = "LAST_MODIFIED";
   public static final String USER_PREFERENCES_STRING = "STRINGDATA";
   public static final String USER_PREFERENCES_BINARY = "BINARYDATA";

   /**
    * This is the name of the schema where the RAM database tables are created
    */
   public static final String RAM_SCHEMA = "RAMSCHEMA";

   /**
    * Schema name with its trailing dot, so qualifying a table is plain concatenation:
    * RAMSCHEMA_DOT + ASSET_TABLE_NAME gives "RAMSCHEMA.ASSET". It is built only from constants, so
    * it is a compile-time constant itself and tracks any edit to RAM_SCHEMA.
    */
   public static final String RAMSCHEMA_DOT = RAM_SCHEMA + ".";

   /**
    * Columns of STALECACHE. The text COLLISION is also the value of METRICS_COLLISION and
    * EXTPOINT_COLLISION, so only the table name tells these three columns apart.
    */
   public static final String STALE_CACHE_TABLE_NAME = "STALECACHE";
   public static final String STALE_CACHE_KEY = "STALE_KEY";
   public static final String STALE_CACHE_TIMESTAMP = "STALE_TIMESTAMP";
   public static final String STALE_CACHE_SHORTDATA = "SHORTDATA";
   public static final String STALE_CACHE_LONGDATA = "LONGDATA";
   public static final String STALE_CACHE_COLLISION = "COLLISION";

   /**
    * Columns of ASSETVERSIONHISTORY. The submission column carries an AVH_ prefix; the other three
    * use plain names that recur in other tables.
    */
   public static final String ASSET_VERSION_HISTORY_TABLE_NAME = "ASSETVERSIONHISTORY";
   public static final String ASSET_VERSION_HISTORY_EXTERNALID = "EXTERNALID";
   public static final String ASSET_VERSION_HISTORY_VERSION = "VERSION";
   public static final String ASSET_VERSION_HISTORY_SUBMISSION = "AVH_SUBMISSION";
   public static final String ASSET_VERSION_HISTORY_ASSETID = "ASSETID";
   /**
    * Two coded values kept beside the AVH_SUBMISSION name rather than column names: "S" for yes
    * and, on the next line, a single space for no. The no value is one space character, not an
    * empty string, so a comparison must use it exactly; trimming it yields an empty string that
    * matches neither constant.
    */
   public static final String ASSET_VERSION_HISTORY_SUBMISSION_YES = "S";
   public static final String ASSET_VERSION_HISTORY_SUBMISSION_NO = " ";

   /**
    * Columns of BUSY_ASSET, each with a BA_ prefix.
    */
   public static final String BUSY_ASSET_TABLE_NAME = "BUSY_ASSET";
   public static final String BUSY_ASSET_ID = "BA_ASSETID";
   public static final String BUSY_ASSET_TYPE = "BA_TYPE";
   public static final String BUSY_ASSET_TIME = "BA_TIME";
   public static final String BUSY_ASSET_SERVER = "BA_SERVER";
   public static final String BUSY_ASSET_URI = "BA_URI";
   /**
    * "C" and "U" are one-character codes, not column names, so they must not be passed where a
    * column name is expected.
    */
   public static final String BUSY_ASSET_CREATING = "C";
   public static final String BUSY_ASSET_UPDATING = "U";

   /**
    * The table name is the text USERID, which is also the value of USER_USERID, GUR_USER, UR_USER,
    * METRICS_USERID and other column constants; the string alone cannot show whether it means this
    * table or a column.
    */
   public static final String USER_TABLE_NAME = "USERID";
   public static final String USER_ID = "ID";
   public static final String USER_NAME = "NAME";
   public static final String USER_EMAIL = "EMAIL";
   public static final String USER_PHONE = "PHONE";
   public static final String USER_USERID = "USERID";
   public static final String USER_EMAIL_FORMAT = "EMAIL_FORMAT";
   public static final String USER_SUBSCRIPTION_FREQUENCY = "SUBSCRIPTION_FREQUENCY";
   public static final String USER_STATUS = "UID_STATUS";
   
   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String USER_TABLE_NAME_UNIQUE = "USR";
   /**
    * Built from USER_TABLE_NAME, not from USER_TABLE_NAME_UNIQUE, so this evaluates to
    * "USERID_ID"; the next line gives "USERID_NAME" and USER_USERID_UNIQUE gives "USERID_USERID".
    */
   public static final String USER_ID_UNIQUE = USER_TABLE_NAME+ "_"+USER_ID;
   public static final String USER_NAME_UNIQUE = USER_TABLE_NAME+ "_"+USER_NAME;
   /**
    * Email, phone, format, frequency and status keep their plain column names, each as its own
    * literal equal to the matching column constant, so editing one of a pair does not change the
    * other.
    */
   public static final String USER_EMAIL_UNIQUE = "EMAIL";
   public static final String USER_PHONE_UNIQUE = "PHONE";
   public static final String USER_USERID_UNIQUE = USER_TABLE_NAME+ "_"+USER_USERID;
   public static final String USER_EMAIL_FORMAT_UNIQUE = "EMAIL_FORMAT";
   public static final String USER_SUBSCRIPTION_FREQUENCY_UNIQUE= "SUBSCRIPTION_FREQUENCY";
   public static final String USER_STATUS_UNIQUE = "UID_STATUS";

   /**
    * Columns of GROUPUSERROLE: a user id and a repository role id.
    */
   public static final String GROUP_USER_ROLE_TABLE_NAME = "GROUPUSERROLE";
   public static final String GUR_USER = "USERID";
   public static final String GUR_ROLE = "REPOSITORYROLEID";

   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String GROUP_USER_ROLE_TABLE_NAME_UNIQUE = "GUR";
   /**
    * Evaluates to "GUR_USERID". The role entry on the next line aliases GUR_ROLE, so it stays
    * "REPOSITORYROLEID" and follows any change made to GUR_ROLE.
    */
   public static final String GUR_USER_UNIQUE = GROUP_USER_ROLE_TABLE_NAME_UNIQUE+ "_"+GUR_USER;
   public static final String GUR_ROLE_UNIQUE = GUR_ROLE;

   /**
    * Columns of REPOSITORYROLE; ID, NAME and DESCRIPTION share their text with columns of other
    * tables.
    */
   public static final String REPOSITORY_ROLE_TABLE_NAME = "REPOSITORYROLE";
   public static final String REPROLE_ID = "ID";
   public static final String REPROLE_NAME = "NAME";
   public static final String REPROLE_RESGROUP_ID = "RESOURCEGROUPID";
   public static final String REPROLE_ROLE_TYPE = "ROLE_TYPE";
   public static final String REPROLE_TEST_DATA = "TEST_DATA";
   public static final String REPROLE_DESCRIPTION = "DESCRIPTION";

   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String REPOSITORY_ROLE_TABLE_NAME_UNIQUE = "ROLE";
   /**
    * With the ROLE prefix these evaluate to "ROLE_ID", "ROLE_NAME", "ROLE_RESOURCEGROUPID" and,
    * for the description, "ROLE_DESCRIPTION"; ROLE_TYPE and TEST_DATA alias their column constants
    * unchanged.
    */
   public static final String REPROLE_ID_UNIQUE = REPOSITORY_ROLE_TABLE_NAME_UNIQUE+ "_"+REPROLE_ID;
   public static final String REPROLE_NAME_UNIQUE = REPOSITORY_ROLE_TABLE_NAME_UNIQUE+ "_"+REPROLE_NAME;
   public static final String REPROLE_RESGROUP_ID_UNIQUE = REPOSITORY_ROLE_TABLE_NAME_UNIQUE+ "_"+REPROLE_RESGROUP_ID;
   public static final String REPROLE_ROLE_TYPE_UNIQUE = REPROLE_ROLE_TYPE;
   public static final String REPROLE_TEST_DATA_UNIQUE = REPROLE_TEST_DATA;
   public static final String REPROLE_DESCRIPTION_UNIQUE = REPOSITORY_ROLE_TABLE_NAME_UNIQUE+ "_"+REPROLE_DESCRIPTION;
   
   
   /**
    * Columns of REPOSROLEENTITLEMENT, pairing a repository role id with an entitlement id.
    */
   public static final String REPOSITORY_ENTITLEMENTS_TABLE_NAME = "REPOSROLEENTITLEMENT";
   public static final String REPENTITLE_REPROLEID = "REPOSROLEID";
   public static final String REPENTITLE_ENTITLEID = "ENTITLEID";

   /**
    * Columns of RESOURCEGROUP, including the COMMUNITY_ASSETID column.
    */
   public static final String RESOURCE_GROUP_TABLE_NAME = "RESOURCEGROUP";
   public static final String RESOURCEGROUP_ID = "ID";
   public static final String RESOURCEGROUP_NAME = "NAME";
   public static final String RESOURCEGROUP_DESCRIPTION = "DESCRIPTION";
   public static final String RESOURCEGROUP_COMMUNITY_ASSETID = "COMMUNITY_ASSETID";
   
   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String RESOURCE_GROUP_TABLE_NAME_UNIQUE = "RSGRP";
   /**
    * These use the literal prefix "RESGRP", not RESOURCE_GROUP_TABLE_NAME_UNIQUE ("RSGRP"), so
    * editing that constant leaves them unchanged. This one evaluates to "RESGRP_ID", and the next
    * three to "RESGRP_NAME", "RESGRP_DESCRIPTION" and "RESGRP_COMMUNITY_ASSETID".
    */
   public static final String RESOURCEGROUP_ID_UNIQUE = "RESGRP"+ "_"+RESOURCEGROUP_ID;
   public static final String RESOURCEGROUP_NAME_UNIQUE = "RESGRP"+ "_"+RESOURCEGROUP_NAME;
   public static final String RESOURCEGROUP_DESCRIPTION_UNIQUE = "RESGRP"+ "_"+RESOURCEGROUP_DESCRIPTION ;
   public static final String RESOURCEGROUP_COMMUNITY_ASSETID_UNIQUE =  "RESGRP"+ "_"+RESOURCEGROUP_COMMUNITY_ASSETID ;
   
   /**
    * Maximum length of a community name
    */
   public static final int SIZE_COMMUNITY_NAME = 80;
   
   /**
    * Columns of ASSET. The list is interrupted by SIZE_ASSET_NAME, which is a length, not a column
    * name.
    */
   public static final String ASSET_TABLE_NAME = "ASSET";
   public static final String ASSET_ID = "ID";
   public static final String ASSET_ASSETTYPEID = "ASSETTYPEID";
   public static final String ASSET_STATEID = "STATEID";
   public static final String ASSET_NAME = "NAME";
   /**
    * Plain int 500 for the asset name length; unlike the ColumnSize fields it takes no database
    * type and is inlined into callers at compile time.
    */
   public static final int SIZE_ASSET_NAME = 500;
   public static final String ASSET_VERSION = "VERSION";
   public static final String ASSET_LASTDIRTY = "LAST_DIRTY";
   public static final String ASSET_LASTMODIFIED = "LAST_MODIFIED";
   public static final String ASSET_LASTARTIFACTS_MODIFIED = "LAST_ARTIFACTS_DIRTY";
   public static final String ASSET_MANIFEST = "MANIFEST";
   public static final String ASSET_EXTERNALID = "EXTERNALID";
   public static final String ASSET_STORAGE_URI = "STORAGE_URI";
   public static final String ASSET_RESOURCE_GROUP = "RESOURCEGROUP";
   public static final String ASSET_ARTIFACT_DETAILS = "ARTIFACT_DETAILS";
   public static final String ASSET_MANAGEMENT_STYLE = "MANAGEMENT_STYLE";
   public static final String ASSET_REVISION_COUNT = "REVISION_COUNT";
   public static final String ASSET_ROW_VERSION = "ROW_VERSION";
   public static final String ASSET_PERSIST_COUNT = "PERSIST_COUNT";
   public static final String ASSET_PENDING_CONTROL_FLAG = "PENDING_CTRL_FLAG";
   public static final String ASSET_PENDING_STATUS = "PENDING_STATUS";

   /**
    * Columns of ASSETTYPE; the first five share their text with columns of other tables.
    */
   public static final String ASSETTYPE_TABLE_NAME = "ASSETTYPE";
   public static final String ASSETTYPE_ID = "ID";
   public static final String ASSETTYPE_NAME = "NAME";
   public static final String ASSETTYPE_VERSION = "VERSION";
   public static final String ASSETTYPE_URI = "URI";
   public static final String ASSETTYPE_DESCRIPTION = "DESCRIPTION";
   public static final String ASSETTYPE_CONFIGURATION = "CONFIGURATION";
   public static final String ASSETTYPE_RESTRICTED = "RESTRICTED";
   /**
    * Only the collision and attribute container columns carry the AT_ prefix; the other ASSETTYPE
    * columns use plain names.
    */
   public static final String ASSETTYPE_COLLISION = "AT_COLLISION";
   public static final String ASSETTYPE_ATTRIBUTE_CONTAINER = "AT_ATTR_CONTAINER";

   /**
    * Maximum length of an asset type name
    */
   public static final int SIZE_ASSETTYPE_NAME = 125;

   /**
    * Maximum length of an asset type URI.
    */
   public static final ColumnSize SIZE_ASSETTYPE_URI = new ColumnSize(1000);
   
   /**
    * Table and columns for asset types per community; the table name is ASSETTYPE_COMMUN and every
    * column carries an ATCM_ prefix.
    */
   public static final String ASSETTYPE_COMMUNITY_TABLE_NAME = "ASSETTYPE_COMMUN";
   public static final String ASSETTYPE_COMMUNITY_ASSETTYPE_ID = "ATCM_ASSETTYPEID";
   public static final String ASSETTYPE_COMMUNITY_COMMUNITY_ID = "ATCM_COMMUNID";
   public static final String ASSETTYPE_COMMUNITY_DESCRIPTION = "ATCM_DESCRIPTION";
   public static final String ASSETTYPE_COMMUNITY_CONFIGURATION = "ATCM_CONFIGURATION";
   public static final String ASSETTYPE_COMMUNITY_LOCAL = "ATCM_LOCAL";
   public static final String ASSETTYPE_COMMUNITY_COLLISON = "ATCM_COLLISION";
   public static final String ASSETTYPE_COMMUNITY_ATTRIBUTE_CONTAINER = "ATCM_ATTR_CONTAINER";

   /**
    * Columns of STATE: an id and a name.
    */
   public static final String STATE_TABLE_NAME = "STATE";
   public static final String STATE_ID = "ID";
   public static final String STATE_NAME = "NAME";

   /**
    * Columns of USERRELATIONSHIP: an asset id, a user id and a kind.
    */
   public static final String USER_RELATIONSHIP_TABLE_NAME = "USERRELATIONSHIP";
   public static final String UR_ASSET = "ASSETID";
   public static final String UR_USER = "USERID";
   public static final String UR_KIND = "KIND";
   /**
    * Same column shape as USERRELATIONSHIP, with USERGROUPID in place of USERID; ASSETID and KIND
    * carry the same text in both tables.
    */
   public static final String USERGROUP_RELATIONSHIP_TABLE_NAME = "UGRP_RELATIONSHIP";
   public static final String UGR_ASSET = "ASSETID";
   public static final String UGR_USERGROUP = "USERGROUPID";
   public static final String UGR_KIND = "KIND";

   // This is the onboard schema tables.
   public static final String CLASSIFICATION_SCHEMA_TABLE_NAME = "CLASSIFSCHEMA";
   /**
    * Columns of CLASSIFSCHEMA. The schema content, collision and shared columns carry a CL_
    * prefix; URI, FRAGMENT, NAME and LAST_MODIFIED use plain names.
    */
   public static final String CLASS_SCHEMA_URI = "URI";
   public static final String CLASS_SCHEMA_FRAGMENT = "FRAGMENT";
   public static final String CLASS_SCHEMA_NAME = "NAME";
   public static final String CLASS_SCHEMA_LASTMODIFIED = "LAST_MODIFIED";
   public static final String CLASS_SCHEMA_XMI = "CL_SCHEMA";
   public static final String CLASS_SCHEMA_COLLISION = "CL_COLLISION";
   public static final String CLASS_SCHEMA_SHARED = "CL_SHARED";

   /**
    * Plain int 256 for the schema name, while the URI length declared next is a ColumnSize read
    * through getSize.
    */
   public static final int SIZE_CLASS_SCHEMA_NAME = 256;

   /**
    * Maximum length of a classification schema URI.
    */
   public static final ColumnSize SIZE_CLASS_SCHEMA_URI = new ColumnSize(1000);

   // Classification schema to community table
   public static final String CLASS_SCHEMA_COMMUNITY_TABLE_NAME = "CLASSIFSCH_COMM";
   /**
    * Columns linking classification schemas to communities, each with a CC_ prefix, including an
    * access kind and a collision column.
    */
   public static final String CLASS_SCHEMA_COMMUNITY_SCHEMA = "CC_SCHEMA";
   public static final String CLASS_SCHEMA_COMMUNITY_COMMUNITY = "CC_COMMUNITY";
   public static final String CLASS_SCHEMA_COMMUNITY_ACCESS = "CC_ACCESSKIND";
   public static final String CLASS_SCHEMA_COMMUNITY_COLLISION = "CC_COLLISION";

   // Metrics Table
   public static final String METRICS_TABLE_NAME = "REPOSITORYMETRIC";
   /**
    * Columns of REPOSITORYMETRIC. The timestamp column is TIME_STAMP, and number, short string and
    * large string values have separate columns.
    */
   public static final String METRICS_ID = "ID";
   public static final String METRICS_TYPE = "METRICTYPE";
   public static final String METRICS_ASSETID = "ASSETID";
   public static final String METRICS_USERID = "USERID";
   public static final String METRICS_TIMESTAMP = "TIME_STAMP";
   public static final String METRICS_NUMBERDATA = "NUMBER_DATA";
   public static final String METRICS_STRINGDATA = "STRING_DATA";
   public static final String METRICS_LONGSTRINGDATA = "LARGE_STRING_DATA";
   public static final String METRICS_COLLISION = "COLLISION";

   // Configuration Table
   public static final String CONFIGURATION_TABLE_NAME = "CONFIGURATION";
   /**
    * The column names are CONFIG_KEY and VALUE. CONFIGURATION_KEY_PARM holds the different text
    * "KEY", so it cannot stand in for the key column name.
    */
   public static final String CONFIGURATION_KEY = "CONFIG_KEY";
   public static final String CONFIGURATION_VALUE ="VALUE";
   public static final String CONFIGURATION_KEY_PARM = "KEY";

   // Asset Relation Type
   public static final String ASSET_RELATION_TYPE_TABLE_NAME = "ASSETRELATIONTYPE";
   /**
    * Columns of ASSETRELATIONTYPE: a name, a display name and a reverse name.
    */
   public static final String ASSET_RELATION_TYPE_NAME = "NAME";
   public static final String ASSET_RELATION_TYPE_DISPLAY_NAME = "DISPLAY_NAME";
   public static final String ASSET_RELATION_TYPE_REVERSE_NAME = "REVERSE_NAME";
   
   //Review Process Table
   public static final String REVIEW_PROCESS_TABLE_NAME = "REVIEW_PROCESS";
   /**
    * Columns of REVIEW_PROCESS. REVIEW_PROCESS_GROUP_PARM holds "GROUP", which differs from the
    * group column name "GROUPID", so the two are not interchangeable.
    */
   public static final String REVIEW_PROCESS_ID = "ID";
   public static final String REVIEW_PROCESS_GROUP = "GROUPID";
   public static final String REVIEW_PROCESS_ORDER = "ORDER_IN_GROUP";
   public static final String REVIEW_PROCESS_INFO_XML = "REVIEW_INFO";
   public static final String REVIEW_PROCESS_GROUP_PARM = "GROUP";
   
   //Subscription Table
   public static final String SUBSCRIPTION_TABLE_NAME ="SUBSCRIPTION";
   /**
    * Columns of SUBSCRIPTION; the id column is SUB_ID and the optional database id column is DBID.
    */
   public static final String SUB_ID = "SUB_ID";
   public static final String SUB_USERID = "USERID";
   public static final String SUB_CREATED = "CREATED";
   public static final String SUB_SUBSCRIPTION_TYPE = "SUBSCRIPTION_TYPE";
   public static final String SUB_NAME = "NAME";
   public static final String SUB_LAST_RUN = "LAST_RUN";
   public static final String SUB_PARAMETERS = "PARAMETERS";
   public static final String SUB_FREQUENCY = "FREQUENCY";
   public static final String SUB_FREQUENCY_DEFAULTED = "FREQ_DEFAULTED";
   public static final String SUB_OPTIONAL_DATABASEID = "DBID";
   
   //Tag tables
   public static final String TAG_TABLE_NAME = "TAG";
   /**
    * Columns of TAG. TAG_TAG has the value "TAG", the same text as TAG_TABLE_NAME.
    */
   public static final String TAG_ID = "ID";
   public static final String TAG_ASSET = "ASSET_ID";
   public static final String TAG_USER = "USER_ID";
   public static final String TAG_LABEL = "LABEL";
   public static final String TAG_TAG = "TAG";
   public static final String TAG_CREATED = "CREATED";
   
   /**
    * Columns of TAG_MQT, each with an MQTTAG_ prefix.
    */
   public static final String TAG_MQT_TABLE_NAME = "TAG_MQT";
   public static final String TAG_MQT_TAG = "MQTTAG_TAG";
   public static final String TAG_MQT_FIRSTCREATED = "MQTTAG_FIRSTCREATED";
   public static final String TAG_MQT_LASTCREATED = "MQTTAG_LASTCREATED";
   
   // Todo tables
   public static final String TODO_TABLE_NAME= "TODO";
   public static final String TODO_REQUESTING_USER = "REQUESTING_USER";
   public static final String TODO_TYPE = "TYPE";
   public static final String TODO_ACTION_LINK = "ACTION_LINK";
   public static final String TODO_DESCRIPTION = "DESCRIPTION";
   public static final String TODO_CREATED = "CREATED";
   public static final String TODO_COMPLETED = "COMPLETED";
   public static final String TODO_COMPLETED_COMMENT = "COMPLETED_COMMENT";
   
   public static final String TODO_TARGET_USER_TABLE_NAME= "TODO_TARGET_USER";
   public static final String TODO_TARGET_USER_REQ_USER = "TODO_TU_REQ_USER";
   public static final String TODO_TARGET_USER_TYPE = "TODO_TU_TYPE";
   public static final String TODO_TARGET_USER_LINK = "TODO_TU_LINK";   
   public static final String TODO_TARGET_USER_USERID = "TU_USERID";   
   
   public static final String TODO_TARGET_USERGROUP_TABLE_NAME= "TODO_TARGET_UGRP";
   public static final String TODO_TARGET_USERGROUP_REQ_USER = "TODO_TG_REQ_USER";
   public static final String TODO_TARGET_USERGROUP_TYPE = "TODO_TG_TYPE";
   public static final String TODO_TARGET_USERGROUP_LINK = "TODO_TG_LINK";   
   public static final String TODO_TARGET_USERGROUP_USERGROUPID = "TG_USERGROUP";   
	
   //PT repository, configuration and query tables
   public static final String PTR_REPO_TABLE_NAME = "PTREPO";
   /**
    * Columns of PTREPO, each with a PTR_ prefix.
    */
   public static final String PTR_REPO_ID = "PTR_ID";
   public static final String PTR_REPO_NAME = "PTR_NAME";
   public static final String PTR_REPO_DESCRIPTION = "PTR_DESCRIPTION";
   public static final String PTR_REPO_TYPE = "PTR_TYPE";
   public static final String PTR_REPO_GROUPID = "PTR_GROUPID";
   public static final String PTR_REPO_OWNERID = "PTR_OWNERID";
   public static final String PTR_REPO_METADATA="PTR_METADATA";   

   public static final String PTR_CONFIG_TABLENAME="PTCONFIG";
   /**
    * Columns of PTCONFIG, each with a PTC_ prefix, including the PTC_REPOID column.
    */
   public static final String PTR_CONFIG_ID ="PTC_ID";
   public static final String PTR_CONFIG_NAME ="PTC_NAME";
   public static final String PTR_CONFIG_DESCRIPTION = "PTC_DESCRIPTION";  
   public static final String PTR_CONFIG_REPOID = "PTC_REPOID";
   public static final String PTR_CONFIG_METADATA="PTC_METADATA";
   
   public static final String PTR_CONFIG_USERGROUP_TABLENAME = "PTCONFIG_UGR";
   /**
    * Columns of PTCONFIG_UGR, pairing a user group id with a configuration id under a PTCUG_
    * prefix.
    */
   public static final String PTR_CONFIG_USERGROUP_USERGROUPID = "PTCUG_UGRPID";
   public static final String PTR_CONFIG_USERGROUP_CONFIGID = "PTCUG_CONFIGID";
   
   public static final String PTR_CONFIG_USER_TABLENAME = "PTCONFIG_USER";
   /**
    * Columns of PTCONFIG_USER, pairing a user id with a configuration id under a PTCU_ prefix.
    */
   public static final String PTR_CONFIG_USER_USERID = "PTCU_USERID";
   public static final String PTR_CONFIG_USER_CONFIGID = "PTCU_CONFIGID";
   
   public static final String PTR_QUERY_TABLENAME= "PTQUERY";
   /**
    * Columns of PTQUERY, each with a PTQ_ prefix, including PTQ_CONFIG_ID.
    */
   public static final String PTR_QUERY_ID = "PTQ_ID";
   public static final String PTR_QUERY_NAME = "PTQ_NAME";
   public static final String PTR_QUERY_DESCRIPTION = "PTQ_DESCRIPTION";
   public static final String PTR_QUERY_CONFIGID="PTQ_CONFIG_ID";
   public static final String PTR_QUERY_METADATA = "PTQ_METADATA";
   
   public static final String PTR_QUERY_FORUM_TABLENAME = "PTQUERY_FORUM";
   /**
    * Columns of PTQUERY_FORUM: query id, forum id and display order, each with a PTQF_ prefix.
    */
   public static final String PTR_QUERY_FORUM_QUERY_ID = "PTQF_QUERYID";
   public static final String PTR_QUERY_FORUM_FORUM_ID = "PTQF_FORUMID";
   public static final String PTR_QUERY_FORUM_DISPLAY_ORDER = "PTQF_DISPLAY_ORDER";
   
   public static final String USERGROUP_TABLE_NAME = "USERGROUP";
   /**
    * Columns of USERGROUP; only the collision column carries the UG_ prefix, and the rest share
    * their text with columns of other tables.
    */
   public static final String USERGROUP_ID = "ID";
   public static final String USERGROUP_NAME = "NAME";
   public static final String USERGROUP_DESCRIPTION = "DESCRIPTION";
   public static final String USERGROUP_TYPE = "TYPE";
   public static final String USERGROUP_BINDINGID = "BINDINGID";
   public static final String USERGROUP_RESOURCEGROUPID = "RESOURCEGROUPID";
   public static final String USERGROUP_COLLISION = "UG_COLLISION";
   
   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String USERGROUP_ID_UNIQUE = "UG_ID";
   /**
    * Id, name, description and resource group get a UG_ prefix; type, binding id and collision
    * alias their column constants, so they follow any change to those.
    */
   public static final String USERGROUP_NAME_UNIQUE = "UG_NAME";
   public static final String USERGROUP_DESCRIPTION_UNIQUE = "UG_DESCRIPTION";
   public static final String USERGROUP_TYPE_UNIQUE = USERGROUP_TYPE;
   public static final String USERGROUP_BINDINGID_UNIQUE = USERGROUP_BINDINGID;
   public static final String USERGROUP_RESOURCEGROUPID_UNIQUE = "UG_RESOURCEGROUPID";
   public static final String USERGROUP_COLLISION_UNIQUE = USERGROUP_COLLISION;
   
   public static final String USERGROUP_ROLE_TABLE_NAME = "USERGROUP_ROLE";
   /**
    * Columns of USERGROUP_ROLE: a user group id and a role id.
    */
   public static final String USERGROUP_ROLE_USERGROUPID = "USERGROUPID";
   public static final String USERGROUP_ROLE_ROLEID = "ROLEID";
   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String USERGROUP_ROLE_USERGROUPID_UNIQUE = "UGR_USERGROUPID";
   /**
    * Evaluates to "UGR_ROLEID"; the group entry above gives "UGR_USERGROUPID", both as literals.
    */
   public static final String USERGROUP_ROLE_ROLEID_UNIQUE = "UGR_ROLEID";
   
   public static final String USERGROUP_USER_TABLE_NAME = "USERGROUP_USER";
   public static final String USERGROUP_USER_USERID = "USERID";
   public static final String USERGROUP_USER_USERGROUPID = "USERGROUPID";
   /**
    * The control counter column is named UGU_CONTROL_COUNTER; USERGROUP_USER_CONTROL_UNIQUE
    * repeats the same text as a separate literal, so editing one does not change the other.
    */
   public static final String USERGROUP_USER_CONTROL = "UGU_CONTROL_COUNTER";
   /**
    * The unique (non-clustered) indexes shortened the column names.
    */
   public static final String USERGROUP_USER_USERID_UNIQUE = "UGU_USERID";
   /**
    * Evaluates to "UGU_USERGROUPID"; the user entry above gives "UGU_USERID".
    */
   public static final String USERGROUP_USER_USERGROUPID_UNIQUE = "UGU_USERGROUPID";
   public static final String USERGROUP_USER_CONTROL_UNIQUE ="UGU_CONTROL_COUNTER";
   
   
   /**
    * Columns of FORUM, each with an F_ prefix, including the F_PT_CONFIGID column and a private
    * flag.
    */
   public static final String FORUM_TABLE_NAME = "FORUM";	  
   public static final String FORUM_ID = "F_ID";   
   public static final String FORUM_NAME = "F_NAME";
   public static final String FORUM_OWNER = "F_OWNER";
   public static final String FORUM_UPDATED = "F_UPDATED";
   public static final String FORUM_PTCONFIG = "F_PT_CONFIGID";
   public static final String FORUM_DESCRIPTION = "F_DESCRIPTION";
   public static final String FORUM_METADATA = "F_METADATA";
   public static final String FORUM_PRIVATE = "F_PRIVATE";
   public static final String FORUM_COLLISION = "F_COLLISION";
   
   public static final String FORUM_ASSET_TABLE_NAME = "FORUM_ASSET";
   /**
    * Columns of FORUM_ASSET, pairing a forum with an asset under an FA_ prefix.
    */
   public static final String FORUM_ASSET_FORUM_ID = "FA_FORUM";
   public static final String FORUM_ASSET_ASSET_ID = "FA_ASSET";
   
   public static final String TOPIC_TABLE_NAME = "TOPIC";
   /**
    * Columns of TOPIC, each with a T_ prefix, including the T_FORUMID column.
    */
   public static final String TOPIC_ID = "T_ID";   
   public static final String TOPIC_SUBJECT = "T_SUBJECT";
   public static final String TOPIC_FORUM = "T_FORUMID";
   public static final String TOPIC_AUTHOR = "T_AUTHOR";
   public static final String TOPIC_UPDATED = "T_UPDATED";
   public static final String TOPIC_BODY = "T_BODY";
   public static final String TOPIC_METADATA = "T_METADATA";
   public static final String TOPIC_ATTACHMENT = "T_ATTACHMENT";
   public static final String TOPIC_COLLISION = "T_COLLISION";
   
   public static final String POST_TABLE_NAME = "POST";
   /**
    * Columns of POST, each with a P_ prefix, including P_REPLY_TO and P_TOPIC.
    */
   public static final String POST_ID = "P_ID";  
   public static final String POST_BODY = "P_BODY";
   public static final String POST_REPLYTO = "P_REPLY_TO";
   public static final String POST_AUTHOR = "P_AUTHOR";
   public static final String POST_CREATED = "P_CREATED";
   public static final String POST_UPDATED = "P_UPDATED";
   public static final String POST_TOPIC = "P_TOPIC";
   public static final String POST_METADATA = "P_METADATA";
   public static final String POST_ATTACHMENT = "P_ATTACHMENT";
   public static final String POST_COLLISION = "P_COLLISION";
   
   public static final String ATTACHMENT_TABLE_NAME = "ATTACHMENT";
   /**
    * Columns of ATTACHMENT, each with an A_ prefix.
    */
   public static final String ATTACHMENT_ID = "A_ID";
   public static final String ATTACHMENT_NAME = "A_NAME";
   public static final String ATTACHMENT_DESCRIPTION = "A_DESCRIPTION";
   public static final String ATTACHMENT_FILE_URI = "A_FILE_URI";
   
   public static final String EXTPOINT_TABLE_NAME = "EXTENSION_POINT";
   /**
    * Columns of EXTENSION_POINT; only the asset id carries a prefix, EXT_ASSETID, and COLLISION
    * has the same text as other tables' collision columns.
    */
   public static final String EXTPOINT_ID = "ID";
   public static final String EXTPOINT_TYPE = "TYPE";
   public static final String EXTPOINT_NAME = "NAME";
   public static final String EXTPOINT_CONFIGURATION = "CONFIGURATION";
   public static final String EXTPOINT_COLLISION = "COLLISION";
   public static final String EXTPOINT_ASSETID = "EXT_ASSETID";  
   
   public static final String LIBRARY_TABLE_NAME = "LIBRARY";
   /**
    * Columns of LIBRARY, each with an L_ prefix; the list is interrupted by SIZE_LIBRARY_VC_ID, a
    * length rather than a column name.
    */
   public static final String LIBRARY_ASSETID = "L_LIBASSETID";
   public static final String LIBRARY_ID_TYPE = "L_ITEMTYPE";
   public static final String LIBRARY_INT_ID = "L_DBID";
   public static final String LIBRARY_VC_ID = "L_DBVCID";
   /**
    * Maximum length of a library entry's character id.
    */
   public static final ColumnSize SIZE_LIBRARY_VC_ID = new ColumnSize(1000);
   /**
    * Remaining LIBRARY columns: a model offset, a modified flag and a modification timestamp.
    */
   public static final String LIBRARY_MODEL_OFFSET = "L_MODEL_OFFSET";
   public static final String LIBRARY_MODIFIED = "L_MODIFIED";
   public static final String LIBRARY_MODIFIED_TIMESTAMP = "L_MODTIMESTAMP";
   
   /**
    * Six distinct int codes, 0 through 5, grouped under the LIBRARY_ID_TYPE prefix. As
    * compile-time constants they can serve as switch case labels, and such a switch compiles only
    * while the values stay distinct.
    */
   public static final int LIBRARY_ID_TYPE_LIBRARY = 0;
   public static final int LIBRARY_ID_TYPE_ASSET = 1;
   public static final int LIBRARY_ID_TYPE_ASSETTYPE = 2;
   public static final int LIBRARY_ID_TYPE_CLASSIFICATION = 3;
   public static final int LIBRARY_ID_TYPE_RELATIONNAME = 4;
   public static final int LIBRARY_ID_TYPE_ATTRIBUTEID = 5;
   
   /**
    * Three short codes, 0 through 2, grouped under the LIBRARY_MODIFIED prefix; they are declared
    * short, so assigning one to a short variable needs no cast.
    */
   public static final short LIBRARY_MODIFIED_NOT = 0;
   public static final short LIBRARY_MODIFIED_MODIFIED = 1;
   public static final short LIBRARY_MODIFIED_DELETED = 2;  
   
   /**
    * Columns of FAVORITE, each with an FV_ prefix; the image and the data each have their own MIME
    * type column.
    */
   public final static String FAVORITE_TABLE_NAME = "FAVORITE";
   public final static String FAVORITE_ID = "FV_ID";
   public final static String FAVORITE_USERID = "FV_USERID";      
   public final static String FAVORITE_TITLE = "FV_TITLE";      
   public final static String FAVORITE_ORDER = "FV_ORDER";      
   public final static String FAVORITE_TYPE = "FV_TYPE";      
   public final static String FAVORITE_IMG_MIME = "FV_IMG_MIMETYPE";      
   public final static String FAVORITE_IMAGE = "FV_IMAGE";
   public final static String FAVORITE_DATA_MIME = "FV_DATA_MIMETYPE";      
   public final static String FAVORITE_DATA = "FV_DATA";
   public final static String FAVORITE_COLLISION = "FV_COLLISION";

   /**
    * Maximum length of a lifecycle id (RAMSCHEMA.LIFECYCLE.LC_ID).
    */
   public static final ColumnSize SIZE_LIFECYCLE_ID = new ColumnSize(100);

   /**
    * Maximum length of a lifecycle name (RAMSCHEMA.LIFECYCLE.LC_NAME).
    */
   public static final int SIZE_LIFECYCLE_NAME = 1000;

   /**
    * The size of a column that the repository's schema gives it; the schema declares these columns
    * alike on each database type.
    */
   public static final class ColumnSize
   {
      /**
       * The length held, fixed at construction and never changed afterwards.
       */
      private final int size;

      /**
       * Accepts any int; nothing checks that the value is positive.
       */
      public ColumnSize(int size)
      {
         this.size = size;
      }

      /**
       * Returns the constructor's value without reading dbType, so every database type, and a null
       * argument, get the same answer: SIZE_ASSETTYPE_URI.getSize(anyType) gives 1000. A
       * ColumnSize is created when the interface is initialized and, unlike the int SIZE_
       * constants, is not inlined into callers.
       */
      public int getSize(BaseRAMSchemaAccess.DbType dbType)
      {
         return size;
      }
   }
}
