/*
 * A local registration row in tb_reginfo holding one code string, plus the id from EntityBase.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地注册信息
 */
@Table(name = "tb_reginfo")
public class LocalRegInfo extends EntityBase {

	// 注册码
	private String encode_string_info;

	public String getEncode_string_info() {
		return encode_string_info;
	}

	public void setEncode_string_info(String encode_string_info) {
		this.encode_string_info = encode_string_info;
	}

}
