package com.ibm.ram.internal.common.util;

import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * What the lifecycle diagram works on, and where it reports to its host (the applet's page or the
 * rich client): the lifecycle, the server URL, saves and selections. Observers (the diagram's
 * controller) hear of each component that the host changes.
 */
public abstract class VisualLifecycleAccessor extends Observable implements AppletServerAccess {

	private final VisualLifecycle visualLifecycle;
	private final URL url;

	public VisualLifecycleAccessor(VisualLifecycle visualLifecycle, URL url) {
		this.visualLifecycle = visualLifecycle;
		this.url = url;
	}

	/** A saved lifecycle came back from the server, or the save failed with the message. */
	public abstract void saveComplete(boolean complete, String message);

	/** A state or transition was selected on the diagram, or the selection cleared. */
	public abstract void selected(VisualLifecycleComponentWrapper component);

	/** The locale of the host's messages; null leaves the diagram's own. */
	public Locale getLocale() {
		return null;
	}

	/**
	 * The host changed a state configuration or exit condition: a state configuration takes the place of the
	 * lifecycle's one of its state, and the observers redraw it.
	 */
	public void updateLifecycleComponent(VisualLifecycleComponentWrapper component) {
		if (component.getType() == 1) {
			StateConfiguration changed = (StateConfiguration) component.getComponent();
			String state = JAXBLinksUtil.getStateIdentifier(changed.getState().getHref());
			List<StateConfiguration> configurations = getLifecycle().getStateConfigurations();
			for (int i = 0; i < configurations.size(); i++) {
				if (state.equals(JAXBLinksUtil.getStateIdentifier(configurations.get(i).getState().getHref()))) {
					configurations.set(i, changed);
				}
			}
		}
		setChanged();
		notifyObservers(component);
	}

	/** Identifies a transition by the state it leaves and the action that takes it. */
	public static String getTransitionIdentifier(ExitCondition condition) {
		return JAXBLinksUtil.getStateIdentifier(condition.getState().getHref()) + "_"
				+ JAXBLinksUtil.getActionIdentifier(condition.getAction());
	}

	public VisualLifecycle getVisualLifecycle() {
		return visualLifecycle;
	}

	public Lifecycle getLifecycle() {
		return visualLifecycle.getLifecycle();
	}

	public URL getUrl() {
		return url;
	}

	public InputStream getInputStream(String relativeURI) throws IOException {
		return new URL(url, relativeURI).openStream();
	}

	public InputStream getInputStream(String relativeURI, WriteServerDataCallback callback) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url, relativeURI).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", callback.getContentMimeType());
		c.setFixedLengthStreamingMode((int) callback.getContentLength());
		OutputStream os = c.getOutputStream();
		try {
			callback.writeDataToServer(os);
		} catch (RuntimeException e) {
			try {
				os.close();
			} catch (IOException ignored) {
				// the write's own error is the one to report
			}
			c.disconnect();
			throw e;
		}
		os.close();
		return c.getInputStream();
	}
}
