package com.ibm.ram.repository.setup.web;

public class RAMRuntimeException extends RuntimeException {
}
