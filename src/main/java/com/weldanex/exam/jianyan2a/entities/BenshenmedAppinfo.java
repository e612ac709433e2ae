/*
 * A product row mapped by xUtils. FragmentAppsListViewAdapter shows appname, or appcode when the
 * name is null, and derives the database names from appcode.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 已安装的产品（benshenmed.db）
 */
@Table(name = "tb_appinfo")
public class BenshenmedAppinfo extends EntityBase {

	// 产品代码
	private String appcode;

	// 产品名称
	private String appname;

	// 注册费用（元）
	private String price;

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * price is kept as text and has no setter in this class.
	 */
	public String getPrice() {
		return price;
	}

}
