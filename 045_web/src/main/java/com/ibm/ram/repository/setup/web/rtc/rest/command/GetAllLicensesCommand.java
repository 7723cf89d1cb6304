package com.ibm.ram.repository.setup.web.rtc.rest.command;

public class GetAllLicensesCommand implements IRestCommand {
}
