package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 是否为收藏题的表——只记题目编号
 */
@Table(name = "tb_tikutag")
public class LocalTikuTag extends EntityBase {

	// 关联本地题库的数据
	private int t_id;

}
