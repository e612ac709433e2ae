package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 是否为收藏题的表——真题试卷
 */
@Table(name = "tb_zhentipager_tag")
public class LocalZhentipagerTag extends EntityBase {

	// 关联真题试卷条目
	private int zhentipageritems_id;

}
