/*
 * xUtils bean that @Table maps to tb_gongtigan and that holds one tigan string, which TimuA2 rows
 * point to through tigan_id.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 共题干数据库bean
 */
@Table(name = "tb_gongtigan")
public class Gongtigan extends EntityBase {

	// 共题干
	private String tigan;

	public String getTigan() {
		return tigan;
	}

	public void setTigan(String tigan) {
		this.tigan = tigan;
	}

}
