/*
 * Maintains the forum full-text index from repository metrics records. buildForumIndex creates a
 * builder and a fresh SearchConfigImpl and passes them to the inherited buildIndex, which calls
 * back into updateDocs with a doc indexer. updateDocs walks the metrics in a time window. For
 * watched add types it fetches the topic or post through the problem service and writes one index
 * document per item with indexTopic or indexPost. On incremental runs it then walks the delete
 * types and removes documents by post, topic or forum id, writing a running metric count to the
 * "status_forum_index" job when that job exists.
 */
package com.ibm.ram.repository.fsearch.forums;

import com.ibm.fsearch.index.AbstractIndexBuilder;
import com.ibm.fsearch.index.DocIndexer;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.fsearch.index.IndexStatus;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ForumIndexBuilder extends AbstractIndexBuilder {
	
	/**
	 * A new SearchConfigImpl is built on each call, so a full load of repository configuration
	 * data runs before the index work starts.
	 */
	public static IndexStatus buildForumIndex(IRepositoryAccess access, long fullVer, long incVer, boolean forceBuild ) throws IndexBuilderException {
		return new ForumIndexBuilder(access).buildIndex(new SearchConfigImpl(), fullVer, incVer, forceBuild);
	}
	
	private static final Logger logger = Logger
			.getLogger(ForumIndexBuilder.class);

	/**
	 * Metric types read in the add pass; updateDocs treats 430 and 431 as topics and 460 and 461
	 * as posts.
	 */
	public static final int[] WATCHED_METRICS = new int[] {
			430, 460,
			431, 461
	};

	/**
	 * Metric types read in the delete pass; updateDocs maps 462 to a post, 432 to a topic, 482 to
	 * a forum and 690 to a serialized list of forums.
	 */
	public static final int[] WATCHED_DELETE_METRICS = new int[] {
		690, 482,
		432, 462
	};
	
	private IRepositoryAccess repositoryAccess;
	private JobStatus job;
	/**
	 * Created on first use by getProblemService and reused after that.
	 */
	private ProblemService fProblemService;
	
	public ForumIndexBuilder(IRepositoryAccess repositoryAccess)
			throws IndexBuilderException {
		this.repositoryAccess = repositoryAccess;
		this.setUseCompoundIndex(true);
		
		// The system property is process-wide, so it applies to anything else in the JVM that
		// reads it, not just this builder.
		System.setProperty("org.apache.lucene.lockDir", 
				StorageAccess.getRAMTempFolder().getAbsolutePath());
		
	}

	
	
	/**
	 * The prefix selects the index field. "p" matches the full id such as "p42", as written by
	 * indexPost, so only that one document goes. "t" and "f" strip the prefix and match tid or
	 * fid, so "t7" removes the topic document and every post document with tid 7, and a forum id
	 * removes everything in that forum. Any other prefix deletes nothing. IOExceptions are logged,
	 * not thrown, so the delete pass goes on.
	 */
	private void deleteDocuments(String docId, IndexStatus indexStatus) {
		// Check docId and delete document from index
		if (docId.startsWith("p")) { // post
			try {
				int deleted = getDocIndexer().deleteDocs("id", docId);
				indexStatus
						.setDocsDeleted(indexStatus.getDocsDeleted() + deleted);
			} catch (IOException e) {
				logger.error("Error deleting doc " + docId
						+ " from index", e);
			}
		} else if (docId.startsWith("t")) { // topic
			try {
				// need to strip off the leading t
				int deleted = getDocIndexer().deleteDocs("tid",
						docId.substring(1));
				indexStatus
						.setDocsDeleted(indexStatus.getDocsDeleted() + deleted);
			} catch (IOException e) {
				logger.error("Error deleting docs associated with topic "
						+ docId + " from index", e);
			}
		} else if (docId.startsWith("f")) { // forum
			try {
				// need to strip off the leading f
				int deleted = getDocIndexer().deleteDocs("fid",
						docId.substring(1));
				indexStatus
						.setDocsDeleted(indexStatus.getDocsDeleted() + deleted);
			} catch (IOException e) {
				logger.error("Error deleting docs associated with forum "
						+ docId + " from index", e);
			}
		}
		
	}
	
	@Override
	protected Logger getLogger() {
		return logger;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected IndexStatus updateDocs(DocIndexer docIndexer, long incVersion,
			boolean createNew) throws IOException {

		// Looked up once and cached; when no such job exists, every progress update is skipped.
		if (job == null) {
			job = RepositoryStatus.getInstance().getJob("status_forum_index");
		}

		IndexStatus indexStatus = new IndexStatus(0, null);
		int docCount = 0;
		if (job != null)
			job.setCurrentStatus(Integer.toString(docCount));

		Timestamp sinceTime = null;
		// An incremental run starts one millisecond after the stored increment version: with a
		// stored version of 5000 and incVersion 9000, the window runs from 5001 to 9000. A new
		// build starts at time zero and so sees every recorded metric up to incVersion.
		if (!createNew) {
			sinceTime = new Timestamp(getDocList().getIncrementVersion() + 1);
		} else {
			sinceTime = new Timestamp(0);
		}

		ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricIter = null;
		try {
			
			IRepositoryAccess.MetricsQueryResult metric = null;
			
			// first handle adds
		
			metricIter = repositoryAccess.getMetricsQueryIterator(sinceTime,
					new Timestamp(incVersion), false, WATCHED_METRICS);
			while (metricIter.hasNext()) {
				// Each metric has its own try block catching Throwable. One bad topic or post,
				// including a RAMRuntimeException from an index write, is logged, and the loop
				// moves on to the next metric.
				try {
					// docCount counts metrics read, including failed and skipped ones, not
					// documents written.
					docCount++;
					metric = metricIter.next();
	
					switch (metric.getMetricType()) {
					case 430:
					case 431: {
						Topic topic = null;
						if (logger.isDebugEnabled()) {
							logger
									.debug("Indexing topic with id: "
											+ metric.getNumberData());
						}
						// fetch the topic using problem service
						try {
							// A fetch failure is treated like a missing topic: it is logged, and
							// no index document is written.
							topic = getProblemService().fetchTopicById(
									(int) metric.getNumberData());
						} catch (Exception e) {
							logger.error("Exception thrown while building forum index for topic:" + metric.getNumberData(), e);
							topic = null;
						}
						if (topic != null) {
							indexTopic(topic, indexStatus, createNew);
						} else {
							logger.warn("Topic : " + metric.getNumberData() + " does not exists! PLEASE CHECK");
						}
						break;
					}
					case 460:
					case 461: {
						Post post = null;
						if (logger.isDebugEnabled()) {
							logger
									.debug("Indexing post with id: "
											+ metric.getNumberData());
						}
						try {
							// fetch the post using problem service
							post = getProblemService().fetchPostById(
									(int) metric.getNumberData());
						} catch (Exception e) {
							logger.error("Exception thrown while building forum index for post:" + metric.getNumberData(), e);
							post = null;
						}
						if (post != null) {
							indexPost(post, indexStatus, createNew);
						} else {
							logger.warn("Post : " + metric.getNumberData() + " does not exists! PLEASE CHECK");
						}
						break;
					}			
					}
					if (job != null)
						job.setCurrentStatus(Integer.toString(docCount));

					
				} catch (Throwable t) {
					if (metric != null)
						logger.error("Unable to index forum data for metric type "
								+ metric.getMetricType()
								+ " and id "
								+ metric.getNumberData(), t);
					else
						logger.error(
								"Unable to index forum data for a metric.  The MertricsQueryResult was null",
								t);
				}
			}
		} finally {

			if (metricIter != null)
				metricIter.close();
		}

		// Deletions run only on incremental updates; a new build reads adds from time zero, so
		// this pass is skipped.
		if ( !createNew ) { 		
			ClosableIterator<IRepositoryAccess.MetricsQueryResult> deletedIter = null;
			
			try {

				IRepositoryAccess.MetricsQueryResult metric = null;

				deletedIter = repositoryAccess.getMetricsQueryIterator(sinceTime,
						new Timestamp(incVersion), false, WATCHED_DELETE_METRICS);
				while (deletedIter.hasNext()) {
					try {
						docCount++;
						metric = deletedIter.next();

						switch (metric.getMetricType()) {

						case 462: {
							String docId = "p" + Long.toString(metric.getNumberData());
							deleteDocuments(docId, indexStatus);
							break;
						}	
						case 432: {
							String docId = "t" + Long.toString(metric.getNumberData());
							deleteDocuments(docId, indexStatus);
							break;
						}
						case 482: {
							String docId = "f" + Long.toString(metric.getNumberData());
							deleteDocuments(docId, indexStatus);
							break;
						}
						// The metric's long string data is deserialized to a Map whose "forums"
						// entry is an int array. Each forum id is deleted as an "f" document, and
						// a missing entry deletes nothing.
						case 690: {
							SerializationHelper serializationHelper = new SerializationHelper(
									metric.getLongStringData());
							Map m = (Map) serializationHelper.deserialize();
							int[] forumIds = (int[]) m.get("forums");
							if (forumIds != null) {
								for (int i=0; i<forumIds.length; i++) {
									String docId = "f" + forumIds[i];
									deleteDocuments(docId, indexStatus);
								}
							}
							break;
						}

						}

						if (job != null)
							job.setCurrentStatus(Integer.toString(docCount));

					} catch (Throwable t) {
						if (metric != null)
							logger
									.error("Unable to delete forum document for metric type"
											+ metric.getMetricType()
											+ " and id "
											+ metric.getMetricId()
											+ ".  It will be skipped", t);
						else
							logger
									.error(
											"Unable to delete forum document for a metric.  The MertricsQueryResult was null",
											t);
					}
				}
			} finally {

				if (deletedIter != null)
					deletedIter.close();
			}
		}
		
		return indexStatus;

	}

	/**
	 * Builds one document per post, with the "p"-prefixed post id in id and the bare forum, topic
	 * and post ids in fid, tid and pid so deleteDocuments can match them. A null description
	 * becomes empty text. An unknown submitter is only logged, and the author field is left out. A
	 * write failure is rethrown as RAMRuntimeException, which updateDocs catches per metric.
	 */
	private void indexPost(Post post, IndexStatus indexStatus,
			boolean createNew) {
		IndexDoc indexDoc = new IndexDoc();

		StringBuffer id = new StringBuffer();
		id.append("p");
		id.append(post.getID());
		indexDoc.addField("id", id.toString());
		indexDoc.addField("type", "p");
		indexDoc.addField("fid", Integer.toString(post.getTopic().getForum()
				.getID()));
		indexDoc.addField("tid", Integer.toString(post.getTopic().getID()));
		indexDoc.addField("pid", Long.toString(post.getID()));
		if (post.getDescription() != null) {
			indexDoc.addField("postText", post.getDescription());
		} else {
			indexDoc.addField("postText", "");
		}

		indexDoc.addField("storedTitle", post.getTopic().getTitle());

		indexDoc.addField("forum", post.getTopic().getForum().getTitle());
		
		try {
			indexDoc.addField("author", lookupUser(post.getSubmitterId())
					.getName());
		} catch (IRepositoryAccess.UserNotFoundException e) {
			logger.error("User not found for post " + post.getID());
		}

		indexDoc.addField("postDate", Long.toString(post
				.getSubmissionDate().getTime()));

		try {
			getDocIndexer().addDoc(indexDoc, createNew);
			int docsAdded = indexStatus.getDocsAdded();
			docsAdded++;
			indexStatus.setDocsAdded(docsAdded);
		} catch (IOException e) {
			throw new RAMRuntimeException(
					"Error writing to the forum index", e);
		}
	}

	/**
	 * Uses the same layout as indexPost but with "t" ids and an extra title field. The document is
	 * dropped without being written when getFields yields any null entry, and then docsAdded is
	 * not raised.
	 */
	private void indexTopic(Topic topic, IndexStatus indexStatus, boolean createNew) {
		IndexDoc indexDoc = new IndexDoc();

		StringBuffer id = new StringBuffer();
		id.append("t");
		id.append(topic.getID());
		indexDoc.addField("id", id.toString());
		indexDoc.addField("type", "t");
		indexDoc.addField("fid", Integer.toString(topic.getForum().getID()));
		indexDoc.addField("tid", Integer.toString(topic.getID()));
		if (topic.getDescription() != null) {
			indexDoc.addField("postText", topic.getDescription());
		} else {
			indexDoc.addField("postText", "");
		}

		try {
			indexDoc.addField("author", lookupUser(topic.getSubmitterId())
					.getName());
		} catch (IRepositoryAccess.UserNotFoundException e) {
			logger.error("User not found for post " + topic.getID());
		}

		indexDoc.addField("postDate", Long.toString(topic
				.getSubmissionDate().getTime()));

		indexDoc.addField("title", topic.getTitle());
		indexDoc.addField("storedTitle", topic.getTitle());

		indexDoc.addField("forum", topic.getForum().getTitle());
		try {
			// skip documents that contain a null field
			boolean addDoc = true;
			Iterator iter = indexDoc.getFields().iterator();
			while (iter.hasNext()) {
				if ( iter.next() == null ) {
					addDoc = false;
					break;
				}
			}
			if ( addDoc ) {
				getDocIndexer().addDoc(indexDoc, createNew);
				int docsAdded = indexStatus.getDocsAdded();
				docsAdded++;
				indexStatus.setDocsAdded(docsAdded);
			}
		} catch (IOException e) {
			throw new RAMRuntimeException(
					"Error writing to the forum index", e);
		}
	}
	
	/**
	 * Created from the factory's sole instance on the first call and then reused for the builder's
	 * lifetime.
	 */
	private ProblemService getProblemService() {
		if (fProblemService == null) {
			ProblemServiceFactory fac = ProblemServiceFactory.soleInstance;
			fProblemService = fac.createProblemService();
		}
		return fProblemService;
	}

	/**
	 * Resolves users through IRepositoryAccess.FACTORY rather than through the repositoryAccess
	 * passed to the constructor.
	 */
	private User lookupUser(int userId) throws IRepositoryAccess.UserNotFoundException {
		IRepositoryAccess factory = IRepositoryAccess.FACTORY.getInstance();
		return factory.getUser(userId);
	}

}
