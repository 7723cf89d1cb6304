package com.ibm.ram.repository.setup.web.security;

public abstract class GenericUserRegistry implements IUserRegistry {
}
