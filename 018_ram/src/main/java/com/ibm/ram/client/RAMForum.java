package com.ibm.ram.client;

import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 *	Synchronization Issues:
 *	No synchronization is done in this class.
 */
public class RAMForum extends Forum {
	private static final Logger logger = Logger.getLogger(RAMForum.class.getName());

	/**
	 * Wrapped topics, built lazily by getTopics; null means they have not been built yet.
	 */
	private RAMTopic[] fTopics;
	private Forum fForum;
	
	// True if the forum is a previously created forum, and not one that was recently created on the client
	private boolean fUpdate = false;
	
	// True if the forum or one of its local topics differs from the one on the server
	private boolean fDirty = false;
	
	private boolean fDelete = false;
	
	/**
	 * Cached submitter wrapper; updateForum clears it so the next getSubmitter fetches it again.
	 */
	private RAMUser fSubmitter;
	
	
	private RAMAsset fAsset;
	
	/**
	 * This is a constructor for creating a RAMForum, which already exists on the server. 
	 */
	RAMForum(RAMAsset parentAsset, Forum forum) {
		fAsset = parentAsset;
		fForum = forum;
		fForum = forum;
		// Marks the forum as already on the server, so it is treated as an update rather than a
		// create.
		fUpdate = true;
	}
	
	
	/**
	 * Constructor for creating a forum that has not yet been saved
	 * @param parentAsset
	 * @param author The submitter of the forum
	 * @param name The name of the forum
	 * @param description The description of the forum
	 */
	RAMForum(RAMAsset parentAsset, RAMUser author, String name, String description) {
		fAsset = parentAsset;
		fForum = new Forum();
		// The -1 id stays until updateForum copies in the id the server assigned.
		fForum.setId(-1); 
		fForum.setTitle(name != null ? name : "");		
		fForum.setDescription(description != null ? description : "");
		setSubmitter(author);
		fForum.setSubmissionDate(-1L);
		fForum.setLastUpdatedDate(-1L);
		fUpdate = false;
		// A new forum starts dirty, so updateForum keeps its local topics and creates them on the
		// server.
		fDirty = true;
	}
	
	/**
	 * Brings this forum in line with the server copy after a save. A clean forum adopts newForum
	 * and drops its cached topics and submitter. A dirty one copies the server fields into its own
	 * object, creates each topic that exists only locally and the new posts of stored topics. Both
	 * paths end marked as on the server, and clean unless a topic failed or the monitor was canceled.
	 */
	void updateForum(Forum newForum, IProgressMonitor monitor) {
		boolean failed = false;
		if(!fDirty) {
			monitor.beginTask(ClientMessages.getString("RAMForum.0"), 1); //$NON-NLS-1$
			//This forum has not been modified, but redownload all of its topics because of ids, etc
			fTopics = null;
			fSubmitter = null;
			fForum = newForum;
			monitor.worked(1);
		} else {
			//Lazy load topics
			RAMTopic[] topics = (RAMTopic[])getTopics();
			// One unit for the field copy plus 10 per topic (2 for the create call, 8 for the
			// topic's update); 3 topics give 31 units.
			monitor.beginTask(ClientMessages.getString("RAMForum.1"), (topics.length * 10)+1); //$NON-NLS-1$
			fSubmitter = null;
			fForum.setDescription(newForum.getDescription());
			fForum.setId(newForum.getId());
			fForum.setLastUpdatedDate(newForum.getLastUpdatedDate());
			fForum.setState(newForum.getState());
			fForum.setTitle(newForum.getTitle());
			monitor.worked(1);
			//Create the topics that exist only on the client
			for(int i = 0; !monitor.isCanceled() && i < topics.length; i ++){
				// Only topics never saved and modified are created; a stored topic that is modified
				// creates its new posts; every other topic just uses up its 10 units.
				if(! topics[i].isUpdate() && topics[i].isDirty()) {
					//Create the missing topic
					try {
						monitor.subTask(MessageFormat.format(ClientMessages.getString("RAMForum.2"), new Object[] {getAsset().getName(), getTitle(), topics[i].getTitle()})); //$NON-NLS-1$
						// getId() already holds the server id copied above, so the topic is
						// attached to the server's forum and not to -1.
						Topic wsTopic = getAsset().getSession().getRAMClient().getRAM1Webservice().createDiscussionTopic(
								getAsset().getGUID(), 
								getAsset().getVersion(),
								topics[i].getTitle(),
								topics[i].getDescription(),
								getId(),
								topics[i].getSubmitter().getUid(),
								topics[i].getSubmissionDate());
						monitor.worked(2);
						if (!monitor.isCanceled()) {
							topics[i].updateTopic(wsTopic, new SubProgressMonitor(monitor, 8));
							failed |= topics[i].isDirty();
						}
					} catch (Exception e) {
						// A failed topic is logged and skipped, and the loop goes on with the
						// remaining topics.
						String errorMessage = MessageFormat.format(ClientMessages.getString("RAMForum.FAILED_TO_CREATE_TOPIC"), new Object[] {topics[i]}); //$NON-NLS-1$
						logger.error(errorMessage, e);
						failed = true;
					}
				} else if (topics[i].isDirty()) {
					// a topic on the server: the posts added to it are created
					topics[i].updateTopic(topics[i], new SubProgressMonitor(monitor, 10));
					failed |= topics[i].isDirty();
				} else {
					monitor.worked(10);
				}
			}
		}
		fDirty = fDirty && (failed || monitor.isCanceled());
		fUpdate = true;
	}
	
	public int getId() {
		return fForum.getId();
	}
	
	public void setId(int id) {
		fForum.setId(id);
	}
	
	/**
	 * This method creates a topic associated with this forum.  It is not a
	 * reply object to another topic.  The topic will have the current user as
	 * the author, and will have no replies associated with it at this point.
	 * @param title
	 * @param description
	 * @return the new topic
	 */
	public RAMTopic createTopic(String title, String description) {
		// The session's current user becomes the author.
		RAMTopic ret = new RAMTopic(this, getAsset().getSession().getUser(), title, description);
		RAMTopic[] topics = (RAMTopic[])getTopics();
		// The array grows by one and the new topic goes at the end; setDirty then marks this forum
		// and its asset for saving.
		RAMTopic[] newTopics = new RAMTopic[topics.length+1];
		System.arraycopy(topics, 0, newTopics, 0, topics.length);
		newTopics[topics.length] = ret;
		fTopics = newTopics;
		setDirty(true);
		return ret;
	}
	
	/**
	 * Marks this forum as modified; a dirty forum also marks its asset dirty.
	 * @param dirty
	 */
	void setDirty(boolean dirty) {
		// Only setting the flag reaches the asset; clearing it leaves the asset's flag as it is.
		fDirty = dirty;
		if(fDirty) {
			getAsset().setDirty(true);
		}
	}


	/**
	 * Wraps each server Topic once and then returns the same array, including topics added by
	 * createTopic. With no topics it returns an empty array, never null.
	 */
	public Topic[] getTopics() {		
		if(fTopics == null){
			if(fForum.getTopics() != null){
				Topic[] wsTopics = fForum.getTopics();
				RAMTopic[] topics = new RAMTopic[wsTopics.length];
				for(int i = 0; i < wsTopics.length; i++){
					topics[i] = new RAMTopic(this, wsTopics[i]);
				}
				fTopics = topics;
			}
			else {
				fTopics = new RAMTopic[0];
			}
		}
		return fTopics;
	}	
		
	/**
	 * Returns true if this forum has been created on the server.
	 * @return
	 */
	boolean isUpdate() {
		return fUpdate;
	}	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (fForum == null || fForum.getTitle() == null) { 
			return super.toString();
		} else {
			return getAsset() + "/" + getTitle(); //$NON-NLS-1$
		}
	}

	boolean isDelete() {
		return fDelete;
	}

	boolean isDirty() {
		return fDirty;
	}

	public String getDescription() {
		return fForum.getDescription();
	}


	public void setDescription(String description) {
		fForum.setDescription(description);
	}


	public long getLastUpdatedDate() {
		return fForum.getLastUpdatedDate();
	}

	public String getState() {
		return fForum.getState();
	}


	public long getSubmissionDate() {
		return fForum.getSubmissionDate();
	}


	public UserInformation getSubmitter() {
		if(fSubmitter == null){
			if(fForum.getSubmitter() == null){
				// A forum with no submitter records the session's current user as its submitter.
				setSubmitter(getAsset().getSession().getUser());
			}
			else{
				RAMUser newUser = getAsset().getSession().fetchUser(fForum.getSubmitter());
				fSubmitter = newUser;
			}
		}
		return fSubmitter;
	}

	public void setSubmitter(RAMUser user) {
		// user must not be null. The wrapper is cached so that getSubmitter needs no fetch.
		fForum.setSubmitter(user.getInternalUser());
		fSubmitter = user;
	}


	public String getTitle() {
		return fForum.getTitle();
	}


	public void setTitle(String title) {
		fForum.setTitle(title);
	}


	public RAMAsset getAsset() {
		return fAsset;
	}


	public void setTopics(Topic[] topics) {
		// Always throws; topics are added only through createTopic.
		throw new RAMRuntimeException(ClientMessages.getString("RAMForum.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}


	public void setLastUpdatedDate(long lastUpdatedDate) {
		fForum.setLastUpdatedDate(lastUpdatedDate);
	}


	public void setState(String state) {
		fForum.setState(state);
	}


	public void setSubmissionDate(long submissionDate) {
		fForum.setSubmissionDate(submissionDate);
	}


	public void setSubmitter(UserInformation information) {
		fForum.setSubmitter(information);
		fSubmitter = null;
	}
}
