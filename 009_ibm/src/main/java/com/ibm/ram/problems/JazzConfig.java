package com.ibm.ram.problems;

import java.util.Map;

/**
 * A forum's link to a project of a team (Jazz) server, for the work items its topics raise: the
 * server connection, the project area with its work-item factory, the work-item type, the values
 * given to new work items, and the community and user whose OAuth connection is used.
 */
public class JazzConfig {

	/** A team server connection by its name and URL. */
	public static class Connection {
		private String name;

		private String url;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}

	/** A project area by its work-item factory and services document. */
	public static class ProjectArea {
		private String factoryUrl;

		private String servicesUrl;

		public String getFactoryUrl() {
			return factoryUrl;
		}

		public String getServicesUrl() {
			return servicesUrl;
		}
	}

	/** A work-item type by its name and URL. */
	public static class Type {
		private String name;

		private String url;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}

	/** A value given to a property of new work items. */
	public static class Property<K, V> {
		private V value;

		public V getValue() {
			return value;
		}
	}

	private Connection connection;

	private ProjectArea projectArea;

	private Type type;

	private Map<String, Property<String, String>> properties;

	private int communityId;

	private String userId;

	public Connection getConnection() {
		return connection;
	}

	public ProjectArea getProjectArea() {
		return projectArea;
	}

	public Type getType() {
		return type;
	}

	public Map<String, Property<String, String>> getProperties() {
		return properties;
	}

	public int getCommunityId() {
		return communityId;
	}

	public String getUserId() {
		return userId;
	}
}
