-- The rows that a new repository needs before its first request (the setup application's bootstrap step): the
-- administrators' console community (0) with its administrator role (0, entitlement Admin), which the setup gives
-- the repository's administrator, and the repository resources community (1); the anonymous user (0), the
-- signed-in users (1) and the override user (-2) that the security code reads by these ids; the indexes, new and empty, at
-- the versions that fsearch's IndexVersion names (the configuration status asks for them).
INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (0, 'Administrators Console', 'The repository administrators. It is an internal community.');
INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (1, 'Repository Resources', 'Repository resources stored in this community. It is an internal community.');
INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION) VALUES (0, 'Administrator', 0, 1, 'Administers the repository.');
INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (0, 0);
INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (0, '%nls.anonymous_user_name All users', 'ram.anyuser', 0, 0, 0, 'ram.anyuser');
INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (1, '%nls.registered_users_name Signed-in users', 'ram.registereduser', 0, 0, 0, 'ram.registereduser');
INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (-2, 'Override user', 'ram.overrideuser', 0, 0, 1, 'ram.overrideuser');
INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES ('ram.indexVersion', '7.5.1.v20110819');
INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES ('ram.assetIndexVersion', '7.5.1.v20110819');
INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES ('ram.artifactIndexVersion', '7.0.0.1.v20081116');
INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES ('ram.metricsIndexVersion', '7.5.0.2.v20110128');
INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES ('ram.forumIndexVersion', '7.1.v20080307');
INSERT INTO RAMSCHEMA.CONFIGURATION (CONFIG_KEY, VALUE) VALUES ('ram.searchIndexVersion', '7.0.0.1.v20070730');
