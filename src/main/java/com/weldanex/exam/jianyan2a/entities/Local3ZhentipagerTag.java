/*
 * xUtils bean that @Table maps to tb_zhentipager_tag, with zhentipageritems_id as its only own
 * field.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 是否为收藏题的表
 */
@Table(name = "tb_zhentipager_tag")
public class Local3ZhentipagerTag extends EntityBase {

	// 关联真题试卷条目的是否打标签的数据
	private int zhentipageritems_id;

	public int getZhentipageritems_id() {
		return zhentipageritems_id;
	}

	public void setZhentipageritems_id(int zhentipageritems_id) {
		this.zhentipageritems_id = zhentipageritems_id;
	}

}
