/*
 * Client view of the governance web service: it exposes the configured port address and obtains
 * the port stub either at that address or at a URL the caller gives.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.service;

import com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSRR_Governance_Service extends Service {
    public String getWSRR_Governance_PortAddress();

    public WSRR_Governance_API_portType getWSRR_Governance_Port() throws ServiceException;

    public WSRR_Governance_API_portType getWSRR_Governance_Port(URL portAddress) throws ServiceException;
}
