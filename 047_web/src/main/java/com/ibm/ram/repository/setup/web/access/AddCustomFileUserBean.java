package com.ibm.ram.repository.setup.web.access;

public class AddCustomFileUserBean extends AbstractAccessBean {
}
