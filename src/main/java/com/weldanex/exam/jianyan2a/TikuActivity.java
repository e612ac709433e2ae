/*
 * Practice screen with four fragment pages (A1–A4) in a MyViewPager, switched by the bottom
 * RadioGroup. After wiring, a simulated click on the first button selects page 0. The title is
 * then built from AppApplication.exam_level.
 */
package com.weldanex.exam.jianyan2a;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldanex.exam.jianyan2a.adapter.MyErrorActivityViewPagerAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA1Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA2Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA3Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA4Fragment;
import com.weldanex.exam.jianyan2a.widget.HeadView;
import com.weldanex.exam.jianyan2a.widget.MyViewPager;

import java.util.ArrayList;

/**
 * 题库练习：A1~A4 四个页面，底部 RadioGroup 切换（同 MyErrorActivity）
 */
public class TikuActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
	private HeadView headView;
	private MyViewPager pager;
	private RadioGroup radioGroup;
	/**
	 * Kept in fields, though only onCreate and the adapter use them.
	 */
	private ArrayList<Fragment> fragments;
	private MyErrorActivityViewPagerAdapter fragmentViewPagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_myerror);
		headView=(HeadView)findViewById(R.id.titlebar);
		pager=(MyViewPager)findViewById(R.id.fragment_viwepager);
		radioGroup=(RadioGroup)findViewById(R.id.bottom_bar);
		initfragments();
		// Registered before the simulated click, so that click runs onCheckedChanged and selects
		// page 0.
		radioGroup.setOnCheckedChangeListener(this);
		((RadioButton)radioGroup.getChildAt(0)).performClick();
		initTitleBar(AppApplication.exam_level);
	}

	private void initTitleBar(String exam_level){
		String title="";
		// "a" and "b" need an exact match, but any level ending in "c" adds c_exam. For example,
		// "b" gives b_exam + ".题库练习", while an unmatched level gives only ".题库练习". A null level
		// throws.
		if(exam_level.equals("a")){
			title+=getString(R.string.a_exam);
		}
		if(exam_level.equals("b")){
			title+=getString(R.string.b_exam);
		}
		if(exam_level.endsWith("c")){
			title+=getString(R.string.c_exam);
		}
		title+=".";
		title+="题库练习";
		headView.setTitle(title);
	}

	private void initfragments(){
		// The tab titles go to the adapter in the same order as the fragments.
		ArrayList<String> titleList=new ArrayList<String>();
		titleList.add(getString(R.string.a1_ti));
		titleList.add(getString(R.string.a2_ti));
		titleList.add(getString(R.string.a3_ti));
		titleList.add(getString(R.string.a4_ti));
		fragments=new ArrayList<Fragment>();
		fragments.add(TikuDisplayA1Fragment.getInstance());
		fragments.add(TikuDisplayA2Fragment.getInstance());
		fragments.add(TikuDisplayA3Fragment.getInstance());
		fragments.add(TikuDisplayA4Fragment.getInstance());
		fragmentViewPagerAdapter = new MyErrorActivityViewPagerAdapter(getSupportFragmentManager(), pager, fragments, titleList);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton=(RadioButton)group.findViewById(checkedId);
		// The tag must be a numeric string equal to the page index; for example, tag "3" shows the
		// A4 page.
		int index=Integer.parseInt((String)radioButton.getTag());
		for (int i = 0; i < group.getChildCount(); i++) {
			((RadioButton)group.getChildAt(i)).setTextColor(index==i?Color.rgb(240, 88, 38):Color.rgb(0, 0, 0));
		}
		pager.setCurrentItem(index);
	}
}
