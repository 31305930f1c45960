/*
 * Bundles one instance of each config class, all created eagerly so no field starts null.
 */
package app.config;

public final class AdConfigHolder {
    public AnimationConfig animationConfig = new AnimationConfig();
    public ColorConfig colorConfig = new ColorConfig();
    public DelayConfig delayConfig = new DelayConfig();
    /**
     * The field named sizeConfig holds a LayoutConfig, while the SizeConfig instance lives in
     * sizeAlt.
     */
    public LayoutConfig sizeConfig = new LayoutConfig();
    public ProgressConfig progressConfig = new ProgressConfig();
    public RetryConfig retryConfig = new RetryConfig();
    public SizeConfig sizeAlt = new SizeConfig();
    public StyleConfig styleConfig = new StyleConfig();
    public TimeConfig timeConfig = new TimeConfig();
    public ViewConfig viewConfig = new ViewConfig();
}
