/*
 * Builds the rows of a list that shows the user's saved wrong answers for A2 questions. Each row
 * loads its question, shared stem, options and stats from the local database wrappers and lets the
 * user re-answer, grade, read the analysis, delete the record, write a note or copy text. The
 * current choice and grading text for each row live in per-position maps, so they survive view
 * recycling. The current pick for each row is also mirrored into a static list, which getView
 * publishes to AppApplication.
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
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA2;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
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
 * Adapter over LocalUserTest records; a row's position is the key into every per-row map and into
 * a2ListViewItems.
 */
public class MyErrorA2ListViewAdapter extends BaseAdapter {

    Context context;
    List<LocalUserTest> dataList = null;
    /**
     * Number of positions given a map entry and a placeholder A2ListViewItem in the constructor.
     */
    int dataFactory_size = 0;
    LayoutInflater layoutInflater = null;//得到一个LayoutInfalter对象用来导入布局
    /**
     * Maps a row position to the id of its checked radio button, or -1 when nothing is chosen;
     * setData feeds this value straight to RadioGroup.check.
     */
    private HashMap<Integer, Integer> lmap = null;
    /**
     * Grading line per row, written by radiogroupClickShow and shown under the options; starts as
     * an empty string.
     */
    private HashMap<Integer, String> cmap_check_info = null;
    /**
     * Analysis text per row, the correct option label followed by the decoded analysis; starts
     * empty.
     */
    private HashMap<Integer, String> cmap_jiexi_info = null;
    /**
     * Static, so each new adapter replaces it, and getView copies the reference into
     * AppApplication.
     */
    public static ArrayList<A2ListViewItem> a2ListViewItems;
    private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
    private final TopicDb topicDb = new TopicDb();
    private final TimuA2Db timuA2Db = new TimuA2Db();
    private CustomDialog dialog;
    /**
     * Holder of the row currently being bound: getView sets it just before calling setData, which
     * reads it.
     */
    ViewWidgets viewWidgets = null;
    private final GongtiganDb gongtiganDb = new GongtiganDb();
    /**
     * Created again each time getView inflates a new row; the copy buttons use whichever instance
     * was created last.
     */
    private CustomToast customToast;

    /**
     * DataFactory_size sets how many positions get starting entries in the maps and the static
     * list.
     */
    public MyErrorA2ListViewAdapter(Context context, List<LocalUserTest> dataList, int DataFactory_size) {
        this.context = context;
        this.dataList = dataList;
        this.dataFactory_size = DataFactory_size;
        lmap = new HashMap<Integer, Integer>();
        cmap_check_info = new HashMap<Integer, String>();
        cmap_jiexi_info = new HashMap<Integer, String>();
        // Every position starts with no choice and blank grading and analysis text.
        for (int i1=0; i1<DataFactory_size; i1++)
        {
            lmap.put(i1,-1); //-1代表尚未作选择
            cmap_check_info.put(i1,"");
            cmap_jiexi_info.put(i1,"");
        }

        // One placeholder per position (option -1, question id -1), so setData can later call
        // set(position, ...) without going out of range.
        a2ListViewItems = new ArrayList<A2ListViewItem>();
        for (int i=0; i<DataFactory_size; i++)
        {
            lmap.put(i,-1); //-1代表尚未作选择
            A2ListViewItem a2ListViewItem_t = new A2ListViewItem();
            a2ListViewItem_t.setPosition(i);
            a2ListViewItem_t.setXuanxiang(-1);
            a2ListViewItem_t.setT_id(-1);
            a2ListViewItems.add(a2ListViewItem_t);
        }

        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Grades a fresh pick: loads the question by id and compares its standard option with the
     * number of the chosen radio. It stores both result lines for the position and asks the list
     * to redraw, so getView shows them.
     */
    private void radiogroupClickShow(int position,int checkedid){

        int t_id = dataList.get(position).getT_id();

        TimuA2 timuA2 = timuA2Db.getTimuA2(context,t_id);
        //取出题目解析信息
        int standard_xuanxiang = timuA2.getBiaozhunxuanxiang();
        // Turns the radio id into a 1–5 option number, so it can be compared with the stored
        // standard option.
        int checked_xuanxiang = getRadioNum(checkedid);

        String check_info;
        // For example, with a standard option of 3 and radio3 checked, both values are 3 and the
        // "correct" message is stored.
        if(standard_xuanxiang == checked_xuanxiang){
            check_info="您选择了正确的答案："+ Common.getABCDE(checked_xuanxiang)+"√";
        }else{
            check_info="您选择了错误的答案："+ Common.getABCDE(checked_xuanxiang)+"×";
        }
        //判题
        cmap_check_info.put(position, check_info);
        // Analysis text is the standard option's label, then a colon, then the decoded analysis,
        // matching what the analysis dialog shows.
        String jiexi_info = Common.getABCDE(standard_xuanxiang)+":";
        jiexi_info = jiexi_info + MyStrDecode.getDecodedString(timuA2.getJiexi());//返回显示格式后的值。
        cmap_jiexi_info.put(position,jiexi_info);

        // Redraws the rows so setData picks up the new map entries for this position.
        this.notifyDataSetChanged();//刷新数据列表。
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
        // The position is used as the id, so ids shift after a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new views need their widget lookups; the holder is then kept in the tag for later
        // reuse.
        if (convertView == null) {
            viewWidgets = new ViewWidgets();

            convertView = layoutInflater.inflate(R.layout.fragment_myerror_a2_listview_item, null);
            //得到各个控件的对象
            viewWidgets.textview_id = (TextView) convertView.findViewById(R.id.textview_id);
            viewWidgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);
            viewWidgets.textview_tigan = (TextView) convertView.findViewById(R.id.textview_tigan);
            viewWidgets.textview_myerror = (TextView) convertView.findViewById(R.id.textview_myerror);

            viewWidgets.radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
            viewWidgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
            viewWidgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
            viewWidgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
            viewWidgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
            viewWidgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);
            viewWidgets.btn_jiexi = (Button) convertView.findViewById(R.id.btn_jiexi);
            viewWidgets.btn_tag_del = (Button) convertView.findViewById(R.id.btn_tag_del);
            viewWidgets.btn_mynote = (Button) convertView.findViewById(R.id.btn_mynote);
            viewWidgets.line_btns = (LinearLayout) convertView.findViewById(R.id.line_btns);
            viewWidgets.btn_del = (Button) convertView.findViewById(R.id.btn_del);

            viewWidgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
            viewWidgets.btn_copy_a = (Button) convertView.findViewById(R.id.btn_copy_a);
            customToast = new CustomToast(context);

            viewWidgets.out_line_view = (LinearLayout) convertView.findViewById(R.id.out_line_view);
            viewWidgets.text_check_info = (TextView) convertView.findViewById(R.id.text_check_info);
            viewWidgets.text_jiexi_info = (TextView) convertView.findViewById(R.id.text_jiexi_info);

            // Stores the holder so the else branch can fetch it when this view is recycled.
            convertView.setTag(viewWidgets);

        } else {
            viewWidgets = (ViewWidgets)convertView.getTag();
        }

        //这里放入数据。
        setData(position);

        //赋值
        AppApplication.MyError_A2_listview_items=a2ListViewItems;

        return convertView;
    }

    //显示数据。
    @SuppressLint("NewApi")
    private void setData(final int position)  {

        // A new item is made on each bind, and the checked-change listener below keeps changing
        // this same object.
        final A2ListViewItem a2ListViewItem =new A2ListViewItem();

        final LocalUserTest localUserTest = dataList.get(position);
        final int usertest_id = localUserTest.getId();
        final int t_id=localUserTest.getT_id();
        String gongti_info = "";


        ItemsA2Db itemsA2Db = new ItemsA2Db();
        // Option rows for this question; the radio loop reads one entry per radio child, so the
        // list needs at least as many items as the group has children.
        List<ItemA2> itemsA2List = itemsA2Db.getA2ItemsList(context, t_id);

        //设置字体大小
        viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_myerror.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_tigan.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

        //显示位置值
        viewWidgets.textview_id.setText(String.valueOf(position+1) + "、");
        //显示题目
        TimuA2 timuA2 = new TimuA2Db().getTimuA2(context,localUserTest.getT_id());

        // Question text is decoded first, then rendered through TextViewImgString into the text
        // view.
        TextViewImgString.display(context,viewWidgets.textview_timu,MyStrDecode.getDecodedString(timuA2.getTimu()));

        //显示题目公提干
        gongti_info = gongtiganDb.getTigan(context,timuA2.getTigan_id());
        // The shared stem is fetched by the question's stem id and decoded the same way as the
        // question text.
        TextViewImgString.display(context,viewWidgets.textview_tigan,MyStrDecode.getDecodedString(gongti_info));

        //显示单选项列表
        int xuanxiang_t=0;
        // Child index 0 maps to option 1, index 1 to option 2 and so on, and each radio's label is
        // built from that number.
        for(int index = 0; index< viewWidgets.radioGroup1.getChildCount(); index++) {

            RadioButton rb1 = (RadioButton) viewWidgets.radioGroup1.getChildAt(index);
            xuanxiang_t=index+1;
            rb1.setText(Common.getABCDE(xuanxiang_t) + "、" + MyStrDecode.getDecodedString(itemsA2List.get(index).getItem()));
        }

        //显示统计数据。
        String mitem_info = "正确次数："+localUserTest.getRight_count();
        mitem_info =mitem_info+ "  错误次数："+localUserTest.getError_count();
        // Accuracy uses integer division, so 2 right and 1 wrong gives 200/3 = 66%; with no
        // attempts the division is skipped and 0 is shown.
        int zong_count = localUserTest.getError_count()+localUserTest.getRight_count();
        int zhengquelv=0;
        if(zong_count!=0){
            zhengquelv = localUserTest.getRight_count()*100/(zong_count);
        }else{
            zhengquelv = 0;
        }
        mitem_info =mitem_info+"  正确率："+String.valueOf(zhengquelv)+"%";
        viewWidgets.textview_myerror.setText(mitem_info);

        a2ListViewItem.setPosition(position);
        a2ListViewItem.setT_id(timuA2.getId());//......这里将错题计入选择项值列表
        // The listener is removed before restoring the saved choice, so check() on a recycled row
        // does not fire onCheckedChanged, which would overwrite lmap and re-grade.
        viewWidgets.radioGroup1.setOnCheckedChangeListener(null);//清除listenner。
        // Restores the stored radio id; -1 clears the group, so a row with no choice shows no
        // checked option.
        viewWidgets.radioGroup1.check(lmap.get(position));
        // Turns the stored radio id back into an option number, 1–5 or -1, for the published item
        // list.
        switch (lmap.get(position))
        {
            case  R.id.radio1: a2ListViewItem.setXuanxiang(1); break;
            case  R.id.radio2: a2ListViewItem.setXuanxiang(2); break;
            case  R.id.radio3: a2ListViewItem.setXuanxiang(3); break;
            case  R.id.radio4: a2ListViewItem.setXuanxiang(4); break;
            case  R.id.radio5: a2ListViewItem.setXuanxiang(5); break;
            default: a2ListViewItem.setXuanxiang(-1); break;
        }
        // Publishes this row's current choice at its position in the static list.
        a2ListViewItems.set(position,a2ListViewItem);


        // Set after the restore above, so it only reacts to the user tapping an option.
        viewWidgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            int pos = position;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the radio id in lmap for later rebinds and the 1–5 option number in the
                // item; an unknown id only resets the item to -1 and leaves lmap unchanged.
                switch (checkedId){
                    case R.id.radio1: lmap.put(pos, R.id.radio1); a2ListViewItem.setXuanxiang(1); break;
                    case R.id.radio2: lmap.put(pos, R.id.radio2); a2ListViewItem.setXuanxiang(2); break;
                    case R.id.radio3: lmap.put(pos, R.id.radio3); a2ListViewItem.setXuanxiang(3); break;
                    case R.id.radio4: lmap.put(pos, R.id.radio4); a2ListViewItem.setXuanxiang(4); break;
                    case R.id.radio5: lmap.put(pos, R.id.radio5); a2ListViewItem.setXuanxiang(5); break;
                    default: a2ListViewItem.setXuanxiang(-1); break;
                }
                // The item is stored again after the change, then the pick is graded, which also
                // refreshes the list.
                a2ListViewItems.set(position,a2ListViewItem);
                radiogroupClickShow(position,checkedId);
            }
        });


        // Shows the correct option and the decoded analysis in a dialog; both buttons just close
        // it.
        viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("题目解析")
                        .setMessage(Common.getABCDE(timuA2.getBiaozhunxuanxiang())+":"+MyStrDecode.getDecodedString(timuA2.getJiexi()))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                dialog.show();
            }
        });

        // Deletes the record by its database id, then drops this position from the data list, the
        // static item list and the three maps before redrawing. position is the value captured
        // when the row was bound.
        viewWidgets.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //删除用户考试表数据
                localUserTestDb.deleteData(v.getContext(),usertest_id);

                //移除相关数组元素
                dataList.remove(position);
                // List removal shifts each later entry down by one, so list indexes keep matching
                // dataList.
                a2ListViewItems.remove(position);
                lmap.remove(position);
                cmap_check_info.remove(position);
                cmap_jiexi_info.remove(position);

                // The maps are passed through the Common helpers and replaced by what they return.
                lmap = Common.HashMapRemoveNullOfInteger(lmap);
                cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
                cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);


                //刷新显示
                notifyDataSetChanged();
            }
        });

        // Opens a note editor for this question: a new note if none exists for the "A2" type id
        // and question id, or else the stored note for editing.
        viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {

            // Kept on the listener so the positive-button code can read the text the user typed
            // after the dialog is created.
            EditTextDialog editTextdialog = null;
            @Override
            public void onClick(View v) {

                final int  topic_id = timuA2.getTopic_id();
                final int t_id = timuA2.getId();
                // The type id comes from looking up "A2", and together with the question id it
                // finds an existing note.
                int tixing_id = new TixingDb().getTixingId(context,"A2");

                final String timu = MyStrDecode.getDecodedString(timuA2.getTimu());
                String timuitemsA2 = timu+"\n\r";

                for(ItemA2 itemA2:itemsA2List)
                {
                    timuitemsA2 = timuitemsA2+Common.getABCDE(itemA2.getXuanxiang())+"、"+
                            MyStrDecode.getDecodedString(itemA2.getItem())+" ";
                }

                LocalMynoteDb localMynoteDb = new LocalMynoteDb();
                //获取lmynotedb中的数据list:如果有，就是更新，否则，增加
                int mynote_id= localMynoteDb.getMynoteId(context,tixing_id,t_id);
                // getMynoteId returns -1 when no note exists, so this branch builds a new
                // LocalMynote and saves it, and the other branch updates the stored one.
                if(mynote_id==-1) { //表中无数据：添加数据

                    final LocalMynote localMynote = new LocalMynote();
                    localMynote.setT_id(t_id);
                    localMynote.setTixing_id(tixing_id);
                    localMynote.setTopic_id(topic_id);

                    EditTextDialog.Builder builder;
                    builder = new EditTextDialog.Builder(context);
                    builder.setTitle("写个笔记是个好习惯!")
                            .setMessage("\"" + timuitemsA2 + "\"")
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    //分别是动作和动作描述
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Saving runs on a background thread; it reads the dialog's text,
                            // which is assigned before show(), so it is set by the time the button
                            // can be pressed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    String t_str = editTextdialog.getMessage();
                                    localMynote.setContent(t_str);
                                    localMynoteDb.Save(context,localMynote);
                                }
                            }).start();
                            dialog.dismiss();
                        }
                    });
                    //创建时不显示dialog，需要在其他地方手动调用dialog.show()方法才能显示
                    editTextdialog = builder.create();
                    // Shows the editor with the question and its options as the message.
                    editTextdialog.show();

                }else{
                    // Loads the existing note and shows its content for editing; on confirm the
                    // edited text is written back with Update on a background thread.
                    final LocalMynote localMynote1 = localMynoteDb.getLocalMynote(context,mynote_id);
                    EditTextDialog.Builder builder;
                    builder = new EditTextDialog.Builder(context);
                    builder.setTitle("笔记再改改？")
                            .setMessage(localMynote1.getContent())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            String t_str = editTextdialog.getMessage();
                                            localMynote1.setContent(t_str);
                                            localMynoteDb.Update(context,localMynote1);
                                        }
                                    }).start();
                                    editTextdialog.dismiss();
                                }
                            })
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    editTextdialog.dismiss();
                                }
                            });
                    //创建时不显示dialog，需要在其他地方手动调用dialog.show()方法才能显示
                    editTextdialog= builder.create();
                    editTextdialog.show();
                }
            }
        });

        //复制A2区域的题目和选项
        viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy text is built in order: app name, topic name, decoded shared stem, row
                // number, question, then one line per option, each ending with "\n\r".
                String strContent = v.getResources().getString(R.string.app_name)+"\n\r";

                String s_topicname = topicDb.getTopicName(timuA2.getTopic_id(),context);
                strContent = strContent+s_topicname +"\n\r";

                String tiganinfo = gongtiganDb.getTigan(context, timuA2.getTigan_id());
                String s_tigan = MyStrDecode.getDecodedString(tiganinfo); //题目共提干
                strContent = strContent + s_tigan + "\n\r"; //显示题目公提干

                // The number copied is the row's display number (position + 1), the same one shown
                // in the list.
                strContent = strContent + String.valueOf(position+1)+".";//题号。

                String s_timu =MyStrDecode.getDecodedString(timuA2.getTimu().trim()); //题目
                strContent = strContent +s_timu +"\n\r";

                for(ItemA2 itemA2 : itemsA2List){
                    strContent = strContent+
                            Common.getABCDE(itemA2.getXuanxiang()) +"、"+
                            MyStrDecode.getDecodedString(itemA2.getItem())+"\n\r";//选项
                }
                // Copies the text to the clipboard and shows the same text in a toast.
                Utils.copy(v.getContext(), strContent);
                customToast.showToast(strContent);
            }
        });
        //复制正确答案
        viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strContent="";
                // Copies the correct option label and the trimmed, decoded analysis.
                strContent =Common.getABCDE(timuA2.getBiaozhunxuanxiang()) +":"+
                        MyStrDecode.getDecodedString(timuA2.getJiexi().trim()) +"\n\r";
                Utils.copy(v.getContext(), strContent);
                customToast.showToast(strContent);
            }
        });

        //显示题目解析信息
        viewWidgets.text_check_info.setText(cmap_check_info.get(position));
        // Grading and analysis text come from the maps, so rows never graded show the empty
        // strings set in the constructor.
        viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));

    }

    /**
     * Maps radio1 to radio5 to 1–5; any other id, including -1 for a cleared group, gives -1.
     */
    private  int getRadioNum(int resID){
        int num=-1;
        if(resID==R.id.radio1){
            num=1;
        }else if(resID==R.id.radio2){
            num=2;
        }else if(resID==R.id.radio3){
            num=3;
        }else if(resID==R.id.radio4){
            num=4;
        }else if(resID==R.id.radio5){
            num=5;
        }
        return num;
    }


    /**
     * Holds the widget references found once per inflated row, so later binds skip findViewById.
     */
    public class ViewWidgets {

        public TextView textview_id;
        public TextView textview_timu;
        public TextView textview_tigan;
        public TextView textview_myerror;

        public  RadioGroup  radioGroup1;
        public  RadioButton  radio1;
        public  RadioButton  radio2;
        public  RadioButton  radio3;
        public  RadioButton  radio4;
        public  RadioButton  radio5;
        public  Button btn_jiexi;
        public  Button btn_tag_del;
        public  Button btn_mynote;
        public LinearLayout line_btns;
        public Button btn_del;
        public TextView text_check_info;
        public TextView text_jiexi_info;
        public LinearLayout out_line_view;

        public Button btn_copy;
        public Button btn_copy_a;
    }
}
