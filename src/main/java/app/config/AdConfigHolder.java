package app.config;

public final class AdConfigHolder {
    public AnimationConfig animationConfig;
    public ColorConfig colorConfig;
    public DelayConfig delayConfig;
    /**
     * The field named sizeConfig holds a LayoutConfig. The SizeConfig instance is in sizeAlt.
     */
    public LayoutConfig sizeConfig;
    public ProgressConfig progressConfig;
    public RetryConfig retryConfig;
    public SizeConfig sizeAlt;
    public StyleConfig styleConfig;
    public TimeConfig timeConfig;
    public ViewConfig viewConfig;
}
