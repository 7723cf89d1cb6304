/*
 * Loads the lifecycle diagram's icons once, when the class initializes, from image resources
 * resolved relative to this class's package. Sprites draw these shared images directly.
 */
package com.ibm.ram.applet.lifecycle.registry;

import javax.swing.ImageIcon;

public class ImageRegistry {
	
	public static final ImageIcon VOTING_STATE = new ImageIcon(ImageRegistry.class.getResource("user.gif"),"voting");
	public static final ImageIcon POLICY_STATE = new ImageIcon(ImageRegistry.class.getResource("policy_pass_obj.gif"),"policy");
	public static final ImageIcon PRIVATE_STATE = new ImageIcon(ImageRegistry.class.getResource("statusLocked.gif"),"private");
	
	public static final ImageIcon BUSY = new ImageIcon(ImageRegistry.class.getResource("icon_animated_busy.gif"),"busy");
	
}
