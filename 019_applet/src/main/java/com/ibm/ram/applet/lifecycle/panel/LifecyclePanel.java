/*
 * Builds a Swing panel that draws a lifecycle workflow as a graph of state and transition sprites
 * on a pan/zoom canvas, with a title area above it. initialize makes a fresh model and the scroll
 * pane, canvas and title widgets, then indexes state configurations by state identifier. Starting
 * from the workflow's initial state, it walks exit conditions depth-first to add one sprite per
 * reachable state, then adds one transition sprite per exit condition. The canvas, controller and
 * labels are made lazily once per panel and reused. The two static maps are shared by all
 * instances and replaced on each initialize.
 */
package com.ibm.ram.applet.lifecycle.panel;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.LifecycleApplet;
import com.ibm.ram.applet.lifecycle.LifecycleWebAccessor;
import com.ibm.ram.applet.lifecycle.controller.LifecycleCanvasController;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasLayout;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasModel;
import com.ibm.ram.applet.lifecycle.sprite.PrivateStateAnnotationSprite;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;
import com.ibm.ram.applet.lifecycle.sprite.TransitionSprite;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class LifecyclePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private VisualLifecycleAccessor accessor;
	private LifecycleCanvasController controller;
	private LifecycleCanvasModel model;
	private PanZoomCanvas panZoomCanvas = null;
	private JScrollPane panZoomScrollPane = null;
	private JPanel titlePanel = null;
	private JPanel descriptionPanel = null;
	private JPanel statePanel = null;
	private JLabel titleLabel = null;
	private JTextArea descriptionTextArea = null;
	private JLabel stateLabel = null;
	
	/**
	 * Static and public, so every panel and outside code see the map filled by the latest
	 * initialize; addState reads it to stop revisiting states.
	 */
	public static Map<String,StateSprite> visitedStates;  // maps a state identifier to a Sprite element
	/**
	 * Keyed by state identifier; when two configurations share an identifier, the later one in the
	 * lifecycle's list replaces the earlier.
	 */
	private static Map<String, StateConfiguration> stateConfigurationMap;
	private boolean editable = false;

	public LifecyclePanel(VisualLifecycleAccessor accessor) {
		this(accessor, null, false);
	}
		
	/**
	 * This is the constructor. It loads the messages for the accessor's locale
	 * and builds the panel and its model.
	 */
	public LifecyclePanel(VisualLifecycleAccessor accessor, Dimension windowSize, boolean editable) {
		// The accessor must be stored before initialize, because getController registers with it
		// and the sprites read its URL and visual lifecycle.
		this.accessor = accessor;
		this.editable = editable;
		
		// The shared messages are replaced only when a locale is present, and only its country
		// code is passed; otherwise the bundle already in LifecycleApplet.messages is used, and it
		// must be set because editable mode reads a title from it.
		if(accessor.getLocale() != null)
			LifecycleApplet.messages = new AppletMessages("com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages", accessor.getLocale().getCountry()); 
		
		initialize(this.accessor.getLifecycle(), this.accessor.getVisualLifecycle().getWorkflow(), windowSize);
	}

	public void initialize(Lifecycle lifecycle, Workflow wf, Dimension windowSize) {
		// Clear old model, if any, and initialize the model.
		model = new LifecycleCanvasModel();
		
		setBackground(Color.white);
		
		if(windowSize != null)
			setSize(windowSize);
		
		this.setLayout(new BorderLayout());
		
		// The model must already be assigned here: this first call creates the canvas, which keeps
		// the model it is given.
		this.add(getPanZoomScrollPane(), BorderLayout.CENTER);
		
		// Editable panels show a fixed settings heading from the messages; otherwise the lifecycle
		// name, or an empty string when it has none.
		String title = editable ? LifecycleApplet.messages.getString("message_general_settings") : (lifecycle.getName() != null ? lifecycle.getName() : "");
		
		// add title panel to North section of main panel
		this.add(getTitlePanel(title), BorderLayout.NORTH);
				
		// Editable panels never show a description; an empty description is skipped as well, so
		// the title panel's centre stays unused.
		String description = editable ? null : lifecycle.getDescription();
		if(description != null && description.length() > 0) {
			// add panel below title
			titlePanel.add(getDescriptionPanel(description), BorderLayout.CENTER);
		}
		
		// A web accessor gets the same controller instance the canvas uses, so both drive one
		// controller.
		if(accessor instanceof LifecycleWebAccessor) {
			LifecycleWebAccessor webAccessor = (LifecycleWebAccessor) accessor;
			webAccessor.setController(getController());
		}
			
		stateConfigurationMap = new HashMap<String, StateConfiguration>();
		
		for(StateConfiguration stateConfiguration :lifecycle.getStateConfigurations()) {
			String id = JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState());
			stateConfigurationMap.put(id, stateConfiguration);
		}
		
		// load lifecycle
		if(lifecycle!=null){
			// Used only to link configurations synthesized for states that have none.
			Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
			String stateId = JAXBLinksUtil.getStateIdentifier(wf.getInitialState());
			StateConfiguration stateConfiguration = stateConfigurationMap.get(stateId);
			
			// A state without its own configuration still gets a sprite: an empty configuration
			// pointing at the state is made and linked to the lifecycle.
			if(stateConfiguration == null) {
				stateConfiguration = new StateConfiguration();
				Link<State> stateRef = lifecycle.getWorkflow().getValue().getInitialState();
				stateConfiguration.setState(stateRef);
				JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, stateConfiguration);
			}

			// Each sprite takes the viewport position at creation, which getPanZoomScrollPane has
			// already set to its fixed start point.
			StateSprite initialState = new StateSprite(
					stateConfiguration,
					accessor.getUrl().toString(),
					getPanZoomCanvas().getViewport().getViewPosition());
			
			// add initial state
			LifecycleCanvasLayout.addStateSprite(initialState, Collections.EMPTY_LIST, windowSize);

			// start building model
			visitedStates = new HashMap<String,StateSprite>();
			// visitedStates is reset just above, so this recursive walk starts empty; transitions
			// are added only afterwards because they look up their target sprites among the states
			// already in the model.
			addState(initialState);
			
			// add transitions to model
			addTransitions();
			
			// paint canvas
			getPanZoomCanvas().repaint();
		}
	}

	/**
	 * Adds the state to the current model. This calls itself recursively to add all
	 * reachable states.
	 * 
	 * startingStateSprite is the state being processed
	 * 
	 */
	private void addState(StateSprite startingStateSprite) {
		// get and set identifier for starting state 
		String startingStateId = JAXBLinksUtil.getStateIdentifier(startingStateSprite.getStateConfiguration().getState().getHref());
		
		// Rebuilt on every recursive call from the accessor's visual lifecycle, rather than the
		// lifecycle passed to initialize.
		Lifecycle lifecycle = accessor.getVisualLifecycle().getLifecycle();
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
		
		// A state reached again, by a cycle or by a second path, is skipped, so the walk ends and
		// each state appears once, placed where it was first found.
		if (!visitedStates.containsKey(startingStateId)) {
			// Marked visited before its children are handled, so an exit leading back to this
			// state is not followed again.
			visitedStates.put(startingStateId, startingStateSprite);

			// if current state
			if(accessor.getVisualLifecycle().getCurrentStateIdentifier() != null && accessor.getVisualLifecycle().getCurrentStateIdentifier().equals(startingStateId)) {
				// Only one state can match the current identifier, so the state line is added to
				// the title panel's south at most once per walk; its text uses the first entry of
				// the state's title content.
				startingStateSprite.setCurrentState(true);
				titlePanel.add(getStatePanel(MessageFormat.format(LifecycleApplet.messages.getString("message_current_state"), startingStateSprite.getStateConfiguration().getState().getTitle().getContent().get(0))), BorderLayout.SOUTH);
			}
			
			// add state sprite 
			model.addElement(startingStateSprite, true);

			// add private state annotation
			model.addElement(new PrivateStateAnnotationSprite(startingStateSprite), true);

			// get exit conditions
			List<ExitCondition> conditions = startingStateSprite.getStateConfiguration().getExitConditions();
			
			// A state with a null list of exit conditions is a leaf and adds no further states.
			if (conditions != null) {
				// New targets are gathered first so the layout can place them all around this
				// state before any of them is expanded.
				List<StateSprite> stateSprites = new ArrayList<StateSprite>();
				for (int i=0; i < conditions.size(); i++) {					
					// get transitioned state
					ExitCondition exitCondition = conditions.get(i);
					
					// An action not yet resolved is looked up in the workflow; if it is still
					// unresolved the walk throws and initialize fails.
					if(!exitCondition.getAction().isValueSet())
						exitCondition.getAction().setValue(LifecycleUtilities.getAction(accessor.getVisualLifecycle().getWorkflow(), exitCondition.getAction()));	
					
					if(!exitCondition.getAction().isValueSet())
						throw new RuntimeException("Action value not set : " + exitCondition.getAction());
					
					String stateId = JAXBLinksUtil.getStateIdentifier(exitCondition.getAction().getValue().getTargetState());

					// This checks only states already visited: a target named by two conditions of
					// this state is listed twice, and the second addState call for it does
					// nothing.
					if (!visitedStates.containsKey(stateId)) {
						StateConfiguration stateConfiguration = stateConfigurationMap.get(stateId);
						if(stateConfiguration == null) {
							stateConfiguration = new StateConfiguration();
							Link<State> stateRef = exitCondition.getAction().getValue().getTargetState();
							stateConfiguration.setState(stateRef);
							JAXBLinksUtil.getStateConfigurationLink(lifecycleRef, stateConfiguration);
						}

						StateSprite stateSprite = new StateSprite(
								stateConfiguration,
								accessor.getUrl().toString(),
								getPanZoomCanvas().getViewport().getViewPosition());
						
						// add to list of sprites to be added to model
						stateSprites.add(stateSprite);
					}
				}
				// lay out the new sprites around the starting state
				LifecycleCanvasLayout.calculateSpritePoints(stateSprites,startingStateSprite);

				// now add to model
				for (StateSprite modelStateSprite : stateSprites) {
					// Depth-first: a later sibling may already be visited through an earlier
					// sibling's branch, in which case this call returns at once.
					addState(modelStateSprite);
				}
			}
		}
	}

	/**
	 * Add transitions to current model.
	 */
	private void addTransitions() {
		// Collected so they can be sorted for painting and then given their lines once all exist.
		List<CanvasSprite> transitionSprites = new ArrayList<CanvasSprite>();
		
		// loop through states added to map so far
		for (String stateIdentifier : model.getStateElements().keySet()) {
			// get current state
			StateSprite stateSprite = model.getStateElements().get(stateIdentifier);
			
			// begin loop for exit conditions on the state
			for (ExitCondition exitCondition : stateSprite.getStateConfiguration().getExitConditions()) {
				// get the target state for this exit condition
				String stateId = JAXBLinksUtil.getStateIdentifier(exitCondition.getAction().getValue().getTargetState());
				// get target sprite from the state elements already in the model
				TransitionSprite transitionSprite = new TransitionSprite(exitCondition, stateSprite,(CanvasSprite) model.getStateElements().get(stateId), getModel());
				// add transition
				model.addElement(transitionSprite, true);
				// Every exit condition of every state in the model yields one transition; the
				// actions were resolved earlier by addState.
				transitionSprites.add(transitionSprite);
			}
		}
		
		model.sortVisibleElementsForPainting(transitionSprites);

		// Runs only after the sort, so every transition is already in the model when its lines are
		// set.
		for(CanvasSprite sprite : transitionSprites) {
			((TransitionSprite) sprite).setLines(null, -1, -1);
		}
	}
		
	/**
	 * Both scroll bars are hidden, so the view is moved only through the canvas, which is handed
	 * this viewport.
	 */
	public JScrollPane getPanZoomScrollPane() {
		if (panZoomScrollPane == null) {
			panZoomScrollPane = new JScrollPane();
			panZoomScrollPane.setViewportBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			panZoomScrollPane.setBackground(new Color(238,238,238));
			panZoomScrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			panZoomScrollPane.setViewportView(getPanZoomCanvas());
			panZoomScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			panZoomScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			getPanZoomCanvas().setViewport(panZoomScrollPane.getViewport());
			getPanZoomCanvas().getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
			// The starting view position is set here, before any sprite is built, because every
			// StateSprite records it.
			panZoomScrollPane.getViewport().setViewPosition(new Point(40000,40000));
						
		}
		return panZoomScrollPane;
	}

	public PanZoomCanvas getPanZoomCanvas() {
		if (panZoomCanvas == null) {
			// The first argument is null; the canvas keeps whichever model is current at its first
			// creation.
			panZoomCanvas = new PanZoomCanvas(null, model, editable);
			panZoomCanvas.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			panZoomCanvas.setController(getController());
		}
		return panZoomCanvas;
	}
	
	public LifecycleCanvasController getController() {
		if (controller == null) {
			// Made once per panel and registered as an observer of the accessor, so accessor
			// notifications reach it.
			controller = new LifecycleCanvasController(this, editable);
			accessor.addObserver(controller);
		}
		return controller;
	}

	public VisualLifecycleAccessor getAccessor() {
		return accessor;
	}
	
	public LifecycleCanvasModel getModel() {
		return model;
	}

	/**
	 * The title text is used only on the first call; later calls return the existing panel
	 * unchanged. The name row sits north, the description goes in the centre and the current state
	 * goes south.
	 */
	public JPanel getTitlePanel(String title) {
		if (titlePanel == null) {
			titlePanel = new JPanel();
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setVgap(1);
			titlePanel.setLayout(borderLayout);
			titlePanel.setBackground(Color.WHITE);
			
			// add name to title panel
			JPanel namePanel = new JPanel();
			
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			flowLayout.setAlignment(FlowLayout.LEFT);
			namePanel = new JPanel(flowLayout);
			namePanel.setBackground(Color.WHITE);
			
			JLabel titleLabel = getTitleLabel();
			titleLabel.setText(title);
			namePanel.add(titleLabel);

			titlePanel.add(namePanel, BorderLayout.NORTH);
		}
		return titlePanel;
	}
	
	/**
	 * As with the title, the description argument is applied only when the panel is first created.
	 */
	public JPanel getDescriptionPanel(String description) {
		if (descriptionPanel == null) {
			descriptionPanel = new JPanel();
			
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			flowLayout.setAlignment(FlowLayout.LEFT);
			descriptionPanel = new JPanel(flowLayout);
			descriptionPanel.setBackground(Color.WHITE);
			
			JTextArea descriptionLabel = getDescriptionTextArea(description);
			descriptionPanel.add(descriptionLabel);
		}
		return descriptionPanel;
	}

	/**
	 * The state text is set only on first creation, so a later call with different text keeps the
	 * old label text.
	 */
	public JPanel getStatePanel(String state) {
		if (statePanel == null) {
			statePanel = new JPanel();
			
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			flowLayout.setAlignment(FlowLayout.LEFT);
			statePanel = new JPanel(flowLayout);
			statePanel.setBackground(Color.WHITE);
			
			JLabel stateLabel = getStateLabel();
			stateLabel.setText(state);
			statePanel.add(stateLabel);

		}
		return statePanel;
	}
	
	public JLabel getTitleLabel() {
		if (titleLabel == null) {
			titleLabel = new JLabel();
			titleLabel.setFont(new Font("Ariel", Font.BOLD, 12));
			titleLabel.setForeground(Color.GRAY);
			titleLabel.addMouseListener(new MouseAdapter() {
				// A click recolours the title and tells the controller of a canvas click with no
				// sprite; nothing here restores the original grey.
				public void mouseClicked(MouseEvent e) {
					super.mouseClicked(e);
					titleLabel.setForeground(new Color(233,139,43));
					getController().canvasClicked(null);
				}

				public void mouseEntered(MouseEvent e) {
					super.mouseEntered(e);
					
					if(editable) {
						// setCursor here is the enclosing panel's, since the adapter is not a
						// component, so the whole panel shows the hand cursor while over the
						// title, only in editable mode.
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));	
					}
				}

				public void mouseExited(MouseEvent e) {
					super.mouseExited(e);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});

		}
		return titleLabel;
	}
	
	/**
	 * Shares the descriptionTextArea field with getDescriptionTextArea, so whichever runs first
	 * decides how the single text area is built.
	 */
	public JTextArea getDescriptionLabel() {
		if (descriptionTextArea == null) {
			descriptionTextArea = new JTextArea();
			descriptionTextArea.setFont(new Font("Ariel", Font.BOLD, 12));
			descriptionTextArea.setForeground(Color.GRAY);
			descriptionTextArea.setBackground(null);
			descriptionTextArea.setEditable(false);
			descriptionTextArea.setBorder(null);
			descriptionTextArea.setLineWrap(true);
			descriptionTextArea.setWrapStyleWord(true);
			descriptionTextArea.setFocusable(false);
			
			// Sized to the panel's width first, so the preferred size applied next is its height
			// when wrapped at that width.
			descriptionTextArea.setSize(new Dimension(getWidth(), 1));
			descriptionTextArea.setSize(descriptionTextArea.getPreferredSize());
		}
		return descriptionTextArea;
	}

	public JTextArea getDescriptionTextArea(String description) {
		if (descriptionTextArea == null) {
			// Zero rows and 100 columns; with word wrapping on, the column count sets its
			// preferred width and the text sets its height.
			descriptionTextArea = new JTextArea(description, 0, 100);
			descriptionTextArea.setFont(new Font("Ariel", Font.BOLD, 12));
			descriptionTextArea.setForeground(Color.GRAY);
			// A null background makes the area use its parent's white background, and it is
			// read-only and takes no focus, so it reads as a label.
			descriptionTextArea.setBackground(null);
			descriptionTextArea.setEditable(false);
			descriptionTextArea.setBorder(null);
			descriptionTextArea.setLineWrap(true);
			descriptionTextArea.setWrapStyleWord(true);
			descriptionTextArea.setFocusable(false);
		}
		return descriptionTextArea;
	}

	public JLabel getStateLabel() {
		if (stateLabel == null) {
			stateLabel = new JLabel();
			// Plain weight, unlike the bold title and description, to set the current-state line
			// apart.
			stateLabel.setFont(new Font("Ariel", Font.PLAIN, 12));
			stateLabel.setForeground(Color.GRAY);
		}
		return stateLabel;
	}
}
