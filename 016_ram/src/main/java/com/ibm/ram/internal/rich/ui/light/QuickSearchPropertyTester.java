/*
 * Exposes the quick search visibility preference to menu expressions through test and to other
 * code through static getters and a setter. All members share one workbench preference store.
 */
package com.ibm.ram.internal.rich.ui.light;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

public class QuickSearchPropertyTester extends PropertyTester {

    public static String ASSET_SHOW_QUICK_SEARCH_KEY = "com.ibm.ram.rich.ui.trim.toolbar.quicksearch.visible"; //$NON-NLS-1$

    private static IPreferenceStore preferenceStore = PlatformUI
            .getPreferenceStore();

    static {
        // This runs once when the class loads, before any test or getter call, so a key the user
        // never set reads as true.
        preferenceStore.setDefault(ASSET_SHOW_QUICK_SEARCH_KEY, true);
    }

    public boolean test(Object receiver, String property, Object[] args,
            Object expectedValue) {

        if ("visible".equals(property)) { //$NON-NLS-1$

            return isQuickSearchVisible();
        }

        return false;
    }

    public static boolean isQuickSearchVisible() {
        return preferenceStore.getBoolean(ASSET_SHOW_QUICK_SEARCH_KEY);
    }

    public static boolean isQuickSearchVisibleByDefault() {
        return preferenceStore.getDefaultBoolean(ASSET_SHOW_QUICK_SEARCH_KEY);
    }

    public static void setQuickSearchVisible(boolean visible) {
        preferenceStore.setValue(ASSET_SHOW_QUICK_SEARCH_KEY, visible);
    }

}
