/*
 * Shows one mock exam paper and an answer card for it, then scores the card and can record
 * per-question right and wrong counts. initView loads the paper by the "pager_id" extra, decodes
 * its text and analysis, and builds the card. initTitleBar then builds the analysis dialog and the
 * header buttons, so it must run after initView. The card's selections live in the shared
 * AppApplication.DaTiKaItems list, which is rebuilt each time the card is built. Saving errors
 * instead reads AppApplication.MoniPagerXuanxiangArr for the same paper.
 */
package com.weldanex.exam.jianyan2a;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.Local3MonipagerErrorDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerItemsDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.DaTiKaItem;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerError;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.entities.MoniPagerItems;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.CustomDialogDaTiKa;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.HeadView;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MoniPagerDetailActivity extends Base2Activity{
	private  final MoniPagerDb moniPagerDb=new MoniPagerDb();
	private  final TixingDb tixingDb=new TixingDb();
	private TextView textView_pos,textView_title,textView_pager;
	/**
	 * Decoded analysis text, set in initView and read once by initTitleBar as the analysis
	 * dialog's message.
	 */
	private String jiexi="";
	private HeadView headView;
	private WaitDialog waitDialog ;
	/**
	 * Passed with pager_id to the card builder to identify the paper source.
	 */
	private final String pagerFrom="moni";
	private final Local3MonipagerErrorDb local3MonipagerErrorDb=new Local3MonipagerErrorDb();
	private final MoniPagerItemsDb moniPagerItemsDb=new  MoniPagerItemsDb ();
	/**
	 * Created and shown in initDaTiKa; the header's "答题卡" button shows the same instance again.
	 */
	private CustomDialogDaTiKa customDialogDaTiKa ;
	private CustomScrollDialog customScrollDialog ;
	
	  /**
	   * Records one right or wrong result for each answered question of paper pager_id in the
	   * local error table. Map keys are read as 0..size()-1, so key i is question number t_num =
	   * i+1.
	   */
	  private void saveMonierror(int pager_id, HashMap<Integer, ArrayList<Integer>> xuanxiangarr){
		  	if( xuanxiangarr==null){
		  		return;
		  	}
		  	if( xuanxiangarr.size()<=0){
		  		return;
		  	}
	    	for(int i=0;i<xuanxiangarr.size();i++){
	    		int t_num=i+1;
	    		int choose_count=xuanxiangarr.get(i).size();
	    		// A lone -1 choice counts as unanswered, so such questions leave the error table
	    		// untouched.
	    		if(choose_count<=0 
	    			|| ( choose_count==1 &&  Common.isIn(xuanxiangarr.get(i), -1))
	    			){
	    			continue;
	    		}
    			// Fetches the paper item by paper id and question number to get its row id and
    			// standard answer.
    			MoniPagerItems  moniPagerItems  =  moniPagerItemsDb.getModel(this, pager_id, t_num);
    			int monipageritem_id=moniPagerItems.getId();
    			// Existing counter row for this item, or null when it has never been recorded.
    			Local3MonipagerError errorModel= local3MonipagerErrorDb.getModel(this,monipageritem_id);
				 
    		 	// The selected options are joined by Common.toString2 before comparison with the
    		 	// standard answer.
    		 	boolean isright=Common.isRight(moniPagerItems.getBiaozhunxuanxiang(), Common.toString2(xuanxiangarr.get(i)));
    		 	 if(isright){
    		 		Local3MonipagerError localError=new Local3MonipagerError();
    		 		localError.setMonipageritem_id(monipageritem_id);
    		 		// An existing row keeps its id and other count; e.g. right 2, error 1 and a
    		 		// correct answer gives right 3, error 1. Without a row, a new one starts at
    		 		// right 1, error 0.
    		 		if(errorModel!=null){
    		 			localError.setId(errorModel.getId());
    		 			localError.setRight_count(errorModel.getRight_count()+1);
    		 			localError.setError_count(errorModel.getError_count());
    		 			local3MonipagerErrorDb.Update(this, localError);
    		 		}else{
    		 			localError.setError_count(0);
        		 		localError.setRight_count(1);
        		 		local3MonipagerErrorDb.Save(this, localError);
    		 		} 		 	 
    		 	}else{
    		 		Local3MonipagerError localError=new Local3MonipagerError();
    		 		localError.setMonipageritem_id(monipageritem_id);
    		 		// Mirror of the right branch: a wrong answer adds one to error_count, or
    		 		// starts a new row at error 1, right 0.
    		 		if(errorModel!=null){
    		 			localError.setId(errorModel.getId());
    		 			localError.setRight_count(errorModel.getRight_count());
    		 			localError.setError_count(errorModel.getError_count()+1);
    		 			local3MonipagerErrorDb.Update(this, localError);
    		 		}else{
    		 			localError.setError_count(1);
        		 		localError.setRight_count(0);
        		 		local3MonipagerErrorDb.Save(this, localError);
    		 		}
    		 	}
	    		
	        }
		 	
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monipager_detail);
		// initView runs first because initTitleBar needs headView and jiexi, which initView sets.
		initView();
		initTitleBar(AppApplication.exam_level, this);
	}
	
	private void initView(){
		// Bundle.getInt returns 0 when a key is absent, so a missing "pager_id" looks up paper 0.
		Bundle b=this.getIntent().getExtras();
		int pager_id=b.getInt("pager_id");
		int pagerpos=b.getInt("pos");
		MoniPager moniPager=moniPagerDb.getMoniPager(this, pager_id);
		textView_pos=(TextView)findViewById(R.id.textview_pos);
		textView_pos.setText(pagerpos+"");
		textView_title=(TextView)findViewById(R.id.textview_title);
		textView_title.setText(moniPager.getTitle());
		textView_pager=(TextView)findViewById(R.id.textview_pager);
		// The paper body is stored encoded and shown only after MyStrDecode decodes it.
		textView_pager.setText(MyStrDecode.getDecodedString(moniPager.getPager()));
		headView=(HeadView)findViewById(R.id.titlebar);
		jiexi=MyStrDecode.getDecodedString(moniPager.getJiexi());
		initDaTiKa(this, pager_id);
	}
	private void initDaTiKa(final Context context,final int  pager_id){
		
		
		// One card entry per paper item, each starting at "-1", replaces the shared list.
		// Reopening this activity therefore clears the card's earlier selections.
		ArrayList<DaTiKaItem> daTiKaItems=new ArrayList<DaTiKaItem>();
		MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
		ArrayList<MoniPagerItems> moniPagerItems= moniPagerItemsDb.getList(context,pager_id);
		for(MoniPagerItems moniPagerItem:moniPagerItems){
			DaTiKaItem daTiKaItem=new DaTiKaItem();
			daTiKaItem.setT_num(moniPagerItem.getT_num());
			daTiKaItem.setTixing_id(moniPagerItem.getTixing_id());
			daTiKaItem.setXuanxiang("-1");
			daTiKaItems.add(daTiKaItem);
		}
		AppApplication.DaTiKaItems=daTiKaItems;
		
		CustomDialogDaTiKa.Builder builder = new CustomDialogDaTiKa.Builder(context,
				pagerFrom,pager_id);
		builder.setTitle("答题卡");
		
		

		// "继续做题" hides the card instead of dismissing it, so the header button can show it again.
		builder.setNegativeButton("继续做题",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						customDialogDaTiKa.hide();
					}
				});
			//提交考卷
			builder.setPositiveButton("考卷提交",
			        new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog,
			                    int which) {
			            	
			            	String daan_jiexi="\n\r";
			            	// The shared list is read at click time, not the one captured when the
			            	// card was built.
			            	ArrayList<DaTiKaItem> daTiKaItems=AppApplication.DaTiKaItems;
		        			 int count_right=0;
		        			 int count_error=0;
			            	for(DaTiKaItem daTiKaItem:daTiKaItems){
			            		 String user_xuanxiang=daTiKaItem.getXuanxiang();
			            		 // The standard answer comes from the item matching the entry's
			            		 // question number.
			            		 MoniPagerItems moniPagerItems = moniPagerItemsDb.getModel(context,pager_id,daTiKaItem.getT_num());
			            		 String biaozhunxuanxiang=moniPagerItems.getBiaozhunxuanxiang();
			            		 daan_jiexi+="题号："+daTiKaItem.getT_num();
			            		 daan_jiexi+=" 您选择的答案："+Common.getABCDE(user_xuanxiang)+" ";
			            		 daan_jiexi+=" 标准答案:"+Common.getABCDE(biaozhunxuanxiang);
			            		 
			            		 // Each entry adds to exactly one counter, so count_right +
			            		 // count_error equals the card size.
			            		 if(Common.isRight(biaozhunxuanxiang, user_xuanxiang)){
			            			  daan_jiexi+="=>对√\n\r";
			            			  count_right++;
			            		 }else{
			            			  daan_jiexi+="=>错×\n\r";
			            			  count_error++;
			            		 }      				
			            	}
			            	// Integer division truncates: 7 right out of 9 gives 700/9 = 77. The
			            	// divisor is the number of card entries; an empty card scores 0.
			            	// The score line is placed before the per-question lines.
			            	daan_jiexi="您本此测试得分为:"+(count_right+count_error==0?0:count_right*100/(count_right+count_error))+" 分（百分制)\n\r"+daan_jiexi;
			            	CustomScrollDialog.Builder daForm = new CustomScrollDialog.Builder(
									context);
							daForm.setMessage(daan_jiexi)
									.setPositiveButton(
											"生成错题",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													// "生成错题" writes the counters on a new thread, off
													// the UI thread. Its input is the per-paper
													// selection map, not the card list scored above.
													new Thread(new Runnable(){
														@Override
														public void run() {
												        	saveMonierror(pager_id, AppApplication.MoniPagerXuanxiangArr.get(pager_id));
														}  
												    }).start();
												}
											});
							daForm.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							daForm.create().show();
			            } 
			           
			        });
		 
		
		// The card is created and shown right away, so it opens together with the paper.
		customDialogDaTiKa = builder.create();
		
		customDialogDaTiKa.show(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The card and analysis dialogs are only ever hidden, not dismissed, so they are cancelled
		// here along with the activity.
		customDialogDaTiKa.cancel();
		customScrollDialog.cancel();
	}
	private void  initTitleBar(String exam_level,final Context context){
		headView.setGobackInVisible();
		headView.setGoback2Visible();
		// The extras are read again so the go-back2 handler can pass the same paper and position
		// onward.
		Bundle b=this.getIntent().getExtras();
		final int pager_id=b.getInt("pager_id");
		final int pagerpos=b.getInt("pos");
		
		String title="";
		// "a" and "b" must match exactly, but "c" only needs to end the string. An unknown level
		// leaves just ".". For example, "a" gives a_exam + "." + moni_zhenti.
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
		title+=getString(R.string.moni_zhenti);
		headView.setTitle(title);
		headView.setRightResource();
		headView.setRightText("答题卡");
		headView.setRightListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				customDialogDaTiKa.show();
			}
		});
		
		
		headView.setRight2Resource();
		headView.setRight2Text("解析");
		
		// The analysis dialog is built once, so its message is the jiexi value at this point.
		CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
		builder.setTitle("试题解析");
		builder.setMessage(jiexi);

		// Both buttons only hide the dialog, so the "解析" button can reshow it.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 customScrollDialog.hide();
					}
				});
		builder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						customScrollDialog.hide();
					}
				});
		customScrollDialog = builder.create();
		
		headView.setRight2Listener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 customScrollDialog.show();
			}
		});
		// Opens MoniPagerDetail2Activity for the same paper and position, then finishes this one
		// so the two do not stack.
		headView.setGoback2Listener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
					Bundle b = new Bundle();
					b.putInt("pager_id",  pager_id );
					b.putInt("pos",  pagerpos );
					ActivitySwitch.openActivity(
							MoniPagerDetail2Activity.class, b, context);
					 finish();
			}
		});
		
	} 
 
}
