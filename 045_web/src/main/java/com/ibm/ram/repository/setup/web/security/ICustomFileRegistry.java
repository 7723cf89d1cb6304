package com.ibm.ram.repository.setup.web.security;

public interface ICustomFileRegistry extends IUserRegistry {
}
