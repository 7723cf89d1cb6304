package com.ibm.ram.repository.setup.web;

public class RAMSupportedVersions {
}
