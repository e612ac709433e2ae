/*
 * Backs an answer-sheet list for one paper: each row shows a question number and either five radio
 * buttons or, for question types tagged "A4", five checkboxes. The constructor seeds per-row
 * answers from the app-wide saved map chosen by pagerFrom and pager_id. getView binds a row
 * through setData, which restores the saved choice and installs listeners that record new ones.
 * Answers are kept in two shapes that must stay in step: map holds text per position and map_Arr
 * holds option numbers per position. Each getView rebuilds map_Arr from map and stores it back
 * into the app-wide map.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.DaTiKaItem;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DaTiKaListViewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater; // 得到一个LayoutInfalter对象用来导入布局
    /**
     * Holder of the row being bound. getView assigns it immediately before calling setData, which
     * reads it, so the two steps must stay in that order.
     */
    Widgets widgets = null;
	private Context context;
	private WaitDialog waitCustomDialog=null;
	/**
	 * Looks up each question's type. Its tag "A4" selects the checkbox layout, both here in the
	 * constructor and in setData.
	 */
	private TixingDb tixingDb=new TixingDb();
	/**
	 * Position to option numbers, e.g. radio 3 chosen gives [3]. getView puts this same instance
	 * into the app-wide map, so later listener writes to it show there without another put.
	 */
	private HashMap<Integer, ArrayList<Integer>> map_Arr=new HashMap<Integer, ArrayList<Integer>>();
	private List<DaTiKaItem> data;
	/**
	 * Saved answers for this paper read from the app-wide map. When none exist it becomes an empty
	 * map, which sends the constructor down the all-"-1" branch.
	 */
	private HashMap<Integer, ArrayList<Integer>> AppPagerXuangxiangArr;
	private HashMap<Integer, String> map;// position -> 选项字符串
	/**
	 * One item per position, starting with t_num i+1 and tixing_id -1. Bound rows replace their
	 * entry with an item carrying the real number and type. getView publishes this list by
	 * reference as AppApplication.DaTiKaItems.
	 */
	private ArrayList<DaTiKaItem> daTiKaItems;
	private String pagerFrom;
	private int pager_id;

	  public DaTiKaListViewAdapter(ArrayList<DaTiKaItem> data,String pagerFrom,int pager_id, Context context) {
        this.data = data;
        this.context=context;
        this.pagerFrom=pagerFrom;
        this.pager_id=pager_id;
        map = new HashMap<Integer, String>(); // 用来对数据项与Item之间建立连系关系
        daTiKaItems= new ArrayList<DaTiKaItem>(); 
    
        // The same pagerFrom test in getView picks the map that answers are written back to, so
        // reads and writes always use one map per source.
        if(pagerFrom.equals("moni")){
        AppPagerXuangxiangArr=	AppApplication.MoniPagerXuanxiangArr.get(pager_id);
        }else{
        AppPagerXuangxiangArr=	AppApplication.ZhentiPagerXuanxiangArr.get(pager_id);
        }
        if( AppPagerXuangxiangArr == null) {
        	 AppPagerXuangxiangArr=	new HashMap<Integer,ArrayList<Integer>>();
        }
          // Saved answers are fetched by index i, so they must be keyed by row position 0..n-1,
          // which matches the keys getView writes.
          if( AppPagerXuangxiangArr.size()>0){
	         for(int i=0;i<this.data.size();i++){
	        	String s= Common.toString2(AppPagerXuangxiangArr.get(i));
	        	 // Text containing a comma, or any answer of an "A4" row, is kept as the option list.
	        	 // Otherwise the single option number is turned into its radio view id: saved option 3
	        	 // becomes String.valueOf(R.id.radio3), and any value outside 1..5 becomes "-1".
	        	 if(s.contains(",") == true || tixingDb.getTixingModel(context, this.data.get(i).getTixing_id()).getTag().equals("A4")){	
	  	        	map.put(i, s); // 初始化map,由于是初始化要取得当前来自数据源的position与Item的id的关系
	        	 }else{
	        		 int x=Integer.parseInt(s);
	        		 map.put(i, String.valueOf(toRadioID(x)));
	        	 }
	        	 
	  	        DaTiKaItem item=new DaTiKaItem();
	  	        item.setT_num(i+1);
	  	        item.setTixing_id(-1);
	  	        item.setXuanxiang(s);
	  	        daTiKaItems.add(item);
	    		}
	     }else{
	         // No saved answers, so every row starts unanswered as "-1". For a radio row, setData
	         // passes this to RadioGroup.check, which clears the selection.
	         for(int i=0;i<this.data.size();i++){
   	        	map.put(i, "-1"); // 初始化map,由于是初始化要取得当前来自数据源的position与Item的id的关系
   	        DaTiKaItem item=new DaTiKaItem();
   	        item.setT_num(i+1);
   	        item.setTixing_id(-1);
   	        item.setXuanxiang("-1");
   	        daTiKaItems.add(item);
	   	    		}
	     }
    	
        this.layoutInflater = LayoutInflater.from(context); // 初始化LayoutInflater的对象从context中取得
    }
	  /**
	   * Turns stored ids into sorted option numbers. Zeros are dropped, radio ids map to 1..5, and
	   * other values pass through unchanged. For example, [R.id.radio3, 0] becomes [3], and option
	   * numbers that match no radio id, such as [4, 0, 2], become [2, 4].
	   */
	  private  ArrayList<Integer> toXuanxiangArrayList(ArrayList<Integer> list){
		  ArrayList<Integer> xuanxiangList=new     ArrayList<Integer>();
		  for(Integer i: list) {
			  if(i.equals(0))continue;
			  xuanxiangList.add(toXuanxiangInt(i));
		      }
		  Collections.sort(xuanxiangList);
		return xuanxiangList;
		  
	  }
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row inflates the layout and looks up its views. A recycled row reuses the
		// Widgets stored in its tag, so setData must reset all state it shows.
		if (null == convertView) { // 如果该item还没有内容
			widgets = new Widgets();
			convertView = layoutInflater.inflate(R.layout.custom_dialog_datika_listview_item, null); // 通过导入布局文件得到View对象

			widgets.textView_t_num = (TextView) convertView.findViewById(R.id.textview_t_num);
			widgets.radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
			widgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			widgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			widgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			widgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
			widgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);
			
	    	 widgets.check1=	 (CheckBox) convertView.findViewById(R.id.check1);
	    	 widgets.check2=  (CheckBox) convertView.findViewById(R.id.check2);
	   		 widgets.check3=   (CheckBox) convertView.findViewById(R.id.check3);
	   		 widgets.check4= (CheckBox) convertView.findViewById(R.id.check4);
	   		 widgets.check5=   (CheckBox) convertView.findViewById(R.id.check5);
	  		 widgets.check_line=	 (LinearLayout) convertView.findViewById(R.id.check_line);
	    	 widgets.radio_line=	 ( LinearLayout)convertView.findViewById(R.id.radio_line);
			convertView.setTag(widgets); // 设置控件集到convertView
		
		
		} else {
			widgets = (Widgets) convertView.getTag();
		}
		setData(position);

		// Republished on every bind so the app-wide reference always points at this adapter's
		// list.
		AppApplication.DaTiKaItems=daTiKaItems;
  
       //使用缓存需要的数据
        for(int i=0;i< map.size();i++ ){
        	
        	String  t= map.get(i);
        	// An empty string stands in for a missing entry so the parse below gets text rather
        	// than null.
        	if(t==null)t="";
        	ArrayList<Integer> tt=Common.toArrayList2(t);
        	if(tt!=null){
        		   ArrayList<Integer> xuanxiangList=toXuanxiangArrayList(tt);
       		   map_Arr.put(i,xuanxiangList);
        	}else{
        	   map_Arr.put(i,new ArrayList<Integer>());
        	}
       
		}

		if(map_Arr !=null){
		
	   		// Writes the rebuilt map back under pager_id, replacing whatever the constructor
	   		// loaded.
	   		if(pagerFrom.equals("moni")){
	   			AppApplication.MoniPagerXuanxiangArr.put(pager_id,map_Arr);	
			}else{
				AppApplication.ZhentiPagerXuanxiangArr.put(pager_id,map_Arr);	
			}
		}
		
		return convertView;
	}
	
	/**
	 * View holder kept in each row's tag: the number label, the radio group with its five buttons,
	 * the five checkboxes, and the two rows that are shown or hidden depending on the question
	 * type.
	 */
	public class Widgets {
		public TextView textView_t_num;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public LinearLayout  check_line;
		public LinearLayout  radio_line;
		public CheckBox check1;
		public CheckBox check2;
		public CheckBox check3;
		public CheckBox check4;
		public CheckBox check5;
			
	}
	
	/**
	 * Binds position pos into widgets. It restores the stored answer and attaches listeners that
	 * write back to map, map_Arr and daTiKaItems. pos_t and daTiKaItem2 are final so the listeners
	 * capture this row's position and a fresh item per bind.
	 */
	private void  setData(int pos){
		final int pos_t=pos;
		final DaTiKaItem daTiKaItem2=new DaTiKaItem();
        DaTiKaItem unit = data.get(pos);

  	      widgets.textView_t_num.setText(String.valueOf(unit.getT_num()));
        if (tixingDb.getTixingModel(context, unit.getTixing_id()).getTag().equals("A4")) {
    		 widgets.check_line.setVisibility(View.VISIBLE);
    		 widgets.radio_line.setVisibility(View.GONE);

      		daTiKaItem2.setT_num(unit.getT_num());
      		daTiKaItem2.setTixing_id(unit.getTixing_id());
      		daTiKaItem2.setXuanxiang(unit.getXuanxiang());
      		// Listeners are removed before setChecked so that restoring state, especially on a
      		// recycled view, does not fire the previous row's listeners and write into another
      		// position.
      		widgets.check1.setOnCheckedChangeListener(null);
      		widgets.check2.setOnCheckedChangeListener(null);
      		widgets.check3.setOnCheckedChangeListener(null);
        	widgets.check4.setOnCheckedChangeListener(null);
        	widgets.check5.setOnCheckedChangeListener(null);
        	String xx_str=   map.get(pos);
        	// xx is the mutable list the checkbox listeners below add to and remove from. It
        	// follows click order, so it is only sorted again on the next getView rebuild.
        	final ArrayList<Integer>   xx=Common.toArrayList(xx_str);
			  if(   Common.isIn(xx, 1) ){
				  widgets.check1.setChecked(true);
		        	}else{
		        		  widgets.check1.setChecked(false);
		        	}
			  if( Common.  isIn(xx, 2) ){
				  widgets.check2.setChecked(true);
			        	}else{
			        		  widgets.check2.setChecked(false);
			        	}
			  if(  Common.isIn(xx, 3) ){
				  widgets.check3.setChecked(true);
			        	}else{
			        		  widgets.check3.setChecked(false);
			        	}
			  if( Common.  isIn(xx, 4) ){
				  widgets.check4.setChecked(true);
			        	}else{
			        		  widgets.check4.setChecked(false);
			        	}
			  if( Common. isIn(xx, 5) ){
				  widgets.check5.setChecked(true);
			        	}else{
			        		  widgets.check5.setChecked(false);
			        	}
        	// Each checkbox N adds or removes N, then refreshes the text in map, points map_Arr at
        	// xx, and replaces the daTiKaItems entry. For example, with [2] stored, checking 4
        	// gives [2, 4] and unchecking 2 then gives [4].
        	widgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
	        	if(isChecked == true){
	        		xx.add(1);
			         map.put(pos_t,  Common.toString(xx));
			         map_Arr.put(pos_t,  xx);
			         daTiKaItem2.setXuanxiang(Common.toString(xx));
			         daTiKaItems.set(pos_t, daTiKaItem2);
				}else{
					// Integer.valueOf makes this remove the value 1, not the element at index 1.
					xx.remove(Integer.valueOf(1));
			         map.put(pos_t, Common.toString(xx));
			         map_Arr.put(pos_t,   xx);
			         daTiKaItem2.setXuanxiang(Common.toString(xx));
			         daTiKaItems.set(pos_t, daTiKaItem2);
				}
				
			}
        	});  

        	widgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked == true){
		        		xx.add(2);
				         map.put(pos_t, Common.toString(xx));
				         map_Arr.put(pos_t,   xx);
				         daTiKaItem2.setXuanxiang(Common.toString(xx));
				         daTiKaItems.set(pos_t, daTiKaItem2);
			}else{
				xx.remove(Integer.valueOf(2));
		         map.put(pos_t, Common.toString(xx));
		         map_Arr.put(pos_t,   xx);
		         daTiKaItem2.setXuanxiang(Common.toString(xx));
		         daTiKaItems.set(pos_t, daTiKaItem2);
			}
        	
			}

 
   	});  
             

        	widgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
      		public void onCheckedChanged(CompoundButton buttonView,
      				boolean isChecked) {
      			if(isChecked == true){
              		xx.add(3);
      		         map.put(pos_t, Common.toString(xx));
      		         map_Arr.put(pos_t,   xx);
      		         daTiKaItem2.setXuanxiang(Common.toString(xx));
      		         daTiKaItems.set(pos_t, daTiKaItem2);
      	}else{
      		xx.remove(Integer.valueOf(3));
		         map.put(pos_t, Common.toString(xx));
		         map_Arr.put(pos_t,   xx);
		         daTiKaItem2.setXuanxiang(Common.toString(xx));
		         daTiKaItems.set(pos_t, daTiKaItem2);
      	    	}

           	}

          });  
        	
        	widgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
         		public void onCheckedChanged(CompoundButton buttonView,
         				boolean isChecked) {
         			if(isChecked == true){
                 		xx.add(4);
         		         map.put(pos_t, Common.toString(xx));
         		         map_Arr.put(pos_t,   xx);
         		         daTiKaItem2.setXuanxiang(Common.toString(xx));
         		         daTiKaItems.set(pos_t, daTiKaItem2);
         	}else{
         		xx.remove(Integer.valueOf(4));
		         map.put(pos_t, Common.toString(xx));
		         map_Arr.put(pos_t,   xx);
		         daTiKaItem2.setXuanxiang(Common.toString(xx));
		         daTiKaItems.set(pos_t, daTiKaItem2);
         	}

              	}

             });  
        	
             	widgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
             		public void onCheckedChanged(CompoundButton buttonView,
             				boolean isChecked) {
             			if(isChecked == true){
                     		xx.add(5);
             		         map.put(pos_t, Common.toString(xx));
             		         map_Arr.put(pos_t,   xx);
             		         daTiKaItem2.setXuanxiang(Common.toString(xx));
             		         daTiKaItems.set(pos_t, daTiKaItem2);
             	}else{
             		xx.remove(Integer.valueOf(5));
		         map.put(pos_t, Common.toString(xx));
		         map_Arr.put(pos_t,   xx);
		         daTiKaItem2.setXuanxiang(Common.toString(xx));
		         daTiKaItems.set(pos_t, daTiKaItem2);
             	}

                  	}

         });  
      		

         }else{
   	      // Single-choice row. Here map holds a radio view id as text, or "-1".
   	      widgets.check_line.setVisibility(View.GONE);
	      widgets.radio_line.setVisibility(View.VISIBLE);
 	      
      		daTiKaItem2.setT_num(unit.getT_num());
      		daTiKaItem2.setTixing_id(unit.getTixing_id());
      		daTiKaItem2.setXuanxiang(unit.getXuanxiang());
      	// Cleared first so that check() below does not fire the previous row's listener.
      	widgets.radioGroup1.setOnCheckedChangeListener(null);
        // An id of -1 clears the group, so an unanswered row shows no selection.
        widgets.radioGroup1.check(Integer.parseInt(map.get(pos)));
		int t=Integer.parseInt(map.get(pos));
		switch (t) {
		case R.id.radio1:
			daTiKaItem2.setXuanxiang("1");
			break;
		case R.id.radio2:
			daTiKaItem2.setXuanxiang("2");
			break;
		case R.id.radio3:
			daTiKaItem2.setXuanxiang("3");
			break;
		case R.id.radio4:
			daTiKaItem2.setXuanxiang("4");
			break;
		case R.id.radio5:
			daTiKaItem2.setXuanxiang("5");
			break;
		default:
			daTiKaItem2.setXuanxiang("-1");
			break;
		}

     		// Unlike checkbox rows, radio rows replace their daTiKaItems entry on every bind, so
     		// the entry gets the real t_num and tixing_id even without a click.
     		daTiKaItems.set(pos, daTiKaItem2);
      		// A click stores the id text in map and a one-element option list in map_Arr. Choosing
      		// radio 2 gives map text of R.id.radio2 and map_Arr [2].
      		widgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				// checkedId is the checked radio view id. map stores the id as text, while map_Arr
				// stores the option number as a one-element list.
				switch (checkedId) {
							case R.id.radio1:
						         map.put(pos_t, String.valueOf(checkedId));
						         ArrayList<Integer> AppPagerXuangxiangArr=new ArrayList<Integer>();
						         AppPagerXuangxiangArr.add(toXuanxiangInt(checkedId));
						         map_Arr.put(pos_t, AppPagerXuangxiangArr );
						         daTiKaItem2.setXuanxiang("1");
								break;
							case R.id.radio2:
								map.put(pos_t, String.valueOf(checkedId));
								ArrayList<Integer> AppPagerXuangxiangArr2=new ArrayList<Integer>();
								AppPagerXuangxiangArr2.add(toXuanxiangInt(checkedId));
						         map_Arr.put(pos_t, AppPagerXuangxiangArr2 );
						         daTiKaItem2.setXuanxiang("2");
								break;
							case R.id.radio3:
								map.put(pos_t, String.valueOf(checkedId));
								ArrayList<Integer> AppPagerXuangxiangArr3=new ArrayList<Integer>();
								AppPagerXuangxiangArr3.add(toXuanxiangInt(checkedId));
						         map_Arr.put(pos_t, AppPagerXuangxiangArr3 );
						         daTiKaItem2.setXuanxiang("3");
								break;
							case R.id.radio4:
								map.put(pos_t, String.valueOf(checkedId));
								ArrayList<Integer> AppPagerXuangxiangArr4=new ArrayList<Integer>();
								AppPagerXuangxiangArr4.add(toXuanxiangInt(R.id.radio4));
						         map_Arr.put(pos_t, AppPagerXuangxiangArr4 );
						         daTiKaItem2.setXuanxiang("4");
								break;
							case R.id.radio5:
								map.put(pos_t, String.valueOf(checkedId));
						         ArrayList<Integer> AppPagerXuangxiangArr5=new ArrayList<Integer>();
						         AppPagerXuangxiangArr5.add(toXuanxiangInt(R.id.radio5));
						         map_Arr.put(pos_t, AppPagerXuangxiangArr5 );
						         daTiKaItem2.setXuanxiang("5");

								break;
							// Any other id, such as -1 when the group is cleared, only marks the
							// item unanswered and leaves map and map_Arr as they were.
							default:
								daTiKaItem2.setXuanxiang("-1");
								break;

				}

         		daTiKaItems.set(pos_t, daTiKaItem2);

			}
   });  
         }
	}

	/**
	 * Maps option numbers 1..5 to radio view ids, e.g. 3 gives R.id.radio3. Anything else, such as
	 * 0 or -1, gives -1, which the radio group treats as no selection.
	 */
	private int toRadioID(int s){
		int r=-1;
		 switch (s) {
		case 1:
			r= R.id.radio1;
			break;
		case 2:
			r= R.id.radio2;
			break;
		case 3:
			r= R.id.radio3;
			break;
		case 4:
			r= R.id.radio4;
			break;
		case 5:
			r= R.id.radio5;
			break;
		default:
			r=-1;
			break;
		} 
		 return  r;
	}
			
    /**
     * Inverse of toRadioID for the five radio ids: R.id.radio5 gives 5. Any other value, including
     * -1 or a plain option number, is returned unchanged.
     */
    private int toXuanxiangInt(int radioName){
		int r=-1;
 if(R.id.radio1 == radioName){
	r=1;
}else if(R.id.radio2 == radioName){
	r=2;
}else if(R.id.radio3 == radioName){
	r=3;
}else if(R.id.radio4 == radioName){
	r=4;
}else if(R.id.radio5 == radioName){
	r=5;
}else{
	r=radioName;
}
	return r;
    	
    }


}
