/*
 * Integer kind codes that lifecycle sprites pass to the CanvasSprite constructor.
 */
package com.ibm.ram.applet.lifecycle.sprite;

public class LifecycleSpriteTypes {
	public static final int STATE_TYPE = 1;
	public static final int TRANSITION_TYPE = 2;
	public static final int TRANSITION_TEXT_TYPE = 3;
	public static final int PRIVATE_STATE_ANNOTATION_TYPE = 4;
}
