/*
 * Reuses MoniErrorActivity's lookups and row(), changing only the title suffix. Its rows come from
 * Local3MonipagerTagDb tags and carry no wrong/right counts.
 */
package com.weldanex.exam.jianyan2a;

import com.weldanex.exam.jianyan2a.db.Local3MonipagerTagDb;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟试卷标记：Local3MonipagerTagDb.getList 的每一行，显示试卷、题号和标准答案（列表同 MoniErrorActivity）。
 */
public class MoniMarkActivity extends MoniErrorActivity {

	@Override
	protected String title() {
		return ".标记";
	}

	@Override
	protected ArrayList<String> rows() {
		ArrayList<String> rows = new ArrayList<String>();
		List<Local3MonipagerTag> tags = new Local3MonipagerTagDb().getList(this);
		if (tags != null) {
			for (Local3MonipagerTag tag : tags) {
				String row = row(tag.getMonipageritem_id());
				// A tag whose item id is not found in the lookup gives null and is skipped.
				if (row != null)
					rows.add(row);
			}
		}
		return rows;
	}
}
