/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): the
 * workspaces, streams and baselines of a repository are those that its loopback stand-in keeps
 * (LoopbackSCM); a repository that is not logged in has none.
 */
package com.ibm.team.scm.client;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.scm.client.LoopbackSCM.Baseline;
import com.ibm.team.scm.client.LoopbackSCM.Entry;
import com.ibm.team.scm.client.LoopbackSCM.Workspace;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IContextHandle;
import com.ibm.team.scm.common.IFlowEntry;
import com.ibm.team.scm.common.IFlowNodeHandle;
import com.ibm.team.scm.common.IFlowTable;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IAncestorReport;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.INameItemPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Answers workspace, stream and baseline calls from the repository's LoopbackSCM.
 * getWorkspaceManager hands out Connection objects that read and change one Workspace record in
 * place, taking a lock on the LoopbackSCM and calling save after each change. FlowTable and
 * SyncReport carry flow ids and delivery targets between those calls.
 */
public class SCMPlatform {

	/**
	 * The source control item of the repository that the handle names, or null where it names none
	 * (or the repository is not logged in to).
	 */
	public static IItem fetch(ITeamRepository repository, IItemHandle handle) {
		try {
			return repository.getId() == null ? null : LoopbackSCM.of(repository).fetch(handle);
		} catch (ItemNotFoundException e) {
			return null;
		}
	}

	/** The workspaces and streams of a team repository. */
	public static IWorkspaceManager getWorkspaceManager(final ITeamRepository repository) {
		return new IWorkspaceManager() {
			public IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor)
					throws TeamRepositoryException {
				LoopbackSCM scm = LoopbackSCM.of(repository);
				return new Connection(repository, scm, scm.get(workspace, Workspace.class));
			}

			public IWorkspaceConnection createStream(IProcessArea owner, String name, String description,
					IProgressMonitor monitor) throws TeamRepositoryException {
				LoopbackSCM scm = LoopbackSCM.of(repository);
				return new Connection(repository, scm, scm.createWorkspace(name, owner, null));
			}

			public IBaselineConnection getBaselineConnection(IBaseline baseline, IProgressMonitor monitor)
					throws TeamRepositoryException {
				return new BaselineConnection(LoopbackSCM.of(repository).get(baseline, Baseline.class));
			}

			public IItemQueryPage findWorkspacesByName(String name, boolean workspaces, boolean streams, boolean exact,
					int maxResults, IProgressMonitor monitor) throws TeamRepositoryException {
				final List<IItemHandle> found = new ArrayList<IItemHandle>();
				for (Workspace workspace : LoopbackSCM.of(repository).find(Workspace.class, null)) {
					if ((workspace.stream ? streams : workspaces) && found.size() < maxResults && (name == null
							|| (exact ? workspace.name.equals(name) : workspace.name.toLowerCase().contains(name.toLowerCase())))) {
						found.add(new LoopbackSCM.WorkspaceRef(workspace.id));
					}
				}
				return new IItemQueryPage() {
					public IItemHandle[] handlesAsArray() {
						return found.toArray(new IItemHandle[found.size()]);
					}
				};
			}
		};
	}

	static final class BaselineConnection implements IBaselineConnection {

		private final Baseline baseline;

		BaselineConnection(Baseline baseline) {
			this.baseline = baseline;
		}

		public IBaseline getBaseline() {
			return baseline;
		}

		public int getId() {
			return baseline.number;
		}
	}

	/** The flows of a workspace: where it delivers to (the default first) and accepts from. */
	static final class FlowTable implements IFlowTable {

		final List<IFlowNodeHandle> deliver = new ArrayList<IFlowNodeHandle>(), accept = new ArrayList<IFlowNodeHandle>();

		FlowTable(List<UUID> deliverTo, List<UUID> acceptFrom) {
			for (UUID id : deliverTo) {
				deliver.add(new LoopbackSCM.WorkspaceRef(id));
			}
			for (UUID id : acceptFrom) {
				accept.add(new LoopbackSCM.WorkspaceRef(id));
			}
		}

		private static IFlowEntry entry(final IFlowNodeHandle node) {
			return new IFlowEntry() {
				public IFlowNodeHandle getFlowNode() {
					return node;
				}
			};
		}

		public IFlowEntry getDefaultDeliverFlow() {
			return deliver.isEmpty() ? null : entry(deliver.get(0));
		}

		public List<IFlowEntry> deliverTargets() {
			List<IFlowEntry> targets = new ArrayList<IFlowEntry>();
			for (IFlowNodeHandle node : deliver) {
				targets.add(entry(node));
			}
			return targets;
		}

		public IFlowTable getWorkingCopy() {
			return new FlowTable(Connection.ids(deliver), Connection.ids(accept));
		}

		public void addAcceptFlow(IFlowNodeHandle node, String description) {
			accept.add(node);
		}
	}

	/** Whom a workspace's changes go to, for a delivery. */
	static final class SyncReport implements IChangeHistorySyncReport {

		final Workspace target;

		SyncReport(Workspace target) {
			this.target = target;
		}
	}

	/** A repository workspace or stream of the loopback repository. */
	static final class Connection implements IWorkspaceConnection {

		private final ITeamRepository repository;

		private final LoopbackSCM scm;

		final Workspace workspace;

		Connection(ITeamRepository repository, LoopbackSCM scm, Workspace workspace) {
			this.repository = repository;
			this.scm = scm;
			this.workspace = workspace;
		}

		public ITeamRepository teamRepository() {
			return repository;
		}

		public String getName() {
			return workspace.name;
		}

		public IAuditableHandle getOwner() {
			return workspace.getOwner();
		}

		public boolean isStream() {
			return workspace.stream;
		}

		public IWorkspace getResolvedWorkspace() {
			return workspace;
		}

		public IContextHandle getContextHandle() {
			return new LoopbackSCM.WorkspaceRef(workspace.id);
		}

		public IFlowTable getFlowTable() {
			return new FlowTable(workspace.flows, workspace.acceptFlows);
		}

		public void setFlowTable(IFlowTable table, IProgressMonitor monitor) throws TeamRepositoryException {
			synchronized (scm) {
				workspace.flows = ids(((FlowTable) table).deliver);
				workspace.acceptFlows = ids(((FlowTable) table).accept);
				scm.save();
			}
		}

		static List<UUID> ids(List<IFlowNodeHandle> nodes) {
			List<UUID> ids = new ArrayList<UUID>();
			for (IFlowNodeHandle node : nodes) {
				ids.add(node.getItemId());
			}
			return ids;
		}

		public List<IComponentHandle> getComponents() {
			synchronized (scm) {
				List<IComponentHandle> components = new ArrayList<IComponentHandle>();
				for (UUID id : workspace.configurations.keySet()) {
					components.add(new LoopbackSCM.ComponentRef(id));
				}
				return components;
			}
		}

		/** Finds the files and folders of a name in the component: each with the path from its root down. */
		public IConfiguration configuration(final IComponentHandle component) throws TeamRepositoryException {
			final Map<String, Entry> configuration = scm.configuration(workspace, component);
			return new IConfiguration() {
				public List<IAncestorReport> fetchAncestorsByName(String name, IProgressMonitor monitor) {
					List<IAncestorReport> reports = new ArrayList<IAncestorReport>();
					synchronized (scm) {
						for (String path : configuration.keySet()) {
							if (path.equals(name) || path.endsWith('/' + name)) {
								final List<INameItemPair> pairs = new ArrayList<INameItemPair>();
								pairs.add(pair("", configuration.get(""))); //$NON-NLS-1$
								for (int slash = path.indexOf('/'); slash > 0; slash = path.indexOf('/', slash + 1)) {
									pairs.add(pair(path.substring(path.lastIndexOf('/', slash - 1) + 1, slash), configuration.get(path.substring(0, slash))));
								}
								pairs.add(pair(name, configuration.get(path)));
								reports.add(new IAncestorReport() {
									public List<INameItemPair> getNameItemPairs() {
										return pairs;
									}
								});
							}
						}
					}
					return reports;
				}
			};
		}

		private static INameItemPair pair(final String name, final Entry entry) {
			return new INameItemPair() {
				public String getName() {
					return name;
				}

				public IItemHandle getItem() {
					return entry.handle();
				}
			};
		}

		public List<IItemHandle> activeChangeSets(IComponentHandle component) throws TeamRepositoryException {
			synchronized (scm) {
				List<IItemHandle> active = new ArrayList<IItemHandle>();
				for (UUID id : workspace.activeChangeSets) {
					LoopbackSCM.ChangeSet changeSet = (LoopbackSCM.ChangeSet) scm.items.get(id);
					if (changeSet.component.equals(component.getItemId())) {
						active.add(changeSet);
					}
				}
				return active;
			}
		}

		public void addComponent(IComponentHandle component, IBaselineConnection baseline, boolean replace,
				IProgressMonitor monitor) throws TeamRepositoryException {
			put(component, ((Baseline) baseline.getBaseline()).configuration);
		}

		public void addComponent(IComponentHandle component, IWorkspaceConnection source, boolean replace,
				IProgressMonitor monitor) throws TeamRepositoryException {
			put(component, scm.configuration(((Connection) source).workspace, component));
		}

		private void put(IComponentHandle component, Map<String, Entry> configuration) throws TeamRepositoryException {
			synchronized (scm) {
				workspace.configurations.put(component.getItemId(), LoopbackSCM.copy(configuration));
				scm.save();
			}
		}

		public void dropComponent(IComponentHandle component, boolean force, IProgressMonitor monitor)
				throws TeamRepositoryException {
			synchronized (scm) {
				workspace.configurations.remove(component.getItemId());
				workspace.activeChangeSets.removeAll(activeChangeSets(component));
				scm.save();
			}
		}

		public IBaselineConnection createBaseline(IComponentHandle component, String name, String comment,
				IProgressMonitor monitor) throws TeamRepositoryException {
			return new BaselineConnection(scm.createBaseline(workspace, component, name, comment));
		}

		public IChangeHistorySyncReport compareTo(IWorkspaceConnection other, int flags, Collection components,
				IProgressMonitor monitor) throws TeamRepositoryException {
			if (other == null) {
				throw new ItemNotFoundException(workspace.name + " flows to no stream"); //$NON-NLS-1$
			}
			// In this stub the flags and components are ignored and the report holds only the
			// other workspace as the delivery target, unlike the Jazz client, which compares the
			// two workspaces' change histories.
			return new SyncReport(((Connection) other).workspace);
		}

		public void deliver(IChangeHistorySyncReport report, List baselines, List changeSets, IProgressMonitor monitor)
				throws TeamRepositoryException {
			scm.deliver(workspace, ((SyncReport) report).target, baselines, changeSets);
		}

		/** The workspace is read from the repository's items each time: nothing to refresh. */
		public void refresh(IProgressMonitor monitor) {
		}
	}
}
