/*
 * Declares an abstract class with no fields or methods, so subclasses inherit only Object's
 * behavior.
 */
package com.ibm.ram.rich.ui.myrepositories;

public abstract class AbstractRepositoryViewContributor
{
}
