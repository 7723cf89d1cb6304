/*
 * Loads users and groups text in the colon-separated registry format into
 * CustomFileRegistryAccessor, then changes or queries it. One test writes both files out and reads
 * them back, and the last gives paths to files that do not exist.
 */
package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The users and groups files of the file-based registry (J9).
 */
public class CustomFileRegistryAccessorTest {

	/**
	 * Both texts become UTF-8 byte streams, so the accessor reads them as it would read the two
	 * files.
	 */
	private static CustomFileRegistryAccessor read(String users, String groups) throws Exception {
		CustomFileRegistryAccessor accessor = new CustomFileRegistryAccessor();
		accessor.readUsersAndGroups(new ByteArrayInputStream(users.getBytes("UTF-8")), new ByteArrayInputStream(groups.getBytes("UTF-8")));
		return accessor;
	}

	@Test
	public void anAddedUserGetsTheNextIdAndJoinsItsGroupInBothFiles() throws Exception {
		// admin holds ID 1 in group 10, so jane should get ID 2 and the group name admins should
		// resolve to group ID 10.
		CustomFileRegistryAccessor accessor = read("# users\nadmin:secret:1:10:Administrator\n", "# groups\nadmins:10:admin:Administrators\n");

		accessor.addUser("jane", "pw", Arrays.asList(new String[] { "admins" }), "Jane");

		assertTrue(accessor.doesUserSecurityNameExist("jane"));
		ByteArrayOutputStream[] files = accessor.writeUsersAndGroups();
		CustomFileRegistryAccessor written = read(files[0].toString("UTF-8"), files[1].toString("UTF-8"));
		IUser jane = (IUser) written.getUsers("jane", 1).get(0);
		assertEquals("2", jane.getUserId());
		assertEquals(Arrays.asList(new String[] { "10" }), jane.getGroups());
		assertTrue(written.getGroup("10").getUsers().contains("jane"));
	}

	@Test
	public void aLineWithoutItsFieldsLeavesOutOnlyItself() throws Exception {
		// carl's line has only two fields and must be dropped on its own, while dave, on the line
		// after it, must still load and appear in group 11.
		CustomFileRegistryAccessor accessor = read("admin:pw:1::\ncarl:pw\ndave:pw:9::Dave\n", "admins:10:admin\nusers:11:admin,dave:Users\n");

		assertTrue(accessor.doesUserSecurityNameExist("dave") && !accessor.doesUserSecurityNameExist("carl"));
		assertTrue(accessor.getGroup("11").getUsers().contains("dave"));
	}

	@Test
	public void aSearchPatternMatchesWithStarForAnyText() throws Exception {
		CustomFileRegistryAccessor accessor = read("ann:a:1::Ann\nanna:a:2::Anna\nbob:b:3::Bob\n", "");

		List found = accessor.getUsers("ann*", 10);

		assertEquals(2, found.size());
		// Without a star, nn matches no whole name, so matching is not by substring.
		assertEquals(0, accessor.getUsers("nn", 10).size());
	}

	@Test
	public void filesThatDoNotExistLeaveTheRegistryToTheSetupsOwnFiles() throws Exception {
		CustomFileRegistryAccessor accessor = new CustomFileRegistryAccessor();
		File missing = new File("target/no-such-registry");

		// as the registry's read from WebSphere's configuration does
		accessor.readUsersAndGroups(new File(missing, "users.props").getPath(), new File(missing, "groups.props").getPath());
		accessor.setInitialized(true);

		assertFalse(accessor.isInitialized());
	}
}
