package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 是否为收藏题的表——模拟试卷
 */
@Table(name = "tb_monipager_tag")
public class LocalMonipagerTag extends EntityBase {

	// 关联模拟试卷条目
	private int monipageritem_id;

}
