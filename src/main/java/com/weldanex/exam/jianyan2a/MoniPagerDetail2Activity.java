/*
 * Shows one mock paper: its row number, title and decoded content, then one row per item with its
 * number, standard answer and a mark toggle. Each toggle click checks Local3MonipagerTagDb again
 * and then saves or deletes a tag. The title-bar button forwards the same extras to the
 * answer-card screen and closes this one.
 */
package com.weldanex.exam.jianyan2a;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.db.Local3MonipagerTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.MoniPagerDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerItemsDb;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerTag;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.entities.MoniPagerItems;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;

/**
 * 模拟试卷：试卷内容和各题的题号、标准答案，每题一个“标记”按钮（进出模拟收藏）。
 * 标题栏“答题卡”打开 MoniPagerDetailActivity（同样的 pager_id、pos）并关闭本页。
 */
public class MoniPagerDetail2Activity extends Base2Activity {
	/**
	 * A single tag DAO is shared by the initial labels and every click handler.
	 */
	private final Local3MonipagerTagDb local3MonipagerTagDb = new Local3MonipagerTagDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monipager_detail);
		final Bundle bundle = getIntent().getExtras();
		// Requires extras carrying pager_id; a null bundle throws here.
		int pager_id = bundle.getInt("pager_id");
		// Assumes a paper with this id exists, since its getters are called directly below.
		MoniPager moniPager = new MoniPagerDb().getMoniPager(this, pager_id);
		((TextView) findViewById(R.id.textview_pos)).setText(String.valueOf(bundle.getInt("pos")));
		((TextView) findViewById(R.id.textview_title)).setText(moniPager.getTitle());
		((TextView) findViewById(R.id.textview_pager)).setText(MyStrDecode.getDecodedString(moniPager.getPager()));
		LinearLayout lineItems = (LinearLayout) findViewById(R.id.line_items);
		// Iterates the result of getList directly, so a null list throws.
		for (final MoniPagerItems item : new MoniPagerItemsDb().getList(this, pager_id)) {
			View row = getLayoutInflater().inflate(R.layout.activity_pager_detail2_item, lineItems, false);
			((TextView) row.findViewById(R.id.textview_item)).setText("题号：" + item.getT_num()
					+ " 标准答案：" + Common.getABCDE(item.getBiaozhunxuanxiang()));
			final Button btnMark = (Button) row.findViewById(R.id.btn_mark);
			// getID returns -1 when no tag is stored, so the label reflects the database state
			// when the screen opens.
			btnMark.setText(local3MonipagerTagDb.getID(this, item.getId()) == -1 ? "标记" : "取消标记");
			btnMark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Local3MonipagerTag tag = new Local3MonipagerTag();
					// The click queries the database again rather than trusting the label, so the
					// toggle follows what is stored.
					int id = local3MonipagerTagDb.getID(MoniPagerDetail2Activity.this, item.getId());
					if (id == -1) {
						tag.setMonipageritem_id(item.getId());
						local3MonipagerTagDb.Save(MoniPagerDetail2Activity.this, tag);
						btnMark.setText("取消标记");
					} else {
						// The delete uses a fresh tag object carrying only the stored id.
						tag.setId(id);
						local3MonipagerTagDb.Delete(MoniPagerDetail2Activity.this, tag);
						btnMark.setText("标记");
					}
				}
			});
			lineItems.addView(row);
		}
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.moni_zhenti));
		headView.setRightText("答题卡");
		headView.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the same bundle, with pager_id and pos, then calls finish so Back does
				// not return to this page.
				ActivitySwitch.openActivity(MoniPagerDetailActivity.class, bundle, MoniPagerDetail2Activity.this);
				finish();
			}
		});
	}
}
