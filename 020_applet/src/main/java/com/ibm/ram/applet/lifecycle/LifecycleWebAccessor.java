/*
 * Connects the lifecycle model of the VisualLifecycleAccessor base class to the page's JavaScript.
 * Outgoing events call the page functions saveComplete, selected and appletInitialized through the
 * applet's window, and each call catches and prints any error. Incoming component edits arrive as
 * URL-encoded JSON, are converted to model objects and are passed to updateLifecycleComponent. The
 * same type codes are used in both directions: 1 for a state configuration and 2 for an exit
 * condition, with -1 in selected meaning nothing is selected.
 */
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

public class LifecycleWebAccessor extends VisualLifecycleAccessor{
	private LifecycleApplet applet;
	/**
	 * Null until setController is called. saveLifecycleToServer in the applet depends on it being
	 * set.
	 */
	private LifecycleCanvasController controller;
	
	
	public LifecycleWebAccessor(VisualLifecycle visualLifecycle,
			LifecycleApplet applet,
			URL serverURL){
		super(visualLifecycle, serverURL);
		this.applet = applet;
	}
	
	public void saveComplete(boolean success, String message){
		// success is autoboxed to Boolean so the page's saveComplete receives (success, message).
		final Object[] args = new Object[2];
		args[0] = success;
		args[1] = message;
		
		try { 
			applet.getJsWin().call("saveComplete", args);
		}catch (Throwable t) {
			System.err.println("Javascript error calling saveComplete");
			t.printStackTrace();
		}
	}

	@Override
	public void selected(VisualLifecycleComponentWrapper component) {
		if(component != null){
			Object[] args = new Object[3];
			args[0] = component.getType();
			StateConfiguration stateConfiguration;
			ExitCondition exitCondition;
			
			switch(component.getType()){
				// state configuration
				case 1:
					stateConfiguration = (StateConfiguration)component.getComponent();
					
					// When no window is available, the JSON is not built and nothing is sent.
					if (applet.getJsWin() != null){
						// The state identifier is taken from the href of the configuration's state
						// link.
						args[1] = JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState().getHref());
						args[2] = JSONUtilities.stateConfigurationToJSON(stateConfiguration);
						
						try {
							applet.getJsWin().call("selected", args);
						} catch (Throwable t) {
							System.err.println("Javascript error calling selected");
							t.printStackTrace();
						}
					}
					break;
				// exit condition
				case 2:
					exitCondition = (ExitCondition)component.getComponent();
					if (applet.getJsWin() != null){
						args[1] = getTransitionIdentifier(exitCondition);
						args[2] = JSONUtilities.conditionToJSON(exitCondition);
						
						try {
							applet.getJsWin().call("selected", args);
						} catch (Throwable t) {
							System.err.println("Javascript error calling selected");
							t.printStackTrace();
						}
					}
					break;
				// nothing selected
				case -1:
					if (applet.getJsWin() != null){
						args[1] = null;
						args[2] = null;
						try {
							// For -1 the page's selected function is called with no arguments at
							// all.
							applet.getJsWin().call("selected", null);
						} catch (Throwable t) {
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
	
	
	public void decodeAndUpdateComponent(int componentType,
			String component) {
		try {
			// If UTF-8 decoding fails, the raw string is parsed. The JSON is parsed even for type
			// codes the switch does not handle, and those are then ignored.
			component = URLDecoder.decode(component, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JSONObject json = JSONObject.fromObject(component);
		
		StateConfiguration stateConfig;
		ExitCondition exitCondition;
		switch(componentType){
			// state configuration
			case 1:
				// The JSON is filled into a fresh StateConfiguration using the shared config,
				// wrapped, and then handed to the base class update.
				stateConfig = (StateConfiguration) JSONObject.toBean(json, new StateConfiguration(), JSONutil.getConfig());
				updateLifecycleComponent(new VisualLifecycleComponentWrapper(stateConfig));
				break;
			// exit condition
			case 2:
				exitCondition = (ExitCondition) JSONObject.toBean(json, new ExitCondition(), JSONutil.getConfig());
				updateLifecycleComponent(new VisualLifecycleComponentWrapper(exitCondition));
				break;
		}
	}

	/**
	 * Sends the same appletInitialized notification as init does, and prints any failure,
	 * including a missing window.
	 */
	public void initialized() {
		try {
			applet.getJsWin().call("appletInitialized", null);
		} catch (Throwable t) {
			System.err.println("Javascript error calling appletInitialized");
			t.printStackTrace();
		}
	}

}
