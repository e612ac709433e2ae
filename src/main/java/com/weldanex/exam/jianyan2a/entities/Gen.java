package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 基因信息
 */
@Table(name = "tb_gen")
public class Gen extends EntityBase {

}
