/*
 * Reuses ZhentiErrorActivity's screen and question maps but lists marked questions instead. It
 * changes the title suffix and builds rows from the tag table rather than the error table.
 */
package com.weldanex.exam.jianyan2a;

import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerTagDb;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题试卷标记：Local3ZhentipagerTagDb.getList 的每一行，显示试卷、题号和标准答案（列表同 ZhentiErrorActivity）。
 */
public class ZhentiMarkActivity extends ZhentiErrorActivity {

	@Override
	protected String title() {
		return ".标记";
	}

	@Override
	protected ArrayList<String> rows() {
		ArrayList<String> rows = new ArrayList<String>();
		List<Local3ZhentipagerTag> tags = new Local3ZhentipagerTagDb().getList(this);
		if (tags != null) {
			for (Local3ZhentipagerTag tag : tags) {
				// Tag rows show no counts. Marks whose question lies outside the indexed papers
				// are skipped.
				String row = row(tag.getZhentipageritems_id());
				if (row != null)
					rows.add(row);
			}
		}
		return rows;
	}
}
