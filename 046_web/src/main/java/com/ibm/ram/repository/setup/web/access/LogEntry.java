package com.ibm.ram.repository.setup.web.access;

public class LogEntry {
}
