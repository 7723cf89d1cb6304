package com.ibm.ram.applet.lifecycle;

import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasLayout;
import com.ibm.ram.applet.lifecycle.panel.BusyPanel;
import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JSONutil;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import netscape.javascript.JSObject;

/**
 * Applet that displays a visual lifecycle and exposes methods which the
 * javascript of the hosting web page uses to read and modify the lifecycle.
 */
public class LifecycleApplet extends JApplet {
	private static final long serialVersionUID = 1L;
	/**
	 * The name of the parameter that will indicate the locale the applet will
	 * use. This is defined in the HTML's applet tag and passed to the AppletMessages
	 */
	public static final String LOCALE_PARAM = "locale";
	public static AppletMessages messages = null;

	/**
	 * The javascript window of the hosting web page.
	 */
	private JSObject jsWin = null;

	/**
	 * The local client lifecycle model.
	 */
	private LifecycleWebAccessor accessor;

	/**
	 * The main lifecycle panel.
	 */
	private LifecyclePanel lifecyclePanel;
	
	/**
	 * The busy panel.
	 */
	private BusyPanel busyPanel;
	
	/**
	 * The server URL
	 */
	private URL serverURL = null;
	

	/**
	 * The INITILIZE_LOCK is acquired when the applet begins initilization and released when the applet finished initilization. This
	 * is used to inform javascript methods which use the applet that the applet has not yet (or not cleanly) initilized.
	 */
	private final Semaphore INITILIZE_LOCK = new Semaphore(1);

	@Override
	public void init() {
		try {
			// Holds the only permit for the whole of init so that getJSONLifecycle waits while the
			// model is being built. The finally block below hands the permit back.
			INITILIZE_LOCK.acquire();
			super.init();

			try {
				// There is no page window when the applet runs outside a browser. jsWin then stays
				// null, and every javascript callback has to cope with that.
				jsWin = JSObject.getWindow(this);
			} catch (Throwable t) {
			}
			messages = new AppletMessages("com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages", getParameter(LOCALE_PARAM));
			if (messages == null) {
				messages = new AppletMessages("com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages", "en");
			}
			this.setBackground(Color.white);

			try {
				// If the system look and feel cannot be set, the default Swing look and feel stays
				// in place.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (ClassNotFoundException e) {
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			} catch (UnsupportedLookAndFeelException e) {
			}

			// Waits for the applet to get a graphics context. The counter passes the check for i =
			// 0 through 5, so there are at most 6 sleeps of 100 ms, about 600 ms, before init goes
			// on regardless.
			int i = 0;
			while (this.getGraphics() == null && i++ <= 5) {
				try {
					System.out.println("Initilizing applet...");
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// No-op
				}
			}

			// With no parameter, or an empty one, only the busy panel is shown. A lifecycle then
			// has to arrive later through loadLifecycle.
			String visualLifecycleParam = getParameter("visualLifecycle");
			if (visualLifecycleParam == null) {
				System.out.println("Using client data");
			} else {
				System.out.println("Using server data");
			}

			// Test to see if the visual lifecycle parameter is specified
			if (visualLifecycleParam != null && visualLifecycleParam.length() > 0) {
				VisualLifecycle visualLifecycle = null;

				if (visualLifecycleParam != null) {
					try {
						visualLifecycleParam = URLDecoder.decode(visualLifecycleParam, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// This should never happen since UTF-8 is a supported default encoding.
						e.printStackTrace();
					}
					JsonConfig config = JSONutil.getConfig();
					// Makes json-lib build a VisualLifecycle bean rather than a generic map.
					config.setRootClass(VisualLifecycle.class);
					JSONObject jsonObj = JSONObject.fromObject(visualLifecycleParam, config);
					visualLifecycle = (VisualLifecycle) JSONObject.toBean(jsonObj, config);
				}

				// Creates the accessor right here.
				displayLifecycle(visualLifecycle);
			} else {
				displayBusyPanel();
			}
			// Run the javascript callback in a different thread to unblock this method; it goes
			// through the window itself, so that a page which is to call loadLifecycle hears of it too
			Thread javascriptThread = new Thread(new Runnable(){
				public void run(){
					try {
						jsWin.call("appletInitialized", null);
					} catch (Throwable e) {
						System.err.println("WARNING: The javascript function appletInitialized() is not implemented");
						// The applet initialized javascript method is not implemented
						// do nothing
					}	
				}
			});
			javascriptThread.start();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally{
			// Releasing in finally means a failed or interrupted init never leaves
			// getJSONLifecycle waiting on the lock.
			INITILIZE_LOCK.release();
		}
	}
	
	private URL getServerURL(){
		// Worked out once and cached. For a code base path ending in /a/b/, resolving ".." gives
		// /a/.
		if (serverURL == null){
			try {
				serverURL = new URL(getCodeBase(), "..");
			} catch (MalformedURLException e) {
				// should never happen
				serverURL = getCodeBase();
			}
		}
		return serverURL;
	}
	
	/**
	 * Displays the provided lifecycle.
	 * 
	 * @param visualLifecycle
	 *            The lifecycle to display.
	 */
	private void displayLifecycle(VisualLifecycle visualLifecycle){
		// Workaround for invalid JSON deserialization of the lifecycle.
		visualLifecycle.setLifecycle(JSONutil.fixInvalidJSONDeserialization(visualLifecycle.getLifecycle()));
		// Every call replaces the accessor, which means any model loaded earlier is dropped.
		accessor = new LifecycleWebAccessor(visualLifecycle, this, getServerURL());
		// The panel is swapped on the Swing event thread. Until that runs, lifecyclePanel still
		// refers to the previous panel, or is null.
		Runnable displayWorkflowRunnable = new Runnable() {
			public void run() {
				LifecycleApplet.this.getContentPane().removeAll();
				// The applet size is read when the runnable runs on the event thread, not when it
				// is queued.
				lifecyclePanel = new LifecyclePanel(accessor, getSize());
				setContentPane(lifecyclePanel);
			}
		};
		SwingUtilities.invokeLater(displayWorkflowRunnable);
	}
	
	private void displayBusyPanel(){
		// Use the busy panel to cover the initilization loading
		
		Runnable displayBusyPanelRunnable = new Runnable() {
			public void run() {
				LifecycleApplet.this.getContentPane().removeAll();
				busyPanel = new BusyPanel(getSize());
				setContentPane(busyPanel);
			}
		};
		SwingUtilities.invokeLater(displayBusyPanelRunnable);
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void stop() {
		super.stop();
	}

	public JSObject getJsWin() {
		return jsWin;
	}

	/**
	 * Finds the state configuration associated with the provided exit condition.
	 * @param exitConditionIdentifier
	 * @return Returns the JSON serialization of the state configuration associated
	 * with the provided exit condition or an empty string if it cannot be found.
	 */
	public String getStartingStateConfiguration(final String exitConditionIdentifier) {
		System.out.println("getStartingStateConfiguration exitConditionIdentifier=" + exitConditionIdentifier);
		String startingStateConfiguration = "";

		try {
			// Calls that come from javascript run with the page's reduced permissions.
			// doPrivileged runs the body with the applet's own permissions instead.
			PrivilegedAction privlegedAction = new PrivilegedAction() {
				public Object run() {
					// If no state matches the identifier, or no panel exists yet, the exception is
					// caught below and the empty string is returned.
					return JSONUtilities.stateConfigurationToJSON(((StateSprite) lifecyclePanel.getModel().getStateElements()
							.get(exitConditionIdentifier)).getStateConfiguration());
				}
			};

			startingStateConfiguration = (String) AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return startingStateConfiguration;
	}

	/**
	 * Updates a component in the lifecycle from its URL encoded JSON form.
	 * 
	 * @param componentId
	 * @param component
	 */
	public void updateComponent(final int componentId, final String component) {
		// componentId is passed on as the component type: 1 is a state configuration and 2 an exit
		// condition. Any other value leaves the lifecycle unchanged.
		System.out.println("update componentId=" + componentId);

		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					accessor.decodeAndUpdateComponent(componentId, component);
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Selects the visual indication of a component in the lifecycle with the given identifier.
	 * 
	 * @param componentIdentifier
	 */
	public void selectComponent(final String componentIdentifier) {
		System.out.println("Select component with identifier=" + componentIdentifier);

		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					// Before any lifecycle has been displayed, lifecyclePanel is null. The call
					// then fails and the exception is only printed.
					lifecyclePanel.getController().selectComponent(componentIdentifier);
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Load the provided lifecycle into the lifecycle panel.
	 * 
	 * @param visualLifecycleJSON
	 *            The URL encoded JSON form of the lifecycle to load.
	 */
	public void loadLifecycle(final String visualLifecycleJSON) {
		System.out.println("load lifecycle");

		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					// A null or empty argument leaves the current lifecycle in place.
					if (visualLifecycleJSON != null && visualLifecycleJSON.length() > 0) {
						String decodedVisualLifecycleJSON = visualLifecycleJSON;
						try {
							decodedVisualLifecycleJSON = URLDecoder.decode(visualLifecycleJSON, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							// This should never happen since UTF-8 is a supported default encoding.
							e.printStackTrace();
						}
						JSONObject jsonObj = JSONObject.fromObject(decodedVisualLifecycleJSON, JSONutil.getConfig());
						// Fills a new VisualLifecycle instance, whereas init names the bean class
						// through the config's root class.
						VisualLifecycle visualLifecycle = (VisualLifecycle) JSONObject.toBean(
								jsonObj, new VisualLifecycle(), JSONutil.getConfig());
						displayLifecycle(visualLifecycle);
					}
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Save the current lifecycle to the server.
	 */
	public void saveLifecycleToServer() {
		System.out.println("save lifecycle to server");
		
		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					// The result is reported back to the page through
					// LifecycleWebAccessor.saveComplete.
					accessor.getController().saveLifecycleToServer();
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Get the JSON representation of the lifecycle defined in this applet. This can be used to get the lifecycle changed by the user for
	 * example by dragging objects.
	 * 
	 * @return the JSON representation of the lifecycle defined in this applet
	 */
	public String getJSONLifecycle() {
		System.out.println("get JSON Lifecycle");
		String lifecycle = "";

		try {
			PrivilegedAction privlegedAction = new PrivilegedAction() {
				public Object run() {
					try {
						/*
						 * Waits up to five seconds for the applet to finish initializing before returning,
						 * so that a call made during initialization does not block forever.
						 */
						INITILIZE_LOCK.tryAcquire(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						// The waiting thread was interrupted before the applet's initilization completed.
						System.err.println("Attempt was made to call applet method before initilization completed");
					} finally{
						// The permit is handed straight back so that later calls do not wait.
						INITILIZE_LOCK.release();
					}
					return JSONUtilities.lifecycleToJSON(accessor.getLifecycle());
				}
			};

			lifecycle = (String) AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return lifecycle;
	}

	/**
	 * Get the name of the lifecycle defined in this applet.
	 * 
	 * @return the name of the lifecycle defined in this applet
	 */
	public String getLifecycleName() {
		// These accessors run without doPrivileged and without a catch. If no lifecycle has been
		// loaded, accessor is null and the exception reaches the javascript caller.
		return accessor.getLifecycle().getName();
	}

	/**
	 * Set the current lifecycle's name to the provided value.
	 * 
	 * @param name
	 *            The desired name.
	 */
	public void setLifecycleName(String name) {
		accessor.getLifecycle().setName(name);
		// Updates the title on the panel that is currently set. A panel still queued by
		// loadLifecycle will not see this name.
		lifecyclePanel.getTitleLabel().setText(name);
	}

	/**
	 * Get the description of the lifecycle defined in this applet.
	 * 
	 * @return the description of the lifecycle defined in this applet
	 */
	public String getLifecycleDescription() {
		return accessor.getLifecycle().getDescription();
	}

	/**
	 * Set the current lifecycle's description to the provided value.
	 * 
	 * @param description
	 *            The desired description.
	 */
	public void setLifecycleDescription(String description) {
		accessor.getLifecycle().setDescription(description);
	}

	/**
	 * Get the name of the workflow action defined in this applet.
	 * 
	 * @return the name of the workflow action defined in this applet
	 */
	public String getWorkflowName() {
		// The workflow is held in a wrapper whose value is cast to Workflow.
		return ((Workflow)accessor.getLifecycle().getWorkflow().getValue()).getName();
	}

	/**
	 * Get the description of the workflow action defined in this applet.
	 * 
	 * @return the description of the workflow action defined in this applet
	 */
	public String getWorkflowDescription() {
		return ((Workflow)accessor.getLifecycle().getWorkflow().getValue()).getDescription();
	}

	/**
	 * Set the "restrict owners from review board" property of the lifecycle defined in this applet.
	 * 
	 * @param value
	 *            restrict or not restrict the owners from the reviewboard.
	 */
	public void setRestrictOwnersFromReviewBoard(boolean value) {
		accessor.getLifecycle().setRestrictOwnerFromBoard(value);
	}

	/**
	 * Return whether restrict owners from the review board flag is set.
	 * 
	 * @return true if restrict owners from review board flag is set, otherwise false.
	 */
	public boolean isRestrictOwnersFromReviewBoard() {
		return accessor.getLifecycle().isRestrictOwnerFromBoard();
	}

	/**
	 * Sets the reviewboard members for this lifecycle.
	 * 
	 * @param autorizationJsonArray
	 * 		The URL encoded JSON array of authorizations of the review board of the lifecycle.
	 */
	public void setReviewBoardMembers(final String autorizationJsonArray) {

		System.out.println("set lifecycle review board members");
		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					String decodedAutorizationJsonArray = autorizationJsonArray;
					try {
						decodedAutorizationJsonArray = URLDecoder.decode(decodedAutorizationJsonArray, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// This should never happen since UTF-8 is a supported default encoding.
						e.printStackTrace();
					}
					// Parsing comes before the clear, so input that cannot be parsed leaves the
					// current members unchanged. An empty array leaves the board empty.
					Authorization[] authorizations = JSONUtilities.JSONToAuthorizationArray(decodedAutorizationJsonArray);
					// Remove all current elements from reviewboard members
					accessor.getLifecycle().getReviewBoardMembers().clear();

					// Add all the elements of the new review board members
					for(int i=0; i<authorizations.length; i++){
						accessor.getLifecycle().getReviewBoardMembers().add(authorizations[i]);
					}
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Returns the Reviewboard members for this lifecycle.
	 * The list contains authorizations.
	 * 
	 * Example:
	 *  [
	 *   {...},
	 *   {...}
	 *  ]
	 * 
	 * @return an JSON array of Authorizations
	 */
	public String getReviewBoardMembers(){
		System.out.println("get lifecycle review board members");
		String reviewBoardMembers = "";
		try {
			PrivilegedAction privlegedAction = new PrivilegedAction() {
				public Object run() {
					return JSONUtilities.AuthorizationArrayToJSON(accessor.getLifecycle().getReviewBoardMembers());
				}
			};

			reviewBoardMembers = (String) AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return reviewBoardMembers;
		}
	
	/**
	 * Sets the selection rule for this lifecycle.
	 * 
	 * @param ruleJSON
	 * 		A JSON representation of the rule
	 */
	public void setRule(final String ruleJSON){
		System.out.println("set lifecycle rule");
		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					// Unlike the other setters, this string goes to the parser without URL
					// decoding.
					Rule rule = JSONUtilities.JSONToRule(ruleJSON);
					accessor.getLifecycle().setSelectionCondition(rule);
					return null;
				}
			});
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Returns the selection rule for this lifecycle.
	 * @return A JSON serialization of the rule
	 */
	public String getRule(){
		System.out.println("get lifecycle rule");
		String rule = "";
		try {
			PrivilegedAction privlegedAction = new PrivilegedAction() {
				public Object run() {
					return JSONUtilities.RuleToJSON(accessor.getLifecycle().getSelectionCondition());
				}
			};

			rule = (String) AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return rule;		
	}
	
	@Override
	public String getParameter(String name)
	{
		String param = super.getParameter(name);
		if (param != null)return param;

		return null;
	}
	
	/**
	 * Centers the lifecycle in the canvas.
	 */
	public void centerViewport(){
		System.out.println("centering lifecycle viewport");
		// Center the viewport according to the width of the applet
		LifecycleCanvasLayout.centerViewport(getSize().getWidth());
	}
}
