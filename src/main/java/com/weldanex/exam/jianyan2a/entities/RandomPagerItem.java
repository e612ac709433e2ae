package com.weldanex.exam.jianyan2a.entities;

/**
 * 随机试卷题目
 */
public class RandomPagerItem {

}
