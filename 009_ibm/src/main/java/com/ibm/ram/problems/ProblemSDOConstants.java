package com.ibm.ram.problems;

/**
 * Integer codes naming each kind of problem SDO; every value is distinct.
 */
public interface ProblemSDOConstants
{
     static final int SDO_TYPE_CLEARQUEST = 1;
     static final int SDO_TYPE_BUGZILLA = 2;
     static final int SDO_TYPE_WSRR = 3;
     static final int SDO_TYPE_CUSTOM_REVIEW = 4;
     static final int SDO_TYPE_CCMDB = 5;

     /** The kinds of connection by the names their configurations' getType() gives. */
     enum ConnectionType { WSRR, CCMDB }
   
}
