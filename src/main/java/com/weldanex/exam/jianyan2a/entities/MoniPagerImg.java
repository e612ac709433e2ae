package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 模拟试卷图片
 */
@Table(name = "tb_monipager_img")
public class MoniPagerImg extends EntityBase {

	// 所属试卷
	private int pager_id;

}
