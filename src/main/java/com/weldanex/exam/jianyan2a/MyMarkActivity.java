/*
 * Shows the user's marked questions as four fragments in a MyViewPager, switched from a bottom
 * RadioGroup. Each radio button's tag holds its page index as a string. onCheckedChanged parses
 * the tag, and selectRadioButton recolours the buttons and moves the pager. The header title comes
 * from AppApplication.exam_level.
 */
package com.weldanex.exam.jianyan2a;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldanex.exam.jianyan2a.adapter.MyMarkActivityViewPagerAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA1Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA2Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA3Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA4Fragment;
import com.weldanex.exam.jianyan2a.widget.HeadView;
import com.weldanex.exam.jianyan2a.widget.MyViewPager;

import java.util.ArrayList;

public class MyMarkActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
	private HeadView headView ;
	private MyViewPager pager;
	private RadioGroup radioGroup;
	private ArrayList<String> titleList;
	private ArrayList<Fragment> fragments;
	private MyMarkActivityViewPagerAdapter fragmentViewPagerAdapter; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before setContentView, so the order here matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_mymark);
		initview();
		// Runs after initview because headView is assigned there.
		initTitleBar(AppApplication.exam_level,MyMarkActivity.this);
	}
	
	private void initview(){
		headView=(HeadView)findViewById(R.id.titlebar);
		pager=(MyViewPager)findViewById(R.id.fragment_viwepager);
		radioGroup=(RadioGroup)findViewById(R.id.bottom_bar);
		// The pages must exist before the first button is clicked, since that click switches the
		// pager.
		initfragments();
		// Registering the listener before performClick lets the initial check colour button 0 and
		// show page 0.
		radioGroup.setOnCheckedChangeListener(this);
		RadioButton radioButton=(RadioButton)radioGroup.getChildAt(0);
		radioButton.performClick();
		
		
		
	}
	private void  initTitleBar(String exam_level,final Context context){
		
		
		
		String title="";
		// Exact match for "a" and "b", suffix match for "c"; e.g. "c" gives c_exam + "." + mymark.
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
		title+=getString(R.string.mymark);
		headView.setTitle(title);
		 
	}
	
/**
 * List order matters: radio tag i selects fragment i, with titles in the same order.
 */
private void initfragments(){
		
		
		//标题
		titleList=new ArrayList<String>();
		titleList.add(getString(R.string.a1_ti));
		titleList.add(getString(R.string.a2_ti));
		titleList.add(getString(R.string.a3_ti));
		titleList.add(getString(R.string.a4_ti));
		//需要关联的fragment
		fragments=new ArrayList<Fragment>();
		fragments.add(MyMarkA1Fragment.getInstance());
		fragments.add(MyMarkA2Fragment.getInstance());
		fragments.add(MyMarkA3Fragment.getInstance());
		fragments.add(MyMarkA4Fragment.getInstance());
		
		//将需要的数据传入适配器
		fragmentViewPagerAdapter = new MyMarkActivityViewPagerAdapter(getSupportFragmentManager(), pager, fragments, titleList);
		 
	}


/**
 * 切换fragment
 */
@Override
public void onCheckedChanged(RadioGroup group, int checkedId) {
	
	// The tag must be a String holding an integer, or Integer.parseInt throws
	// NumberFormatException.
	RadioButton radioButton=(RadioButton)group.findViewById(checkedId);
	String index=(String)radioButton.getTag();
	selectRadioButton(Integer.parseInt(index), group.getChildCount());

}

/**
 * radiobutton切換效果
 */
private void selectRadioButton(int index,int count) {
	// Only the button at index is coloured orange (240, 88, 38) and the others black. For example,
	// tag "1" highlights the second button and shows page 1.
	for (int i = 0; i < count; i++) {
		if(index==i){
			//修改radioButton的文字颜色
			((RadioButton)radioGroup.getChildAt(i)).setTextColor(Color.rgb(240, 88, 38));
		}else{
			((RadioButton)radioGroup.getChildAt(i)).setTextColor(Color.rgb(0, 0, 0));
		}
	}
	//pager视图切换
	pager.setCurrentItem(index);
}

}
