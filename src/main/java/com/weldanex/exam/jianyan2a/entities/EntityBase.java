/*
 * The integer primary key shared by all xUtils entities. The tag toggle sets it before calling
 * Delete.
 */
package com.weldanex.exam.jianyan2a.entities;

/**
 * 数据库bean的基类，id 为主键
 */
public abstract class EntityBase {

	// 主键
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
