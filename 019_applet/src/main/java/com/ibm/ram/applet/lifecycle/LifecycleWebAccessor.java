/*
 * Connects the lifecycle accessor to the page's JavaScript. Save results and selection changes
 * become calls on the applet's JavaScript window. Edited components come back from the page as
 * URL-encoded JSON, which is decoded and passed to updateLifecycleComponent. Type code 1 stands
 * for a state configuration and 2 for an exit condition in both directions, and -1 reports an
 * empty selection.
 */
package com.ibm.ram.applet.lifecycle;

import com.ibm.ram.applet.lifecycle.controller.LifecycleCanvasController;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.common.util.VisualLifecycleComponentWrapper;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.json.JsonUtil;

import java.net.URL;

public class LifecycleWebAccessor extends VisualLifecycleAccessor {
	private LifecycleApplet applet;
	private LifecycleCanvasController controller;
	
	public LifecycleWebAccessor(VisualLifecycle visualLifecycle,
			LifecycleApplet applet, URL serverURL) {
		super(visualLifecycle, serverURL);
		this.applet = applet;
	}
		
	/**
	 * Invoked when the save operation against the server is complete
	 * @param success True if the operation was successful, false otherwise
	 * @param message An error message if unsuccessful
	 */
	@Override
	public void saveComplete(boolean success, String message) {
		// The array holds success first and message second, matching the argument order of the
		// page's saveComplete function; errors thrown by the script call are caught and printed so
		// they do not reach the save path.
		Object[] args  = new Object[2];
		args[0] = success;
		args[1] = message;
		try {
			applet.getJsWin().call("saveComplete", args);
		}
		catch (Throwable t) {
			System.err.println("Javascript error calling saveComplete");
			t.printStackTrace();
		}
	}
	
	/**
	 * Invoked when a component in the canvas is selected
	 * @param component A wrapper around the selected component.
	 */
	@Override
	public void selected(VisualLifecycleComponentWrapper component) {
		// A null wrapper does nothing, and so does any type other than -1, 1 or 2; each branch
		// checks the JavaScript window for null first, so with no window a selection is dropped
		// silently.
		if (component != null) {
			Object[] args = new Object[3];
			args[0] = component.getType();
			
			switch (component.getType()) {
				case -1:
					if (applet.getJsWin() != null) {
						// For type -1 the page's selected function is called with no arguments,
						// and the filled args array goes unused.
						args[1] = null;
						args[2] = null;							
						try {
							applet.getJsWin().call("selected", null);
						}
						catch (Throwable t) {
							System.err.println("Javascript error calling selected");
							t.printStackTrace();
						}
					}
					break;										
				case 1:
					StateConfiguration stateConfiguration = (StateConfiguration) component.getComponent();
					if (applet.getJsWin() != null) {
						// For a state the page receives the type, the state identifier taken from
						// the state's href, and the whole configuration as JSON.
						args[1] = JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState().getHref());	
						args[2] = JSONUtilities.stateConfigurationToJSON(stateConfiguration);			
						try {
							applet.getJsWin().call("selected", args);
						}
						catch (Throwable t) {
							System.err.println("Javascript error calling selected");
							t.printStackTrace();
						}
					}
					break;
					
				case 2:
					ExitCondition condition = (ExitCondition) component.getComponent();
					if (applet.getJsWin() != null) {
						// For a transition the second argument is the transition identifier that
						// the accessor derives from the exit condition.
						args[1] = VisualLifecycleAccessor.getTransitionIdentifier(condition);
						args[2] = JSONUtilities.conditionToJSON(condition);
						try {
							applet.getJsWin().call("selected", args);
						}
						catch (Throwable t) {
							System.err.println("Javascript error calling selected");
							t.printStackTrace();
						}
					}
					break;					
			}	
		}		
	}

	/**
	 * @return the controller
	 */
	public LifecycleCanvasController getController() {
		return controller;
	}

	/**
	 * @param controller the controller to set
	 */
	public void setController(LifecycleCanvasController controller) {
		this.controller = controller;
	}
	
	public void decodeAndUpdateComponent(int componentType, String component) {
		// The page sends the component URL-encoded, so it is decoded before Gson parses it into
		// the class chosen by componentType; types other than 1 and 2 are ignored.
		component = RAMURLDecoder.decode(component);
		switch (componentType) {
			case 1:{
				StateConfiguration stateConfig = JsonUtil.getGson().fromJson(component, StateConfiguration.class);
				updateLifecycleComponent(new VisualLifecycleComponentWrapper(stateConfig));
				break;
			}
			case 2:{
				ExitCondition exitCondition = JsonUtil.getGson().fromJson(component, ExitCondition.class);
				updateLifecycleComponent(new VisualLifecycleComponentWrapper(exitCondition));
				break;
			}
		}
	}
	
	public void initialized() {
		try {
			// Unlike selected, this does not check the window for null, so a missing window also
			// ends in the printed error.
			applet.getJsWin().call("appletInitialized", null);
		}
		catch (Throwable t) {
			System.err.println("Javascript error calling appletInitialized");
			t.printStackTrace();
		}
	}
}
