package com.ibm.ram.internal.rich.ui.light;

import com.ibm.ram.internal.rich.core.builder.LinkedFileResourceChangeListener;
import com.ibm.ram.internal.rich.core.builder.RAMNature;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Lightweight decorator that overlays an icon on resources carrying the RAM cache-entry property.
 * It registers itself to be told when linked files change so it can refresh its labels.
 */
public class LinkedArtifactResourceDecorator implements
        ILightweightLabelDecorator,
        LinkedFileResourceChangeListener.IChangedLinkedFileListener {

    public static final String DECORATOR_ID = "com.ibm.ram.internal.rich.ui.LinkedArtifactResourceDecorator"; //$NON-NLS-1$

    public static final String RICHCORE_PLUGIN_ID = "com.ibm.ram.rich.core"; //$NON-NLS-1$
    public static final String RICHUI_PLUGIN_ID = "com.ibm.ram.rich.ui.extension"; //$NON-NLS-1$

    public static final String RAM_CACHE_ENTRY_KEY_PROPERTY = "ramCacheEntryKey"; //$NON-NLS-1$
    public static final String DUMMY_FILE = "dummy_file"; //$NON-NLS-1$

    // property to watch to refresh resource from server
    public static final String RAM_REFRESH_PROPERTY = "ramRefresh"; //$NON-NLS-1$

    /**
     * Both overlays are resolved once, when the class loads, from the UI extension plugin.
     */
    private static final ImageDescriptor LINKED_DECORATOR = AbstractUIPlugin
            .imageDescriptorFromPlugin(RICHUI_PLUGIN_ID,
                    "icons/ovr/traced-asset.gif"); //$NON-NLS-1$
    private static final ImageDescriptor DUMMY_DECORATOR = AbstractUIPlugin
            .imageDescriptorFromPlugin(RICHUI_PLUGIN_ID,
                    "icons/ovr16/pendingrequest_ovr.gif"); //$NON-NLS-1$

    private long lastRequested;

    /**
     * constructor
     */
    public LinkedArtifactResourceDecorator() {

        // Registers with the shared listener so refreshResource is called when linked files
        // change.
        LinkedFileResourceChangeListener.getInstance().addDecoratorToNotify(
                this);

    }

    /**
     * decorate the selected node
     * 
     * @param element - selected element
     * @param decoration - decoration to return
     */
    public void decorate(Object element, IDecoration decoration) {
        // Any exception, including a CoreException from reading properties or from the delete, is
        // swallowed and leaves the element undecorated.
        try {

            if (element != null && element instanceof IResource) {
                IResource resource = (IResource) element;

                // Persistent properties can only be read on existing resources, so missing ones
                // get no overlay.
                if (!resource.exists())
                    return;

                // get the property from the resource
                String cacheEntryKey = resource
                        .getPersistentProperty(new QualifiedName(
                                RICHCORE_PLUGIN_ID,
                                RAM_CACHE_ENTRY_KEY_PROPERTY));

                // Only resources with a cache-entry key are decorated; all other resources are
                // left untouched.
                if (cacheEntryKey != null) {

                    // linked resources outside a project with the RAM nature
                    // are deleted
                    if (!RAMNature.hasRAMNature(resource.getProject())) {
                        resource.delete(true, new NullProgressMonitor());
                    } else {
                        ImageDescriptor image = LINKED_DECORATOR;
                        boolean isDummy = false;

                        // check if we are a dummy
                        String dummyProperty = resource
                                .getPersistentProperty(new QualifiedName(
                                        RICHCORE_PLUGIN_ID, DUMMY_FILE));

                        // Any non-null dummy property marks the resource as a placeholder, which
                        // gets the pending-request overlay instead of the linked one.
                        if (dummyProperty != null)
                            isDummy = true;

                        if (isDummy)
                            image = DUMMY_DECORATOR;

                        // decorate the object with the traced image
                        decoration.addOverlay(image);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * add listener
     */
    public void addListener(ILabelProviderListener listener) {

    }

    /**
     * dispose
     */
    public void dispose() {

    }

    /**
     * No property change triggers a relabel through this path; labels refresh only through
     * refreshResource.
     */
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {

    }

    /**
     * 
     * refresh the decorator label for the resource
     * 
     * @param resource - resource to change
     */
    public void refreshResource(IResource resource) {

        // limit decorator refreshes to at most one every two seconds
        long time = System.currentTimeMillis();
        // lastRequested starts at 0, so the first call always passes. A call 1500 ms after the
        // last accepted one is dropped, not deferred, so a change in that window shows only after
        // a later refresh.
        if ((time - lastRequested) > 2000) {
            // call to workbench must happen on UI thread

            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                public void run() {

                    // Updating by decorator ID recomputes this decorator for every element, not
                    // just the given resource.
                    PlatformUI
                            .getWorkbench()
                            .getDecoratorManager()
                            .update(
                                    LinkedArtifactResourceDecorator.DECORATOR_ID);
                }
            });
            // The timestamp is recorded when the update is queued, not when the UI runnable
            // finishes, so throttling counts from the request.
            lastRequested = time;
        }
    }

}
