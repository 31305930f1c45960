/*
 * Plain mutable UI state record: six lists, a nested StateSnapshot, three doubles, three ints and
 * two flags, all public and left at Java defaults until assigned.
 */
package app.ui.state;

import java.util.ArrayList;

public final class StateRecord {
	public ArrayList labels;
	public ArrayList notes;
	public ArrayList tokens;
	public ArrayList hints;
	public ArrayList marks;
	public ArrayList cells;

	public StateSnapshot snapshot;

	public double ratio;
	public double maxX;
	public double minX;

	public int rows;
	public int columns;
	public int depth;

	public boolean enabled;
	public boolean visible;

	public StateRecord() {
		super();
	}
}
