package com.ibm.ram.repository.setup.web.settings;

public class SessionCookieSettings extends AbstractRAMSettings {
}
