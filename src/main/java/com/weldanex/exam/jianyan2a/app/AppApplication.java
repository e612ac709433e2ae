package com.weldanex.exam.jianyan2a.app;

import android.app.Application;

import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
import com.weldanex.exam.jianyan2a.entities.A3ListViewItem;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.entities.DaTiKaItem;
import com.weldanex.exam.jianyan2a.entities.PagerItems;
import com.weldanex.exam.jianyan2a.entities.RandomPagerItem;
import com.weldanex.exam.jianyan2a.entities.TreetikuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide static state. It lives only as long as the process and nothing here saves it.
 */
public class AppApplication extends Application {

	public static int PAGESIZE = 10000;
	/**
	 * Passed by the list adapters as the second argument to Common.AppIsReged.
	 */
	public static String Pre = "";
	public static String DatabaseNameCurrent = "";
	public static String DatabaseNameCurrent2 = "";

	public static int UnRegCount = 50;// 非注册用户，做题上限
	/**
	 * Row cap for unregistered users in both Zhenti adapters. A value of 4 shows rows 1 to 4.
	 */
	public static int UnRegZhentiCount = 4;
	public static int UnRegMoniCount = 4;
	public static String topic_id_str = "";
	// 考试级别：a、b 或以 c 结尾，与题库表的 level 列一致
	public static String exam_level = "a";

	// 各题型列表当前显示的题目，由列表适配器写入，提交时读取
	public static ArrayList<A1ListViewItem> A1_listview_items = new ArrayList<A1ListViewItem>();
	public static ArrayList<A2ListViewItem> A2_listview_items = new ArrayList<A2ListViewItem>();
	public static ArrayList<A3ListViewItem> A3_listview_items = new ArrayList<A3ListViewItem>();
	public static ArrayList<A4ListViewItem> A4_listview_items = new ArrayList<A4ListViewItem>();
	public static ArrayList<A1ListViewItem> MyError_A1_listview_items = new ArrayList<A1ListViewItem>();
	public static ArrayList<A2ListViewItem> MyError_A2_listview_items = new ArrayList<A2ListViewItem>();
	public static ArrayList<A3ListViewItem> MyError_A3_listview_items = new ArrayList<A3ListViewItem>();
	public static ArrayList<A4ListViewItem> MyError_A4_listview_items = new ArrayList<A4ListViewItem>();
	public static ArrayList<A1ListViewItem> MyMark_A1_listview_items = new ArrayList<A1ListViewItem>();
	public static ArrayList<A2ListViewItem> MyMark_A2_listview_items = new ArrayList<A2ListViewItem>();
	public static ArrayList<A3ListViewItem> MyMark_A3_listview_items = new ArrayList<A3ListViewItem>();
	public static ArrayList<A4ListViewItem> MyMark_A4_listview_items = new ArrayList<A4ListViewItem>();

	// 答题卡的题目
	public static ArrayList<DaTiKaItem> DaTiKaItems = new ArrayList<DaTiKaItem>();

	// 用户做题保存的键值对
	public static HashMap<Integer, ArrayList<Integer>> PagerXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();

	// 所有试卷的标题、id
	public static ArrayList<PagerItems> AllPagerItems = new ArrayList<PagerItems>();

	// 模拟卷的做题进度保存
	public static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> MoniPagerXuanxiangArr = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();
	/**
	 * These maps are plain HashMaps with no synchronization, so they should be used from one
	 * thread.
	 */
	public static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> ZhentiPagerXuanxiangArr = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();
	public static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> TikuXuanxiangArr = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();

	// 用户随机练习的保存
	public static ArrayList<RandomPagerItem> RandomPagerItems = new ArrayList<RandomPagerItem>();
	public static HashMap<Integer, ArrayList<Integer>> RandomPagerXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();
	// 树状题库的标题、id
	public static ArrayList<TreetikuItem> TreetikuItems = new ArrayList<TreetikuItem>();

	// 树状题库的做题进度
	public static HashMap<Integer, ArrayList<Integer>> TreetikuXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();
	/**
	 * A separate map from TreetikuXuangxiangArr; the two hold independent entries.
	 */
	public static HashMap<Integer, ArrayList<Integer>> TreeTikuXuanxiangArr2 = new HashMap<Integer, ArrayList<Integer>>();
	// 搜索题库的浏览记录，以及选项
	public static HashMap<Integer, ArrayList<Integer>> SearchXuangxiangArr = new HashMap<Integer, ArrayList<Integer>>();

	// 网站的app信息
	public static List<BenshenmedAppinfo> FromSiteBenshenmedAppinfo;

}
