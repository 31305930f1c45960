/*
 * Holds a fixed set of package names, built once when the class loads, for membership checks;
 * being a HashSet, it keeps the repeated entry only once.
 */
package app.bridge2;

import java.util.Arrays;
import java.util.HashSet;

public abstract class VendorPackageList {
	public static final HashSet vendorPackages;

	static {
    	// The HashSet copies the wrapped list, and the final field only fixes the reference, so
    	// the set itself can still be changed through this public field.
    	vendorPackages = new HashSet(Arrays.asList(
            "com.dti.amx",
			"com.dti.att",
			"com.dti.attmx",
			"com.dti.blu",
			"com.dti.bmobile",
			"com.dti.bouygues",
			"com.dti.cricket",
			"com.dti.gateway",
			"com.dti.gionee",
			"com.dti.intex",
			"com.dti.itel",
			"com.dti.karbonn",
			"com.dti.lava",
			"com.dti.lenovo",
			"com.dti.lenovo.tablet",
			"com.dti.maxwest",
			"com.dti.medion",
			"com.dti.millicom",
			"com.dti.myPhone",
			"com.dti.hmdglobal",
			"com.dti.positivo",
			"com.dti.xw",
			"com.jio.mobileservices",
			"com.dti.samsung",
			"com.dti.sliide",
			"com.dti.telefonica",
			"com.dti.tim",
			"com.dti.tracfone",
			"com.dti.transsion",
			"com.dti.uscc",
			"com.dti.unimax",
			"com.LogiaGroup.LogiaDeck",
			"com.LogiaGroup.LogiaDeck",
			"com.dti.zte"
		));
    }
}
