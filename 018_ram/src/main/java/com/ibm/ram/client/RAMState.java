package com.ibm.ram.client;

import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.exception.RAMRuntimeException;

/**
 * Wraps a server State, or a stub that holds only an id or only a name.
 */
public class RAMState extends State {

	private RAMSession fSession;
	private State fState;
	
	/**
	 * Constructor for internal use by RAM
	 * @param session
	 * @param webServiceState
	 */
	RAMState(RAMSession session, State webServiceState) {
		fSession = session;
		fState = webServiceState;
	}

	/**
	 * Constructor for communication with the RAM webservice
	 * @param session
	 * @param id
	 */
	RAMState(RAMSession session, int id) {
		fSession = session;
		fState = new State();
		fState.setId(id);
	}
	
	/**
	 * Constructor for communication with the RAM webservice
	 * @param session
	 * @param state
	 */
	RAMState(RAMSession session, String state) {
		fSession = session;
		fState = new State();
		// -1 means no id, so a state built from a name is matched by name only.
		fState.setId(-1); 
		fState.setName(state);
	}

	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return fState.getId();
	}

	/**
	 * @return Returns the state.
	 */
	public String getName() {
		return fState.getName();
	}
	
	/**
	 * @return Returns the internal representation of this RAMState
	 * @throws RAMRuntimeException
	 */
	State getInternalState() throws RAMRuntimeException {
		if(fState.getId() == -1 || fState.getName() == null){
			fetchState();
		}
		return fState;
	}

	private void fetchState()
			throws RAMRuntimeException {
		//Search through all states for a matching id or name
		try {
			State[] assetStates = fSession.getRAMClient().getRAM1Webservice().getAllStates();
			for(int i = 0; i < assetStates.length; i ++){
				// For each server state, id is checked before name; the first match replaces the
				// stub.
				if(fState.getId() != -1 && assetStates[i].getId() == fState.getId()){
					fState = assetStates[i];
					return;
				}
				if(fState.getName() != null && fState.getName().equals(assetStates[i].getName())){
					fState = assetStates[i];
					return;
				}
			}
		}
		catch (Throwable e) {
			// Any failure, including runtime errors, is rethrown as RAMRuntimeException. With no
			// match, fState is left unchanged.
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}
}
