/*
 * Registers a user in the shared repository and saves two credentials for it, one keyed by a URL
 * with host and port and one by a short id. Each is read back by its key, checking that a name
 * with a comma and a user name with a colon come back unchanged.
 */
package com.ibm.ram.repository.util;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import org.junit.Test;

/**
 * A user's stored credentials, as the artifact cache refresh (job Q11) reads the one that a URL
 * artifact names.
 */
public class UserCredentialsUtilTest {

	@Test
	public void aCredentialWhoseIdIsAnHrefIsReadBackAsSaved() throws Exception {
		// Also starts this thread's repository session.
		RepositoryFixture.start();
		IUser user = SecurityManager.getManager().getUser("ucred1");
		user.setDefinedName("ucred1 name");
		user = SecurityManager.getManager().registerUser(user, user);
		String href = "http://wiki.example.org:8080/page";
		UserCredentialsUtil.INSTANCE.saveCredentials(user, href, "Wiki, team", "dom:bob", "secret");
		UserCredentialsUtil.INSTANCE.saveCredentials(user, "a2", "Build", "carol", "other");

		UserCredentialsUtil.UserCredential credential = UserCredentialsUtil.INSTANCE.getCredential(user, href);
		assertEquals("Wiki, team", credential.getCredentialName());
		assertEquals("dom:bob", credential.getUserName());
		assertEquals("secret", credential.getPassword());
		assertEquals("carol", UserCredentialsUtil.INSTANCE.getCredential(user, "a2").getUserName());
	}
}
