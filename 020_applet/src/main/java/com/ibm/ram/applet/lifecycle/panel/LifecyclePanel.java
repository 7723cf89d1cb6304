package com.ibm.ram.applet.lifecycle.panel;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.messages.AppletMessages;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.LifecycleApplet;
import com.ibm.ram.applet.lifecycle.LifecycleWebAccessor;
import com.ibm.ram.applet.lifecycle.controller.LifecycleCanvasController;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasLayout;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasModel;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;
import com.ibm.ram.applet.lifecycle.sprite.TransitionSprite;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Draws a lifecycle workflow as state sprites joined by transition sprites on a pan/zoom canvas,
 * with the lifecycle title and the current state shown above it.
 */
public class LifecyclePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private VisualLifecycleAccessor accessor;
	private LifecycleCanvasController controller;
	private LifecycleCanvasModel model;
	private PanZoomCanvas panZoomCanvas = null;
	private JScrollPane panZoomScrollPane = null;
	private JPanel titlePanel = null;
	private JPanel statePanel = null;
	
	private JLabel titleLabel = null;
	private JLabel stateLabel = null;
	/**
	 * These maps are static, so every initialize replaces them for all panels, and a second panel
	 * overwrites the first one's maps.
	 */
	public static  Map<String, StateSprite> visitedStates;
	private static Map<String, StateConfiguration> stateConfigurationMap;
	
	/**
	 * Constructor
	 * 
	 * @param accessor
	 */
	public LifecyclePanel(VisualLifecycleAccessor accessor) {
		this(accessor, null);
	}

	public LifecyclePanel(VisualLifecycleAccessor accessor, Dimension windowSize) {
		this.accessor = accessor;
		if(accessor.getLocale() != null) {
			// This replaces the applet-wide message bundle and passes only the locale's country
			// code.
			LifecycleApplet.messages = new AppletMessages("com.ibm.ram.applet.lifecycle.bundles.lifecycleMessages" , accessor.getLocale().getCountry()); //$NON-NLS-1$			
		}
		initialize(this.accessor.getLifecycle(), windowSize);
	}

	public void initialize(Lifecycle lifecycle, Dimension windowSize) {
		
		// The model must exist before getPanZoomScrollPane first creates the canvas, because the
		// canvas keeps the model it was built with.
		model = new LifecycleCanvasModel();
		
		// Set the canvas background to white
		setBackground(Color.white);
		
		if (windowSize != null) {
			setSize(windowSize);
		}
		
		setLayout(new BorderLayout());

		// Add the Scroll Pane
		
		add(getPanZoomScrollPane(), BorderLayout.CENTER);
		String title = "";
		// If the lifecycle name is null or empty, the workflow name is used as the title.
		if(lifecycle.getName() != null && lifecycle.getName().length()>0){
			title = lifecycle.getName();
		} else {
			title = ((Workflow) lifecycle.getWorkflow().getValue()).getName();
		}
		
		// Add the Title Panel
		add(getTitlePanel(title), BorderLayout.NORTH);
		
		/**
		 * 
		 * Get the getController() so that we get the getController() initialised
		 * when we do the addObserver in the accessor. 
		 */
		if(accessor instanceof LifecycleWebAccessor) {
			LifecycleWebAccessor webAccessor = (LifecycleWebAccessor) accessor;
			webAccessor.setController(getController());
		}
		/**
		 * WE initialise the State Configuration Map by first getting the ID for
		 * the State Configuration and then mapping it to the State Configuration.	
		 */
		stateConfigurationMap = new HashMap<String, StateConfiguration>();
		// Configurations are keyed by state identifier, so a later configuration for the same
		// state replaces an earlier one.
		for(StateConfiguration stateConfiguration : lifecycle.getStateConfigurations()) {
			String id = JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState());
			stateConfigurationMap.put(id, stateConfiguration);
		}

		if (lifecycle != null) {
			Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle
					.getName(), lifecycle.getHref(), lifecycle);
			Link<Workflow> link = lifecycle.getWorkflow();
			Workflow wf = (Workflow) link.getValue();
			String stateId = JAXBLinksUtil
					.getStateIdentifier(wf.getInitialState());
			
			/**
			 * 
			 *  We first try to retrieve the State Configuration from the state configuration map. If it 
			 *  could not be retrieved then we create a new Satte Configuration for the initial state. 
			 */ 
			StateConfiguration stateConfiguration = stateConfigurationMap.get(stateId);
			// A state with no stored configuration gets a new one that points at the workflow's
			// initial state. It is not added to the map.
			if (stateConfiguration == null) {
				stateConfiguration = new StateConfiguration();
				Link<State> stateRef = ((Workflow) lifecycle.getWorkflow()
						.getValue()).getInitialState();
				stateConfiguration.setState(stateRef);
				JAXBLinksUtil.getStateConfigurationLink(lifecycleRef,
						stateConfiguration, ".json");
			}

			// Sprites are placed relative to the viewport position current at creation time.
			StateSprite initialState = new StateSprite(stateConfiguration,
					accessor.getUrl().toString(), getPanZoomCanvas().getViewport()
							.getViewPosition());
			// Set the points in the initial state
			LifecycleCanvasLayout.addStateSprite(initialState,
					new ArrayList<StateSprite>(), windowSize);
			
			// Initialise the visited states member variable to keep track of the states/nodes which have been looked at.
			visitedStates = new HashMap<String, StateSprite>();
			// Initiate the addState method call from the initial state
			addState(initialState);
			// Once we have created all the states then create the Transitions.
			addTransitions();
			
			// Repaint the pan zoom canvas
			getPanZoomCanvas().repaint();
		}
	}
	
	/**
	 * Walks the workflow depth-first along exit conditions. Each state id is recorded in
	 * visitedStates before its children are visited, so cycles end and every state gets only one
	 * sprite.
	 */
	private void addState(StateSprite startingStateSprite) {
		// Retrieve the State Identifier and the Lifecycle and map the lifecycle with its reference.
		String startingStateId = JAXBLinksUtil.getStateIdentifier(startingStateSprite.getStateConfiguration().getState().getHref());
		Lifecycle lifecycle = accessor.getVisualLifecycle().getLifecycle();
		Link<Lifecycle> lifecycleRef = JAXBLinksUtil.getLink(lifecycle.getName(), lifecycle.getHref(), lifecycle);
		
		if(!visitedStates.containsKey(startingStateId)) {
			// The state is not already in the visitedStates Map so add it. 
			visitedStates.put(startingStateId, startingStateSprite);
			
			/**
			 * We check if the starting state is the current state. If yes then we add 
			 * the current state title panel. 
			 */
			if(accessor.getVisualLifecycle().getCurrentStateIdentifier()!= null && accessor.getVisualLifecycle().getCurrentStateIdentifier().equals(startingStateId)) {
				// The starting state is the current state so set the current state flag in the state sprite.
				startingStateSprite.setCurrentState(true);
				// getStatePanel builds its label only once, so the text comes from the first
				// current state found. It uses the first content entry of the state's title.
				titlePanel.add(getStatePanel(MessageFormat.format(LifecycleApplet.messages.getString("message_current_state"),startingStateSprite.getStateConfiguration().getState().getTitle().getContent().get(0))), BorderLayout.SOUTH); //$NON-NLS-1$
			} 
			model.addElement(startingStateSprite, true);
			List<ExitCondition> conditions = startingStateSprite.getStateConfiguration().getExitConditions();
			if(conditions != null) {
				List<StateSprite> stateSprites = new ArrayList<StateSprite>();
				for(int i=0 ; i < conditions.size() ; i++) {
					ExitCondition exitCondition = conditions.get(i);
					String stateId = JAXBLinksUtil
						.getStateIdentifier(((Action) exitCondition.getAction().getValue()).getTargetState());
					// A target that was already placed keeps its earlier sprite and position. If
					// two exit conditions lead to the same unvisited state, two sprites are
					// queued, but the second one is skipped when its addState call finds the id
					// already visited.
					if(!visitedStates.containsKey(stateId)) {
						StateConfiguration stateConfiguration = stateConfigurationMap.get(stateId);

						if (stateConfiguration == null) {
							stateConfiguration = new StateConfiguration();
							Link<State> stateRef = ((Action) exitCondition.getAction()
									.getValue()).getTargetState();
							stateConfiguration.setState(stateRef);
							
							JAXBLinksUtil.getStateConfigurationLink(lifecycleRef,
									stateConfiguration, ".json");
						}
	
						StateSprite stateSprite = new StateSprite(stateConfiguration,
								accessor.getUrl().toString(), getPanZoomCanvas().getViewport()
										.getViewPosition());
						stateSprites.add(stateSprite);
					}
				}	
				// All new children of this state are positioned together around their parent
				// before recursing, so siblings are laid out relative to each other.
				LifecycleCanvasLayout.calculateSpritePoints(stateSprites, startingStateSprite);
				for(StateSprite modelStateSprite : stateSprites) {
					addState(modelStateSprite);
				}
			}
		}
	}
	
	/**
	 * Runs only after addState has finished, so every target state already has a sprite in the
	 * model. It creates one transition per exit condition.
	 */
	private void addTransitions() {
		List<CanvasSprite> transitionSprites = new ArrayList<CanvasSprite>();
		for(String stateIdentifier : model.getStateElements().keySet()) {
			StateSprite stateSprite = (StateSprite) model.getStateElements().get(stateIdentifier);
			for(ExitCondition exitCondition : stateSprite.getStateConfiguration().getExitConditions()) {
				String stateId = JAXBLinksUtil
				.getStateIdentifier(((Action) exitCondition.getAction()
						.getValue()).getTargetState());
				TransitionSprite transitionSprite = new TransitionSprite(exitCondition, stateSprite, (CanvasSprite) model.getStateElements().get(stateId), getModel());	
				model.addElement(transitionSprite, true);		
				transitionSprites.add(transitionSprite);
			}
		}
		// Transitions are sorted for painting before their lines are set.
		model.sortVisibleElementsForPainting(transitionSprites);
		for(CanvasSprite sprite : transitionSprites) {
			((TransitionSprite) sprite).setLines(null, -1, -1);
		}
	}

	/**
	 * This returns the main pan zoom scroll pane within which the
	 * PanZoomCanvas is embedded
	 */
	public JScrollPane getPanZoomScrollPane() {
		if (panZoomScrollPane == null) {
			panZoomScrollPane = new JScrollPane();
			panZoomScrollPane.setViewportBorder(BorderFactory
							.createEmptyBorder(0, 0, 0, 0));

			panZoomScrollPane.setBackground(new Color(238, 238, 238));
			panZoomScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0,
					0, 0));
			// Add the panzoom canvas to the scroll pane
			panZoomScrollPane.setViewportView(getPanZoomCanvas());

			// Both scroll bars are hidden, so the view moves only when the viewport position
			// changes.
			panZoomScrollPane
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			panZoomScrollPane
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

			// Hand the scroll pane's viewport to the canvas
			getPanZoomCanvas().setViewport(panZoomScrollPane.getViewport());
			// Blit mode copies pixels that are already painted when the view moves, instead of
			// repainting the whole view.
			getPanZoomCanvas().getViewport().setScrollMode(
					JViewport.BLIT_SCROLL_MODE);
			// Set the view position of the scroll pane by default so that we
			// have the entire space available to move the canvas around.
			panZoomScrollPane.getViewport().setViewPosition(new Point(40000, 40000));
		}
		return panZoomScrollPane;
	}
	
	/**
	 * Initialises and returns the PanZoomCanvas
	 */
	public PanZoomCanvas getPanZoomCanvas() {
		if (panZoomCanvas == null) {
			panZoomCanvas = new PanZoomCanvas(null, model);
			panZoomCanvas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// Set the controller for the pan zoom canvas
			panZoomCanvas.setController(getController());
		}
		return panZoomCanvas;
	}
	
	/**
	 * If the panZoomCanvasController is not initialized then it is done so when
	 * the user initiates a call to get it.
	 * 
	 * @return The LifecycleCanvasController to be set as the canvas controller.
	 * 
	 */
	public LifecycleCanvasController getController() {
		// Created once per panel, so the controller is registered as an accessor observer only
		// once.
		if (controller == null) {
			controller = new LifecycleCanvasController(this);
			// Add the controller as an observer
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
	 * The title is applied only on the first call. Later calls return the existing panel
	 * unchanged.
	 */
	public JPanel getTitlePanel(final String title) {

		if (titlePanel == null) {
			titlePanel = new JPanel();
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setVgap(1);
			titlePanel.setLayout(borderLayout);
			titlePanel.setBackground(Color.WHITE);
			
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
	 * The state text is applied only on the first call. Later calls return the existing panel
	 * unchanged.
	 */
	public JPanel getStatePanel(final String state) {

		if (statePanel == null) {
			statePanel = new JPanel();
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			flowLayout.setHgap(10);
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
			titleLabel.setFont(new Font("Ariel", Font.BOLD, 12)); //$NON-NLS-1$
			titleLabel.setForeground(Color.GRAY);
			titleLabel.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					super.mouseClicked(e);
					// A click turns the title blue and passes a canvas click with null to the
					// controller.
					titleLabel.setForeground(new Color(49, 106, 197));
					getController().canvasClicked(null);
				}

				public void mouseEntered(MouseEvent e) {
					super.mouseEntered(e);
					// setCursor here belongs to the enclosing panel, so the hand cursor applies to
					// the whole panel, not just the label.
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent e) {
					super.mouseExited(e);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return titleLabel;
	}
	
	public JLabel getStateLabel() {
		if (stateLabel == null) {
			stateLabel = new JLabel();
			stateLabel.setFont(new Font("Ariel", Font.PLAIN, 12)); //$NON-NLS-1$
			stateLabel.setForeground(new Color(49, 106, 197));
		}
		return stateLabel;
	}	

}
