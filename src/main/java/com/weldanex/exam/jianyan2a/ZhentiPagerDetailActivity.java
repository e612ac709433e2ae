/*
 * Shows one past paper, chosen by the pager_id extra, with its title, its text and its analysis
 * run through MyStrDecode.getDecodedString, and opens an answer sheet dialog at once. initView
 * reads the paper and builds the sheet through initDaTiKa, filling AppApplication.DaTiKaItems with
 * one item per question. initTitleBar then needs the headView and jiexi that initView set.
 * Submitting scores the items in AppApplication.DaTiKaItems, and the error-set button passes
 * AppApplication.ZhentiPagerXuanxiangArr to saveZhentierror on a background thread. The title bar
 * reopens the sheet, shows the analysis, or switches to ZhentiPagerDetail2Activity.
 */
package com.weldanex.exam.jianyan2a;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerErrorDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerItemsDb;
import com.weldanex.exam.jianyan2a.entities.DaTiKaItem;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerError;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;
import com.weldanex.exam.jianyan2a.entities.ZhentiPagerItems;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.CustomDialogDaTiKa;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.HeadView;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhentiPagerDetailActivity extends Base2Activity{
	private TextView textView_title,textView_pager,textView_pos;
	private final ZhentiPagerDb zhentiPagerDb=new ZhentiPagerDb();
	private HeadView headView;
	private CustomDialogDaTiKa customDialogDaTiKa;
	private CustomScrollDialog customScrollDialog;
	private final TixingDb tixingDb=new TixingDb();
	private WaitDialog waitDialog;
	/**
	 * Passed to the answer sheet builder together with pager_id.
	 */
	private final String pagerFrom="zhenti";
	/**
	 * Empty until initView fills in the paper's analysis; initTitleBar reads it when building the
	 * analysis dialog.
	 */
	private String jiexi="";
	private final Local3ZhentipagerErrorDb local3ZhentipagerErrorDb=new Local3ZhentipagerErrorDb();
	private final ZhentiPagerItemsDb zhentiPagerItemsDb=new ZhentiPagerItemsDb();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhentipager_detail);
		initView();
		initTitleBar(AppApplication.exam_level,this);
		
	}
	//保存错误集
	private void saveZhentierror(int pager_id,HashMap<Integer,ArrayList<Integer>> xuanxiangarr){
		// Runs on a worker thread started by the error-set button. A null or empty map stores
		// nothing. Keys are read as 0 to size-1, and key i stands for question number i+1 of
		// pager_id.
		if(xuanxiangarr==null)
			return;
		if(xuanxiangarr.size()<=0)
			return;
		for(int i=0;i<xuanxiangarr.size();i++){
			ArrayList<Integer> choices=xuanxiangarr.get(i);
			int len=choices.size();
			if(len<=0)
				continue;
			// A list holding only -1 is skipped the same way as an empty one, so neither adds a
			// count.
			if(len==1&&Common.isIn(choices, -1))
				continue;
			int tnum=i+1;
			// The item row gives both the id that error records are keyed by and the standard
			// answer.
			ZhentiPagerItems zhentiPagerItems=zhentiPagerItemsDb.getModel(this, pager_id, tnum);
			int zhentipageritem_id=zhentiPagerItems.getId();
			Local3ZhentipagerError errorModel=local3ZhentipagerErrorDb.getModel(this, zhentipageritem_id);
			String biaozhunxuanxiang=zhentiPagerItems.getBiaozhunxuanxiang();
			if(Common.isRight(biaozhunxuanxiang, Common.toString2(xuanxiangarr.get(i)))){
				Local3ZhentipagerError localError=new Local3ZhentipagerError();
				localError.setZhentipageritem_id(zhentipageritem_id);
				// With an existing record the id is kept and one count is raised, so 2 right and 1
				// error answered correctly becomes 3 right and 1 error; without one, a new record
				// starts at 1 right and 0 errors.
				if(errorModel!=null){
					localError.setId(errorModel.getId());
					localError.setRight_count(errorModel.getRight_count()+1);
					localError.setError_count(errorModel.getError_count());
					local3ZhentipagerErrorDb.Update(this, localError);
				}else{
					localError.setError_count(0);
					localError.setRight_count(1);
					local3ZhentipagerErrorDb.Save(this, localError);
				}
			}else{
				Local3ZhentipagerError localError=new Local3ZhentipagerError();
				localError.setZhentipageritem_id(zhentipageritem_id);
				// The wrong-answer branch mirrors it: the error count grows by one, or a new
				// record starts at 0 right and 1 error.
				if(errorModel!=null){
					localError.setId(errorModel.getId());
					localError.setRight_count(errorModel.getRight_count());
					localError.setError_count(errorModel.getError_count()+1);
					local3ZhentipagerErrorDb.Update(this, localError);
				}else{
					localError.setError_count(1);
					localError.setRight_count(0);
					local3ZhentipagerErrorDb.Save(this, localError);
				}
			}
		}
		
	}
	private void initView(){
		Bundle bundle=getIntent().getExtras();
		// Both come from the extras; pos is only displayed, as given.
		int pager_id=bundle.getInt("pager_id");
		int pos=bundle.getInt("pos");
		ZhentiPager zhentiPager=zhentiPagerDb.getZhentiPager(this, pager_id);
		
		textView_pos=(TextView)findViewById(R.id.textview_pos);
		textView_pos.setText(String.valueOf(pos));
		textView_title=(TextView)findViewById(R.id.textview_title);
		textView_title.setText(zhentiPager.getTitle());
		
		textView_pager=(TextView)findViewById(R.id.textview_pager);
		textView_pager.setText(MyStrDecode.getDecodedString(zhentiPager.getPager()));
		headView=(HeadView)findViewById(R.id.titlebar);
		// Kept in a field because initTitleBar, which runs after initView, passes it to the
		// analysis dialog; if the order were reversed the dialog would get the empty string.
		jiexi=MyStrDecode.getDecodedString(zhentiPager.getJiexi());
		initDaTiKa(this, pager_id);
	}
	private void initDaTiKa(final Context context,final int pager_id){
		final ArrayList<DaTiKaItem> daTiKaItems=new ArrayList<DaTiKaItem>();
		// This local instance shadows the field of the same name, and the submit handler below
		// uses it.
		final ZhentiPagerItemsDb zhentiPagerItemsDb=new ZhentiPagerItemsDb();
		List<ZhentiPagerItems> zhentiPagerItemsList=zhentiPagerItemsDb.getList(context,pager_id);
		for(ZhentiPagerItems item:zhentiPagerItemsList){
			DaTiKaItem daTiKaItem=new DaTiKaItem();
			daTiKaItem.setT_num(item.getT_num());
			daTiKaItem.setTixing_id(item.getTixing_id());
			// Each question starts with the string "-1" as its choice, and scoring compares
			// whatever string the item holds at submit time against the standard answer.
			daTiKaItem.setXuanxiang("-1");
			daTiKaItems.add(daTiKaItem);
		}
		// Published through the static AppApplication.DaTiKaItems; the submit handler reads that
		// static again at click time, not this local list.
		AppApplication.DaTiKaItems=daTiKaItems;
		
		//真题试卷答题卡
    	CustomDialogDaTiKa.Builder daTiKaBuilder=new CustomDialogDaTiKa.Builder(context,pagerFrom,pager_id);
    	daTiKaBuilder.setTitle("答题卡");
    	daTiKaBuilder.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hidden rather than dismissed, so the title bar button can show the same dialog
				// again.
				customDialogDaTiKa.hide();
			}
		});
    	daTiKaBuilder.setPositiveButton("考卷提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//计算结果
				String result="\n\r";
				ArrayList<DaTiKaItem> daTiKaItems=AppApplication.DaTiKaItems;
				int right=0,error=0;
				// Each item is looked up by pager_id and t_num for its standard answer and adds
				// one line with the chosen and standard letters; right and error together count
				// every item, answered or not.
				for(DaTiKaItem item:daTiKaItems){
					String xuanxiang=item.getXuanxiang();
					ZhentiPagerItems zhentiPagerItem=zhentiPagerItemsDb.getModel(context, pager_id, item.getT_num());
					String biaozhunxuanxiang=zhentiPagerItem.getBiaozhunxuanxiang();
					result=result+"题号："+item.getT_num();
					result=result+" 您选择的答案："+Common.getABCDE(xuanxiang)+" ";
					result=result+" 标准答案:"+Common.getABCDE(biaozhunxuanxiang);
					if(
						Common.isRight(biaozhunxuanxiang, xuanxiang)
							){
						right++;
						result=result+"=>对√"+"\n\r";
					}else{
						error++;
						result=result+"=>错×"+"\n\r";
					}
				}
				// Prepended after the loop because the score is known only then. 7 right of 9
				// gives 700/9 = 77; a sheet without items scores 0.
				result="您本此测试得分为:"+String.valueOf(right+error==0?0:right*100/(right+error))+" 分（百分制)\n\r"+result;
				CustomScrollDialog.Builder builder=new CustomScrollDialog.Builder(context);
				builder
				.setMessage(result)
				.setPositiveButton("生成错题",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The error set is saved from AppApplication.ZhentiPagerXuanxiangArr under
						// pager_id, not from the sheet items scored above; if that lookup gives
						// null, saveZhentierror stores nothing.
						dialog.dismiss();
						new Thread(new Runnable() {
							@Override
							public void run() {
								saveZhentierror(pager_id, AppApplication.ZhentiPagerXuanxiangArr.get(pager_id));
							}
						}).start();
					}
				});
				builder.setNegativeButton("关闭",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
    	// The sheet is created once and shown as soon as the activity opens.
    	customDialogDaTiKa=daTiKaBuilder.create();
    	customDialogDaTiKa.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sheet and the analysis are only ever hidden while the activity lives, so they are
		// cancelled here to avoid outliving the window.
		customDialogDaTiKa.cancel();
		customScrollDialog.cancel();
	}
	private void initTitleBar(String exam_level,Context context){
		// The usual back control is hidden and the second one, wired at the end, is shown instead.
		headView.setGobackInVisible();headView.setGoback2Visible();
		// pager_id and pos are read from the extras again so the back listener can pass them on.
		Bundle bundle=getIntent().getExtras();
		final int pager_id=bundle.getInt("pager_id");
		final int pos=bundle.getInt("pos");
		String title="";
		if(exam_level.equals("a"))
			title=title+getString(R.string.a_exam);
		if(exam_level.equals("b"))
			title=title+getString(R.string.b_exam);
		// Levels a and b must match exactly, while any level ending in c adds the c title.
		if(exam_level.endsWith("c"))
			title=title+getString(R.string.c_exam);

		title=title+".";
		title=title+getString(R.string.wangnian_zhenti);
		headView.setTitle(title);
		headView.setRightResource();
		headView.setRightText("答题卡");
		headView.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialogDaTiKa.show();
			}
		});
		headView.setRight2Resource();
		headView.setRight2Text("解析");
		// The analysis dialog is built once with the jiexi set in initView, and its buttons only
		// hide it, so each press of the right2 button shows the same text.
		CustomScrollDialog.Builder jiexiBuilder=new CustomScrollDialog.Builder(context);
		jiexiBuilder.setTitle("试题解析");
		jiexiBuilder.setMessage(jiexi);
		jiexiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				customScrollDialog.hide();
			}
		});
		jiexiBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				customScrollDialog.hide();
			}
		});
		customScrollDialog=jiexiBuilder.create();
		headView.setRight2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customScrollDialog.show();
			}
		});
		headView.setGoback2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putInt("pager_id", pager_id);
				bundle.putInt("pos", pos);
				// Opens ZhentiPagerDetail2Activity with the same pager_id and pos, then finishes
				// this activity so it leaves the back stack.
				ActivitySwitch.openActivity(ZhentiPagerDetail2Activity.class, bundle, context);
				finish();
			}
		});
	}
}
