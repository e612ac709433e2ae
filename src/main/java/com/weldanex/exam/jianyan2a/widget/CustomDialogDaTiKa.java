/*
 * Answer-card dialog. It keeps the base builder's title and buttons, puts a ListView driven by
 * DaTiKaListViewAdapter in the body, and then stretches the window to full height.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.adapter.DaTiKaListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;

/**
 * 答题卡对话框：列表用 DaTiKaListViewAdapter 显示 AppApplication.DaTiKaItems，
 * pagerFrom（"moni"/"zhenti"）和 pager_id 交给适配器，用来取回和保存本试卷的答案。
 */
public class CustomDialogDaTiKa extends CustomDialog {

	CustomDialogDaTiKa(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private String pagerFrom;
		private int pager_id;

		/**
		 * pagerFrom and pager_id are only stored here; create() hands them to the adapter.
		 */
		public Builder(Context context, String pagerFrom, int pager_id) {
			super(context);
			this.pagerFrom = pagerFrom;
			this.pager_id = pager_id;
		}

		@Override
		public CustomDialogDaTiKa create() {
			CustomDialogDaTiKa dialog = new CustomDialogDaTiKa(context);
			ListView listView = new ListView(context);
			// AppApplication.DaTiKaItems is read at the moment create() runs, so it must already
			// be filled by then.
			listView.setAdapter(new DaTiKaListViewAdapter(AppApplication.DaTiKaItems, pagerFrom, pager_id, context));
			CustomDialog.setContent(dialog, title, listView, positiveText, positiveListener, negativeText, negativeListener);
			// 列表较长，占满窗口，按钮留在底部
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return dialog;
		}
	}
}
