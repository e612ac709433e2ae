/*
 * A registration row mapped by xUtils to tb_appreginfo. BenshenmedAppreginfoDb.delReginfos deletes
 * rows by its appcode and encodedstring columns.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 产品注册信息（benshenmed.db）
 */
@Table(name = "tb_appreginfo")
public class BenshenmedAppreginfo extends EntityBase {

	// 产品代码
	private String appcode;

	// 注册码
	private String encodedstring;

	// 锁定信息
	private String lockedstring;

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	/**
	 * encodedstring and lockedstring have setters only; this class has no getters for them.
	 */
	public void setEncodedstring(String encodedstring) {
		this.encodedstring = encodedstring;
	}

	public void setLockedstring(String lockedstring) {
		this.lockedstring = lockedstring;
	}

}
