package com.weldanex.exam.jianyan2a.app;

public class Conf {
	/**
	 * Integer version numbers. The names below are database file names.
	 */
	public static int db_default_ver = 16;
	public static int db_benshenmed_ver = 1;
	public static String db_default_name = "jianyan2a.db";
	public static String db_benshenmed_name = "benshenmed.db";
	public static String api_database_dir_url = "http://www.examhub.example/upgradedatabase/";
	public static String api_get_get_all_database_info = "http://www.examhub.example/api.php/Index/get_all_database_info";
	public static String api_get_get_database_info = "http://www.examhub.example/api.php/Index/get_database_info";

	public static int database_all_ver = 16;
}
