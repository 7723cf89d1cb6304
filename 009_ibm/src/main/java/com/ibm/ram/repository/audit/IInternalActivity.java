package com.ibm.ram.repository.audit;

/**
 * An activity that also gives the raw data of its activity record.
 */
public interface IInternalActivity extends IActivity {

	int getCollisionCount();

	String getLongStringData();

	String getStringData();

	long getNumberData();
}
