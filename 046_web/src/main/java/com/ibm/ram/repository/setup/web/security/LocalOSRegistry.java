package com.ibm.ram.repository.setup.web.security;

public class LocalOSRegistry extends GenericUserRegistry implements ILocalOSRegistry {
}
