package com.ibm.ram.repository.web.ws.wsrr.governance.porttype;

/**
 * Service endpoint interface for the governance web service. It extends java.rmi.Remote, so every
 * operation must declare java.rmi.RemoteException; transport failures arrive as that type. Service
 * faults arrive as the checked ServiceRegistry*Exception types declared on each method. Only
 * transition declares ServiceRegistryUnsupportedTransitionException.
 * ServiceRegistryLifecycleException is declared only by the state and transition operations.
 * Callers of removeGovernance, makeGovernable, validate, getGovernanceRecord and the dependency
 * queries never receive it. WSRR_Governance_API_portTypeProxy implements this interface, so any
 * signature change here must also be made there.
 */
public interface WSRR_Governance_API_portType extends java.rmi.Remote {

    /**
     * Returns the outbound dependencies for the specified Base Service Record
     */
    public com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency[] getOutboundDependencies(java.lang.String bsrURI, int depth, java.lang.String[] modelledRelationships, java.lang.String[] userDefinedRelationships) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;

    /**
     * Returns all of the transitions.
     */
    public java.lang.String[] getAllTransitions() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException;

    /**
     * Returns the initial transition information for the specified Base Service
     * Record.
     */
    public java.lang.String[] getInitialTransitions(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException;

    /**
     * Returns information about all the available states.
     */
    public java.lang.String[] getAllStates() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException;

    /**
     * Removes any existing governance information from the specified Base
     * Service Record.
     */
    public void removeGovernance(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;

    /**
     * Makes the specified Base Service Record governable.
     */
    public void makeGovernable(java.lang.String bsrURI, java.lang.String initalTransition) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;

    /**
     * Returns information about the next transitions for the specified BSR.
     */
    public java.lang.String[] getTransitions(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException;

    /**
     * Transitions the specified BSR to a new state.
     */
    public void transition(java.lang.String bsrURI, java.lang.String transitionURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException;

    /**
     * Reruns the validators on the governance record for the specified Base
     * Service Record.
     */
    public void validate(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;

    /**
     * Returns the governance record of the specified Base Service Record.
     */
    public com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord getGovernanceRecord(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;

    /**
     * Returns the inbound dependencies for the specified Base Service Record
     */
    public com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency[] getInboundDependencies(java.lang.String bsrURI, int depth, java.lang.String[] modelledRelationships, java.lang.String[] userDefinedRelationships) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException, com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;
}
