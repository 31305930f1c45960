/*
 * Mutable snapshot holding a rank, a score and three lists; each setter assigns its field
 * directly.
 */
package app.ui.state;

import java.util.ArrayList;
import java.util.List;

public final class StateSnapshot {
	public int rank;
	public List names;
	public List items;
	public List tags;

	public double score;

	public StateSnapshot() {
	}



	public final void setScore(double v1) {
		score = v1;
	}



	/**
	 * Keeps the caller's list itself, so later changes to that list show in the snapshot.
	 */
	public final void setTags(ArrayList array) {
		tags = array;
	}

	public final void setItems(ArrayList array) {
		items = array;
	}

	public final void setNames(ArrayList array) {
		names = array;
	}

	public final void setRank(int value) {
		rank = value;
	}
}
