/*
 * Row of tb_lockinfo holding one device unique code; Common.AppisLock reports the device locked
 * when any row matches it.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 锁定信息
 */
@Table(name = "tb_lockinfo")
public class Lockinfo extends EntityBase {

	// 设备唯一码
	private String weiyicode;

	public String getWeiyicode() {
		return weiyicode;
	}

	public void setWeiyicode(String weiyicode) {
		this.weiyicode = weiyicode;
	}

}
