/*
 * Lists the questions of one category, loaded from TreetikuDb by the cate_id extra, and remembers
 * how far the user scrolled. readHis reads the saved first visible row into HIS, initView builds
 * the list and restores that row, and initTitleBar adds the score button. initView must run before
 * initTitleBar because it assigns headView. Scrolling writes the top row back to HisSharedPre
 * under a key built from cate_id, and the next, previous and go buttons jump by the number in
 * text_position. Scoring reads answers from AppApplication.TreetikuItems and TreetikuXuangxiangArr
 * and can save per-question right and error counts through LocalUserTestDb.
 */
package com.weldanex.exam.jianyan2a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.adapter.TreetikuDetailListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TreetikuDb;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TreetikuItem;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.HisSharedPre;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreetikuDetailActivity  extends Base2Activity{
	private Button btn_next,btn_pre,btn_go,btn_submit;
	private ListView listView1;
	private EditText text_position;
	/**
	 * Static, so one value is shared by every instance of this activity; readHis sets it and
	 * initView passes it to setSelection once.
	 */
	private static int HIS;
	private final TreetikuDb treetikuDb=new TreetikuDb();
	private List<TreetikuTimu> list=new ArrayList<TreetikuTimu>();
	private HeadView headView;
	private final LocalUserTestDb localUserTestDb=new LocalUserTestDb();
	private final TixingDb tixingDb=new TixingDb();
	/**
	 * Created in readHis, which onCreate calls before initView, so the scroll listener always
	 * finds it set.
	 */
	private HisSharedPre hisSharedPre;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treetiku_detail);

		Intent intent=getIntent();
		// A missing extra gives category 0, which is still used for both the query and the history
		// key.
		final int cate_id=intent.getIntExtra("cate_id", 0);
		String cate_name=intent.getStringExtra("cate_name");
		readHis(cate_id);
		initView(this, cate_id);
		initTitleBar(AppApplication.exam_level,this,cate_name);
	}

	private void readHis(int cate_id){
		hisSharedPre=new HisSharedPre(this);
		// The preference file name puts AppApplication.Pre before the tag and cate_id, so each
		// category keeps its own position; onScroll writes under the same two keys.
		HIS=hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.HisTreetikuDetailTag+String.valueOf(cate_id),AppConfig.HisTreetikuDetailTag+String.valueOf(cate_id));
	}

	private void initView(Context context,final int cate_id){
		headView=(HeadView)findViewById(R.id.titlebar);
		listView1=(ListView)findViewById(R.id.listview1);
		text_position=(EditText)findViewById(R.id.text_position);
		// onScroll fires repeatedly while the list moves, so the stored position and the shown
		// number follow the top row; firstVisibleItem is 0-based and the field shows it plus one.
		listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//保存浏览记录
				hisSharedPre.Write(
						AppApplication.Pre+AppConfig.HisTreetikuDetailTag+String.valueOf(cate_id), 
						AppConfig.HisTreetikuDetailTag+String.valueOf(cate_id), 
						firstVisibleItem
						);
				//显示当前题号
				text_position.setText(String.valueOf(firstVisibleItem+1));
			}
		});
		btn_submit=(Button)findViewById(R.id.btn_submit);
		// Scoring goes through the title bar button instead, so this button is hidden.
		btn_submit.setVisibility(View.GONE);
		btn_next=(Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The field holds the 1-based number of the first visible question, and
				// setSelection takes a 0-based index. Passing it unchanged moves forward one:
				// showing 5 (index 4) goes to index 5, question 6. An empty field, or one too long for
				// an int, counts as the first visible question.
				String text=text_position.getText().toString().trim();
				int position=text.matches("\\d{1,9}")?Integer.parseInt(text):listView1.getFirstVisiblePosition()+1;
				listView1.setSelection(position);
			}
		});
		btn_pre=(Button)findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text=text_position.getText().toString().trim();
				// Same parsing as the next button; subtracting 2 turns the 1-based number into the
				// previous row's index, so a field showing 5 selects index 3, question 4.
				int position=text.matches("\\d{1,9}")?Integer.parseInt(text):listView1.getFirstVisiblePosition()+1;
				listView1.setSelection(position-2);
			}
		});
		btn_go=(Button)findViewById(R.id.btn_go);
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String text=text_position.getText().toString().trim();
				int position=text.matches("\\d{1,9}")?Integer.parseInt(text):listView1.getFirstVisiblePosition()+1;
				// Subtracting 1 turns the typed 1-based number into an index: typing 12 selects
				// index 11, question 12. The regex allows at most nine digits, so parseInt cannot
				// overflow.
				listView1.setSelection(position-1);
			}
		});
		// The rows are queried after the listeners are attached and handed to the adapter, and the
		// saved row is selected only once the adapter holds them.
		list=treetikuDb.getTreetiku(context, cate_id);
		TreetikuDetailListViewAdapter adapter=new TreetikuDetailListViewAdapter(list,context);
		listView1.setAdapter(adapter);
		//定位最后一条浏览位置
		listView1.setSelection(HIS);
	}
	/**
	 * Builds the title from the exam level, the treetiku string and cate_name, joined by dots.
	 * Levels a and b must match exactly, but any level ending in c gets the c title; a level
	 * matching none leaves the title starting with a dot.
	 */
	private void initTitleBar(String exam_level,Context context,String cate_name){
		String title="";
		if(exam_level.equals("a"))
			title=title+getString(R.string.a_exam);
		if(exam_level.equals("b"))
			title=title+getString(R.string.b_exam);
		if(exam_level.endsWith("c"))
			title=title+getString(R.string.c_exam);

		title=title+".";
		title=title+getString(R.string.treetiku);
		title=title+".";
		title=title+cate_name;
		headView.setTitle(title);
		headView.setRightResource();
		headView.setRightText("得分");
		headView.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When Common.AppIsReged fails, a notice dialog whose two buttons only dismiss it
				// is shown and nothing is scored.
				if(!Common.AppIsReged(context)){
					CustomDialog.Builder builder=new CustomDialog.Builder(context);
					builder.setTitle(MyString.getStr1());
					builder.setMessage(MyString.getStr4());
					builder.setPositiveButton(MyString.getStrQueDing(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(MyString.getStrGuanBi(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					return;
				}
				
				// 错误集
				final ArrayList<TreetikuItem> TreetikuItems  = AppApplication.TreetikuItems;
				// Filled in the loop below and saved only if the user presses the button that
				// generates the error set; closing the result dialog drops it.
				final ArrayList<LocalUserTest> localUserTests = new ArrayList<LocalUserTest>();
				final HashMap<Integer,ArrayList<Integer>> TreetikuXuangxiangArr=AppApplication.TreetikuXuangxiangArr;
				int right_count = 0;
				int questionCount = 0;
				// Walks every loaded item by index and expects TreetikuXuangxiangArr to hold a
				// choice list under each index. Items with an empty list are skipped and count
				// toward neither total. The score is right_count * 100 / questionCount with
				// integer division, so 2 right of 3 answered gives 66.
				for (int i = 0; i < TreetikuItems.size(); i++) {
					if (!TreetikuXuangxiangArr.get(i).isEmpty()) {
						questionCount++;
						Boolean isRight = Common.isRight(TreetikuItems.get(i).getBiaozhunxuanxiang_str(),
								Common.toString(TreetikuXuangxiangArr.get(i)));
						if (isRight) {
							right_count++;
						}

						String tixing_tag = TreetikuItems.get(i).getTixing_tag();
						// The tixing tag is resolved to an id, and that id together with t_id
						// finds any stored LocalUserTest row; -1 means none exists.
						int tixing_id = tixingDb.getTixingId(v.getContext(), tixing_tag);
						int t_id = TreetikuItems.get(i).getT_id();
						int local_usertest_id = localUserTestDb.getLocalUserTestId(v.getContext(), tixing_id,
								t_id);
						String xuanxiang = Common.getABCDE(TreetikuXuangxiangArr.get(i));
						// A new record starts at one right or one error, depending on this answer.
						if (local_usertest_id == -1) {
							LocalUserTest localUserTest = new LocalUserTest();
							localUserTest.setT_id(t_id);
							localUserTest.setTixing_id(tixing_id);
							localUserTest.setXuanxiang(xuanxiang);
							if (isRight) {
								// 正确一次
								localUserTest.setRight_count(1);
								localUserTest.setError_count(0);
							} else {
								localUserTest.setRight_count(0);
								localUserTest.setError_count(1);
							}
							localUserTests.add(localUserTest);
						} else {
							LocalUserTest localUserTest = new LocalUserTest();
							localUserTest.setId(local_usertest_id);
							localUserTest.setT_id(t_id);
							localUserTest.setTixing_id(tixing_id);
							localUserTest.setXuanxiang(xuanxiang);

							// An existing record keeps its id and has exactly one of its stored
							// counts raised by one: 3 right and 2 errors, answered wrongly,
							// becomes 3 right and 3 errors.
							int right_count1 = localUserTestDb.getLocalUserTest(v.getContext(), local_usertest_id)
									.getRight_count();
							int error_count1 = localUserTestDb.getLocalUserTest(v.getContext(), local_usertest_id)
									.getError_count();
							if (isRight) {
								right_count1++;
								localUserTest.setRight_count(right_count1);
								localUserTest.setError_count(error_count1);

							} else {
								error_count1++;
								localUserTest.setError_count(error_count1);
								localUserTest.setRight_count(right_count1);
							}

							localUserTests.add(localUserTest);
						}

					}
				}
				// 未作答时得分为0
				String result = "你本次得分为：" + String.valueOf(questionCount == 0 ? 0 : right_count * 100 / questionCount) + " 分(100分制)\r\n";
				// A second pass builds one line per answered question in list order, numbered from
				// 1, with the chosen and standard letters and a right or wrong mark; isRight is
				// evaluated again here instead of being reused.
				for (int i = 0; i < TreetikuItems.size(); i++) {
					if (!TreetikuXuangxiangArr.get(i).isEmpty()) {

						result = result + "题号：" + String.valueOf(i + 1) + " ";
						result = result + "您的选择:" + Common.getABCDE(TreetikuXuangxiangArr.get(i)) + " ";
						result = result + "标准答案:"
								+ Common.getABCDE(TreetikuItems.get(i).getBiaozhunxuanxiang_str());
						if (Common
								.isRight(TreetikuItems.get(i).getBiaozhunxuanxiang_str(),
										Common.toString(TreetikuXuangxiangArr.get(i)))) {
							result = result + ("=>对√\r\n");
						} else {
							result = result + ("=>错×\r\n");
						}
						result = result + ("\n\r");
					}
				}
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
				builder.setMessage(result);
				builder.setPositiveButton("生成错题集", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The save runs on its own thread, off the UI thread, and the dialog
						// closes without waiting for it to finish.
						new Thread(new Runnable() {
							@Override
							public void run() {
								localUserTestDb.saveOrUpdateAll(TreetikuDetailActivity.this, localUserTests);
							}
						}).start();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}
}
