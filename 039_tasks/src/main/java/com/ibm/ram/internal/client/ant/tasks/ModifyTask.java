package com.ibm.ram.internal.client.ant.tasks;

import com.ibm.ram.client.RAMAction;
import com.ibm.ram.client.RAMAssetValidation;
import com.ibm.ram.client.RAMComment;
import com.ibm.ram.client.RAMStateHistory;
import com.ibm.ram.client.RAMVote;
import com.ibm.ram.internal.client.ant.LoggingUtil;
import com.ibm.ram.internal.client.ant.types.Asset;
import com.ibm.ram.internal.client.ant.types.Comment;
import com.ibm.ram.internal.client.ant.types.Search;
import com.ibm.ram.internal.client.ant.types.Server;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Ant task to modify an asset.
 * 
 */
public class ModifyTask extends RAMTask {
	/**
	 * Holds the name of the project property that receives the GUID, not a GUID itself.
	 */
	private String guid;
	private Asset asset;
	private Search search;
	private String action;
	private String actionId;
	private String vote;
	private Comment comment;
	
	/**
	 * Add an asset.
	 * 
	 * @param asset The asset to add.
	 */
	public void add(Asset asset) {
		// Only the first nested asset is kept; later ones only produce a warning.
		if (this.asset != null) {
			LoggingUtil.warnOnlyOneChildAllowed(this, asset);
		} else {
			// The session may not be known yet. If it is set later, RAMTask.setSession passes it
			// on to the asset and search through getChildren.
			if (this.getSession() != null)
				asset.setSession(this.getSession());
			asset.setTask(this);
			this.asset = asset;
		}
	}
	
	/**
	 * Add a comment.
	 * 
	 * @param comment The comment to add.
	 */
	public void add(Comment comment) {
		if (this.comment != null) {
			LoggingUtil.warnOnlyOneChildAllowed(this, comment);
		} else {
			this.comment = comment;
		}
	}
	
	/**
	 * Add a search.
	 * 
	 * @param search The search to add.
	 */
	public void add(Search search) {
		if (this.search != null) {
			LoggingUtil.warnOnlyOneChildAllowed(this, search);
		} else {
			if (this.getSession() != null)
				search.setSession(this.getSession());
			search.setTask(this);
			this.search = search;
		}
	}

	/* (non-Javadoc)
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
		try {
			super.execute();

			// Everything below needs a session. It continues past this point only if logging the
			// error did not stop the task.
			if (this.getSession() == null) {
				LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.MustSpecifyAttribute"), "server", this.getProject().getElementName(this))); //$NON-NLS-1$ //$NON-NLS-2$
			}

			if (asset != null) {
			
				// The first search hit replaces whatever the nested asset referred to. Any further
				// hits are ignored.
				if (search != null && search.getAssets() != null && search.getAssets().length > 0) {
					asset.setAsset(search.getAssets()[0]);
				}
				
				if (asset.getAsset() == null) {
					// No existing asset was found, so create a new one; the new version is required.
					String version = asset.getNewVersion();
					if (version == null) {
						LoggingUtil.error(asset, MessageFormat.format(ClientMessages.getString("Ant.ReversionTask.MustSetNewVersion"), asset.getName() + " [" + version + "]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					
					String guid = asset.getNewGuid();
					if (guid != null) {
						asset.setAsset(this.getSession().createAsset(guid, version));
					} else {
						asset.setAsset(this.getSession().createAsset(version));
					}		
				}
				
				// If we've been given an action id or name, let's try to find it and take it
				if (action != null || actionId != null) {
					RAMAction[] actions = asset.getAsset().getAvailableActions();
					
					List<RAMAction> desiredActions = new ArrayList<RAMAction>();
					// The loop variable shadows the field, so the field is reached as this.action.
					// After the loop, in the zero-match branch, the bare name action means the
					// field again.
					for (RAMAction action : actions) { 
						// Names match case-insensitively and IDs match exactly. An attribute left
						// null never matches, because equalsIgnoreCase(null) and equals(null) are
						// both false.
						if (action.getName().equalsIgnoreCase(this.action) || action.getIdentifier().equals(this.actionId)) {
							desiredActions.add(action);
						}
					}
					
					// One match is taken. No match lists every available name or ID. Several
					// matches log an error and then fall back to the first one.
					if (desiredActions.size() == 1) {
						// If there was only one action matching our ID or name, we should be fine, so take that one
						RAMAction action = desiredActions.get(0);
						LoggingUtil.verbose(this, MessageFormat.format(ClientMessages.getString("Ant.ModifyTask.TakingAction"), action.getName())); //$NON-NLS-1$
						asset.getAsset().setAction(action);
					} else if (desiredActions.size() == 0) {
						// No actions matched our provided name or ID
						if (action != null) { // tell the user that we couldn't find an action with the name specified
							LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.ModifyTask.NoActionFoundForName"), action, getActionNamesString(Arrays.asList(actions)))); //$NON-NLS-1$
						} else if (actionId != null){ // tell the user that we couldn't find an action with the ID specified
							LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.ModifyTask.NoActionFoundForId"), actionId, getActionIdsString(Arrays.asList(actions)))); //$NON-NLS-1$
						}
					} else { // lots of actions matching our provided name or ID
						// Tell the user an action couldn't be identified
						LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.ModifyTask.MultipleActionsFoundForName"), action, getActionNamesString(desiredActions))); //$NON-NLS-1$
	
						// If logging the error did not stop the task, take the first one at least.
						asset.getAsset().setAction(desiredActions.get(0));
					}
				}
				
				// if we're voting
				if (vote != null) {
					RAMStateHistory history = asset.getAsset().getCurrentStateHistory();
					RAMVote awesomeVote = new RAMVote();
					// Accepts RAMVote.APPROVE or "approved" in any letter case. Reject works the
					// same way with RAMVote.REJECT or "rejected".
					if (RAMVote.APPROVE.equalsIgnoreCase(vote) || "approved".equalsIgnoreCase(vote)) { //$NON-NLS-1$
						awesomeVote.setVoteChoice(RAMVote.APPROVE);
					} else if (RAMVote.REJECT.equalsIgnoreCase(vote) || "rejected".equalsIgnoreCase(vote)) { //$NON-NLS-1$
						awesomeVote.setVoteChoice(RAMVote.REJECT);
					} else {
						LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.ModifyTask.InvalidVote"), vote)); //$NON-NLS-1$
					}
					
					// When voting, the comment is attached to the vote. The else branch posts it
					// as a standalone comment only when no vote is given.
					if (comment != null)
						awesomeVote.setComment(comment.getValue());
					
					history.castVote(awesomeVote);
				} else if (comment != null) { // if we aren't voting, maybe we're just commenting
					RAMStateHistory history = asset.getAsset().getCurrentStateHistory();
					RAMComment comment = new RAMComment();
					comment.setBody(this.comment.getValue());
					history.comment(comment);
				}
				
				// Commit the model
				asset.commitModel();

				// This check comes after commitModel, so an UPDATE_DRAFT action set by the model
				// is still replaced with UPDATE.
				if (asset.getAsset().getAction() == RAMAction.UPDATE_DRAFT) { // if they've specified the wrong action here, fix it
					asset.getAsset().setAction(RAMAction.UPDATE);
				}
				LoggingUtil.verbose(this, MessageFormat.format(ClientMessages.getString("Ant.ModifyTask.ModifyingAsset"), asset.getAsset().getName() + " [" + asset.getAsset().getIdentification().getVersion() + "]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// Validation errors are listed one per line, and the asset is not put.
				RAMAssetValidation[] errors = asset.getAsset().validate();
				if (errors != null && errors.length > 0) {
					StringBuffer message = new StringBuffer("\n"); //$NON-NLS-1$
					message.append(ClientMessages.getString("Ant.ValidationErrorsExist")); //$NON-NLS-1$
					message.append("\n"); //$NON-NLS-1$

					for (int i = 0; i < errors.length; i++) {
						message.append(errors[i].getMessage());
						message.append("\n"); //$NON-NLS-1$
					}

					LoggingUtil.error(this, message.toString());
					return;
				} else {
					this.getSession().queueAssetForPut(asset.getAsset());
					this.getSession().put(asset.getAsset(), new NullProgressMonitor());
	
					// The GUID is published only when a non-empty property name was given.
					if (this.getGuidProperty() != null && this.getGuidProperty().length() > 0) {
						this.getProject().setProperty(this.getGuidProperty(), asset.getAsset().getIdentification().getGUID());
					}
				}
			}
		} catch (Exception e) {
			LoggingUtil.error(this, e);
		}
	}
	
	/**
	 * Comma-delimits a list of actions to display to the users
	 * @param actions The actions whose names to compose and show
	 * @return A string of the names of the actions provided, comma delimited.
	 */
	private String getActionNamesString(List<RAMAction> actions) {
		StringBuffer buffer = new StringBuffer();
		
		if (actions != null && !actions.isEmpty()) {
			for (RAMAction action : actions) {
				buffer.append(action.getName());
				buffer.append(", "); //$NON-NLS-1$
			}
			
			// Drops the trailing ", " after the last item, so [a, b] gives "a, b". An empty or
			// null list gives "".
			buffer.setLength(buffer.length() - 2);		
		}
		
		return buffer.toString();
	}

	/**
	 * Comma-delimits the action IDs provided.
	 * @param actions The actions whose IDs to show to the user
	 * @return The comma-delimited string of the action IDs.
	 */
	private String getActionIdsString(List<RAMAction> actions) {
		StringBuffer buffer = new StringBuffer();
		
		if (actions != null && !actions.isEmpty()) {
			for (RAMAction action : actions) {
				buffer.append(action.getIdentifier());
				buffer.append(", "); //$NON-NLS-1$
			}
			
			buffer.setLength(buffer.length() - 2);		
		}
		
		return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.client.ant.tasks.RAMTask#getChildren()
	 */
	public List getChildren() {
		// The comment is not listed, so setSession never passes a session to it.
		List children = new ArrayList();
		
		if (asset != null) {
			children.add(asset);
		}
		
		if (search != null) {
			children.add(search);
		}
		
		return children;
	}

	public String getGuidProperty() {
		return this.guid;
	}

	public void setGuidProperty(String guid) {
		this.guid = guid;
	}
	
	public String getVote() {
		return vote;
	}

	/**
	 * Set the server to associate with this task.
	 * 
	 * @param serverId The id of a server to locate and associate with this task.
	 */
	public void setServer(String serverId) {
		// The session comes from the Server registered in the project under the given id.
		Object ref = this.getProject().getReference(serverId);
		if (ref == null || !(ref instanceof Server)) {
			LoggingUtil.error(this, MessageFormat.format(ClientMessages.getString("Ant.ServerNotDefined"), serverId)); //$NON-NLS-1$
		}
		this.setSession(((Server)ref).getSession());
	}
	
	/**
	 * Set the action to take in this task.
	 * 
	 * @param action The name of the action to take.
	 */
	public void setAction(String action) {
		// action and actionId are mutually exclusive. Setting the second one reports an error, but
		// the value is still stored if the task goes on.
		if (actionId != null) {
			LoggingUtil.errorExclusiveAttributes(this, "action, actionId"); //$NON-NLS-1$
		}
		this.action = action;
	}
	
	/**
	 * Set the action id to take in this task.
	 * 
	 * @param actionId The id of the action to take.
	 */
	public void setActionId(String actionId) {
		if (action != null) {
			LoggingUtil.errorExclusiveAttributes(this, "action, actionId"); //$NON-NLS-1$
		}
		this.actionId = actionId;
	}
	
	/**
	 * Set the vote choice approve/reject
	 * @param vote
	 */
	public void setVote(String vote) {
		this.vote = vote;
	}
}
