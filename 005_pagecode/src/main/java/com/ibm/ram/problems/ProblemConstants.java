package com.ibm.ram.problems;

/**
 * Implemented by the classes that work with problem trackers (the discussion pages, the problem
 * and ClearQuest services, their configurations). None of them reads a constant of it yet.
 */
public interface ProblemConstants {
}
