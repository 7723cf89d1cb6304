package com.ibm.ram.internal.common.util;

import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.StateConfiguration;

/**
 * A selected or changed part of the lifecycle diagram with its type: -1 nothing, 1 a state
 * configuration, 2 an exit condition (a transition).
 */
public class VisualLifecycleComponentWrapper {

	private final int type;
	private final Object component;

	public VisualLifecycleComponentWrapper() {
		this(-1, null);
	}

	public VisualLifecycleComponentWrapper(StateConfiguration stateConfiguration) {
		this(1, stateConfiguration);
	}

	public VisualLifecycleComponentWrapper(ExitCondition exitCondition) {
		this(2, exitCondition);
	}

	private VisualLifecycleComponentWrapper(int type, Object component) {
		this.type = type;
		this.component = component;
	}

	public int getType() {
		return type;
	}

	public Object getComponent() {
		return component;
	}
}
