package pagecode.includes;

import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Page code of the artifacts include (the artifact table of the asset wizard's file page): the
 * table's data is kept in the attributes of the view that shows it.
 */
public class Artifacts {

	private static final String[] VIEW_ATTRIBUTES = { "artifacts", "param1", "param2", "searchableContents", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"filteredArtifacts", "currentArtifacts", "currentFilter", "currentContentSearch" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Drops the artifact table's data from the current view, so that it is read again.
	 */
	public static void resetArtifactAttributes() {
		UIViewRoot view = FacesContext.getCurrentInstance().getViewRoot();
		if (view != null) {
			Map attributes = view.getAttributes();
			for (int i = 0; i < VIEW_ATTRIBUTES.length; i++) {
				attributes.remove(VIEW_ATTRIBUTES[i]);
			}
		}
	}
}
