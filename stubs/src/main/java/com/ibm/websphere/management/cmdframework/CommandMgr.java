/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.cmdframework;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * Creates admin commands. Without WebSphere no admin command can run: each command keeps its
 * parameters and target, and its execution ends unsuccessfully with a CommandException that names
 * the command.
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

			public void setParameter(String parameter, Object value) throws InvalidParameterNameException {
				if (parameter == null) {
					throw new InvalidParameterNameException();
				}
				parameters.put(parameter, value);
			}

			public void setTargetObject(Object target) {
				this.target = target;
			}

			public void setConfigSession(Session session) {
			}

			public void execute() {
				final CommandException failure = new CommandException("The admin command " + name + " (target " + target
						+ ", parameters " + parameters + ") needs WebSphere Application Server, which is not present.");
				result = new CommandResult() {
					public boolean isSuccessful() {
						return false;
					}

					public Object getResult() {
						return null;
					}

					public Throwable getException() {
						return failure;
					}

					public String[] getMessages() {
						return new String[] { failure.getMessage() };
					}
				};
			}

			public CommandResult getCommandResult() {
				return result;
			}

			public CommandMetadata getCommandMetadata() {
				return null;
			}
		};
	}
}
