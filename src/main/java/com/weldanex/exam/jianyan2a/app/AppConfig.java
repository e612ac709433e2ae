package com.weldanex.exam.jianyan2a.app;

/**
 * 常量集合
 */
public class AppConfig {
	public static Boolean data_encode_status = false;

	public static int db_version = 1;

	public static String mySite = "http://www.examhub.example/";
	public static String pre_search_limit_n = "tb_reg_info_encode_string_info_search";

	public static String siteUrl = "https://www.examhubplus.example/";
	/**
	 * URLs are built from mySite when the class loads. Reassigning mySite later does not change
	 * them.
	 */
	public static String app_is_auto_reg_url = mySite + "api.php/Index/user_check_auto_reg";
	public static String msg_and_saveoraddusinginfo = mySite + "api.php/Index/get_android_usinginfo_callback_msg_and_saveoraddusinginfo";

	public static String app_weixinpaying_url = mySite + "api.php/Index/weixinpaying";

	public static String urlYunnote = siteUrl + "mypage.php/Home/Index/index";

	public static String urlComment = siteUrl + "m.php/Home/Index/display_timu_comment_android";
	// 动态评价
	public static String urlDongtaiComment = siteUrl + "index.php/Home/Tiku/dongtai_android";

	// 树状题库结构的答案评论
	public static String urlTreeComment = siteUrl + "m.php/Home/Index/display_timu_comment_treetiku_android";

	public static String urlTongguanComment = siteUrl + "m.php/Home/Index/display_alltimu_comment_android";
	// 未注册
	public static String urlTongguanComment_unreg = siteUrl + "m.php/Home/Index/display_alltimu_comment2";

	/**
	 * Read as sp by the list adapters on each bind. A change shows on the next bind of each row.
	 */
	public static int Font_SIZE = 18;
	public static int MaxRandN = 5; // 每次随机显示5道题
	public static int MaxSearchN = 20; // 每次搜索加载20道题
	public static String DuoXuangTag = "A4";
	public static String TikuTag = "tiku";
	public static String TikuErrorTag = "tikuerror";
	public static String TikuMarkTag = "tikumark";

	public static String ZhentiTag = "zhenti";
	public static String ZhentiPagerTag = "zhentipager";
	public static String ZhentiErrorTag = "zhentierror";
	public static String ZhentiMarkTag = "zhentimark";

	public static String MoniTag = "moni";
	public static String MoniPagerTag = "monipager";
	public static String MoniErrorTag = "monierror";
	public static String MoniMarkTag = "monimark";

	public static String HisRandNTag = "HisRandN";
	public static String HisTreetikuDetailTag = "HisTreetikuDetail";
	public static String HisMyErrorA1 = "HisMyErrorA1";
	public static String HisMyErrorA2 = "HisMyErrorA2";
	public static String HisMyErrorA3 = "HisMyErrorA3";
	public static String HisMyErrorA4 = "HisMyErrorA4";
	public static String HisMyMarkA1 = "HisMyMarkA1";
	public static String HisMyMarkA2 = "HisMyMarkA2";
	public static String HisMyMarkA3 = "HisMyMarkA3";
	public static String HisMyMarkA4 = "HisMyMarkA4";

	// 升级app用的url，还有名称
	public static String upgrade_web_root = mySite;
	public static String upgrade_version_url = upgrade_web_root + "upgradeapp/jianyan2a/versioninfo.php";
	public static String upgrade_apk_name = "jianyan2a_upgrade.apk";
	/**
	 * Built from upgrade_web_root and upgrade_apk_name at class load. Renaming the apk after that
	 * leaves this URL unchanged.
	 */
	public static String upgrade_apk_url = upgrade_web_root + "upgradeapp/jianyan2a/" + upgrade_apk_name;

	public static String my_url_weixinmp = mySite + "index.php/Home/Index/weixin_mp";
	public static String myAppsDownloads = mySite + "index.php/Home/Index/downloads";
	public static String myAppsautoreg = mySite + "index.php/Home/Index/regexamhubapp";
	public static String myAppsKoubeiwaterfall = mySite + "index.php/Home/Index/koubeijianyan";
	public static String down_benshenmed_app_dir = upgrade_web_root + "upgradeapp/" + "examhub/";

	/**
	 * Copies AppApplication.DatabaseNameCurrent once, when AppConfig is first loaded. Later
	 * assignments to DatabaseNameCurrent are not reflected here, and the same holds for db_local.
	 */
	public static String db_name = AppApplication.DatabaseNameCurrent;
	public static String db_local = AppApplication.DatabaseNameCurrent2;

	public static int db_local_version = 1;
	// 试卷错题、标记的本地库（DBConfig3）
	public static String db_local_3 = "jianyan2a_local3.db";
	public static int db_local_version_3 = 1;

	public static String packname = "com.weldanex.exam.jianyan2a";
	public static String zhuce_qq = "123456789";
	public static String zhuce_weixin = "examhubcom";
	public static String zhuce_qq_mazui = "987654321";
	public static String zhuce_weixin_mazui = "examhubcom5";

	public static String lock_key = "all.key";

	public static String checking_app_islock_url = mySite + "api.php/Index/check_android_weiyima_locked";

}
