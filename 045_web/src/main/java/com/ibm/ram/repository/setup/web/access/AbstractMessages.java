package com.ibm.ram.repository.setup.web.access;

public abstract class AbstractMessages {
}
