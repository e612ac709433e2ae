/*
 * Shows a list of the user's saved A4-type test records as multiple-choice rows, with five options
 * each, and lets the user re-answer them, check the result, read the explanation, delete the
 * record, write a note or copy the text. getView inflates or reuses a row, stores its widgets in
 * the shared viewWidgets field and then calls setData, which fills that row from the database.
 * Checkbox listeners change a per-position selection list in cmap and call checkboxClickShow,
 * which stores result and explanation text by position and refreshes the list. setData then writes
 * that stored text back into the row. Each bound row's state is also copied into the static
 * a4ListViewItems list and published through AppApplication.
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
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA4;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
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

public class MyErrorA4ListViewAdapter extends BaseAdapter {
    List<LocalUserTest> dataList = null;
    /**
     * Number of per-position entries built by the constructor; cmap and the two text maps only
     * have keys for positions below this value.
     */
    int dataFactory_size = 0;
    LayoutInflater layoutInflater = null;
    Context context;
    private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
    private final TopicDb topicDb = new TopicDb();
    private final TimuA4Db timuA4Db = new TimuA4Db();
    private CustomDialog dialog;
    /**
     * Holder of the row currently being bound; getView assigns it just before calling setData, and
     * setData reads only this field, so setData must run right after getView sets it.
     */
    ViewWidgets viewWidgets = null;
    /**
     * Selected option numbers (1 to 5) per list position; the list stored here is the same object
     * the checkbox listeners change, so selections survive row recycling.
     */
    private HashMap<Integer, ArrayList<Integer>> cmap;
    /**
     * Answer-check text per position, written by checkboxClickShow and shown by setData; it starts
     * as an empty string so unanswered rows show nothing.
     */
    private HashMap<Integer, String> cmap_check_info;
    private HashMap<Integer, String> cmap_jiexi_info;
    /**
     * Static, so every adapter instance shares one list, and each new adapter replaces it in its
     * constructor.
     */
    public static ArrayList<A4ListViewItem> a4ListViewItems;
    private CustomToast customToast;

    /**
     * Builds an empty selection list, empty texts and a placeholder item for every position from 0
     * to dataFactory_size - 1, so setData and the listeners can read and replace entries by index.
     */
    public MyErrorA4ListViewAdapter(Context context, List<LocalUserTest> dataList, int dataFactory_size) {
        this.context = context;
        this.dataList = dataList;
        this.dataFactory_size = dataFactory_size;
        cmap = new HashMap<>();
        cmap_check_info = new HashMap<>();
        cmap_jiexi_info = new HashMap<>();
        a4ListViewItems = new ArrayList<>();
        for (int i = 0; i < dataFactory_size; i++) {
            cmap.put(i, new ArrayList<Integer>());
            cmap_check_info.put(i, "");
            cmap_jiexi_info.put(i, "");
            A4ListViewItem a4ListViewItem = new A4ListViewItem();
            a4ListViewItem.setPosition(i);
            a4ListViewItem.setXuanxiang_Arr(new ArrayList<Integer>());
            // A row that has never been bound keeps t_id -1; setData later puts an item with the
            // real question id at this index.
            a4ListViewItem.setT_id(-1);
            a4ListViewItems.add(a4ListViewItem);
        }

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Uses the standard holder pattern: widgets are looked up once, at inflation, and reused
     * through the view tag afterwards. Every call rebinds all data and listeners through setData.
     */
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            viewWidgets = new ViewWidgets();
            view = layoutInflater.inflate(R.layout.fragment_myerror_a4_listview_item, null);
            viewWidgets.textview_id = (TextView) view.findViewById(R.id.textview_id);
            viewWidgets.textview_timu = (TextView) view.findViewById(R.id.textview_timu);
            viewWidgets.textview_myerror = (TextView) view.findViewById(R.id.textview_myerror);
            viewWidgets.check1 = (CheckBox) view.findViewById(R.id.check1);
            viewWidgets.check2 = (CheckBox) view.findViewById(R.id.check2);
            viewWidgets.check3 = (CheckBox) view.findViewById(R.id.check3);
            viewWidgets.check4 = (CheckBox) view.findViewById(R.id.check4);
            viewWidgets.check5 = (CheckBox) view.findViewById(R.id.check5);
            viewWidgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
            viewWidgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
            viewWidgets.line_btns = (LinearLayout) view.findViewById(R.id.line_btns);
            viewWidgets.btn_del = (Button) view.findViewById(R.id.btn_del);
            viewWidgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
            viewWidgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);
            // Replaced each time a new row is inflated; the copy buttons of every row show their
            // toast through whichever instance is current.
            customToast = new CustomToast(context);
            viewWidgets.text_check_info = (TextView) view.findViewById(R.id.text_check_info);
            viewWidgets.text_jiexi_info = (TextView) view.findViewById(R.id.text_jiexi_info);
            view.setTag(viewWidgets);
        } else {
            viewWidgets = (ViewWidgets) view.getTag();
        }
        // Must run after viewWidgets points at this row's holder, because setData writes through
        // that field.
        setData(i);
        // Republishes the shared list after each bind so that other code always reads the latest
        // selections and question ids.
        AppApplication.MyError_A4_listview_items = a4ListViewItems;
        return view;
    }

    /**
     * Widget references for one row, attached to the row view as its tag.
     */
    public class ViewWidgets {
        public TextView textview_id;
        public TextView textview_timu;
        public TextView textview_myerror;
        public CheckBox check1;
        public CheckBox check2;
        public CheckBox check3;
        public CheckBox check4;
        public CheckBox check5;
        public Button btn_jiexi;
        public Button btn_mynote;
        public LinearLayout line_btns;
        public Button btn_del;
        public Button btn_copy;
        public Button btn_copy_a;
        public TextView text_check_info;
        public TextView text_jiexi_info;

    }

    /**
     * Loads the question and its options for the record at this position, fills the texts,
     * restores the checkbox state from cmap, attaches fresh listeners and shows any stored check
     * or explanation text.
     */
    private void setData(final int position) {
        A4ListViewItem a4ListViewItem = new A4ListViewItem();
        LocalUserTest localUserTest = dataList.get(position);
        TimuA4Db db = new TimuA4Db();
        // The record holds only the question id; the question text, answer and explanation come
        // from this lookup.
        final TimuA4 timu = db.getTimuA4(context, localUserTest.getT_id());
        ItemsA4Db db2 = new ItemsA4Db();
        // The five checkbox labels below read indexes 0 to 4 of this list, so a question with
        // fewer than five options would throw IndexOutOfBoundsException.
        final List<ItemA4> itemsA4 = db2.getA4ItemsList(context, timu.getId());
        viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
        viewWidgets.textview_myerror.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

        // Numbers rows from 1, so position 0 shows "1、".
        viewWidgets.textview_id.setText(String.valueOf(position + 1) + "、");

        TextViewImgString.display(context, viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));

        String myerror = "正确次数：" + localUserTest.getRight_count();
        myerror += "  错误次数：" + localUserTest.getError_count();
        int errorCount = localUserTest.getError_count();
        int rightCount = localUserTest.getRight_count();
        int zongShu = errorCount + rightCount;
        // Integer percentage of correct answers, truncated: 2 right and 1 wrong gives 200 / 3 =
        // 66%. With no attempts the division is skipped and 0% is shown.
        int correct = 0;
        if (zongShu != 0) {
            correct = (rightCount * 100) / zongShu;
        }
        myerror += "  正确率：" + correct + "%";

        viewWidgets.textview_myerror.setText(myerror);
        // Option labels put the letter for the option number from Common.getABCDE before the
        // decoded option text.
        viewWidgets.check1.setText(Common.getABCDE(1) + "、" + MyStrDecode.getDecodedString(itemsA4.get(0).getItem()));
        viewWidgets.check2.setText(Common.getABCDE(2) + "、" + MyStrDecode.getDecodedString(itemsA4.get(1).getItem()));
        viewWidgets.check3.setText(Common.getABCDE(3) + "、" + MyStrDecode.getDecodedString(itemsA4.get(2).getItem()));
        viewWidgets.check4.setText(Common.getABCDE(4) + "、" + MyStrDecode.getDecodedString(itemsA4.get(3).getItem()));
        viewWidgets.check5.setText(Common.getABCDE(5) + "、" + MyStrDecode.getDecodedString(itemsA4.get(4).getItem()));

        a4ListViewItem.setPosition(position);
        a4ListViewItem.setT_id(timu.getId());

        // Listeners are cleared before setChecked so that restoring the state of a recycled view
        // does not fire the previous row's listener and change another position's selection list.
        viewWidgets.check1.setOnCheckedChangeListener(null);
        viewWidgets.check2.setOnCheckedChangeListener(null);
        viewWidgets.check3.setOnCheckedChangeListener(null);
        viewWidgets.check4.setOnCheckedChangeListener(null);
        viewWidgets.check5.setOnCheckedChangeListener(null);

        // The same list object is given to the item, the checkboxes and the listeners, so any
        // change made by a listener shows up in cmap and a4ListViewItems without copying.
        final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);
        a4ListViewItem.setXuanxiang_Arr(xuanxiang_Arr);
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

        // Each checkbox adds or removes its own option number. Checking 1 and then 3 gives [1, 3];
        // each change triggers a new answer check.
        viewWidgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(1);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    // Integer.valueOf makes remove take out the value 1 and not the element at
                    // index 1; with [3, 1], remove(1) by index would drop the 1 but leave the 3,
                    // whereas remove(Integer.valueOf(1)) leaves [3].
                    xuanxiang_Arr.remove(Integer.valueOf(1));
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        viewWidgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(2);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(2));
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        viewWidgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(3);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(3));
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        viewWidgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(4);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(4));
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });
        viewWidgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    xuanxiang_Arr.add(5);
                    cmap.put(position, xuanxiang_Arr);
                } else {
                    xuanxiang_Arr.remove(Integer.valueOf(5));
                    cmap.put(position, xuanxiang_Arr);
                }
                checkboxClickShow(position, xuanxiang_Arr);
            }
        });

        // Replaces the placeholder from the constructor with an item holding this row's position,
        // its real question id and its live selection list.
        a4ListViewItem.setXuanxiang_Arr(xuanxiang_Arr);
        a4ListViewItems.set(position, a4ListViewItem);

        // Opens a dialog with the correct answer letters and the decoded explanation; both buttons
        // only close it.
        viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("题目解析")
                        .setMessage(Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(timu.getJiexi()))
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog = builder.create();
                dialog.show();

            }
        });
        // Deletes the record from the local database and then removes this position from the list
        // and from each per-position structure before redrawing.
        viewWidgets.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localUserTestDb.deleteData(view.getContext(), localUserTest.getId());
                // Index-based removal shifts every later record down by one; position is the value
                // captured when this row was last bound.
                dataList.remove(position);
                a4ListViewItems.remove(position);
                cmap.remove(position);
                cmap_check_info.remove(position);
                cmap_jiexi_info.remove(position);

                // Each map is replaced by the result of the matching Common helper after the key
                // for the deleted position is removed.
                cmap = Common.HashMapRemoveNullOfArrayList(cmap);
                cmap_check_info=Common.HashMapRemoveNullOfString(cmap_check_info);
                cmap_jiexi_info=Common.HashMapRemoveNullOfString(cmap_jiexi_info);
                // Rebinds the visible rows, which also gives the listeners their new, shifted
                // positions.
                notifyDataSetChanged();
            }
        });

        // Opens a note editor for this question: a new note when none exists for this question
        // type and question id, otherwise the saved note for editing.
        viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener so that the button callbacks can read the text typed into the
            // dialog created below.
            EditTextDialog editTextdialog = null;

            @Override
            public void onClick(View view) {
                final int topic_id = timu.getTopic_id();
                final int t_id = timu.getId();
                final TixingDb tixingDb = new TixingDb();
                // Notes are keyed by the question-type id looked up for "A4" together with the
                // question id.
                final int tixingId = tixingDb.getTixingId(context, "A4");

                // The prompt for a new note shows the question followed by every option as letter,
                // "、" and text.
                String timuNote = MyStrDecode.getDecodedString(timu.getTimu()) + "\n\r";
                for (ItemA4 it : itemsA4) {
                    timuNote += Common.getABCDE(it.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(it.getItem()) + " ";
                }

                final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
                // The value -1 from this lookup selects the branch that creates a new note.
                final int mynote_id = localMynoteDb.getMynoteId(context, tixingId, t_id);
                // The new note gets its question, type and topic ids now; its content is taken
                // from the dialog only when the user confirms.
                if (mynote_id == -1) {
                    //添加
                    final LocalMynote localMynote = new LocalMynote();
                    localMynote.setT_id(t_id);
                    localMynote.setTixing_id(tixingId);
                    localMynote.setTopic_id(topic_id);
                    EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
                    builder.setTitle("写个笔记是个好习惯!")
                            .setMessage("\"" + timuNote + "\"")
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The save runs on a separate thread so the database write does not
                            // block the UI thread; the dialog closes at once without waiting for
                            // it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = editTextdialog.getMessage();
                                    localMynote.setContent(msg);
                                    localMynoteDb.Save(context, localMynote);
                                }
                            }).start();
                            dialogInterface.dismiss();
                        }
                    });

                    editTextdialog = builder.create();
                    editTextdialog.show();
                } else {
                    //修改
                    final LocalMynote localMynote = localMynoteDb.getLocalMynote(context, mynote_id);
                    // The edit dialog starts with the saved note text, and confirming writes the
                    // changed text back with Update instead of Save.
                    EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
                    builder.setTitle("笔记再改改？")
                            .setMessage(localMynote.getContent())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = editTextdialog.getMessage();
                                            localMynote.setContent(msg);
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

                    editTextdialog =builder.create();
                    editTextdialog.show();
                }

            }
        });
        // Copies the app name, the topic name, the numbered question and every option to the
        // clipboard, one per line with "\n\r", and shows the same text in a toast.
        viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int topic_id = timu.getTopic_id();
                String kmtext = "";
                kmtext += view.getResources().getString(R.string.app_name) + "\n\r";
                kmtext += topicDb.getTopicName(topic_id, context) + "\n\r";
                // Uses the row number shown in the list, position + 1, and not the question id.
                kmtext += String.valueOf(position + 1) + ".";
                kmtext += MyStrDecode.getDecodedString(timu.getTimu().trim()) + "\n\r";
                for (ItemA4 it : itemsA4) {
                    kmtext += Common.getABCDE(it.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(it.getItem()) + "\n\r";
                }
                Utils.copy(view.getContext(), kmtext);
                customToast.showToast(kmtext);
            }
        });

        // Copies only the correct answer letters and the trimmed, decoded explanation, and shows
        // them in a toast.
        viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kmtext = "";
                kmtext += Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(timu.getJiexi().trim()) + "\n\r";
                Utils.copy(view.getContext(), kmtext);
                customToast.showToast(kmtext);
            }
        });

        // Shows the text stored by checkboxClickShow for this position, or an empty string if the
        // question has not been answered in this session.
        viewWidgets.text_check_info.setText(cmap_check_info.get(position));
        viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
    }

    /**
     * Checks the current selection for one position against the question's stored answer and
     * records the result and the explanation text for setData to show. It reloads the question by
     * the record's question id because the listeners pass only the position and the selection
     * list.
     */
    private void checkboxClickShow(int position, ArrayList<Integer> xuanxiang_Arr) {
        TimuA4 timu = timuA4Db.getTimuA4(context, dataList.get(position).getT_id());
        String biaozhunxuanxiang = timu.getBiaozhunxuanxiang();
        // The selection list is turned into a string by Common.toString; that string is compared
        // with the stored answer, and Common.getABCDE maps it to letters for display.
        String xx = Common.toString(xuanxiang_Arr);
        String xx_show = "";
        xx_show = Common.getABCDE(xx);
        String check_info = "";
        // Common.isRight decides whether the selection matches the stored answer; the message ends
        // in √ if it matches and × if it does not.
        if (Common.isRight(biaozhunxuanxiang, xx)) {
            check_info = "您选择了正确的答案：" + xx_show + "√";
        } else {
            check_info = "您选择了错误的答案：" + xx_show + "×";
        }
        cmap_check_info.put(position, check_info);
        // The explanation is stored as soon as any checkbox changes, so it appears along with the
        // first answer check.
        String jiexi_info = Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(timu.getJiexi());
        cmap_jiexi_info.put(position, jiexi_info);

        // Redraws the list, which runs setData again and puts the newly stored texts into the row.
        notifyDataSetChanged();
    }

}
