/*
 * Stand-in for the software installer's agent, the host program that runs the project's installer
 * plug-ins (outside code that no registry serves). It runs one plug-in class from the command line:
 *
 *   check  CLASS PROFILE.properties install|update   a selection expression in the prerequisite phase;
 *                                                     the properties are the profile's user data
 *   panel  CLASS                                      a console panel (TextCustomPanel) or a wizard
 *                                                     panel (TemplateCustomPanel), shown as text
 *   action CLASS PARAM...                             a custom action's run(String[])
 *
 * It prints what the agent would show and exits with 1 when the plug-in reports an error.
 */
package installhost;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.core.api.TextCustomPanel;
import com.ibm.cic.agent.core.custompanel.api.TemplateConstants;
import com.ibm.cic.agent.core.custompanel.api.TemplateCustomPanel;
import com.ibm.cic.agent.core.custompanel.api.TemplateWidgetContainer;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

public class InstallerHost {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: InstallerHost check CLASS PROFILE.properties install|update | panel CLASS | action CLASS PARAM...");
			System.exit(2);
		}
		Object plugin = Class.forName(args[1]).getDeclaredConstructor().newInstance();
		IStatus status;
		if ("check".equals(args[0])) {
			status = check((ISelectionExpression) plugin, load(args[2]), "update".equals(args[3]));
		} else if ("panel".equals(args[0])) {
			status = panel(plugin);
		} else {
			status = action(plugin, java.util.Arrays.copyOfRange(args, 2, args.length));
		}
		System.out.println(status.isOK() ? "OK" : severity(status) + ": " + status.getMessage());
		System.exit(status.getSeverity() == IStatus.ERROR ? 1 : 0);
	}

	private static String severity(IStatus status) {
		return status.getSeverity() == IStatus.ERROR ? "ERROR" : status.getSeverity() == IStatus.WARNING ? "WARNING" : "INFO";
	}

	private static Properties load(String path) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	/** The prerequisite phase of an install or update of one offering whose user data the profile holds. */
	public static IStatus check(ISelectionExpression expression, final Properties userData, final boolean update) {
		final IIdentity identity = new IIdentity() {
			public String getId() {
				return userData.getProperty("offering.id", "offering");
			}
		};
		final IOffering offering = new IOffering() {
			public IIdentity getIdentity() {
				return identity;
			}
		};
		final IProfile profile = new IProfile() {
			// This stub ignores offeringId and reads every key from the one properties file, while
			// the installer's real profile keeps user data separately for each offering.
			public String getOfferingUserData(String key, String offeringId) {
				return userData.getProperty(key);
			}

			public void setOfferingUserData(String key, String value, String offeringId) {
				userData.setProperty(key, value);
			}

			public String getProfileKind() {
				return "product";
			}
		};
		final IAgent agent = new IAgent() {
			public boolean isCheckingPrerequisites() {
				return true;
			}

			public IOffering findInstalledOffering(IProfile p, IIdentity id) {
				return update ? offering : null;
			}

			public IStatus validateOfferingUserData(IOffering o, Map<String, String> data) {
				return Status.OK_STATUS;
			}
		};
		final IAgentJob job = new IAgentJob() {
			public boolean isUpdate() {
				return update;
			}

			public IProfile getAssociatedProfile() {
				return profile;
			}

			public IOffering getOffering() {
				return offering;
			}
		};
		class Context implements ISelectionExpression.EvaluationContext, IAdaptable {
			public <T> T getAdapter(Class<T> type) {
				if (type == IAgent.class) return type.cast(agent);
				if (type == IAgentJob.class) return type.cast(job);
				return null;
			}
		}
		return expression.evaluate(new Context());
	}

	public static IStatus panel(Object panel) {
		if (panel instanceof TextCustomPanel) {
			TextCustomPanel text = (TextCustomPanel) panel;
			System.out.println("== " + text.getTitle());
			if (!text.shouldSkip()) {
				text.perform();
			}
		} else {
			TemplateCustomPanel template = (TemplateCustomPanel) panel;
			System.out.println("== " + template.getTitle());
			TemplateWidgetContainer container = new TemplateWidgetContainer();
			template.createWidgets(container);
			template.updateWidgets(new TemplateCustomPanel.UserData());
			template.validate(null);
			for (TemplateWidgetContainer.Label label : container.getLabels()) {
				System.out.println((label.getStyle() == TemplateConstants.LabelStyle.LINK ? "[link] " : "") + label.getText());
			}
		}
		return Status.OK_STATUS;
	}

	public static IStatus action(Object action, String[] params) throws Exception {
		try {
			action.getClass().getMethod("run", String[].class).invoke(action, (Object) params);
			return Status.OK_STATUS;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof CoreException) {
				return ((CoreException) e.getCause()).getStatus();
			}
			throw e;
		}
	}
}
