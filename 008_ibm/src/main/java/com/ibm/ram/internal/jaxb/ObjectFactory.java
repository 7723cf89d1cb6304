/*
 * Registers the root elements of the repository's internal XML schema for JAXB and builds
 * instances for it. The no-argument methods return fresh, empty objects. Each one-argument method
 * wraps the given value in a JAXBElement under a fixed element name in the shared namespace, so a
 * marshaller can write a type that has no root-element annotation of its own. Every element name
 * comes from the constants below, and each @XmlElementDecl repeats the namespace and local name of
 * the QName that its method uses.
 */
package com.ibm.ram.internal.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import org.melmezo.asset.internal.QueryResult;

/**
 * Creates the objects of the repository's internal REST schema and the root elements that wrap
 * them for marshalling.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Used by every element declared here. The annotations read it as a compile-time constant, so
	 * it has to stay a static final String literal.
	 */
	private static final String NAMESPACE = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2";

	/**
	 * Built once and shared by every wrapper the matching method creates; a QName is immutable, so
	 * one instance serves all calls.
	 */
	private static final QName ASSET_QNAME = new QName(NAMESPACE, "asset");
	private static final QName LIFECYCLE_QNAME = new QName(NAMESPACE, "lifecycle");
	private static final QName USER_QNAME = new QName(NAMESPACE, "user");
	private static final QName PERMISSIONS_QNAME = new QName(NAMESPACE, "permissions");
	private static final QName JNLP_QNAME = new QName(NAMESPACE, "jnlp");
	private static final QName USER_GROUP_QNAME = new QName(NAMESPACE, "userGroup");
	private static final QName REPOSITORY_QNAME = new QName(NAMESPACE, "repository");
	private static final QName ERROR_QNAME = new QName(NAMESPACE, "error");
	private static final QName QUERY_RESULT_QNAME = new QName(NAMESPACE, "queryResult");
	private static final QName STATE_HISTORY_QNAME = new QName(NAMESPACE, "stateHistory");
	private static final QName COMMENT_QNAME = new QName(NAMESPACE, "comment");
	private static final QName VOTE_QNAME = new QName(NAMESPACE, "vote");

	public ObjectFactory() {
	}

	/**
	 * Plain factory methods make objects without a root element. Action and Reviewer have no
	 * wrapping method here.
	 */
	public Action createAction() {
		return new Action();
	}

	public Reviewer createReviewer() {
		return new Reviewer();
	}

	public User createUser() {
		return new User();
	}

	/**
	 * Declares asset as a global element of type Asset. Its namespace and name match ASSET_QNAME,
	 * which the method body uses, so reading and writing name the element the same way.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "asset")
	public JAXBElement<Asset> createAsset(Asset value) {
		// With a null scope, JAXBElement records the element as global. The value is stored as
		// given, not copied.
		return new JAXBElement<Asset>(ASSET_QNAME, Asset.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "lifecycle")
	public JAXBElement<Lifecycle> createLifecyle(Lifecycle value) {
		return new JAXBElement<Lifecycle>(LIFECYCLE_QNAME, Lifecycle.class, null, value);
	}

	/**
	 * Overloads the no-argument createUser: this one wraps an existing User instead of making a
	 * new one.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "user")
	public JAXBElement<User> createUser(User value) {
		return new JAXBElement<User>(USER_QNAME, User.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "permissions")
	public JAXBElement<Permissions> createPernmissions(Permissions value) {
		return new JAXBElement<Permissions>(PERMISSIONS_QNAME, Permissions.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "jnlp")
	public JAXBElement<Jnlp> createJnlp(Jnlp value) {
		return new JAXBElement<Jnlp>(JNLP_QNAME, Jnlp.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "userGroup")
	public JAXBElement<UserGroup> createUserGroup(UserGroup value) {
		return new JAXBElement<UserGroup>(USER_GROUP_QNAME, UserGroup.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "repository")
	public JAXBElement<Repository> createRepository(Repository value) {
		return new JAXBElement<Repository>(REPOSITORY_QNAME, Repository.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "error")
	public JAXBElement<Error> createError(Error value) {
		return new JAXBElement<Error>(ERROR_QNAME, Error.class, null, value);
	}

	/**
	 * QueryResult comes from another package, yet it is declared as an element of this namespace.
	 */
	@XmlElementDecl(namespace = NAMESPACE, name = "queryResult")
	public JAXBElement<QueryResult> createQueryResult(QueryResult value) {
		return new JAXBElement<QueryResult>(QUERY_RESULT_QNAME, QueryResult.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "stateHistory")
	public JAXBElement<StateHistory> createStateHistory(StateHistory value) {
		return new JAXBElement<StateHistory>(STATE_HISTORY_QNAME, StateHistory.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "comment")
	public JAXBElement<Comment> createComment(Comment value) {
		return new JAXBElement<Comment>(COMMENT_QNAME, Comment.class, null, value);
	}

	@XmlElementDecl(namespace = NAMESPACE, name = "vote")
	public JAXBElement<Vote> createVote(Vote value) {
		return new JAXBElement<Vote>(VOTE_QNAME, Vote.class, null, value);
	}
}
