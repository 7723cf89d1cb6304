/*
 * Seeds the in-memory Derby repository with forum rows over plain JDBC, then reads them back
 * through the problem service. The rows hold two users, one forum, one topic and two posts. The
 * test checks that a post carries its topic, that topic's forum and its own author. It then edits
 * one post, deletes the other, and rereads the topic to see both changes.
 */
package com.ibm.ram.problems;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/**
 * Forums (job W6): a topic's posts, as the topic page's Edit and Delete and the forum index job read
 * them through the problem service, come with their topic, forum and author.
 */
public class ProblemServiceTest {

	@Test
	public void aPostIsReadWithItsTopicAndAuthorThenEditedAndDeleted() throws Exception {
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("problemservicetest");
		// a forum whose topic one user opened and another answered twice
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		// These rows are written straight into the database the service reads. The connection is
		// closed before the service is created.
		Statement stmt = connection.createStatement();
		// User 971 owns the forum and wrote the topic. User 972 wrote both posts, so a post's
		// author can differ from its topic's author.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (971, 'Asker', 'psasker', 0, 0, 0, 'psasker'), (972, 'Answerer', 'psanswerer', 0, 0, 0, 'psanswerer')");
		stmt.execute("INSERT INTO RAMSCHEMA.FORUM (F_COLLISION, F_ID, F_NAME, F_OWNER, F_UPDATED) VALUES (0, 970, 'Questions', 971, CURRENT_TIMESTAMP)");
		stmt.execute("INSERT INTO RAMSCHEMA.TOPIC (T_COLLISION, T_ID, T_SUBJECT, T_FORUMID, T_AUTHOR, T_UPDATED, T_BODY) VALUES (0, 970, 'How fast is it?', 970, 971, CURRENT_TIMESTAMP, 'Per file')");
		// Both posts point at topic 970 through P_TOPIC. The topic points at forum 970 through
		// T_FORUMID, which is how post 970 reaches the title 'Questions'.
		stmt.execute("INSERT INTO RAMSCHEMA.POST (P_COLLISION, P_ID, P_TOPIC, P_BODY, P_AUTHOR, P_CREATED, P_UPDATED) VALUES (0, 970, 970, 'About 3 ms', 972, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP), (0, 971, 970, 'On a laptop', 972, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)");
		connection.close();
		ProblemService service = ProblemServiceFactory.soleInstance.createProblemService();
		IUser answerer = SecurityManager.getManager().getUser("psanswerer");

		// Post 970 is 'About 3 ms' by user 972. Its user must therefore be psanswerer, even though
		// the topic's author is psasker.
		Post post = service.fetchPostById(970);
		assertEquals("How fast is it?", post.getTopic().getTitle());
		assertEquals("Questions", post.getTopic().getForum().getTitle());
		assertEquals("psanswerer", post.getUser().getUserid());
		for (Post each : service.fetchTopicById(970, true).getPosts()) {
			assertEquals("psanswerer", each.getUser().getUserid());
		}
		((PostImpl) post).setDescription("About 2 ms");
		service.updatePost(null, post, null, answerer);
		// Post 971 is fetched fresh before it is deleted. That leaves only post 970 in the topic.
		service.deletePost(null, service.fetchPostById(971), answerer);
		Post[] posts = service.fetchTopicById(970, true).getPosts();
		assertEquals(1, posts.length);
		assertEquals("About 2 ms", posts[0].getDescription());
	}
}
