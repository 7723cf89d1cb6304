package com.ibm.ram.repository.setup.web.security;

public class LinuxLsbReleaseCommand extends AbstractCommand {
}
