package app.model;

import java.util.ArrayList;

/** 报告数据组 */
public final class ReportGroup {
    /** 组名 */
    public String name;

    /** 报告条目列表 */
    public ArrayList entries;

    /** 扩展数据列表 */
    public ArrayList extras;

    /** 组计数 */
    public int count;
}
