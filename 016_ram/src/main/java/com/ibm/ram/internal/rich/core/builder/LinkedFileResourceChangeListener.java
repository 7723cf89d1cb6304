package com.ibm.ram.internal.rich.core.builder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Follows the workspace's changes to the resources that the asset artifact builder linked (those
 * whose builder properties change too), and tells the listeners (the linked artifact decorator) of
 * each one.
 */
public class LinkedFileResourceChangeListener implements IResourceChangeListener {

	/** Told of a linked resource that changed. */
	public interface IChangedLinkedFileListener {
		void refreshResource(IResource resource);
	}

	private static LinkedFileResourceChangeListener instance;

	private final List<IChangedLinkedFileListener> listeners = new CopyOnWriteArrayList<IChangedLinkedFileListener>();

	/** The listener of the workspace, added to it when first asked for. */
	public static synchronized LinkedFileResourceChangeListener getInstance() {
		if (instance == null) {
			instance = new LinkedFileResourceChangeListener();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(instance, IResourceChangeEvent.POST_CHANGE);
		}
		return instance;
	}

	public void addDecoratorToNotify(IChangedLinkedFileListener listener) {
		listeners.add(listener);
	}

	public void resourceChanged(IResourceChangeEvent event) {
		if (event.getDelta() == null) {
			return;
		}
		try {
			event.getDelta().accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) {
					IResource resource = delta.getResource();
					if (resource.isLinked() || RAMBuilderUtilities.hasBuilderProperties(resource)) {
						for (IChangedLinkedFileListener listener : listeners) {
							listener.refreshResource(resource);
						}
					}
					return true;
				}
			});
		} catch (CoreException e) {
			// a delta that cannot be visited tells nothing
		}
	}
}
