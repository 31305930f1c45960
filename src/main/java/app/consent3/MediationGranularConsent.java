/*
 * Immutable value holding five consent flags: whether the user is in the EEA, and whether
 * analytics storage, ad storage, ad user data and ad personalization are granted. The constructor
 * sets all five public final fields once. equals, hashCode and toString all read the same five
 * fields, so two instances with the same flags act as one key in maps and sets.
 */
package app.consent3;

public final class MediationGranularConsent {
    public final boolean eea;
    public final boolean analyticsStorage;
    public final boolean adStorage;
    public final boolean adUserData;
    public final boolean adPersonalization;

    public MediationGranularConsent(boolean eea, boolean analyticsStorage, boolean adStorage, boolean adUserData, boolean adPersonalization) {
        this.eea = eea;
        this.analyticsStorage = analyticsStorage;
        this.adStorage = adStorage;
        this.adUserData = adUserData;
        this.adPersonalization = adPersonalization;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediationGranularConsent)) {
            return false;
        }
        MediationGranularConsent mediationGranularConsent = (MediationGranularConsent) obj;
        // Any single differing flag makes the objects unequal; only a match on all five returns
        // true.
        if (this.eea != mediationGranularConsent.eea || this.analyticsStorage != mediationGranularConsent.analyticsStorage || this.adStorage != mediationGranularConsent.adStorage || this.adUserData != mediationGranularConsent.adUserData || this.adPersonalization != mediationGranularConsent.adPersonalization) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Same result as the usual 31-multiplier chain over eea, analyticsStorage, adStorage,
        // adUserData, adPersonalization in that order; int overflow simply wraps.
        return Boolean.hashCode(this.adPersonalization) + (((((Boolean.hashCode(this.eea) * 31) + Boolean.hashCode(this.analyticsStorage)) * 31 + Boolean.hashCode(this.adStorage)) * 31) + Boolean.hashCode(this.adUserData)) * 31;
    }

    public final String toString() {
        // Output lists the flags in declaration order, e.g. "MediationGranularConsent(eea=true,
        // analyticsStorage=false, ...)".
        StringBuilder sb2 = new StringBuilder("MediationGranularConsent(eea=");
        sb2.append(this.eea);
        sb2.append(", analyticsStorage=");
        sb2.append(this.analyticsStorage);
        sb2.append(", adStorage=");
        sb2.append(this.adStorage);
        sb2.append(", adUserData=");
        sb2.append(this.adUserData);
        sb2.append(", adPersonalization=");
        sb2.append(this.adPersonalization);
        sb2.append(")");
        return sb2.toString();
    }
}
