package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 真题试卷-错题数据库bean
 */
@Table(name = "tb_zhentipager_error")
public class LocalZhentipagerError extends EntityBase {

	// 关联的真题试卷条目
	private int zhentipageritem_id;

	// 出错次数
	private int error_count;

	// 正确次数
	private int right_count;

}
