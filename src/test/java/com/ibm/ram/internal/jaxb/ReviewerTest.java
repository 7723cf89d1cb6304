package com.ibm.ram.internal.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * A state keeps its reviewers in a sorted set; the lifecycle manager finds changed review rights
 * by removing the old reviewers from the new ones and pairing what is left by user or group.
 */
public class ReviewerTest {

	private static Reviewer reviewer(String user, boolean vote) {
		Reviewer reviewer = new Reviewer();
		Link<User> link = new Link<User>();
		link.setHref("internal/users/" + user);
		reviewer.setUser(link);
		reviewer.setVoteAllowed(vote);
		return reviewer;
	}

	@Test
	public void aChangeOfRightsMakesAnotherReviewerOfTheSameUser() {
		Set<Reviewer> oldReviewers = new TreeSet<Reviewer>();
		oldReviewers.add(reviewer("ann", false));
		oldReviewers.add(reviewer("bob", true));
		Set<Reviewer> newReviewers = new TreeSet<Reviewer>();
		newReviewers.add(reviewer("ann", true));
		newReviewers.add(reviewer("bob", true));
		newReviewers.add(reviewer("bob", true));
		assertEquals(2, newReviewers.size());

		Set<Reviewer> removed = new TreeSet<Reviewer>(oldReviewers);
		removed.removeAll(newReviewers);
		newReviewers.removeAll(oldReviewers);
		assertEquals(1, removed.size());
		assertEquals(1, newReviewers.size());
		Reviewer before = removed.iterator().next();
		Reviewer after = newReviewers.iterator().next();
		assertTrue(after.sameUserOrGroup(before));
		assertTrue(after.isVoteAllowed() && !before.isVoteAllowed());
	}
}
