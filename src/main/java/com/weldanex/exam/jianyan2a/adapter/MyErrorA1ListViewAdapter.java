/*
 * Backs a list of the user's wrongly answered single-choice questions. Each row shows the
 * question, its options loaded from the database, and the user's right and wrong counts with a
 * percentage. Tapping an option records the choice and shows a right/wrong verdict with the
 * explanation. Per-row state is kept in maps keyed by list position, so it survives view
 * recycling: lmap for the checked radio id, two maps for the verdict and explanation text, and a
 * static list of A1ListViewItem selections. getView binds a holder, setData fills the row and
 * attaches handlers, and radiogroupClickShow updates the maps and forces a rebind.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.ItemsA1Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA1;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.TextViewImgString;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyErrorA1ListViewAdapter  extends BaseAdapter {
	Context context;
	List<LocalUserTest> dataList = null;
	int dataFactory_size=0;
	LayoutInflater layoutInflater = null;
	/**
	 * Maps a list position to the checked radio button's view id; -1 means nothing is checked,
	 * which RadioGroup.check treats as clearing the group.
	 */
	private HashMap<Integer,Integer> lmap;
	/**
	 * Verdict text per position, written by radiogroupClickShow and shown by setData; empty until
	 * the user answers that row.
	 */
	private HashMap<Integer,String> cmap_check_info;
	private HashMap<Integer,String> cmap_jiexi_info;
	/**
	 * Static and replaced on every construction, so it always reflects the most recently created
	 * adapter; getView also publishes it to AppApplication for code outside the adapter.
	 */
	public static  ArrayList<A1ListViewItem> a1ListViewItems;
	private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
	private final TopicDb topicDb = new TopicDb();
	private final TimuA1Db timuA1Db = new TimuA1Db();
	
	public MyErrorA1ListViewAdapter(Context context,
			List<LocalUserTest> dataList, int factory_size) {
		this.context = context;
		this.dataList = dataList;
		this.dataFactory_size=factory_size;
		 lmap=new HashMap<Integer,Integer>();
		 cmap_check_info=new HashMap<Integer,String>();
		 cmap_jiexi_info=new HashMap<Integer,String>();
		 a1ListViewItems=new  ArrayList<A1ListViewItem>();
		 
		// Pre-fills factory_size slots, because setData later calls set(position, ...) on
		// a1ListViewItems, which throws unless position is below the list size; factory_size must
		// therefore be at least dataList.size().
		for(int k=0;k<factory_size;k    ++){
			 lmap.put(k,-1);
			 cmap_check_info.put(k, "");
			 cmap_jiexi_info.put(k, "");
			 A1ListViewItem a1item=new A1ListViewItem();
			 a1item.setPosition(k);
			 a1item.setXuanxiang(-1);
			 a1item.setT_id(-1);
			 a1ListViewItems.add(a1item);
		}
		 
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder for the row currently being bound; getView assigns it and setData reads it, so the
	 * two calls must stay in that order.
	 */
	ViewWidgets viewWidgets = null;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Views are inflated only when the ListView has nothing to recycle; a recycled view
		// already carries its holder as its tag.
		if (view == null) {
			viewWidgets = new ViewWidgets();
			 
			view = layoutInflater.inflate(R.layout.fragment_myerror_a1_listview_item, null);

			viewWidgets.textview_id = (TextView) view.findViewById(R.id.textview_id);
			 
			viewWidgets.textview_timu = (TextView) view.findViewById(R.id.textview_timu);
			viewWidgets.textview_myerror= (TextView) view.findViewById(R.id.textview_myerror);
			viewWidgets.radioGroup1= (RadioGroup) view.findViewById(R.id.radioGroup1);
			viewWidgets.radio1= (RadioButton) view.findViewById(R.id.radio1);
			viewWidgets.radio2= (RadioButton) view.findViewById(R.id.radio2);
			viewWidgets.radio3= (RadioButton) view.findViewById(R.id.radio3);
			viewWidgets.radio4= (RadioButton) view.findViewById(R.id.radio4);
			viewWidgets.radio5= (RadioButton) view.findViewById(R.id.radio5); 
			viewWidgets.btn_jiexi= (Button) view.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_mynote= (Button) view.findViewById(R.id.btn_mynote);
			viewWidgets.btn_del= (Button) view.findViewById(R.id.btn_del);
			viewWidgets.line_btns= (LinearLayout) view.findViewById(R.id.line_btns);	
			viewWidgets.out_line_view= (LinearLayout) view.findViewById(R.id.out_line_view);
			viewWidgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);	
			viewWidgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);	
			// The toast is created only together with a new row, and the copy buttons use it.
			customToast=new CustomToast(context);
			viewWidgets.text_check_info= (TextView) view.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info= (TextView) view.findViewById(R.id.text_jiexi_info);
			view.setTag(viewWidgets);	
		} else {
			viewWidgets = (ViewWidgets) view.getTag();
		}
		// Rebinds all content and listeners on every call, because a recycled view still holds the
		// previous row's listeners and text.
		this.setData(  position);
		
		// Shares the selection list by reference, so entries changed later are visible through
		// AppApplication without another assignment.
		AppApplication.MyError_A1_listview_items=a1ListViewItems;
		return view;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	public class ViewWidgets {
		public  TextView textview_id;
		public  TextView textview_timu;
		public  TextView textview_myerror;
		public  RadioGroup  radioGroup1;
		public  RadioButton radio1;
		public  RadioButton radio2;
		public  RadioButton radio3;
		public  RadioButton radio4;
		public RadioButton radio5;
		public  Button btn_jiexi;
		public Button btn_mynote;
		public Button btn_del;
		public LinearLayout line_btns;
		public LinearLayout out_line_view;
		public Button btn_copy;	
		public Button btn_copy_a;	
		public TextView text_check_info;
		public TextView text_jiexi_info;
	}
	
	private void setData(final int position) {
		// A fresh item is built for each bind and stored at this position, replacing the
		// constructor's placeholder.
		A1ListViewItem a1ListViewItem=new A1ListViewItem();
		LocalUserTest localUserTest=dataList.get(position);
		final int usertest_id=localUserTest.getId();
		 
		final  List< ItemA1> itemsA1=new  ItemsA1Db().getA1ItemsList(context,localUserTest.getT_id());//获得到关联的选项列表
		
		 
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_myerror.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

		viewWidgets.textview_id.setText(String.valueOf(position+1)+"、");
		 final  TimuA1 timu = new TimuA1Db().getTimuA1(context, localUserTest.getT_id());
		 TextViewImgString.display(context,viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));
		String check_info="正确次数："+localUserTest.getRight_count();
		check_info+="  错误次数："+localUserTest.getError_count();	
		 // Accuracy uses integer division with a guard against zero attempts: right 3 and wrong 1
		 // gives 300/4 = 75%, right 1 and wrong 2 gives 33%, and no attempts shows 0%.
		 int zongShu=localUserTest.getError_count()+localUserTest.getRight_count();
		 int correct=0;
			if(zongShu!=0) {
				correct=(localUserTest.getRight_count()*100)/zongShu;
			}
		check_info+="  正确率："+correct+"%";
		viewWidgets.textview_myerror.setText(check_info); 
		// Indexes itemsA1 by radio child position, so the question must have at least as many
		// options as the group has radio buttons, or get throws IndexOutOfBoundsException.
		for (int k = 0; k < viewWidgets.radioGroup1.getChildCount(); k++) {
			RadioButton radioButton = (RadioButton) viewWidgets.radioGroup1.getChildAt(k);
			radioButton.setText(Common.getABCDE(   k+1 )+"、"+MyStrDecode.getDecodedString(itemsA1.get(k).getItem()));
		}
		a1ListViewItem.setPosition(position);
		a1ListViewItem.setT_id(timu.getId());
		// The old listener is removed before restoring the checked state; otherwise check() would
		// fire it, writing lmap and calling radiogroupClickShow, which calls notifyDataSetChanged
		// and rebinds again.
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);
		viewWidgets.radioGroup1.check(lmap.get(position));
		 
		// Turns the stored radio id into a 1–5 option number for the shared selection list; -1 or
		// any other id gives -1.
		switch (lmap.get(position)) { // 更新a1Items选中项
		case R.id.radio1:
			a1ListViewItem
					.setXuanxiang(1);
			break;
		case R.id.radio2:
			a1ListViewItem
					.setXuanxiang(2);
			break;
		case R.id.radio3:
			a1ListViewItem
					.setXuanxiang(3);
			break;
		case R.id.radio4:
			a1ListViewItem
					.setXuanxiang(4);
			break;
		case R.id.radio5:
			a1ListViewItem
			.setXuanxiang(5);
			break;			

		default:
			a1ListViewItem.setXuanxiang(-1);
			break;
		}
		a1ListViewItems.set(position, a1ListViewItem);
	
		viewWidgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// The position is copied into the listener so lmap writes go to the row the listener
			// was created for, even if the view is later recycled.
			int pos = position;
		
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 
				switch (checkedId) {
				case R.id.radio1:
					lmap.put(pos, R.id.radio1);
					a1ListViewItem
							.setXuanxiang(1);
					break;
				case R.id.radio2:
					lmap.put(pos, R.id.radio2);
					a1ListViewItem
							.setXuanxiang(2);
					break;
				case R.id.radio3:
					lmap.put(pos, R.id.radio3);
					a1ListViewItem
							.setXuanxiang(3);
					break;
				case R.id.radio4:
					lmap.put(pos, R.id.radio4);
					a1ListViewItem
							.setXuanxiang(4);
					break;
				case R.id.radio5:
					lmap.put(pos, R.id.radio5);
					a1ListViewItem
					.setXuanxiang(5);
					break;					

				default:
					a1ListViewItem.setXuanxiang(-1);
					break;
				}
				// Writes the same item object back at this position; the listener edits the item
				// captured when the row was bound.
				a1ListViewItems.set(position, a1ListViewItem);
			 
				// Evaluates the answer only after lmap and the selection list are updated, since
				// radiogroupClickShow triggers a rebind that reads lmap.
				radiogroupClickShow(position, checkedId);

			}

		});	
		
		// Shows the standard option's label and the decoded explanation in a dialog; both buttons
		// only close it.
		viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析").setMessage(
						Common.getABCDE(
				         timu.getBiaozhunxuanxiang()
				         )
						+":"
						+ MyStrDecode.getDecodedString(timu.getJiexi()) 
						)
						.setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
 
								dialog.dismiss();
							}
						});
				// The dialog is kept in a field shared by all rows, so each tap replaces the
				// reference.
				dialog  = builder.create();
				dialog.show();
			}
		});
		
		// Deletes the record by its database id, then removes this position from the data list,
		// the selection list and the three maps before notifying the list. The position is the one
		// captured at bind time, and the notify rebinds every visible row against the shifted
		// indices.
		viewWidgets.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				localUserTestDb.deleteData(v.getContext(), usertest_id);
				dataList.remove(position);
				a1ListViewItems.remove(position);
				lmap.remove(position);
				cmap_check_info.remove(position);
				cmap_jiexi_info.remove(position);
				lmap=Common.HashMapRemoveNullOfInteger(lmap);
				cmap_check_info=Common.HashMapRemoveNullOfString(cmap_check_info);
				cmap_jiexi_info=Common.HashMapRemoveNullOfString(cmap_jiexi_info);				
				notifyDataSetChanged();
			}
		});
	
		// The note dialog reference is held in the listener so the button callbacks, which run
		// after create(), can read the typed text.
		viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
			EditTextDialog editTextdialog	= null;
			@Override
			public void onClick(View v1) {
				final int topic_id= timu.getTopic_id(); 
				final int t_id= timu.getId();
				// Notes are keyed by question-type id plus question id; the type id is looked up
				// by the string "A1".
				final int tixing_id= new TixingDb().getTixingId(context,"A1");
				String note_content=MyStrDecode.getDecodedString(timu.getTimu())+"\n\r";
				for(ItemA1 mItem : itemsA1){
					note_content+=Common.getABCDE(mItem.getXuanxiang())+"、"+MyStrDecode.getDecodedString(mItem.getItem())+" ";
				}
				final   LocalMynoteDb mynoteDb=new LocalMynoteDb();
				int mynote_id=mynoteDb.getMynoteId(context, tixing_id, t_id);
				// A mynote id of -1 means no note exists yet: the dialog shows the question and
				// its options and saves a new note. Otherwise the stored content is loaded and the
				// note is updated.
				if(mynote_id==-1){
					final LocalMynote localMynote=new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!").setMessage("\""+note_content+"\"").setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, int which) {
									// The database save runs on a new thread, so the dialog is
									// dismissed right away without waiting for the write to
									// finish.
									new Thread(new Runnable(){
									    @Override
									    public void run(){
											String message = editTextdialog.getMessage();// 获取输入框中的内容
											localMynote.setContent(message);
											mynoteDb.Save(context, localMynote);
									    }
									}).start();
									
									 dialog.dismiss(); 
								}
							});
					editTextdialog = builder.create();
					editTextdialog.show();
				}else{
					final  LocalMynote localMynote=mynoteDb.getLocalMynote(context, mynote_id);
					EditTextDialog.Builder builder = new EditTextDialog.Builder(
							context);
					builder.setTitle("笔记再改改？")
							.setMessage(localMynote.getContent())
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Same pattern as the new-note path: the text is read
											// and the update written on a background thread, while
											// the dialog closes at once.
											new Thread(new Runnable(){
											    @Override
											    public void run(){
													String message = editTextdialog.getMessage();// 获取输入框中的内容
													localMynote.setContent(message);
													mynoteDb.Update(context, localMynote);
											    }
											}).start();
												 			
											editTextdialog.dismiss();
										}
									})
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											editTextdialog.dismiss();

										}
									});
				 
					editTextdialog = builder.create();
					editTextdialog.show();
				}
			}
		});
		
		// Builds plain text from the app name, the topic name, the row number and the trimmed
		// question, then one line per option, with lines joined by "\n\r". It puts the text on the
		// clipboard and echoes it in a toast.
		viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=v.getResources().getString(R.string.app_name) +"\n\r"; 
				content+=topicDb.getTopicName(timu.getTopic_id(), context)+"\n\r";
				content+=String.valueOf(position+1)+".";
				content+=MyStrDecode.getDecodedString(timu.getTimu().trim())+"\n\r";
				for( ItemA1 mItem : itemsA1){
					content+=Common.getABCDE(mItem.getXuanxiang())+"、"+MyStrDecode.getDecodedString(mItem.getItem().trim())+"\n\r";
				}
				Utils.copy(v.getContext(), content);
				customToast.showToast(content);
			}
		});
		
		// Copies only the standard answer label and the decoded explanation, in the same format as
		// the explanation dialog.
		viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content="";
 
				content+=Common. getABCDE(timu.getBiaozhunxuanxiang())+":"+MyStrDecode.getDecodedString(timu.getJiexi().trim())+"";
				content+="\n\r";
				Utils.copy(v.getContext(), content);
				customToast.showToast(content);
			}
		});		
		
		// Restores this row's verdict and explanation from the maps; they are empty strings until
		// the row is answered, so the TextViews stay blank.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
	}
	 
	private CustomToast customToast = null;
	private CustomDialog dialog;
	
	/**
	 * Reloads the question to compare its standard option with the tapped one. For example, a
	 * standard option of 3 and a tap on radio3 gives getRadioNum 3, so the correct message is
	 * stored. The verdict and explanation strings go into the maps under this position, and
	 * notifyDataSetChanged makes setData display them.
	 */
	private void radiogroupClickShow(int position,int checkedId) { 
		String tikeyong_answer = "";
		TimuA1 timuA1=timuA1Db.getTimuA1(context, dataList.get(position).getT_id());
		int biaoZhunXuanXiang=timuA1.getBiaozhunxuanxiang();
		if(biaoZhunXuanXiang==getRadioNum(checkedId)){ 
			 tikeyong_answer= "您选择了正确的答案：" +
						Common. getABCDE(getRadioNum(checkedId))
						+ "√";
			 
		}else{
			 tikeyong_answer="您选择了错误的答案：" +
						Common. getABCDE(getRadioNum(checkedId))
						+ "×";
		}				
		cmap_check_info.put(position, tikeyong_answer);
		String jianyan_jiexi= Common. getABCDE( timuA1.getBiaozhunxuanxiang())+":";
		jianyan_jiexi+=MyStrDecode.getDecodedString(timuA1.getJiexi());
		cmap_jiexi_info.put(position, jianyan_jiexi);	 	
		notifyDataSetChanged();
	}
	
	/**
	 * Maps the five radio view ids to option numbers 1–5; any other id, including -1 from a
	 * cleared group, gives -1, which never equals a valid standard option.
	 */
	private int getRadioNum(int checkedId) {
		int mChoiceID = -1;
		if (checkedId == R.id.radio1) {
			mChoiceID = 1;
		} else if (checkedId == R.id.radio2) {
			mChoiceID = 2;
		} else if (checkedId == R.id.radio3) {
			mChoiceID = 3;
		} else if (checkedId == R.id.radio4) {
			mChoiceID = 4;
		} else if (checkedId == R.id.radio5) {
			mChoiceID = 5;
		}
		return mChoiceID;
	}
}
