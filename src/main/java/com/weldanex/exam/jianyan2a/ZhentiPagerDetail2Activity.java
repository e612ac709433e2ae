/*
 * Shows one paper, chosen by the pager_id extra, with its text and one row per question giving the
 * number and standard answer. Each row's button adds or removes that question in the tag table
 * that ZhentiMarkActivity lists. It re-reads the table on every click, so the label follows the
 * stored state. The title bar's right action forwards the same extras bundle to
 * ZhentiPagerDetailActivity and closes this screen.
 */
package com.weldanex.exam.jianyan2a;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerItemsDb;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerTag;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;
import com.weldanex.exam.jianyan2a.entities.ZhentiPagerItems;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;

/**
 * 真题试卷：试卷内容和各题的题号、标准答案，每题一个“标记”按钮（进出真题收藏）。
 * 标题栏“答题卡”打开 ZhentiPagerDetailActivity（同样的 pager_id、pos）并关闭本页。
 */
public class ZhentiPagerDetail2Activity extends Base2Activity {
	private final Local3ZhentipagerTagDb local3ZhentipagerTagDb = new Local3ZhentipagerTagDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhentipager_detail);
		// The intent must carry extras with pager_id and pos. Bundle.getInt returns 0 for a
		// missing key.
		final Bundle bundle = getIntent().getExtras();
		int pager_id = bundle.getInt("pager_id");
		// getZhentiPager gives null for an unknown id or a failed query. The lines below read from
		// it, so pager_id must name an existing paper.
		ZhentiPager zhentiPager = new ZhentiPagerDb().getZhentiPager(this, pager_id);
		((TextView) findViewById(R.id.textview_pos)).setText(String.valueOf(bundle.getInt("pos")));
		((TextView) findViewById(R.id.textview_title)).setText(zhentiPager.getTitle());
		((TextView) findViewById(R.id.textview_pager)).setText(MyStrDecode.getDecodedString(zhentiPager.getPager()));
		LinearLayout lineItems = (LinearLayout) findViewById(R.id.line_items);
		// Rows arrive in t_num order, as sorted by getList. Each is inflated without attaching it,
		// then added at the end of the loop body.
		for (final ZhentiPagerItems item : new ZhentiPagerItemsDb().getList(this, pager_id)) {
			View row = getLayoutInflater().inflate(R.layout.activity_pager_detail2_item, lineItems, false);
			((TextView) row.findViewById(R.id.textview_item)).setText("题号：" + item.getT_num()
					+ " 标准答案：" + Common.getABCDE(item.getBiaozhunxuanxiang()));
			final Button btnMark = (Button) row.findViewById(R.id.btn_mark);
			// A result of -1 is treated as "no tag row", which sets the starting label.
			btnMark.setText(local3ZhentipagerTagDb.getID(this, item.getId()) == -1 ? "标记" : "取消标记");
			btnMark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Local3ZhentipagerTag tag = new Local3ZhentipagerTag();
					// The tag id is looked up again on each click rather than cached. This keeps
					// the toggle correct even if the table changed after the row was built.
					int id = local3ZhentipagerTagDb.getID(ZhentiPagerDetail2Activity.this, item.getId());
					if (id == -1) {
						tag.setZhentipageritems_id(item.getId());
						local3ZhentipagerTagDb.Save(ZhentiPagerDetail2Activity.this, tag);
						btnMark.setText("取消标记");
					} else {
						// The tag passed to Delete carries only the id that was just found.
						tag.setId(id);
						local3ZhentipagerTagDb.Delete(ZhentiPagerDetail2Activity.this, tag);
						btnMark.setText("标记");
					}
				}
			});
			lineItems.addView(row);
		}
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.wangnian_zhenti));
		headView.setRightText("答题卡");
		headView.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwarding the same bundle gives the answer-card screen the same pager_id and
				// pos. finish() keeps the two views of one paper from stacking up.
				ActivitySwitch.openActivity(ZhentiPagerDetailActivity.class, bundle, ZhentiPagerDetail2Activity.this);
				finish();
			}
		});
	}
}
