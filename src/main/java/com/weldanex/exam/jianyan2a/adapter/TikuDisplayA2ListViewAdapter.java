/*
 * Backs a ListView of A2-type exam questions: each row shows its number, a shared stem text, the
 * question and its radio options, plus buttons for an explanation dialog, tagging, a personal note
 * and copying the question or the answer. The constructor caps the list to
 * AppApplication.UnRegCount when Common.AppIsReged is false, and it seeds per-position state. That
 * state is lmap, holding the checked radio id, and two result-text maps, plus the static
 * a2ListViewItems list, which records the chosen option number per row. Each getView is followed
 * by setData, which rebuilds the row from that state. A radio change writes the state, then
 * radiogroupClickShow fills the result texts and calls notifyDataSetChanged so the row is bound
 * again. On each getView, a2ListViewItems is published to AppApplication.A2_listview_items.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.annotation.SuppressLint;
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
import com.weldanex.exam.jianyan2a.db.GongtiganDb;
import com.weldanex.exam.jianyan2a.db.ItemsA2Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA2;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA2;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.TextViewImgString;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row views are recycled, so everything a row shows about the user's answer lives in the
 * position-keyed maps below, never in the views themselves.
 */
public class TikuDisplayA2ListViewAdapter extends BaseAdapter{

	
    List<TimuA2> dataList=null;   
    Context context;   
    LayoutInflater layoutInflater=null;  
    private CustomDialog dialog;
    private CustomToast customToast;
    private final  TopicDb topicDb = new TopicDb();
    
    /**
     * Maps position to the checked radio view id (R.id.radio1 to radio5), or -1 when nothing is
     * chosen; RadioGroup.check(-1) clears the group, so -1 can be passed straight back.
     */
    private final HashMap<Integer, Integer> lmap;
    /**
     * Maps position to the right/wrong message shown under the options; the empty string until the
     * user picks an option.
     */
    private final HashMap<Integer, String> cmap_check_info;
    /**
     * Maps position to the answer letter plus explanation text; empty until an option is picked.
     */
    private final HashMap<Integer, String> cmap_jiexi_info;

    /**
     * Static, so it is shared by every adapter instance, and each constructor call replaces it
     * with a fresh list.
     */
    public static ArrayList<A2ListViewItem> a2ListViewItems;
    private final GongtiganDb gongtiganDb = new GongtiganDb();
   
    /**
     * 自定义一个构造函数，用来初始化context和数据列表
     * @param context 上下文，在Activity传来
     * @param dataList 数据列表
     * @param dataFactory_size 题目总数，未注册时受限于试用数量
     */
	public TikuDisplayA2ListViewAdapter(Context context,List<TimuA2> dataList,int dataFactory_size) 
    {  
        this.context = context;
        if (Common.AppIsReged(context)) {
        	this.dataList = dataList;
            this.dataFactory_size = dataFactory_size;
        } else {
        	// Trial case with fewer free questions than the total. For example, UnRegCount 20,
        	// total 100 and 50 loaded items give a copied list of the first 20 and a size of 20.
        	// With only 10 loaded, the list is kept as is.
        	if(AppApplication.UnRegCount < dataFactory_size){
        		if(AppApplication.UnRegCount < dataList.size()){
        			this.dataList = new ArrayList<TimuA2>(dataList.subList(0, AppApplication.UnRegCount));
        		}else{
        			this.dataList = dataList;
        		}
        		
        		this.dataFactory_size = AppApplication.UnRegCount;
        	}else{
        		this.dataList = dataList;
                this.dataFactory_size = dataFactory_size;
        	}
        }
        
        // These maps and the loops below are sized from the constructor parameter, not from the
        // capped field, so they get an entry for every index in the full count.
        lmap = new HashMap<>();
        cmap_check_info = new HashMap<>();
        cmap_jiexi_info = new HashMap<>();
       
        for (int i=0;i<dataFactory_size;i++) {
    			lmap.put(i, -1);
        }
        
        a2ListViewItems = new ArrayList<>();
        for (int i=0;i<dataFactory_size;i++) {
        	lmap.put(i, -1);
        	cmap_check_info.put(i, "");
        	cmap_jiexi_info.put(i, "");
        	// Placeholder entries with option -1 and t_id -1 stand for rows not yet bound; setData
        	// replaces each one once its row is shown.
        	A2ListViewItem a2ListViewItem = new A2ListViewItem();
        	a2ListViewItem.setPosition(i);
        	a2ListViewItem.setXuanxiang(-1);
        	a2ListViewItem.setT_id(-1);
        	a2ListViewItems.add(a2ListViewItem);
        }
        layoutInflater=LayoutInflater.from(context);  
    } 

    /**
     * Called from the radio listener. It compares the chosen option with the standard answer and
     * stores both result texts for the row, then triggers a redraw so that setData shows them.
     */
    private void radiogroupClickShow(int position,int nCheckedId)
    {
		// The standard answer uses the same 1 to 5 numbering that getRadioNum returns. For
		// example, a standard answer of 3 with radio2 checked gives selected 2, so the
		// wrong-answer message is stored.
		int dan = dataList.get(position).getBiaozhunxuanxiang();
		int selected = getRadioNum(nCheckedId);
		
		String checkinfo  = "";
		if(dan == selected)
		{
			checkinfo = "您选择了正确的答案："
					+ Common.getABCDE(selected) + "√";
		}else{
			checkinfo = "您选择了错误的答案："
					+ Common.getABCDE(selected) +"×";
		}
		cmap_check_info.put(position, checkinfo);
		// The explanation line always leads with the correct option's letter, whichever option was
		// picked.
		String jiexi = Common.getABCDE(dan) + ":";
		jiexi += MyStrDecode.getDecodedString(dataList.get(position).getJiexi());
		cmap_jiexi_info.put(position, jiexi);
		notifyDataSetChanged();
    }
    /**
     * Translates a radio view id into option number 1 to 5. Any other id, including -1, gives -1.
     */
    private  int getRadioNum(int checkedId){
    	if(checkedId == R.id.radio1){
    		return 1;
    	}else if (checkedId == R.id.radio2) {
    		return 2;
		}else if (checkedId == R.id.radio3) {
			return 3;
		}else if (checkedId == R.id.radio4) {
			return 4;
		}else if (checkedId == R.id.radio5) {
			return 5;
		}else {
			return -1;
		}
    }
    
    /**
     * Holds the total question count, lowered to UnRegCount in the trial branch of the
     * constructor.
     */
    int dataFactory_size = 0;
    @Override  
    public int getCount() { 
       
        // Uses the list size, which in trial mode is already cut to the free count.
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
     * The holder for the row currently being bound; setData reads this field rather than a
     * parameter, so it must run right after getView assigns it.
     */
    ViewWidgets viewWidgets=null;
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
         
        // First use of a row view: inflate it, look up every child once and keep them in the tag
        // for reuse.
        if(convertView==null){   
            viewWidgets=new ViewWidgets();                  
            convertView=layoutInflater.inflate(R.layout.fragment_tikudisplay_a2_listview_item, null);
            viewWidgets.textview_id = (TextView) convertView.findViewById(R.id.textview_id);
            viewWidgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);
            viewWidgets.textview_tigan = (TextView) convertView.findViewById(R.id.textview_tigan);
            viewWidgets.radioGroup1 = (RadioGroup)convertView.findViewById(R.id.radioGroup1);
			viewWidgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			viewWidgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			viewWidgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			viewWidgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
			viewWidgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);
			viewWidgets.btn_jiexi = (Button)convertView.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_tag = (Button)convertView.findViewById(R.id.btn_tag);
			viewWidgets.btn_mynote = (Button)convertView.findViewById(R.id.btn_mynote);
			viewWidgets.btn_copy = (Button)convertView.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button)convertView.findViewById(R.id.btn_copy_a);
			// The toast is recreated whenever a new row view is inflated, and it is shared by the
			// copy buttons of all rows.
			customToast = new CustomToast(context);
			viewWidgets.line_btns = (LinearLayout)convertView.findViewById(R.id.line_btns);
			viewWidgets.text_check_info = (TextView)convertView.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info = (TextView)convertView.findViewById(R.id.text_jiexi_info);
           
            convertView.setTag(viewWidgets);  
        }else{  
            viewWidgets=(ViewWidgets)convertView.getTag();  
        }         
         setData(position);
		// Republishes the shared selection list after each bind so the application object sees the
		// latest choices.
		AppApplication.A2_listview_items = a2ListViewItems;
        return convertView;  
    }  
    /**
     * Fills one row from the question at position and the per-position maps, and it reattaches
     * every listener, since a recycled view still carries handlers for its previous row.
     */
    @SuppressLint("NewApi")
	private void setData(final int position){
    	
    	// 定义存储题目选项的对象。
    	final A2ListViewItem a2ListViewItem = new A2ListViewItem();
    	
        TimuA2 timu = dataList.get(position);
        
		final int pdan = timu.getBiaozhunxuanxiang();
		final String daanString = Common.getABCDE(pdan);

		
		ItemsA2Db itemsA2Db = new ItemsA2Db();
		// Options are read from the database on every bind, keyed by the question id.
		final List<ItemA2> itemsA2 = itemsA2Db
				.getA2ItemsList(context, timu.getId());
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		
        viewWidgets.textview_tigan.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        
        // Display numbering is 1-based: position 0 shows as "1、".
        viewWidgets.textview_id.setText(String.valueOf(position +1)+"、");
        TextViewImgString.display(context, viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));
        
        String tigan = gongtiganDb.getTigan(context, timu.getTigan_id());
        TextViewImgString.display(context, viewWidgets.textview_tigan, MyStrDecode.getDecodedString(tigan));
      
        // Each radio child takes the option at the same index, so itemsA2 needs at least as many
        // entries as the group has radio buttons.
        for (int i = 0; i < viewWidgets.radioGroup1.getChildCount(); i++) {
    		RadioButton r = (RadioButton) viewWidgets.radioGroup1.getChildAt(i);
    		r.setText(Common.getABCDE(i+1)+"、"+ MyStrDecode.getDecodedString(itemsA2.get(i).getItem()));
    	}
        a2ListViewItem.setPosition(position);
        a2ListViewItem.setT_id(timu.getId());
        // The listener is removed before restoring the saved check; otherwise check() would fire
        // onCheckedChanged, rewrite the maps and call notifyDataSetChanged again while binding.
        viewWidgets.radioGroup1.setOnCheckedChangeListener(null);
        viewWidgets.radioGroup1.check(lmap.get(position));
       
        // Turns the stored radio id back into an option number for the shared list; -1 or any id
        // other than the five radios gives -1.
        switch (lmap.get(position)) {
		case R.id.radio1: {
			a2ListViewItem.setXuanxiang(1);
			break;
		}
		case R.id.radio2: {
			a2ListViewItem.setXuanxiang(2);
			break;
		}
		case R.id.radio3: {
			a2ListViewItem.setXuanxiang(3);
			break;
		}
		case R.id.radio4: {
			a2ListViewItem.setXuanxiang(4);
			break;
		}
		case R.id.radio5: {
			a2ListViewItem.setXuanxiang(5);
			break;
		}
		default: {
			a2ListViewItem.setXuanxiang(-1);
			break;
		}
		}
        a2ListViewItems.set(position,a2ListViewItem);
    	// Attached only after the restore, so it fires only for user clicks. The default case
    	// leaves lmap unchanged.
    	viewWidgets.radioGroup1.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener() { 
			int pos = position;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.radio1: {
					lmap.put(pos, R.id.radio1);
					a2ListViewItem.setXuanxiang(1);
					break;
				}
				case R.id.radio2: {
					lmap.put(pos, R.id.radio2);
					a2ListViewItem.setXuanxiang(2);
					break;
				}
				case R.id.radio3: {
					lmap.put(pos, R.id.radio3);
					a2ListViewItem.setXuanxiang(3);
					break;
				}
				case R.id.radio4: {
					lmap.put(pos, R.id.radio4);
					a2ListViewItem.setXuanxiang(4);
					break;
				}
				case R.id.radio5: {
					lmap.put(pos, R.id.radio5);
					a2ListViewItem.setXuanxiang(5);
					break;
				}
				default: {
					a2ListViewItem.setXuanxiang(-1);
					break;
				}
				}
				a2ListViewItems.set(position, a2ListViewItem);
				radiogroupClickShow(position, checkedId);
			}
		});
        
        // The dialog text is the answer letter computed above, followed by the decoded
        // explanation. Both buttons only dismiss it, and the instance is kept in the shared dialog
        // field.
        viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				CustomDialog.Builder builder = new CustomDialog.Builder(
						context)
						.setTitle("题目解析")
						.setMessage(
								daanString
										+ ":"
										+ MyStrDecode.getDecodedString(timu.getJiexi()))
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				dialog = builder.create();
				dialog.show();
			}
		});
        
        // Tags the question under the type id looked up for "A2" plus the question id. getTagId
        // returns -1 when no such tag exists, and then the tag is saved. Otherwise only an
        // already-tagged message is shown.
        viewWidgets.btn_tag.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TixingDb tixingDb = new TixingDb();
				LocalTag localTag = new LocalTag();
				int t_id = timu.getId();
				int tixing_id = tixingDb.getTixingId(context, "A2");
				localTag.setT_id(t_id);
				localTag.setTixing_id(tixing_id);
				LocalTagDb localTagDb = new LocalTagDb();

				// 先用搜索下，该标签的题型和id，是否已经存在数据库中？

				int tagId = localTagDb.getTagId(context,
						tixing_id, t_id);
				// 如果题型不存在，意味着该条题目在本地Tag数据库中不存在,这时候就要进行保存的操作
				if (tagId == -1) {
					localTagDb.Save(context, localTag);
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setTitle("提示")
							.setMessage("亲，标记了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					dialog = builder.create();
					dialog.show();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setTitle("提示")
							.setMessage("亲，曾今的你标记过了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					dialog = builder.create();
					dialog.show();
				}
			}
		});  
        viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
        	// Set by create() just before show(); the button callbacks read their text from this
        	// dialog.
        	EditTextDialog editTextdialog = null;
			
			public void onClick(View v) {
				final int topic_id =timu.getTopic_id();
				final int t_id = timu.getId();
				final int tixing_id = new TixingDb().getTixingId(context, "A2");
				
				// The note prompt lists the stem, the question and each option as a letter plus
				// its text, with each part followed by "\n\r".
				String content = "";
				String tiganStr = gongtiganDb.getTigan(context, timu.getTigan_id());
				content += MyStrDecode.getDecodedString(tiganStr)+"\n\r";
				content += MyStrDecode.getDecodedString(timu.getTimu())+"\n\r";
	    		for (ItemA2 a2Item : itemsA2) {
	    			content += Common.getABCDE(a2Item.getXuanxiang())+"、";
	    			content += MyStrDecode.getDecodedString(a2Item.getItem())+"\n\r";
				}
				
				LocalMynoteDb localMynoteDb=new LocalMynoteDb();
				
				// -1 means no note is stored yet for this type and question pair, so a new note is
				// created; otherwise the saved one is edited.
				int localnote_id = localMynoteDb.getMynoteId(context, tixing_id, t_id);
				// 如果localmynote数据库中没有保存，那就保存起来.
				if (localnote_id == -1) {
					final LocalMynote localMynote = new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);

					// 这时候需要将入该笔记内容
					EditTextDialog.Builder bl = new EditTextDialog.Builder(
							context);
					bl.setTitle("写个笔记是个好习惯!")
							.setMessage("\""+ content +"\"")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

					bl.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The save runs on a new thread, which reads the typed text
									// from editTextdialog inside run().
									Thread thread = new Thread(new Runnable() {
										public void run() {
											String content = editTextdialog.getMessage();
											localMynote.setContent(content);
											localMynoteDb.Save(context, localMynote);
										}
									});
									thread.start();
									dialog.dismiss();
								}
							});

					editTextdialog = bl.create();
					editTextdialog.show();
				} else {
					// An existing note is loaded by its id, and its current content is shown as
					// the editable text; confirming updates that same record.
					final LocalMynote localMynote = localMynoteDb.getLocalMynote(context, localnote_id);
					EditTextDialog.Builder bl = new EditTextDialog.Builder(context);
					bl.setTitle("笔记再改改？").setMessage(localMynote.getContent());

					bl.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,int which) {
									Thread thread = new Thread(new Runnable() {
										public void run() {
											String content = editTextdialog.getMessage();
											localMynote.setContent(content);
											localMynoteDb.Update(context, localMynote);
										}
									});
									thread.start();
									editTextdialog.dismiss();
								}
							})
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											editTextdialog.dismiss();
										}
									});

					editTextdialog = bl.create();
					editTextdialog.show();
				}
			}
		});
        //复制题目
		viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The copied text is the app name, topic name, decoded stem, then the 1-based
				// number with a period, the trimmed question and each option, each part followed
				// by "\n\r"; the same text is shown in the toast.
				String txt = "";
				txt += v.getResources().getString(R.string.app_name)+"\n\r";
				txt += topicDb.getTopicName(timu.getTopic_id(), context)+"\n\r";
				String tigan = gongtiganDb.getTigan(context, timu.getTigan_id());
				txt += MyStrDecode.getDecodedString(tigan)+"\n\r";
				txt += String.valueOf(position+1)+".";
				txt += MyStrDecode.getDecodedString(timu.getTimu().trim())+"\n\r";
				
	    		for (ItemA2 a2Item : itemsA2) {
	    			txt += Common.getABCDE(a2Item.getXuanxiang())+"、";
	    			txt += MyStrDecode.getDecodedString(a2Item.getItem())+"\n\r";
				}
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt);
				
			}
		});
		//复制答案及解析
		viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The copy is the standard answer's letter, a colon and the trimmed, decoded
				// explanation.
				String txt = "";
				txt += Common.getABCDE(timu.getBiaozhunxuanxiang())+":";
				txt += MyStrDecode.getDecodedString(timu.getJiexi().trim())+"\n\r";
				
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt);
			}
		});
		
		// Restores this position's stored result texts, which are empty before any choice, so a
		// recycled view never keeps another row's result.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
}
    /**
     * Holds the looked-up child views of one inflated row, stored as its tag so that rebinding
     * avoids findViewById.
     */
    public class ViewWidgets{  
        public TextView textview_id; 
        public TextView textview_timu;
        public TextView textview_tigan;
        public RadioGroup radioGroup1;
        public RadioButton radio1;
        public RadioButton radio2;
        public RadioButton radio3;
        public RadioButton radio4;
        public RadioButton radio5;
        public Button btn_jiexi;
        public Button btn_tag;
        public Button btn_mynote;
        public Button btn_copy;
        public Button btn_copy_a;
        public LinearLayout line_btns;
        public TextView text_check_info;
		public TextView text_jiexi_info;
    }	

     
}
