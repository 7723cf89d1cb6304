/*
 * Applet that shows a lifecycle diagram and exposes public methods for page JavaScript to read and
 * change that lifecycle. init decodes a URL-encoded JSON "visualLifecycle" parameter into a
 * VisualLifecycle and shows a LifecyclePanel backed by a LifecycleWebAccessor. Without that
 * parameter it shows a BusyPanel until loadLifecycle supplies data. Most script-facing methods run
 * their work inside AccessController.doPrivileged and print any Throwable instead of throwing it;
 * the string getters then return "". The accessor and lifecyclePanel fields are set only through
 * displayLifecycle, so most methods need a lifecycle to have been displayed first.
 */
package com.ibm.ram.applet.lifecycle;

import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasLayout;
import com.ibm.ram.applet.lifecycle.panel.BusyPanel;
import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;
import com.ibm.ram.applet.lifecycle.util.JSONUtilities;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.BooleanProperty;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.json.JsonUtil;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import netscape.javascript.JSObject;

public class LifecycleApplet extends JApplet {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Applet parameter naming the locale for the message bundle; it may be absent.
	 */
	public static final String LOCALE_PARAM = "locale";

	/**
	 * Applet parameter; only the exact value "true" shows the general settings link in the panel.
	 */
	public static final String DISPLAY_GENERAL_SETTINGS_LINK_PARAM = "editable";

	/**
	 * Static, so every instance loaded by the same class loader shares it; each init replaces it.
	 */
	public static AppletMessages messages = null;

	/**
	 * Browser window handle; stays null when JSObject.getWindow throws, for example outside a
	 * browser page.
	 */
	private JSObject jsWin = null;

	private LifecycleWebAccessor accessor;
	
	private LifecyclePanel lifecyclePanel;

	private BusyPanel busyPanel;

	/**
	 * Filled lazily by getServerURL and reused after that.
	 */
	private URL serverURL = null;
	
	/**
	 * One permit, held for the whole of init; getJSONLifecycle waits up to five seconds for it so
	 * that a script call made during init sees the finished state.
	 */
	private final Semaphore INITILIZE_LOCK = new Semaphore(1);

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.applet.Applet#init()
	 */
	@Override
	public void init() {
		// lock here so that callers know when initilization completes
		try {
            INITILIZE_LOCK.acquire();
            super.init();
            try {
                jsWin = JSObject.getWindow(this);
            } catch (Throwable t) {
            }
            
            // Loads the lifecycle message bundle for the locale parameter, which is null when the
            // page does not set it.
            messages = new AppletMessages(
                    "com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages",
                    getParameter(LOCALE_PARAM));
            
            if (messages == null) {
                messages = new AppletMessages(
                        "com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages",
                        "en");
            }
            
            setBackground(Color.white);
            
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                    | UnsupportedLookAndFeelException e) {
                
            }
            
            // Polls until getGraphics is non-null: at most six sleeps of 100 ms, about 600 ms. i
            // goes 0 to 5 on passing checks and the loop stops when it reaches 6.
            int i = 0;
            while (getGraphics() == null && i++ <= 5 ) {
                try {
                    System.out.println("Initilizing applet...");
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            
            String visualLifecycleParam = getParameter("visualLifecycle");
            if (visualLifecycleParam == null) {
                System.out.println("Using client data");
            } else {
                System.out.println("Using server data");
            }
            
            // A null or empty parameter falls through to the busy panel; the page is expected to
            // call loadLifecycle later.
            if (visualLifecycleParam != null && visualLifecycleParam.length() > 0) {
                VisualLifecycle visualLifecycle = null;
                if (visualLifecycleParam != null) {                  
                    // The parameter holds URL-encoded JSON; it is decoded before Gson maps it to
                    // VisualLifecycle.
                    visualLifecycleParam = RAMURLDecoder.decode(visualLifecycleParam);
                    visualLifecycle = JsonUtil.getGson().fromJson(visualLifecycleParam, VisualLifecycle.class);
                }
                displayLifecycle(visualLifecycle);
            } else {
            	displayBusyPanelInternal();
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } finally {
            INITILIZE_LOCK.release();
        }
        
		
	}
	
	private URL getServerURL() {
        if (serverURL == null) {
            try {
                // Resolves ".." against the code base, which gives its parent directory. If that
                // URL cannot be built, the code base itself is used.
                serverURL = new URL(getCodeBase(), "..");
            } catch (MalformedURLException e) {
                serverURL = getCodeBase();
            }
        }
        return serverURL;
    }

    private void displayLifecycle(final VisualLifecycle visualLifecycle) {
        
        visualLifecycle.setLifecycle(visualLifecycle.getLifecycle());
        
		// The accessor is created at once on the calling thread. The panel is built later on the
		// event dispatch thread, so lifecyclePanel is set only after the queued runnable has run.
		accessor = new LifecycleWebAccessor(
				visualLifecycle, LifecycleApplet.this, getServerURL());
		
		Runnable displayWorkflowRunnable = new Runnable() {
			public void run() {
				getContentPane().removeAll();
				
				// Read again on every display, so loadLifecycle gets the same setting as init.
				boolean displayGeneralSettingsLink = "true".equals(getParameter(DISPLAY_GENERAL_SETTINGS_LINK_PARAM));
				
				// The panel is sized to the applet's current size and replaces the whole content
				// pane.
				lifecyclePanel = new LifecyclePanel(accessor, getSize(), displayGeneralSettingsLink);
				
				setContentPane(lifecyclePanel);
				
				// start a thread to trigger the javascript function 
				// to notify that the applet has been initialized.
				Thread javascriptThread = new Thread(new Runnable() {
					public void run() {
						try {
							accessor.initialized();
						} catch (Throwable t) {
							System.err
									.println("WARNING: The javascript function appletInitialized() is not implemented");
							t.printStackTrace();
						}
					}
				});
				javascriptThread.start();
			}
		};
		
		SwingUtilities.invokeLater(displayWorkflowRunnable);
	}

	/**
	 * Replaces the content pane with a BusyPanel on the event dispatch thread; accessor and
	 * lifecyclePanel keep any earlier values.
	 */
	private void displayBusyPanelInternal() {
		Runnable displayBusyPanelRunnable = new Runnable() {
			public void run() {
				getContentPane().removeAll();

				busyPanel = new BusyPanel(getSize());

				setContentPane(busyPanel);
			}
		};

		SwingUtilities.invokeLater(displayBusyPanelRunnable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.applet.Applet#start()
	 */
	@Override
	public void start() {
		super.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.applet.Applet#stop()
	 */
	@Override
	public void stop() {
		super.stop();
	}

	/**
	 * Null when no browser window could be obtained during init.
	 */
	public JSObject getJsWin() {
		return jsWin;
	}

	/**********************************************************************
	 * Public methods
	 **********************************************************************/
	/**
	 * Displays the busy panel.
	 */
	public void displayBusyPanel() {
		System.out.println("Display busy panel");
		try {
			PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
				public String run() {
					displayBusyPanelInternal();
					return null;
				}
			};

			// doPrivileged runs the action with this applet's own permissions even when the call
			// comes from page script.
			AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Get the starting state configuration for the state with the selected
	 * identifier
	 * 
	 * @param exitConditionIdentifier
	 * @return
	 */
	public String getStartingStateConfiguration(final String exitConditionIdentifier) {
		System.out.println("getStartingStateConfiguration exitConditionIdentifier="
				+ exitConditionIdentifier);
		String startingStateConfiguration = "";
		try {
			PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
				public String run() {
					// Looks up the state element by the identifier in the panel's model and
					// serializes its configuration. An unknown identifier or a panel that does not
					// exist yet ends in the catch, so the method returns "".
					return JSONUtilities
							.stateConfigurationToJSON((lifecyclePanel
									.getModel().getStateElements()
									.get(exitConditionIdentifier))
									.getStateConfiguration());
				}
			};

			startingStateConfiguration = AccessController
					.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return startingStateConfiguration;
	}

	/**
	 * Updates the component with the supplied id using the supplied encoded
	 * component JSON.
	 */
	public void updateComponent(final int componentId,
			final String component) {
		System.out.println("update componentId=" + componentId);
		try {
			AccessController.doPrivileged(new PrivilegedAction<Object>() {
				public Object run() {
					// Decoding the component JSON and applying it are left to the accessor.
					accessor.decodeAndUpdateComponent(componentId, component);
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Used to select a component identified by the supplied identifier.
	 * 
	 * @param componentIdentifier
	 */
	public void selectComponent(final String componentIdentifier) {
		System.out.println("Select component with identifier="
				+ componentIdentifier);
		try {
			AccessController.doPrivileged(new PrivilegedAction<Object>() {
				public Object run() {
					// Needs lifecyclePanel, which exists only after displayLifecycle's queued
					// runnable has run.
					lifecyclePanel.getController().selectComponent(
							componentIdentifier);
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void loadLifecycle(final String visualLifecycleJSON) {
		System.out.println("load lifecycle");
		try {
			AccessController.doPrivileged(new PrivilegedAction<Object>() {
				public Object run() {
					// Uses the same decode-then-parse path as init, but a null or empty argument
					// does nothing instead of showing the busy panel.
					if (visualLifecycleJSON != null
							&& visualLifecycleJSON.length() > 0) {

						VisualLifecycle visualLifecycle = null;

						String decodedVisualLifecycleJSON = visualLifecycleJSON;
						decodedVisualLifecycleJSON =  RAMURLDecoder.decode(visualLifecycleJSON);
						visualLifecycle = JsonUtil.getGson().fromJson(
								decodedVisualLifecycleJSON,
								VisualLifecycle.class);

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
	 * Saves the lifecycle back to the server through the controller of the
	 * applet accessor.
	 */
	public void saveLifecycleToServer() {
		System.out.println("save lifecycle to server");
		try {
			AccessController.doPrivileged(new PrivilegedAction<Object>() {
				public Object run() {
					// Saving is delegated to the accessor's controller; an exception there is only
					// printed.
					accessor.getController().saveLifecycleToServer();
					return null;
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns the lifecycle as a JSON string
	 * 
	 * @return
	 */
	public String getJSONLifecycle() {
		System.out.println("get JSON Lifecycle");
		String lifecycle = "";
		try {
			PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
				public String run() {
				    
				    boolean acquired = false;
				    try {
	                    // Waits up to five seconds for init to finish and hands the permit
	                    // straight back. After a timeout or an interrupt it carries on and
	                    // serializes whatever accessor holds.
	                    acquired = INITILIZE_LOCK.tryAcquire(5, TimeUnit.SECONDS);
	                } catch (InterruptedException e) {
	                    System.err.println("Attempt was made to call applet method before initilization completed");
	                } finally {
	                    if (acquired) {
	                        INITILIZE_LOCK.release();
	                    }
	                }
					return JSONUtilities.lifecycleToJSON(accessor
							.getLifecycle());
				}
			};

			lifecycle = AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return lifecycle;
	}

	/**
	 * Gets the lifecycle name
	 * 
	 * @return
	 */
	public String getLifecycleName() {
		// This getter and the plain accessors below have no doPrivileged or try/catch, so a call
		// before any lifecycle is loaded throws to the caller.
		return accessor.getLifecycle().getName();
	}

	/**
	 * Sets the lifecycle name
	 */
	public void setLifecycleName(String name) {
		accessor.getLifecycle().setName(name);
	}

	/**
	 * Gets the lifecycle description
	 * 
	 * @return
	 */
	public String getLifecycleDescription() {
		return accessor.getLifecycle().getDescription();
	}

	/**
	 * Sets the lifecycle description
	 */
	public void setLifecycleDescription(String description) {
		accessor.getLifecycle().setDescription(description);
	}

	/**
	 * Gets the workflow name
	 * 
	 * @return
	 */
	public String getWorkflowName() {
		// getWorkflow returns a wrapper, and its getValue holds the workflow itself.
		return (accessor.getLifecycle().getWorkflow().getValue()).getName();
	}

	/**
	 * Gets the workflow description
	 * 
	 * @return
	 */
	public String getWorkflowDescription() {
		return (accessor.getLifecycle().getWorkflow().getValue()).getDescription();
	}

	/**
	 * Sets if lifecycle owners are restricted from review board
	 */
	public void setRestrictOwnersFromReviewBoard(boolean value) {
	    BooleanProperty property = accessor.getLifecycle().getRestrictOwnerAsManagers();
	    // The property is created on the first set, which is why the getter below treats null as
	    // false.
	    if (property == null) {
	        property = new BooleanProperty();
	        accessor.getLifecycle().setRestrictOwnerAsManagers(property);
	    }
	    property.setValue(value);
	}

	/**
	 * Gets if lifecycle owners are restricted from review board
	 * 
	 * @return
	 */
	public boolean isRestrictOwnersFromReviewBoard() {
	    // A missing property counts as false.
	    if (accessor.getLifecycle().getRestrictOwnerAsManagers() != null 
	            && accessor.getLifecycle().getRestrictOwnerAsManagers().getValue()) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Sets the lifecycle review board members 
	 * with the supplied JSONArray of Authorization JSON objects.
	 * @param autorizationJsonArray
	 */
	public void setReviewBoardMembers(final String autorizationJsonArray) {
		System.out.println("set lifecycle review board members");
		try {
			AccessController.doPrivileged(new PrivilegedAction<Object>() {
				public Object run() {			
					String decodedAutorizationJsonArray = autorizationJsonArray;
					// The argument is a URL-encoded JSON array. Existing members are cleared and
					// then replaced in array order, so an empty array removes all members.
					decodedAutorizationJsonArray = RAMURLDecoder.decode(decodedAutorizationJsonArray);
					Authorization[] authorizations = JSONUtilities
							.JSONToAuthorizationArray(decodedAutorizationJsonArray);
					accessor.getLifecycle().getReviewBoardMembers().clear();
					for (int i = 0; i < authorizations.length; i++) {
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
	 * Returns the lifecycle review board members 
	 * as a JSON array of Authorization JSON objects.
	 * @return
	 */
	public String getReviewBoardMembers() {
		System.out.println("get lifecycle review board members");
		String reviewBoardMembers = "";
		try {
			PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
				public String run() {
					return JSONUtilities.AuthorizationArrayToJSON(accessor
							.getLifecycle().getReviewBoardMembers());
				}
			};

			reviewBoardMembers = AccessController.doPrivileged(privlegedAction);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return reviewBoardMembers;
	}

    /**
     * Sets the lifecycle rule 
     * from a Rule JSON object.
     * @param ruleJSON
     */
    public void setRule(final String ruleJSON) {
        System.out.println("set lifecycle rule");
        try {
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                public Object run() {
                    // Unlike setReviewBoardMembers, the rule JSON is parsed without URL decoding,
                    // and it replaces the selection condition as a whole.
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
     * Returns the lifecycle rule 
     * as a Rule object JSON object.
     * @return
     */
    public String getRule() {
        System.out.println("get lifecycle rule");
        String rule = "";
        try {
            PrivilegedAction<String> privlegedAction = new PrivilegedAction<String>() {
                public String run() {
                    // Returns "" if looking up or serializing the selection condition throws.
                    return JSONUtilities.RuleToJSON(accessor
                            .getLifecycle().getSelectionCondition());
                }
            };

            rule = AccessController.doPrivileged(privlegedAction);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return rule;
    }

	@Override
	public String getParameter(String name) {
		// Returns the page's value for the parameter, or null when it is not set.
		String parameter = super.getParameter(name);
		if (parameter != null) {
			return parameter;
		}
		return null;
	}
	
	public void centerViewport() {		
		System.out.println("centering lifecycle viewport");
		// Passes the applet's current width to the static centering in LifecycleCanvasLayout.
		LifecycleCanvasLayout.centerViewport(getSize().getWidth());
	}
}
