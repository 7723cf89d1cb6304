package com.ibm.ram.repository.setup.web.security;

public class Group implements IGroup {
}
