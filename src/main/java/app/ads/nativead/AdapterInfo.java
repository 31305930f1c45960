package app.ads.nativead;

public final class AdapterInfo {
	public final String country;
	public final String floorPrice;
   
   /**
    * The adapter's server parameters: the country, then the floor price in cents as text.
    */
   public AdapterInfo(String adapterName, String adapterVersion) {
      super();
      this.country = adapterName;
      this.floorPrice = adapterVersion;
   }
}
