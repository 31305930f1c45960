/*
 * Comparator with three modes chosen by kind: kinds 0 and 1 compare ad unit ids by revenue, and
 * any other kind orders MaterialButtons by checked state, pressed state and child index in the
 * toggle group held in source.
 */
package app.ui.state;

import app.mediation2.AdDecisionMaker;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

import app.download.Logger2;

import app.util2.CommonUtils;
import ad.model.AdUnitData;
import mediation.max3.MaxController;

public final class OrderComparator implements Comparator {
	public final int kind;
	public final Object source;

	public OrderComparator(Object source, int kind) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final int compare(Object first, Object second) {
		switch(kind) {
			case 0:
				{
				// The arguments are swapped: the second element's value is passed to
				// compareDoubles first.
				String adUnitId = (String) second;
				String adUnitId2 = (String) first;
				Logger2 logger = AdDecisionMaker.logger;
				// An id with no matching unit counts as 0.0.
				AdUnitData prevAdUnit = CommonUtils.getDecisionMaker().findAdUnit(adUnitId);
				double cpm = 0.0;
				// Kind 0 looks units up in the shared decision maker and compares
				// getRevenueMillis; kind 1 uses the MaxController in source and compares
				// getRevenue.
				double prevCpm = prevAdUnit == null ? 0.0 : prevAdUnit.getRevenueMillis();
				AdUnitData adUnit = CommonUtils.getDecisionMaker().findAdUnit(adUnitId2);
				if (adUnit != null) {
					cpm = adUnit.getRevenueMillis();
					}
				return app.base.DoubleHashCombiner.compareDoubles(prevCpm, cpm);
				}
			case 1:
			{
			// Kind 1 needs a MaxController as source, and other kinds need a
			// MaterialButtonToggleGroup, or the cast throws.
			MaxController controller = (MaxController) source;

			final AdUnitData adUnit = controller.getPlacement((String) second);
			double d = adUnit != null ? adUnit.getRevenue() : 0.0;

			final AdUnitData adUnitData = controller.getPlacement((String) first);
			double d2 = adUnitData != null ? adUnitData.getRevenue() : 0.0;

			return app.base.DoubleHashCombiner.compareDoubles(d, d2);
			}
			default:
				final MaterialButton x = (MaterialButton) first, y = (MaterialButton) second;

		        // Boolean order puts false before true: checked A against unchecked B gives 1, so
		        // unchecked, then unpressed, then lower child index come first.
		        int i = Boolean.valueOf(x.isChecked()).compareTo(y.isChecked());
		        if (i == 0) {
		            i = Boolean.valueOf(x.isPressed()).compareTo(y.isPressed());
		            if (i == 0) {
		                final MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) source;
		                i = Integer.valueOf(group.indexOfChild(x)).compareTo(group.indexOfChild(y));
		            }
		        }
		        return i;
		}
	}
}
