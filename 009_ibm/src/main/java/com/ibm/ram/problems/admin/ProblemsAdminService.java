package com.ibm.ram.problems.admin;

/**
 * The administration of problem-tracking connections, configurations and queries (its operations are
 * ProblemsAdminServiceImpl's static methods).
 */
public interface ProblemsAdminService {
}
