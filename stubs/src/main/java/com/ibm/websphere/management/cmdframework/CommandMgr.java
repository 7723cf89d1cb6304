/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.cmdframework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * Creates admin commands. The service integration bus commands run on the configuration of this
 * process: a bus (SIBus, under the cell, with the users of its connector role) holds its members
 * (SIBusMember) and destinations (SIBDestination, identified by their name); JMS connection
 * factories (J2CConnectionFactory) and topics (J2CAdminObject) are kept under the SIB JMS
 * resource adapter of the command's target scope. Without WebSphere no other admin command can
 * run: its execution ends unsuccessfully with a CommandException that names the command.
 */
public abstract class CommandMgr {

	private static final CommandMgr local = new CommandMgr() {
	};

	public static CommandMgr getCommandMgr() {
		return local;
	}

	public static CommandMgr getClientCommandMgr(AdminClient client) throws ConnectorException {
		return local;
	}

	public AdminCommand createCommand(final String name) throws CommandNotFoundException {
		// Any other name is accepted here and fails only when executed, whereas WebSphere's
		// createCommand throws CommandNotFoundException at once for a command it does not know.
		if (name == null || name.length() == 0) {
			throw new CommandNotFoundException(String.valueOf(name));
		}
		return new AdminCommand() {
			private final Map parameters = new LinkedHashMap();
			private Object target;
			private CommandResult result;

			public String getName() {
				return name;
			}

			// Any non-null parameter name is stored, whereas WebSphere checks the name against the
			// command's metadata and throws InvalidParameterNameException for one the command does
			// not define.
			public void setParameter(String parameter, Object value) throws InvalidParameterNameException {
				if (parameter == null) {
					throw new InvalidParameterNameException();
				}
				parameters.put(parameter, value);
			}

			public void setTargetObject(Object target) {
				this.target = target;
			}

			// The session is ignored, so the bus commands change the configuration directly rather
			// than in the session's workspace as in WebSphere.
			public void setConfigSession(Session session) {
			}

			public void execute() {
				Object value;
				try {
					value = bus(name, parameters, (ObjectName) target);
				} catch (Exception e) {
					value = e;
				}
				final Object done = value;
				final Exception failure = done == null ? new CommandException("The admin command " + name + " (target " + target
						+ ", parameters " + parameters + ") needs WebSphere Application Server, which is not present.")
						: done instanceof Exception ? (Exception) done : null;
				result = new CommandResult() {
					public boolean isSuccessful() {
						return failure == null;
					}

					public Object getResult() {
						return failure == null ? done : null;
					}

					public Throwable getException() {
						return failure;
					}

					public String[] getMessages() {
						return failure == null ? new String[0] : new String[] { failure.getMessage() };
					}
				};
			}

			public CommandResult getCommandResult() {
				return result;
			}

			public CommandMetadata getCommandMetadata() {
				// Always null here, whereas WebSphere returns the command's metadata.
				return null;
			}
		};
	}

	/** The result of a bus command, or null for a command that is not one. */
	private static Object bus(String command, Map parameters, ObjectName target) throws Exception {
		Matcher verb = Pattern.compile("(show|create|modify|delete|add|list)(SIBus|SIBusMember|SIBDestination|SIBJMSConnectionFactor|SIBJMSTopic)(s|y|ies)?")
				.matcher(command);
		ConfigService config = ConfigServiceFactory.getConfigService();
		ObjectName cell = config.queryConfigObjects(null, null, ConfigServiceHelper.createObjectName(null, "Cell"), null)[0];
		ObjectName bus = find(config, cell, "SIBus", "name", parameters.containsKey("bus") ? parameters.get("bus") : parameters.get("busName"));
		if (command.equals("listUsersInBusConnectorRole") || command.equals("addUserToBusConnectorRole")) {
			List users = (List) config.getAttribute(null, check(bus, command), "users");
			if (command.startsWith("add")) {
				users.add(parameters.get("user"));
			}
			return users.toArray();
		} else if (!verb.matches()) {
			return null;
		}
		String noun = verb.group(2);
		String type = noun.equals("SIBJMSConnectionFactor") ? "J2CConnectionFactory" : noun.equals("SIBJMSTopic") ? "J2CAdminObject" : noun;
		ObjectName scope = noun.equals("SIBus") ? cell : noun.startsWith("SIBJMS") ? target : bus;
		if (noun.startsWith("SIBJMS") && (verb.group(1).equals("create") || verb.group(1).equals("list"))) {
			ObjectName adapter = find(config, check(scope, command), "J2CResourceAdapter", "name", "SIB JMS Resource Adapter");
			scope = adapter != null ? adapter : config.createConfigData(null, scope, "resourceAdapters", "J2CResourceAdapter",
					attributes(Collections.singletonMap("name", "SIB JMS Resource Adapter")));
		}
		check(scope, command);
		if (verb.group(1).equals("list")) {
			List found = new ArrayList(Arrays.asList(config.queryConfigObjects(null, scope, ConfigServiceHelper.createObjectName(null, type), null)));
			found.removeIf(o -> parameters.containsKey("type") && !"all".equals(parameters.get("type")) && !matches(config, (ObjectName) o, "type", parameters.get("type")));
			return found.toArray(new ObjectName[found.size()]);
		} else if (verb.group(1).equals("create") || verb.group(1).equals("add")) {
			Map values = new LinkedHashMap(parameters);
			values.put(noun.equals("SIBDestination") ? "identifier" : "busName", values.get(noun.equals("SIBDestination") ? "name" : "bus"));
			if (noun.equals("SIBus")) {
				values.put("name", parameters.get("bus"));
				values.put("users", new ArrayList());
			}
			return config.createConfigData(null, scope, noun.toLowerCase() + "s", type, attributes(values));
		}
		ObjectName object = target != null ? target : noun.equals("SIBus") ? bus
				: noun.equals("SIBDestination") ? find(config, scope, type, "identifier", parameters.get("name"))
				: find(config, scope, type, parameters.containsKey("cluster") ? "cluster" : "server",
						parameters.containsKey("cluster") ? parameters.get("cluster") : parameters.get("server"));
		check(object, command);
		if (verb.group(1).equals("delete")) {
			config.deleteConfigData(null, object);
		} else if (verb.group(1).equals("modify")) {
			config.setAttributes(null, object, attributes(parameters));
		}
		Map shown = new LinkedHashMap();
		for (Object attribute : config.getAttributes(null, object, null, false)) {
			shown.put(((Attribute) attribute).getName(), ((Attribute) attribute).getValue());
		}
		return shown;
	}

	private static ObjectName check(ObjectName object, String command) throws CommandException {
		if (object == null) {
			throw new CommandException(command + ": the bus or object it names is not in the configuration");
		}
		return object;
	}

	private static boolean matches(ConfigService config, ObjectName object, String attribute, Object value) {
		try {
			return value != null && value.equals(config.getAttribute(null, object, attribute));
		} catch (Exception e) {
			return false;
		}
	}

	/** The first object of the type under the scope whose attribute has the value. */
	private static ObjectName find(ConfigService config, ObjectName scope, String type, String attribute, Object value) throws Exception {
		if (scope == null) {
			return null;
		}
		for (ObjectName object : config.queryConfigObjects(null, scope, ConfigServiceHelper.createObjectName(null, type), null)) {
			if (matches(config, object, attribute, value)) {
				return object;
			}
		}
		return null;
	}

	private static AttributeList attributes(Map values) {
		AttributeList list = new AttributeList();
		for (Object entry : values.entrySet()) {
			list.add(new Attribute((String) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue()));
		}
		return list;
	}
}
