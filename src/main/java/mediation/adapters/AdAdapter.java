/*
 * Common contract for a loaded ad unit: lifecycle control (load, show, pause, resume, destroy),
 * targeting setters, and read access to status, timing, extras, the view and the price.
 */
package mediation.adapters;

import java.util.Map;

public interface AdAdapter {

    public void destroy();

    public long getLoadTime();

    public Object getBannerView();

    public Map getExtras();

    public long getExpiryTime();

    public int getStatus();

    public double getPrice(int currencyMultiplier);

    public void load();

    public void pause();

    public void resume();

    public void setPlacement(String placement);

    public void setKeywords(String keywords);

    public void show();
}
