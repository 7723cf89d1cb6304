package com.ibm.ram.repository.setup.web.security;

public class FedRepRegistry extends GenericUserRegistry implements IFedRepRegistry {
}
