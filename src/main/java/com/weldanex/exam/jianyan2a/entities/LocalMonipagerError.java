package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 模拟试卷-错题数据库bean
 */
@Table(name = "tb_monipager_error")
public class LocalMonipagerError extends EntityBase {

	// 关联的模拟试卷条目
	private int monipageritem_id;

	// 出错次数
	private int error_count;

	// 正确次数
	private int right_count;

}
