package app.model;

import java.util.ArrayList;

/** 广告单元组 */
public final class AdUnitGroup {
    /** 组名 */
    public String name;

    /** 单元列表 */
    public ArrayList units;

    /** 横幅广告 */
    public ArrayList banners;

    /** 插屏广告 */
    public ArrayList interstitials;

    /** 激励广告 */
    public ArrayList rewarded;

    /** 原生广告 */
    public ArrayList natives;

    /** 扩展数据 */
    public ArrayList extras;

    /** 优先级 */
    public int priority;
}
