package com.ibm.ram.applet.lifecycle;

import com.ibm.ram.applet.lifecycle.controller.LifecycleCanvasController;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.common.util.VisualLifecycleComponentWrapper;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JSONutil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import net.sf.json.JSONObject;

/**
 * Lifecycle accessor used by the applet, which reports save and selection
 * events to the javascript of the hosting web page.
 */
public class LifecycleWebAccessor extends VisualLifecycleAccessor {
	/**
	 * Held only to reach the page's javascript window through getJsWin.
	 */
	private LifecycleApplet applet;
	private LifecycleCanvasController controller;

	public LifecycleWebAccessor(VisualLifecycle visualLifecycle, LifecycleApplet applet, URL serverURL){
		super(visualLifecycle, serverURL);
		this.applet = applet;
	}
	
	/**
	 * Passes success and message to the page function saveComplete. A missing window or a missing
	 * function is printed, not thrown.
	 */
	@Override
	public void saveComplete(boolean success, String message) {
		Object[] args = new Object[2];
		args[0] = success;
		args[1] = message;
		try {
			applet.getJsWin().call("saveComplete", args);
		} catch (Throwable t){
			System.err.println("Javascript error calling saveComplete");
			t.printStackTrace();
		}
	}

	@Override
	public void selected(VisualLifecycleComponentWrapper component) {
		// Type codes: -1 means nothing is selected, 1 a state configuration and 2 an exit
		// condition. A null component or any other code sends nothing to the page.
		if (component != null){
			Object[] args = new Object[3];
			args[0] = component.getType();
			switch (component.getType()){
			case -1: // nothing selected
				// The page is called only when a javascript window exists.
				if (applet.getJsWin() != null){
					args[1] = null;
					args[2] = null;
					
					try {
						// Clearing the selection calls selected with no arguments, so the args
						// array is not used here.
						applet.getJsWin().call("selected", null);
					} catch (Throwable t){
						System.err.println("Javascript error calling selected");
						t.printStackTrace();
					}
				}
				break;
			case 1: // state configuration
				StateConfiguration stateConfiguration = (StateConfiguration)component.getComponent();
				
				if (applet.getJsWin() != null){
					// The page receives the state identifier taken from the state's href, followed
					// by the JSON form of the configuration.
					args[1] = JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState().getHref());
					args[2] = JSONUtilities.stateConfigurationToJSON(stateConfiguration);
					
					try {
						applet.getJsWin().call("selected", args);
					} catch (Throwable t){
						System.err.println("Javascript error calling selected");
						t.printStackTrace();
					}
				}
				break;
			case 2: // exit condition
				ExitCondition condition = (ExitCondition)component.getComponent();
				
				if (applet.getJsWin() != null){
					// The page receives the transition identifier, followed by the JSON form of
					// the condition.
					args[1] = VisualLifecycleAccessor.getTransitionIdentifier(condition);
					args[2] = JSONUtilities.conditionToJSON(condition);
					
					try {
						applet.getJsWin().call("selected", args);
					} catch (Throwable t){
						System.err.println("Javascript error calling selected");
						t.printStackTrace();
					}
				}
				break;
			}
		}

	}

	public LifecycleCanvasController getController() {
		return controller;
	}

	public void setController(LifecycleCanvasController controller) {
		this.controller = controller;
	}
	/**
	 * Recreates the JAXB element from the provided JSON component string and calls updateLifecycleComponent.
	 * 
	 * @param componentType
	 * 		The type of component that is being updated
	 * @param component
	 * 		The actual component that is being updated in a JSON format. 
	 */
	public void decodeAndUpdateComponent(int componentType, String component){
		try {
			component = URLDecoder.decode(component, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This should never happen since UTF-8 is a supported default encoding.
			e.printStackTrace();
		}
		// If decoding failed, the string as passed in is parsed instead.
		JSONObject json = JSONObject.fromObject(component);
		switch(componentType){
			case 1: // state configuration
				StateConfiguration stateConfig = (StateConfiguration)JSONObject.toBean(json, new StateConfiguration(), JSONutil.getConfig());
				// Only state configurations go through this repair step; exit conditions are used
				// exactly as deserialized.
				stateConfig = JSONutil.fixInvalidJSONDeserialization(stateConfig);
				updateLifecycleComponent(new VisualLifecycleComponentWrapper(stateConfig));
				break;
			case 2: // exit condition
				ExitCondition exitCondition = (ExitCondition)JSONObject.toBean(json, new ExitCondition(), JSONutil.getConfig());
				updateLifecycleComponent(new VisualLifecycleComponentWrapper(exitCondition));
				break;
		}
	}
	
	/**
	 * Calls the javascript method "appletInitialized" which informs the javascript that the applet has finished initilizing.
	 */
	public void initialized() {
		try {
			// Called on the separate thread started by LifecycleApplet.init. If the page has no
			// appletInitialized function, or no window exists, the error is printed here.
			applet.getJsWin().call("appletInitialized", null);
		} catch (Throwable t){
			System.err.println("Javascript error calling appletInitialized");
			t.printStackTrace();
		}		
	}

}
