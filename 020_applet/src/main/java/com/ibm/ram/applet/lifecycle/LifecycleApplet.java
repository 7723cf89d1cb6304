/*
 * Shows a lifecycle diagram inside a Swing applet and exposes public methods that the page's
 * JavaScript calls to load, read and edit it. init either builds the lifecycle at once from the
 * URL-encoded JSON parameter "visualLifecycle", or shows a busy panel until the page calls
 * loadLifecycle. displayLifecycle creates the accessor that the getters and setters rely on, so
 * those need a lifecycle to be loaded first. Most script entry points run their work inside
 * AccessController.doPrivileged and print failures instead of throwing, returning an empty string
 * where a value is expected.
 */
package com.ibm.ram.applet.lifecycle;

import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.lifecycle.panel.BusyPanel;
import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JSONutil;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import netscape.javascript.JSObject;

public class LifecycleApplet extends JApplet {
	private static final long serialVersionUID = 1L;
	public static final String LOCALE_PARAM = "locale";
	/**
	 * Static, so the message bundle is shared by all code that reads it through this class. It is
	 * replaced on every init.
	 */
	public static AppletMessages messages = null;
	
	/**
	 * Stays null when the browser window cannot be obtained. Every later JavaScript call then
	 * fails inside its own catch block.
	 */
	private JSObject jsWin = null;
	
	/**
	 * Replaced by each displayLifecycle call. It holds the lifecycle model that the name,
	 * description, rule and board accessors read and write.
	 */
	private LifecycleWebAccessor accessor;
	private LifecyclePanel lifecyclePanel;
	private BusyPanel busyPanel;
	
	
	public void init() {
		super.init();
		try {
			// Getting the window can fail outside a browser page. Any Throwable is ignored so init
			// continues without JavaScript.
			jsWin = JSObject.getWindow(this);
		} catch (Throwable e) { }
		messages = new AppletMessages("com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages", getParameter(LOCALE_PARAM));
		if (messages == null)
			messages = new AppletMessages("com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages", "en");
		setBackground(Color.white);
		try {
			// If the system look and feel cannot be set, each exception is ignored and Swing keeps
			// its default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException cnfe) {
		} catch (InstantiationException ie) {
		} catch (IllegalAccessException iae) {
		} catch (UnsupportedLookAndFeelException ulfe) {
		}
		int i = 0;
		// Waits for the applet to get a graphics context. The post-increment lets i run from 0 to
		// 5, so at most six 100 ms sleeps, about 600 ms, before giving up and continuing anyway.
		while (getGraphics() == null && i++ <= 5) {
			try {
				System.out.println("Initilizing applet...");
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		
		String visualLifecycleParam = getParameter("visualLifecycle");
		
		if(visualLifecycleParam == null){
			System.out.println("Using client data");
		} else {
			System.out.println("Using server data");
		}
		
		//if the parameter was passed in load the lifecycle, otherwise wait to be loaded by the server
		if(visualLifecycleParam != null && visualLifecycleParam.length() > 0){

			VisualLifecycle visualLifecycle = null;
			if (visualLifecycleParam != null) {
				try {
					// The parameter arrives URL-encoded. If UTF-8 is not supported, the raw string
					// is parsed as is.
					visualLifecycleParam = URLDecoder.decode(visualLifecycleParam, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				JSONutil.registerMorphers();
				JsonConfig config = JSONutil.getConfig();
				// Setting the root class makes toBean build a VisualLifecycle instead of a generic
				// bean.
				config.setRootClass(VisualLifecycle.class);
				JSONObject jsonObj = JSONObject.fromObject(visualLifecycleParam, config);
				visualLifecycle = (VisualLifecycle) JSONObject.toBean(jsonObj, config);
			}

			displayLifecycle(visualLifecycle);
		} else {
			// With no lifecycle supplied, the busy panel holds the space until loadLifecycle
			// brings data from the page.
			displayBusyPanel();
		}
		// The page is notified on a separate thread so init returns without waiting on JavaScript,
		// through the window itself, so that a page which is to call loadLifecycle hears of it too.
		Thread javascriptThread = new Thread(new Runnable(){
			public void run() {
				try {
					jsWin.call("appletInitialized", null);
				} catch (Throwable t) {
					System.err.println("WARNING: The javascript function appletInitialized() is not implemented");
				}
			}
		});
		javascriptThread.start();
	}
	
	private URL serverURL = null;
	
	/**
	 * Resolves ".." against the code base, so a code base ending in ".../applet/" gives its parent
	 * directory. The result is cached, and the code base itself is used if the URL is malformed.
	 */
	private URL getServerURL(){
		if(serverURL == null){
			try {
				serverURL = new URL(getCodeBase(), "..");
			} catch (MalformedURLException e) {
				serverURL = getCodeBase();
			}
		}
		return serverURL;
	}
	
	/**
	 * Sets up the lifecycle with the given visual lifecycle
	 * @param visualLifecycle
	 */
	private void displayLifecycle(final VisualLifecycle visualLifecycle){
		// The accessor is replaced straight away on the calling thread, but the panel is built
		// later on the event thread. For a short time, lifecyclePanel can still refer to the old
		// panel or be null.
		accessor = new LifecycleWebAccessor(visualLifecycle, this, getServerURL());
		Runnable displayWorkflowRunnable = new Runnable(){
			public void run() {
				// Swing components are changed only on the event dispatch thread, which is why
				// this runs through invokeLater.
				getContentPane().removeAll();
				// The panel is sized to the applet's size at the moment the runnable runs.
				lifecyclePanel = new LifecyclePanel(accessor, getSize());
				LifecycleApplet.this.setContentPane(lifecyclePanel);
				
			}
		};
		SwingUtilities.invokeLater(displayWorkflowRunnable);
	}
	
	private void displayBusyPanel(){
		Runnable displayBusyPanelRunnable = new Runnable(){
			public void run() {
				getContentPane().removeAll();
				busyPanel = new BusyPanel(getSize());
				LifecycleApplet.this.setContentPane(busyPanel);
				
			}
		};
		SwingUtilities.invokeLater(displayBusyPanelRunnable);
	}
	
	public void start() {
		super.start();
	}
	
	public void stop() {
		super.stop();
	}

	public JSObject getJsWin() {
		return jsWin;
	}
	
	/**
	 * Looks up the sprite stored under the given key in the panel model's state elements and
	 * serializes its StateConfiguration to JSON. If no sprite is mapped, or no panel exists yet,
	 * the exception is printed and "" is returned.
	 */
	public String getStartingStateConfiguration(final String exitConditionIdentifier) {
		System.out.println("getStartingStateConfiguration exitConditionIdentifier="+exitConditionIdentifier);
		String startingStateConfiguration = "";
		try {
			// Calls from page JavaScript carry the page's restricted permissions. doPrivileged
			// runs the block with the applet's own permissions.
			PrivilegedAction privlegedAction = new PrivilegedAction(){
				public Object run() {
					return JSONUtilities.stateConfigurationToJSON(
							((StateSprite) lifecyclePanel.getModel().getStateElements().get(exitConditionIdentifier)).getStateConfiguration());
				}
			};
			startingStateConfiguration = (String)AccessController.doPrivileged(privlegedAction);
			
		} catch (Throwable t){
			t.printStackTrace();
		}
		return startingStateConfiguration;
	}
	
	/**
	 * componentId is passed on as the component type: 1 for a state configuration and 2 for an
	 * exit condition. The string is URL-encoded JSON of that component.
	 */
	public void updateComponent(final int componentId, final String component) {
		System.out.println("update componentId="+componentId);
		try {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run() {
					accessor.decodeAndUpdateComponent(componentId, component);
					return null;
				}
			});
		} catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	public void selectComponent(final String componentIdentifier) {
		System.out.println("Select component with identifier="+componentIdentifier);
		try {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run() {
					// Selection is handled by the controller of the panel currently shown, so this
					// needs a lifecycle to be displayed.
					lifecyclePanel.getController().selectComponent(componentIdentifier);
					return null;
				}
			});
		} catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	public void loadLifecycle(final String visualLifecycleJSON){
		System.out.println("load lifecycle");
		try {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run() {
					// A null or empty string is ignored and leaves the current display as it is.
					if(visualLifecycleJSON != null && visualLifecycleJSON.length() > 0){

						String decodedVisualLifecycleJSON = visualLifecycleJSON;
						try {
							decodedVisualLifecycleJSON = URLDecoder.decode(visualLifecycleJSON, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						JSONObject jsonObj = JSONObject.fromObject(decodedVisualLifecycleJSON, JSONutil.getConfig());
						// The JSON is converted into a fresh VisualLifecycle, then
						// displayLifecycle replaces both the accessor and the panel.
						VisualLifecycle visualLifecycle = (VisualLifecycle) JSONObject.toBean(jsonObj, new VisualLifecycle(), JSONutil.getConfig());
						displayLifecycle(visualLifecycle);
					}
					return null;
				}
			});
		} catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	public void saveLifecycleToServer(){
		System.out.println("save lifecycle to server");
		try {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run() {
					// Saving is carried out by the controller held by the accessor. Any failure
					// here is printed, not returned.
					accessor.getController().saveLifecycleToServer();
					return null;
				}
			});
		} catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	
	public String getJSONLifecycle(){
		System.out.println("get JSON Lifecycle");
		String lifecycle = "";
		try {
			PrivilegedAction privlegedAction = new PrivilegedAction(){
				public Object run() {
					// Serializes the accessor's current lifecycle model, including edits made in
					// the diagram or through the setters below.
					return JSONUtilities.lifecycleToJSON(accessor.getLifecycle());
				}
			};
	
			lifecycle = (String)AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t){
			t.printStackTrace();
		}
		return lifecycle;
	}
	
	/**
	 * Unlike the privileged entry points, this and the simple getters and setters below have no
	 * catch block. Calling them before a lifecycle is loaded throws back to the caller.
	 */
	public String getLifecycleName() {
		return accessor.getLifecycle().getName();
	}
	
	public void setLifecycleName(final String name) {
		accessor.getLifecycle().setName(name);
		// The model is updated at once, while the visible title label is updated later on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				lifecyclePanel.getTitleLabel().setText(name);
			}
		});
	}
	
	public String getLifecycleDescription() {
		return accessor.getLifecycle().getDescription();
	}
	
	public void setLifecycleDescription(String description) {
		accessor.getLifecycle().setDescription(description);
	}
	
	public String getWorkflowName() {
		// The workflow link's value is cast to Workflow to read its name.
		return ((Workflow) accessor.getLifecycle().getWorkflow().getValue()).getName(); 
	}
	
	public String getWorkflowDescription() {
		return ((Workflow) accessor.getLifecycle().getWorkflow().getValue()).getDescription(); 
	}
	
	public void setRestrictOwnersFromReviewBoard(boolean value){
		accessor.getLifecycle().setRestrictOwnerFromBoard(value);
	}
	
	public boolean isRestrictOwnersFromReviewBoard(){
		return accessor.getLifecycle().isRestrictOwnerFromBoard();
	}
	
	public void setReviewBoardMembers(final String autorizationJsonArray){
		System.out.println("set lifecycle review board members");
		try {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run() {
					String decodedAutorizationJsonArray = autorizationJsonArray;
					try {
						// The input is URL-decoded before parsing. If UTF-8 is not supported, the
						// raw text is used.
						decodedAutorizationJsonArray = URLDecoder.decode(decodedAutorizationJsonArray, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Authorization[] authorizations = JSONUtilities.JSONToAuthorizationArray(decodedAutorizationJsonArray);
					// Replaces the members rather than merging. The list is cleared and then
					// filled in array order, so an empty array leaves no members.
					accessor.getLifecycle().getReviewBoardMembers().clear();
					for(int i = 0; i < authorizations.length;i++){
						accessor.getLifecycle().getReviewBoardMembers().add(authorizations[i]);
					}
					return null;
				}
			});
		} catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	public String getReviewBoardMembers(){
		System.out.println("get lifecycle review board members");
		String reviewBoardMembers = "";
		try {
			PrivilegedAction privlegedAction = new PrivilegedAction(){
				public Object run() {
					return JSONUtilities.AuthorizationArrayToJSON(accessor.getLifecycle().getReviewBoardMembers());
				}
			};
	
			reviewBoardMembers = (String)AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t){
			t.printStackTrace();
		}
		return reviewBoardMembers;
	}
	
	public void setRule(final String ruleJSON){
		System.out.println("set lifecycle rule");
		try {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run() {
					// ruleJSON goes to JSONToRule without URL decoding and replaces the
					// lifecycle's selection condition.
					Rule rule = JSONUtilities.JSONToRule(ruleJSON);
					accessor.getLifecycle().setSelectionCondition(rule);
					return null;
				}
			});
		} catch (Throwable t){
			t.printStackTrace();
		}
	}
	
	public String getRule(){
		System.out.println("get lifecycle rule");
		String rule = "";
		try {
			PrivilegedAction privlegedAction = new PrivilegedAction(){
				public Object run() {
					// Serializes the lifecycle's selection condition back to JSON for the page.
					return JSONUtilities.RuleToJSON(accessor.getLifecycle().getSelectionCondition());
				}
			};
	
			rule = (String)AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t){
			t.printStackTrace();
		}
		return rule;
	}
	
	public String getParameter (String name) {
		String result = super.getParameter (name);
		if (result != null) return result;
		return null;
	}
	
	private Lifecycle initializeLifecycle(Lifecycle lifecycle){
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
		List<StateConfiguration> stateConfigurations = new ArrayList<StateConfiguration>();
		for(State state : ((Workflow) lifecycle.getWorkflow().getValue()).getStates()){
			StateConfiguration stateConfiguration = new StateConfiguration();
			Link<State> stateRef = JAXBLinksUtil.getLink(state, ".json");
			stateConfiguration.setState(stateRef);
			JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, stateConfiguration, ".json");
			stateConfigurations.add(stateConfiguration);
		}
		lifecycle.getStateConfigurations().addAll(stateConfigurations);
		
		for(StateConfiguration stateConfiguration: lifecycle.getStateConfigurations()){
			List<ExitCondition> conditions = new ArrayList<ExitCondition>();
			for(Link<Action> actionRef : ((State) stateConfiguration.getState().getValue()).getActions()){
				ExitCondition condition = new ExitCondition();
				condition.setState(stateConfiguration.getState());
				condition.setAction(actionRef);
				conditions.add(condition);
			}
			stateConfiguration.getExitConditions().clear();
			stateConfiguration.getExitConditions().addAll(conditions);
		}
		
		lifecycle.getStateConfigurations().clear();
		lifecycle.getStateConfigurations().addAll(stateConfigurations);
		return lifecycle;
	}
}
