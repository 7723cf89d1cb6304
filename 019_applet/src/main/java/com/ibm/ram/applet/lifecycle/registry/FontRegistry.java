/*
 * Lazily builds and caches three shared fonts, choosing each by whether LifecycleApplet.messages
 * reports a DBCS locale. Each getter creates its font on its first call and returns that same
 * instance on every later call.
 */
package com.ibm.ram.applet.lifecycle.registry;

import com.ibm.ram.applet.lifecycle.LifecycleApplet;

import java.awt.Font;

public class FontRegistry {

	private static Font defaultFont = null;
	private static Font transitionFont = null;
	private static Font stateSpriteFont = null;

	/**
	 * Size 10 in both branches; only the face name depends on the locale check.
	 */
	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = LifecycleApplet.messages.isDBCSLocale() ? new Font(
					"Ariel", Font.PLAIN, 10) : new Font("Tahoma", Font.PLAIN,
					10);
		}
		return defaultFont;
	}

	public static Font getStateSpriteFont() {
		if (stateSpriteFont == null) {
			stateSpriteFont = LifecycleApplet.messages.isDBCSLocale() ? new Font(
					"Ariel", Font.PLAIN, 12) : new Font("Ariel", Font.PLAIN,
					12);
		}
		return stateSpriteFont;
	}

	public static Font getTransitionFont() {
		if (transitionFont == null) {
			transitionFont = LifecycleApplet.messages.isDBCSLocale() ? new Font(
					"Ariel", Font.PLAIN, 10) : new Font("Ariel", Font.PLAIN, 10);
		}
		return transitionFont;
	}
}
