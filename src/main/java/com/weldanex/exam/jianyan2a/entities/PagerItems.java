package com.weldanex.exam.jianyan2a.entities;

/**
 * 试卷题目
 */
public class PagerItems {

}
