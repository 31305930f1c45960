package app.ads.nativead;

public final class AdapterInfo {
	public final String adapterName;
	public final String version;
   
   /**
    * The adapterVersion argument is stored in the field named version.
    */
   public AdapterInfo(String adapterName, String adapterVersion) {
      super();
      this.adapterName = adapterName;
      this.version = adapterVersion;
   }
}
