package com.ibm.ram.repository.setup.web;

public class NonCloseableInputStream extends java.io.FilterInputStream {
}
