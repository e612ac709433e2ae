/*
 * Combines the per-type question helpers into one entry point. getTotal adds up row counts. The
 * other methods pick the A1, A2, A3 or A4 helper from a title string and read one field of the
 * entity with the given id. The helper objects are created once per TimuDb and reused on every
 * call.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

/**
 * 公用的数据库操作类库
 */
public class TimuDb {
    private TimuA1Db timuA1Db = new TimuA1Db();
    private TimuA2Db timuA2Db = new TimuA2Db();
    private TimuA3Db timuA3Db = new TimuA3Db();
    private TimuA4Db timuA4Db = new TimuA4Db();
    private MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();

    /**
     * The four typed counts are filtered by level, but the two pager-item counts take only the
     * context and are added whatever the level.
     */
    public int getTotal(Context context, String level) {
        int total = 0;
        total += timuA1Db.getSize(context, level);
        total += timuA2Db.getSize(context, level);
        total += timuA3Db.getSize(context, level);
        total += timuA4Db.getSize(context, level);
        total += moniPagerItemsDb.getSize(context);
        total += zhentiPagerItemsDb.getSize(context);
        return total;
    }

    /*
    * 根据title类型和id获解析
    */
    public String getJiexi(Context context, String title, int id) {
        // An unrecognised title, or one differing in case, leaves this default to be returned;
        // title must be non-null because equals is called on it.
        String jiexi = "";
        if (title.equals("A1")) {
            // id must name an existing row of the chosen type, because the fetched entity is
            // dereferenced at once.
            jiexi = timuA1Db.getTimuA1(context, id).getJiexi();
        } else if (title.equals("A2")) {
            jiexi = timuA2Db.getTimuA2(context, id).getJiexi();
        } else if (title.equals("A3")) {
            jiexi = timuA3Db.getTimuA3(context, id).getJiexi();
        } else if (title.equals("A4")) {
            jiexi = timuA4Db.getTimuA4(context, id).getJiexi();
        }
        return jiexi;
    }

    /*
    * 根据title类型和id获标准选项
    */
    public String getBiaozhunxuanxiang(Context context, String title, int id) {
        String biaozhunxuanxiang = "0";
        if (title.equals("A1")) {
            // Appending an empty string turns the A1 to A3 answer values into a String; the A4
            // getter is assigned directly because it already yields a String.
            biaozhunxuanxiang = timuA1Db.getTimuA1(context, id).getBiaozhunxuanxiang() + "";
        } else if (title.equals("A2")) {
            biaozhunxuanxiang = timuA2Db.getTimuA2(context, id).getBiaozhunxuanxiang() + "";
        } else if (title.equals("A3")) {
            biaozhunxuanxiang = timuA3Db.getTimuA3(context, id).getBiaozhunxuanxiang() + "";
        } else if (title.equals("A4")) {
            biaozhunxuanxiang = timuA4Db.getTimuA4(context, id).getBiaozhunxuanxiang();
        }
        return biaozhunxuanxiang;
    }

    /*
    * 根据title类型和id获题目
    */
    public String getTimu(Context context, String title, int id) {

        String timu = "";
        if (title.equals("A1")) {
            timu = timuA1Db.getTimuA1(context, id).getTimu();
        } else if (title.equals("A2")) {
            timu = timuA2Db.getTimuA2(context, id).getTimu();
        } else if (title.equals("A3")) {
            timu = timuA3Db.getTimuA3(context, id).getTimu();
        } else if (title.equals("A4")) {
            timu = timuA4Db.getTimuA4(context, id).getTimu();
        }
        return timu;
    }

    /*
    * 根据title类型和id获取主题
    */
    public int getTopic_id(Context context, String title, int id) {
        // -1 is returned for a title outside A1 to A4.
        int topic_id = -1;
        if (title.equals("A1")) {
            topic_id = timuA1Db.getTimuA1(context, id).getTopic_id();
        } else if (title.equals("A2")) {
            topic_id = timuA2Db.getTimuA2(context, id).getTopic_id();
        } else if (title.equals("A3")) {
            topic_id = timuA3Db.getTimuA3(context, id).getTopic_id();
        } else if (title.equals("A4")) {
            topic_id = timuA4Db.getTimuA4(context, id).getTopic_id();
        }
        return topic_id;
    }
}
