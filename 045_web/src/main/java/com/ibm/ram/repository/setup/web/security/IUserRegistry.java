package com.ibm.ram.repository.setup.web.security;

public interface IUserRegistry {
}
