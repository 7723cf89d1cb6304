package com.ibm.ram.repository.web.ws.wsrr;

import com.ibm.ram.problems.ProblemSDOConstants.ConnectionType;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.repository.ccmdb.CreateOMPStatus;
import com.ibm.ram.repository.ccmdb.MXOMP_OMP1Type;
import com.ibm.ram.repository.ccmdb.MXOMP_OMPCIRLN1Type;
import com.ibm.ram.repository.ccmdb.RAMCCMDBIntegrationManager;
import com.ibm.ram.repository.util.PasswordUtil;
import com.ibm.ram.repository.util.XMLSerializer;
import com.ibm.ram.repository.wsrr.RepositoryConfigs;
import com.ibm.ram.repository.wsrr.condition.AssetPublisherException;
import com.ibm.ram.repository.wsrr.condition.WSRRClassifications;
import com.ibm.ram.repository.wsrr.condition.WSRRSearchDocument;
import com.ibm.ram.repository.wsrr.condition.WSRRTemplates;
import com.ibm.ram.repository.wsrr.publish.PublishStatus;
import com.ibm.ram.repository.wsrr.publish.WSRRPublisher;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.IOException;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This servlet is responsible for the following -
 * 1. Fetching WSRR templates.
 * 2. Fetching WSRR classification.
 * 3. Retrieving the list of assets which has already been published. 
 * 4. Performing the publish operation to WSRR
 * 5. Generating status of Performing the publish operation to WSRR.
 * 6. Creating an Operational Management Product in CCMDB.
 */
public class AssetPublisher extends HttpServlet implements Servlet {
	private final static Logger logger = Logger.getLogger(AssetPublisher.class);

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

	}

	

	/**
	 * Handles http POST requests
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException {
		try {

			String operation = req.getParameter("op");
			logger.debug("Got request to perform wsrr operation, operation=" + operation);
			
			if ("PUBLISH".equals(operation))
				doPublish(req, resp);
			else if ("GETTEMPLATES".equals(operation))
				getTemplates(req, resp);
			else if ("GETCLASSIFICATIION".equals(operation))
				getClassification(req, resp);
			else if ("GETSRCHDOCUMENT".equals(operation))
				getDocument(req, resp);
			else if ("CREATEOMP".equals(operation))
				createOMP(req, resp);

		} catch (Throwable th) {
			logger.error(th.getLocalizedMessage(), th);
			
			AssetPublisherException ace = new AssetPublisherException(th.getMessage());
			resp.getWriter().write(XMLSerializer.encodeToXML(ace));

		}

	}


	/**
	 * This will create OMP or CI in CCMDB.
	 * 
	 * @param req
	 * @param resp
	 */
	private void createOMP(HttpServletRequest req, HttpServletResponse resp) {
		CreateOMPStatus s1 = new CreateOMPStatus();
		try {
			logger.debug("Got request to perform 'createOMP()' operation");
			String url = connectionURL(req.getParameter("url"), ConnectionType.CCMDB);
			String user = req.getParameter("user");
			String pwd = req.getParameter("pwd");	
			String data = req.getParameter("ompInfo");
			logger.debug("user=" + user + ", url=" + url + ", ompInfo=" + data);
			pwd = PasswordUtil.decryptPassword(pwd);
			MXOMP_OMP1Type omp = (MXOMP_OMP1Type)XMLSerializer.decodeXML(data, MXOMP_OMP1Type.class, MXOMP_OMPCIRLN1Type.class);
			
			boolean stat = new RAMCCMDBIntegrationManager().createOMP(url, user, pwd, omp);
			if(stat){
				// 1 = created
				s1.setStatus(1);
				s1.setMessage("Operational Management Product was created successfully in CCMDB.");
			}else{
				// 3 = already exists
				s1.setStatus(3);
				s1.setMessage("Operational Management Product already exist.");
			}
					
			resp.getWriter().write(XMLSerializer.encodeToXML(s1));
			logger.debug("Finished performing 'createOMP()' operation");
		} catch (Exception ex) {
			try {
				// 2 = failed
				s1.setStatus(2);
				s1.setMessage(ex.getLocalizedMessage());
				resp.getWriter().write(XMLSerializer.encodeToXML(s1));
			} catch (IOException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
	}
	
	
	/**
	 * This operation will Fetch the already published asset information.
	 * 
	 * @param req
	 * @param resp
	 * @throws IOException
	 */
	private void getDocument(HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

		logger.debug("Got request to perform 'getDocument()' operation");
		String url = connectionURL(req.getParameter("url"), ConnectionType.WSRR);
		String user = req.getParameter("user");
		String pwd = req.getParameter("pwd");
		String artfctId = req.getParameter("txt");
		logger.debug("user=" + user + ", url=" + url + ", txt=" + artfctId);
		pwd = PasswordUtil.decryptPassword(pwd);
		WSRRSearchDocument dt = new WSRRSearchDocument();
		List data = dt.fetch(artfctId, url, user, pwd);
		resp.getWriter().write(XMLSerializer.encodeToXML(data));
		logger.debug("Finished performing 'getDocument()' operation");
	}

	
	/**
	 * This operation will fetch the XMLNS(classifications) information from
	 * target WSRR server.
	 * @param req
	 * @param resp
	 * @throws IOException
	 */
	private void getClassification(HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

		logger.debug("Got request to perform 'getClassification()' operation");

		String url = connectionURL(req.getParameter("url"), ConnectionType.WSRR);
		String user = req.getParameter("user");
		String pwd = req.getParameter("pwd");
		String baseartt = req.getParameter("txt");

		logger.debug("user=" + user + ", url=" + url + ",txt=" + baseartt);

		pwd = PasswordUtil.decryptPassword(pwd);
		WSRRClassifications strt = new WSRRClassifications();
		strt.initialize(url, user, pwd, baseartt);
		resp.getWriter().write(XMLSerializer.encodeToXML(strt));
		logger.debug("Finished performing  'getClassification()' operation");

	}

	/**
	 * This operation will fetch the WSRR templates information from target WSRR
	 * server.
	 * @param req
	 * @param resp
	 * @throws IOException
	 */
	private void getTemplates(HttpServletRequest req,
			HttpServletResponse resp) throws IOException {

		logger.debug("Got request to perform 'getTemplate()' operation");

		String url = connectionURL(req.getParameter("url"), ConnectionType.WSRR);
		String user = req.getParameter("user");
		String pwd = req.getParameter("pwd");
		String artfctType = req.getParameter("txt");

		logger.debug("user=" + user + ", url=" + url + ",txt=" + artfctType);
		pwd = PasswordUtil.decryptPassword(pwd);

		WSRRTemplates temp = new WSRRTemplates();
		temp.initialize(url,  user,  pwd, artfctType);

		resp.getWriter().write(XMLSerializer.encodeToXML(temp));
		logger.debug("Finished performing  'getTemplate()' operation");

	}
	


	/**
	 * @return the URL when a community's connection of the type names it: the server connects to the
	 *         registries and databases that the communities' administrators set up, and to no other
	 */
	private static String connectionURL(String url, ConnectionType type) {
		for (ProblemTrackingRepoConfig config : new RepositoryConfigs().getRepoConfigs(type.toString())) {
			if (url != null && url.equals(((WSRRAdminTeamConfig) config).getURL()))
				return url;
		}
		throw new IllegalArgumentException("No community has a connection to " + url); //$NON-NLS-1$
	}

	/**
	 * This operation is responsible for performing the publish 
	 * operation from RAM to WSRR server.
	 * 
	 * @param req
	 * @param resp
	 * @throws IOException
	 */
	private void doPublish(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		logger.debug("Got request to perform 'Publish' operation");
	
		
		String publishInfo = req.getParameter("publishinfo");
		WSRRPublisher publish = new WSRRPublisher();
		PublishStatus ps = publish.publishAssets(publishInfo);
		resp.getWriter().write(ps.encodeToXML());
		logger.debug("Finished performing 'Publish' operation");

	}



}
