/*
 * Builds four shared MultiTypeAdapter instances once at class load, two from SpecSource values and
 * two from BidMachineAdapter values. RuntimeFlags.enabled picks the number paired with each: 1 or
 * 3 for the SpecSource pair, 2 or 4 for the BidMachineAdapter pair.
 */
package app.serial.annotations;

import app.adbridge.MultiTypeAdapter;
import app.runtime.RuntimeFlags;

public abstract class SizeDefaults {
   public static final MultiTypeAdapter firstSpec;
   public static final MultiTypeAdapter secondSpec;
   public static final MultiTypeAdapter thirdSpec;
   public static final MultiTypeAdapter fourthSpec;


   static {
   	SpecSource paramT = SpecSource.PRIMARY;
   	// Read only once here; since the fields are static final, a later change to the flag does not
   	// rebuild them.
   	boolean flag = RuntimeFlags.enabled;
      firstSpec = flag?new MultiTypeAdapter(1, paramT):new MultiTypeAdapter(3, paramT);
      SpecSource paramT2 = SpecSource.SECONDARY;
      secondSpec = flag?new MultiTypeAdapter(1, paramT2):new MultiTypeAdapter(3, paramT2);
      BidMachineAdapter paramT3 = BidMachineAdapter.PRIMARY;
      thirdSpec = flag?new MultiTypeAdapter(paramT3, 2):new MultiTypeAdapter(paramT3, 4);
      BidMachineAdapter paramT4 = BidMachineAdapter.SECONDARY;
      fourthSpec = flag?new MultiTypeAdapter(paramT4, 2):new MultiTypeAdapter(paramT4, 4);
   }


}
