package com.ibm.ram.repository.web.navigation;

/**
 * Decides whether a navigation link shows as a tab for the current user.
 */
public interface IRenderTest {

	boolean render();
}
