/*
 * Holds five lists, with a kind fixed at construction that decides how toString renders them.
 */
package app.data.lists;

import java.util.List;

public final class ListHolder {
	public List firstList;
	public List secondList;
	public List thirdList;
	public List fourthList;
	public List fifthList;

	public final int kind;

	public ListHolder(int kind) {
	  this.kind = kind;
	}

	/** The remote config's holder of the five ad unit lists. */
	public ListHolder() {
	  this(0);
	}

	@Override
	public String toString() {
		switch (kind) {
			case 0:
				// Kind 0 joins the five lists with colons, e.g. "[a]:[b]:null:[c]:[d]", where an
				// unset list prints as "null".
				return firstList + ":" + secondList + ":" + thirdList + ":" + fourthList + ":" + fifthList;
			default:
				return super.toString();
		}
	}
	
}
