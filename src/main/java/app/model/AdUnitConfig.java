package app.model;

import app.handlers2.TypedHolder;

/** 广告单元配置 */
public final class AdUnitConfig {
    /** 广告单元名称 */
    public String name;

    /** 优先级 */
    public int priority;

    /** 主格式 */
    public TypedHolder primaryFormat;
    /** 副格式 */
    public TypedHolder secondaryFormat;
    /** 第三格式 */
    public TypedHolder tertiaryFormat;
    /** 第四格式 */
    public TypedHolder fallbackFormat;
    /** 横幅格式 */
    public TypedHolder bannerFormat;
    /** 插屏格式 */
    public TypedHolder interstitialFormat;
    /** 激励格式 */
    public TypedHolder rewardedFormat;
    /** 原生格式 */
    public TypedHolder nativeFormat;
}
