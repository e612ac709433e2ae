/*
 * Feeds a ListView with multiple-choice questions, one row per question, each row showing the
 * numbered question, five check-box options loaded from the database, answer feedback, and buttons
 * for an answer dialog, tagging, notes and clipboard copies. The constructor caps the question
 * list when the app is unregistered and then sizes the per-position state maps and the static
 * a4ListViewItems list. getView inflates or reuses a row, puts its holder in viewWidgets and calls
 * setData. setData restores the saved check state with listeners detached, then reattaches them. A
 * check change updates the position's option list, and checkboxClickShow stores feedback text and
 * calls notifyDataSetChanged so rows rebind from the maps.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.ItemsA4Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA4;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA4;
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
 * 自定义的Adapter,继承于BaseAdapter
 * 作用：将自定义的布局展示到ListView上
 */

public class TikuDisplayA4ListViewAdapter extends BaseAdapter {
    /**
     * Used for inflation, every database helper call, the dialogs, the toast and the registration
     * check, so it must be an Activity-capable context for the dialogs to show.
     */
    Context context;
    LayoutInflater layoutInflater = null;
    //定义一个存放数据的集合
    List<TimuA4> dataList = null;
    /**
     * Holder of the row being bound right now; getView assigns it just before calling setData,
     * which reads it, so the two must stay in that order.
     */
    ViewWidgets viewWidgets = null;
    /**
     * Maps a row position to the option numbers (1 to 5) the user has checked; the list objects
     * are mutated in place by the check listeners, so the map always holds the same instance that
     * setData captured.
     */
    private final HashMap<Integer, ArrayList<Integer>> cmap;
    /**
     * Per-position feedback line telling whether the checked options match the standard answer; an
     * empty string until a box in that row changes.
     */
    private final HashMap<Integer, String> cmap_check_info;
    /**
     * Per-position answer letters plus decoded getJiexi text, filled by checkboxClickShow and
     * shown under the options once any box in that row has changed.
     */
    private final HashMap<Integer, String> cmap_jiexi_info;
    /**
     * Static list with one A4ListViewItem per position, recreated by each constructor call;
     * setData replaces a position's entry on every bind and getView publishes the list to
     * AppApplication.A4_listview_items.
     */
    public static ArrayList<A4ListViewItem> a4ListViewItems;
    private CustomDialog dialog;
    private final TopicDb topicDb = new TopicDb();
    private CustomToast customToast;
    /**
     * Number of questions the adapter works with; for an unregistered app it is lowered to
     * AppApplication.UnRegCount when that is smaller.
     */
    int dataFactory_size = 0;//取题库的记录 数量

    /***
     * 构造函数 初始化相应的参数
     ***/
    public TikuDisplayA4ListViewAdapter(Context context, List<TimuA4> dataList, int dataFactory_size) {
        // The context is stored before the registration check because Common.AppIsReged needs it.
        this.context = context;

        // When unregistered, the list is cut to UnRegCount. With UnRegCount 20, dataFactory_size
        // 100 and 50 questions, dataList becomes a new list of the first 20 and the field becomes
        // 20. With only 10 questions, the list is kept whole and the field still becomes 20.
        if (Common.AppIsReged(context)) {
            //程序已经注册
            this.dataList = dataList;
            this.dataFactory_size = dataFactory_size;
        } else {
            //未注册程序，显示数量为UnRegCount
            if (AppApplication.UnRegCount < dataFactory_size) {
                if (AppApplication.UnRegCount < dataList.size()) {
                    // subList only returns a view of the caller's list, so it is wrapped in a new
                    // ArrayList to give the adapter its own list.
                    this.dataList = new ArrayList<TimuA4>(dataList.subList(0, AppApplication.UnRegCount));
                } else {
                    this.dataList = dataList;
                }
                this.dataFactory_size = AppApplication.UnRegCount;
            } else {
                this.dataList = dataList;
                this.dataFactory_size = dataFactory_size;
            }
        }

        //初始化参数
        cmap = new HashMap<>();
        cmap_check_info = new HashMap<>();
        cmap_jiexi_info = new HashMap<>();
        a4ListViewItems = new ArrayList<>();
        //参数初始化 满足题库大小
        for (int i = 0; i < dataFactory_size; i++) {
            cmap.put(i, new ArrayList<>());
            cmap_check_info.put(i, "");
            cmap_jiexi_info.put(i, "");
            A4ListViewItem timuView = new A4ListViewItem();
            timuView.setPosition(i);
            timuView.setXuanxiang_Arr(new ArrayList<>());
            // A t_id of -1 stays in a position's entry until setData binds that row and stores the
            // question's real id.
            timuView.setT_id(-1);
            a4ListViewItems.add(timuView);
        }

        //初始化LayoutInflater
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Turns a row's checked option numbers into the two feedback strings. The list is converted
     * with Common.toString, mapped to letters with Common.getABCDE and compared with the
     * question's standard answer through Common.isRight to pick the right or wrong message. Both
     * strings are stored by position, and notifyDataSetChanged makes the visible rows rebind,
     * where setData copies them into the text views.
     */
    private void checkboxClickShow(int position, ArrayList<Integer> xuanxiang_Arr) {
        String biaozhunxuanxiang = dataList.get(position).getBiaozhunxuanxiang();

        String xuanxiang = Common.toString(xuanxiang_Arr);
        String xuanqu_abcde = Common.getABCDE(xuanxiang);
        boolean boolAnswer = Common.isRight(biaozhunxuanxiang, xuanxiang);

        String check_info = "您选择了错误的答案：" + xuanqu_abcde + "×";
        if (boolAnswer) {
            check_info = "您选择了正确的答案：" + xuanqu_abcde + "√";
        }

        cmap_check_info.put(position, check_info);

        String daan_abcde = Common.getABCDE(dataList.get(position).getBiaozhunxuanxiang());

        String jiexi_info = daan_abcde + ":";

        // The answer text is filled even when the last box is unchecked and the list is empty, so
        // it stays visible after the first change.
        jiexi_info += MyStrDecode.getDecodedString(dataList.get(position).getJiexi());
        cmap_jiexi_info.put(position, jiexi_info);

        notifyDataSetChanged();
    }

    /**
     * 返回dataList中数据项的数量
     */
    @Override
    public int getCount() {
        // The possibly capped list decides how many rows the ListView asks for.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id, since rows are keyed by position everywhere in
        // this adapter.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated and its widgets looked up once, then the holder is kept as the
        // view's tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            //如果没有存在的条目视图存，则创建一个新视图，否则复用已有的View对象
            viewWidgets = new ViewWidgets();
            convertView = layoutInflater.inflate(R.layout.fragment_tikudisplay_a4_listview_item,
                    null);

            //找到相应的控件，并分别进行赋值
            viewWidgets.textview_id = convertView.findViewById(R.id.textview_id);
            viewWidgets.textview_timu = convertView.findViewById(R.id.textview_timu);

            //以下找到选择项复选框赋值
            viewWidgets.check1 = convertView.findViewById(R.id.check1);
            viewWidgets.check2 = convertView.findViewById(R.id.check2);
            viewWidgets.check3 = convertView.findViewById(R.id.check3);
            viewWidgets.check4 = convertView.findViewById(R.id.check4);
            viewWidgets.check5 = convertView.findViewById(R.id.check5);

            viewWidgets.btn_jiexi = convertView.findViewById(R.id.btn_jiexi);
            viewWidgets.btn_tag = convertView.findViewById(R.id.btn_tag);
            viewWidgets.btn_mynote = convertView.findViewById(R.id.btn_mynote);
            viewWidgets.btn_copy = convertView.findViewById(R.id.btn_copy);
            viewWidgets.btn_copy_a = convertView.findViewById(R.id.btn_copy_a);
            // The toast helper is replaced on every inflation and shared by all rows; the copy
            // buttons use whichever instance was created last.
            customToast = new CustomToast(context);

            viewWidgets.line_btns = convertView.findViewById(R.id.line_btns);

            viewWidgets.text_check_info = convertView.findViewById(R.id.text_check_info);//显示 您是否选择了正确的答案：D√
            viewWidgets.text_jiexi_info = convertView.findViewById(R.id.text_jiexi_info);//显示解析详情

            //为convertView设置Tag
            convertView.setTag(viewWidgets);
        } else {
            //存在则显示原对象
            viewWidgets = (ViewWidgets) convertView.getTag();
        }

        //重写 显示
        setData(i);

        // The static list is published again on every bind, so other code reading
        // AppApplication.A4_listview_items sees the entries setData just replaced.
        AppApplication.A4_listview_items = a4ListViewItems;

        return convertView;
    }

    /**
     * 绑定数据和控件，必须写在getView中的else外
     */
    private void setData(final int position) {
        // A fresh item is built on each bind and put back into a4ListViewItems at the same
        // position further down.
        A4ListViewItem a4ListViewItem = new A4ListViewItem();

        //取出bean对象
        final TimuA4 timuA4 = dataList.get(position);

        final String daanString = Common.getABCDE(timuA4.getBiaozhunxuanxiang());//用于 解析 展示

        ItemsA4Db itemsA4Db = new ItemsA4Db();
        // The options are read from the database on every bind. The five setText calls below index
        // 0 to 4, so each question needs at least five option rows, or get throws
        // IndexOutOfBoundsException.
        List<ItemA4> itemsA4List = itemsA4Db.getA4ItemsList(context, timuA4.getId());

        //标题字体
        viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

        //设置顺序号、标题
        viewWidgets.textview_id.setText(String.valueOf(position + 1) + "、");
        TextViewImgString.display(context,viewWidgets.textview_timu, MyStrDecode.getDecodedString(timuA4.getTimu()));


        //设置选择项abcde
        viewWidgets.check1.setText(Common.getABCDE(1) + "、" + MyStrDecode.getDecodedString(itemsA4List.get(0).getItem()));
        viewWidgets.check2.setText(Common.getABCDE(2) + "、" + MyStrDecode.getDecodedString(itemsA4List.get(1).getItem()));
        viewWidgets.check3.setText(Common.getABCDE(3) + "、" + MyStrDecode.getDecodedString(itemsA4List.get(2).getItem()));
        viewWidgets.check4.setText(Common.getABCDE(4) + "、" + MyStrDecode.getDecodedString(itemsA4List.get(3).getItem()));
        viewWidgets.check5.setText(Common.getABCDE(5) + "、" + MyStrDecode.getDecodedString(itemsA4List.get(4).getItem()));

        a4ListViewItem.setPosition(position);
        a4ListViewItem.setT_id(timuA4.getId());
        //onCheckedChanged
        viewWidgets.check1.setOnCheckedChangeListener(null);
        viewWidgets.check2.setOnCheckedChangeListener(null);
        viewWidgets.check3.setOnCheckedChangeListener(null);
        viewWidgets.check4.setOnCheckedChangeListener(null);
        viewWidgets.check5.setOnCheckedChangeListener(null);

        // This is the same list object held in cmap, so the listeners below edit the stored
        // selection directly.
        final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);//取用户选择的答案
        a4ListViewItem.setXuanxiang_Arr(xuanxiang_Arr);

        //显示是否选中
        if (Common.isIn(xuanxiang_Arr, 1)) {
            viewWidgets.check1.setChecked(true);
        } else {
            viewWidgets.check1.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr, 2)) {
            viewWidgets.check2.setChecked(true);
        } else {
            viewWidgets.check2.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr, 3)) {
            viewWidgets.check3.setChecked(true);
        } else {
            viewWidgets.check3.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr, 4)) {
            viewWidgets.check4.setChecked(true);
        } else {
            viewWidgets.check4.setChecked(false);
        }

        if (Common.isIn(xuanxiang_Arr, 5)) {
            viewWidgets.check5.setChecked(true);
        } else {
            viewWidgets.check5.setChecked(false);
        }

        //checkbox 监听
        viewWidgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(1);
                    cmap.put(position, xuanxiang_Arr);//增加了a选项
                } else {
                    // The cast selects remove(Object) instead of remove(int index). With [1, 3],
                    // removing option 1 leaves [3], while remove(1) would drop the element at
                    // index 1 and leave [1].
                    xuanxiang_Arr.remove((Object) 1);
                    cmap.put(position, xuanxiang_Arr);//移除a选项
                }

                // The refresh this triggers rebinds the row, and because listeners are cleared
                // before setChecked there, the rebind does not call this listener again.
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        viewWidgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(2);
                    cmap.put(position, xuanxiang_Arr);//增加了b选项
                } else {
                    xuanxiang_Arr.remove((Object) 2);
                    cmap.put(position, xuanxiang_Arr);//移除b选项
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        viewWidgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(3);
                    cmap.put(position, xuanxiang_Arr);//增加了c选项
                } else {
                    xuanxiang_Arr.remove((Object) 3);
                    cmap.put(position, xuanxiang_Arr);//移除c选项
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        viewWidgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(4);
                    cmap.put(position, xuanxiang_Arr);//增加了d选项
                } else {
                    xuanxiang_Arr.remove((Object) 4);
                    cmap.put(position, xuanxiang_Arr);//移除d选项
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        viewWidgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(5);
                    cmap.put(position, xuanxiang_Arr);// 增加e选项
                } else {
                    xuanxiang_Arr.remove((Object) 5);
                    cmap.put(position, xuanxiang_Arr);//移除e选项
                }

                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        a4ListViewItem.setXuanxiang_Arr(xuanxiang_Arr);
        // Replaces the constructor's entry for this position with the question id and the live
        // selection list.
        a4ListViewItems.set(position, a4ListViewItem);

        //解析
        viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("题目解析")
                        .setMessage(daanString + ":" + MyStrDecode.getDecodedString(timuA4.getJiexi()))
                        .setNegativeButton("关闭",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                dialog = builder.create();

                dialog.show();
            }
        });
        //标记
        viewWidgets.btn_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TixingDb tixingDb = new TixingDb();
                LocalTag localTag = new LocalTag();
                int t_id = timuA4.getId();
                int tixing_id = tixingDb.getTixingId(context, "A4");
                localTag.setT_id(t_id);
                localTag.setTixing_id(tixing_id);

                LocalTagDb localTagDb = new LocalTagDb();
                int local_tag_id = localTagDb.getTagId(context, tixing_id, t_id);

                if (local_tag_id == -1) {
                    localTagDb.Save(context, localTag);
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle("提示")
                            .setMessage("亲，标记了这个题目，在【我的标记】中去寻找吧！")
                            .setNegativeButton("关闭",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialog = builder.create();

                    dialog.show();
                } else {
                    //没有重复保存
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle("提示")
                            .setMessage("亲，曾今的你标记过了这个题目，在【我的标记】中去寻找吧！")
                            .setNegativeButton("关闭",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    dialog = builder.create();

                    dialog.show();
                }
            }
        });
        //笔记
        viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
            //定义一个数据类型为EditTextDialog的成员
            EditTextDialog editTextdialog = null;

            @Override
            public void onClick(View view) {
                int topic_id = timuA4.getTopic_id();
                int t_id = timuA4.getId();
                TixingDb tixingDb = new TixingDb();
                int tixing_id = tixingDb.getTixingId(context, "A4");
                //题目及选择项，每行添加回车换行
                String content_str = MyStrDecode.getDecodedString(timuA4.getTimu()) + "\n\r";
                for (ItemA4 itemA4 : itemsA4List) {
                    String abcde = Common.getABCDE(itemA4.getXuanxiang()) + "、";
                    abcde += (MyStrDecode.getDecodedString(itemA4.getItem())) + "\n\r";
                    content_str += abcde;
                }

                LocalMynoteDb localMynoteDb = new LocalMynoteDb();
                // getMynoteId returns -1 when no note exists for this tixing id and question id,
                // which chooses between creating a note and editing the saved one.
                final int mynote_id = localMynoteDb.getMynoteId(context, tixing_id, t_id);

                if (mynote_id == -1) {
                    //无记录时

                    final LocalMynote localMynote = new LocalMynote();
                    localMynote.setT_id(t_id);
                    localMynote.setTixing_id(tixing_id);
                    localMynote.setTopic_id(topic_id);

                    EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
                    builder.setTitle("写个笔记是个好习惯!")
                            .setMessage("\"" + content_str + "\"")//以题目内容作为笔记的初始内容
                            .setNegativeButton("关闭",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The entered text is read and saved on a new thread started
                                    // here, and the dialog is dismissed without waiting for it to
                                    // finish.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String new_content = editTextdialog.getMessage();
                                            localMynote.setContent(new_content);
                                            localMynoteDb.Save(context, localMynote);
                                        }
                                    }).start();
                                    dialogInterface.dismiss();
                                }
                            });
                    editTextdialog = builder.create();

                    editTextdialog.show();

                } else {
                    //有记录时
                    LocalMynote localMynote = localMynoteDb.getLocalMynote(context, mynote_id);

                    EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
                    builder.setTitle("笔记再改改？")
                            .setMessage(localMynote.getContent())//以原有笔记内容作为初始内容
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String new_content = editTextdialog.getMessage();
                                            localMynote.setContent(new_content);
                                            localMynoteDb.Update(context, localMynote);
                                        }
                                    }).start();
                                    editTextdialog.dismiss();
                                }
                            }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            editTextdialog.dismiss();
                        }
                    });
                    editTextdialog = builder.create();

                    editTextdialog.show();
                }
            }
        });
        //复制
        viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appName = view.getResources().getString(R.string.app_name) + "\n\r";
                String topicName = topicDb.getTopicName(timuA4.getTopic_id(), context) + "\n\r";
                String titleNo = String.valueOf(position + 1) + ".";
                String timuTitle = MyStrDecode.getDecodedString(timuA4.getTimu().trim()) + "\n\r";

                String content_str = appName + topicName + titleNo + timuTitle;
                for (ItemA4 itemA4 : itemsA4List) {
                    String abcde = Common.getABCDE(itemA4.getXuanxiang()) + "、";
                    abcde += (MyStrDecode.getDecodedString(itemA4.getItem())) + "\n\r";
                    content_str += abcde;
                }

                Utils.copy(view.getContext(), content_str);

                customToast.showToast(content_str);
            }
        });
        //复制答案
        viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content_str = Common.getABCDE(timuA4.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(timuA4.getJiexi().trim()) + "\n\r";
                Utils.copy(view.getContext(), content_str);
                customToast.showToast(content_str);
            }
        });

        //解析 及 推断是否选择了正确答案
        viewWidgets.text_check_info.setText(cmap_check_info.get(position));
        viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
    }

    /**
     * Row holder kept as each row view's tag, so a reused row is rebound without looking its
     * widgets up again.
     */
    public class ViewWidgets {
        //定义控件
        public TextView textview_id;
        public TextView textview_timu;

        public CheckBox check1;
        public CheckBox check2;
        public CheckBox check3;
        public CheckBox check4;
        public CheckBox check5;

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
