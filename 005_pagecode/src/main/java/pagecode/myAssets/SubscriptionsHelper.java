package pagecode.myAssets;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Subscription;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of the subscription tables (My assets, My subscriptions).
 */
public class SubscriptionsHelper {

	/** A subscription in a table, with its row number and whether the user selected it. */
	public static class TableEntry {

		private final Subscription subscription;

		private final int index;

		private boolean selected;

		public TableEntry(Subscription subscription, int index) {
			this.subscription = subscription;
			this.index = index;
		}

		public Subscription getSubscription() {
			return subscription;
		}

		public int getIndex() {
			return index;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public TableEntry createEntry(Subscription subscription, int index) {
		return new TableEntry(subscription, index);
	}

	/**
	 * Sorts the entries by the subscriptions' names, ignoring case.
	 * 
	 * @param ascending
	 *            whether A comes first
	 */
	public void sortSubscriptions(List entries, final boolean ascending) {
		final Collator collator = RepositorySessionHandler.getRepositorySessionHandler().getIgnoreCaseCollator();
		Collections.sort(entries, new Comparator() {
			public int compare(Object o1, Object o2) {
				int c = collator.compare(((TableEntry) o1).getSubscription().getName(), ((TableEntry) o2).getSubscription().getName());
				return ascending ? c : -c;
			}
		});
	}
}
