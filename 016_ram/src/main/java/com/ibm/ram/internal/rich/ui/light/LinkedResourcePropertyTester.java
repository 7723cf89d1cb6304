package com.ibm.ram.internal.rich.ui.light;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

/**
 * ------------------- propertytester---------------- providing funtion in
 * expression language for resource properties.
 */

public class LinkedResourcePropertyTester extends PropertyTester {

    /**
     * check if resouce contains ram link persistant properties
     * 
     * @param ores - resource to check
     * @return true if important persistant props exists
     */
    public static boolean hasBuilderProperties(IResource ores) {

        // Reading a persistent property throws on resources that are missing or in a closed
        // project, so those return false without trying.
        if (ores == null || !ores.isAccessible())
            return false;

        try {

            // check for the peristaht property
            String value = ores.getPersistentProperty(new QualifiedName(
                    LinkedArtifactResourceDecorator.RICHCORE_PLUGIN_ID,
                    LinkedArtifactResourceDecorator.RAM_REFRESH_PROPERTY));

            // Any non-null value counts; the content of the refresh property is not inspected.
            if (value != null) {
                return true;
            }
            return false;

        } catch (CoreException e) {
            // The failure is logged as a warning under the UI plugin, and the method then falls
            // through to false.
            Platform
                    .getLog(Platform
                            .getBundle(LinkedArtifactResourceDecorator.RICHUI_PLUGIN_ID))
                    .log(
                            new Status(
                                    IStatus.WARNING,
                                    LinkedArtifactResourceDecorator.RICHUI_PLUGIN_ID,
                                    "CoreException while checking properties on resource", e)); //$NON-NLS-1$
        }
        return false;
    } // hasBuilderProperties

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
     * java.lang.String, java.lang.Object[], java.lang.Object)
     */
    public boolean test(Object receiver, String property, Object[] args,
            Object expectedValue) {

        // Only "isLinked" on a resource is answered; args and expectedValue are ignored and
        // anything else is false. The answer comes from the refresh property, not the cache-entry
        // key.
        if ((receiver instanceof IResource) && property.equals("isLinked")) { //$NON-NLS-1$
            IResource ores = (IResource) receiver;

            return hasBuilderProperties(ores);
        }

        return false;
    } // test

} // LinkedResourcePropertyTester
