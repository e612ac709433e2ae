/*
 * Robolectric tests that call the database helper classes directly with the application context.
 * They cover reading each question type from the shipped bank, the save, find, update and delete
 * cycle of LocalUserTestDb, and the filtering, ordering, paging and empty-table results of the
 * local tables.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.GongtiganDb;
import com.weldanex.exam.jianyan2a.db.ItemsA1Db;
import com.weldanex.exam.jianyan2a.db.ItemsA2Db;
import com.weldanex.exam.jianyan2a.db.ItemsA3Db;
import com.weldanex.exam.jianyan2a.db.ItemsA4Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.entities.TimuA2;
import com.weldanex.exam.jianyan2a.entities.TimuA3;
import com.weldanex.exam.jianyan2a.entities.TimuA4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The data layer as the screens use it: the shipped question bank, the local user data, and the query forms.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends SiteTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The exam level is read once from AppApplication; every bank query below passes it.
	 */
	private final String level = AppApplication.exam_level;

	@Test
	public void shippedQuestionsOfEachTypeReadAsThePagesReadThem() {
		List<TimuA1> a1 = new TimuA1Db().getPageA1List(context, level, -1, AppApplication.PAGESIZE, 0);
		// The equality holds only while every A1 row for this level fits in one PAGESIZE page at
		// offset 0.
		assertEquals(new TimuA1Db().getSize(context, level, -1), a1.size());
		assertEquals(5, new ItemsA1Db().getA1ItemsList(context, a1.get(0).getId()).size());

		List<TimuA2> a2 = new TimuA2Db().getPageA2List(context, level, -1, AppApplication.PAGESIZE, 0);
		assertFalse(a2.isEmpty());
		// A2 questions share a stem, fetched from GongtiganDb by tigan_id rather than by the
		// question id.
		assertFalse(new GongtiganDb().getTigan(context, a2.get(0).getTigan_id()).isEmpty());
		assertEquals(5, new ItemsA2Db().getA2ItemsList(context, a2.get(0).getId()).size());

		List<TimuA3> a3 = new TimuA3Db().getPageA3List(context, level, -1, AppApplication.PAGESIZE, 0);
		assertFalse(a3.isEmpty());
		// A3 options are looked up by the shared option-set id, not by the question id as for A1,
		// A2 and A4.
		assertEquals(5, new ItemsA3Db().getA3ItemsList(context, a3.get(0).getGongxuanxiang_id()).size());

		List<TimuA4> a4 = new TimuA4Db().getPageA4List(context, level, -1, AppApplication.PAGESIZE, 0);
		assertFalse(a4.isEmpty());
		assertEquals(5, new ItemsA4Db().getA4ItemsList(context, a4.get(0).getId()).size());
		assertEquals(-1, new TixingDb().getTixingId(context, "B9")); // a type the bank lacks
	}

	@Test
	public void localUserTestIsSavedFoundUpdatedAndDeleted() {
		LocalUserTestDb db = new LocalUserTestDb();
		// -1 means no row matches this pair of type id and t_id.
		assertEquals("a fresh store has no rows", -1, db.getLocalUserTestId(context, 1, 7));
		assertEquals(0, db.getSize(context, 1));

		ArrayList<LocalUserTest> rows = new ArrayList<LocalUserTest>();
		// Type 1, t_id 7, zero right and two errors; the type-4 row below has the same t_id, one
		// right and no errors.
		rows.add(row(1, 7, 0, 2));
		rows.add(row(4, 7, 1, 0));
		db.saveOrUpdateAll(context, rows);
		int id = db.getLocalUserTestId(context, 1, 7);
		assertTrue(id > 0);
		assertTrue("same t_id of another type is its own row", db.getLocalUserTestId(context, 4, 7) != id);
		// Type 1 counts 1 because its row has error_count 2; type 4 counts 0 because its row's
		// error_count is 0.
		assertEquals("only rows with errors count", 1, db.getSize(context, 1));
		assertEquals(0, db.getSize(context, 4));

		LocalUserTest changed = row(1, 7, 0, 5);
		// Carrying the saved id makes saveOrUpdateAll update that row rather than insert a new
		// one; the unchanged id lookup below confirms it.
		changed.setId(id);
		rows.clear();
		rows.add(changed);
		db.saveOrUpdateAll(context, rows);
		assertEquals(5, db.getLocalUserTest(context, id).getError_count());
		assertEquals(id, db.getLocalUserTestId(context, 1, 7));

		db.deleteData(context, id);
		assertEquals(-1, db.getLocalUserTestId(context, 1, 7));
	}

	@Test
	public void pageQueriesKeepTheirFiltersOrderAndPaging() {
		LocalUserTestDb db = new LocalUserTestDb();
		ArrayList<LocalUserTest> rows = new ArrayList<LocalUserTest>();
		// Type-2 rows with t_id and error_count both running from 1 to 5, plus t_id 6 with three
		// right and no errors.
		for (int t = 1; t <= 5; t++) {
			rows.add(row(2, t, 0, t));
		}
		rows.add(row(2, 6, 3, 0));
		db.saveOrUpdateAll(context, rows);
		// where, limit and offset come before orderBy here, as LocalUserTestDb calls them
		List<LocalUserTest> page = db.getPageLocalUserTestList(context, 2, 2, 1, "error_count");
		// Sorted by error_count descending as 5, 4, 3, 2, 1; skipping 1 and taking 2 gives 4 then
		// 3.
		assertEquals(2, page.size());
		assertEquals(4, page.get(0).getError_count());
		assertEquals(3, page.get(1).getError_count());
		// Only the five rows with errors are returned, so offset 4 leaves exactly one; the t_id 6
		// row, with zero errors, is excluded.
		assertEquals(1, db.getPageLocalUserTestList(context, 2, 100, 4, "error_count").size());

		// tables not yet written give 0 and null; a page past the end is empty
		assertEquals(0, new LocalTagDb().getSize(context, 1));
		// Callers of getPageLocalTagList must handle both results: null for a table never written,
		// and an empty list for a page past the end.
		assertNull(new LocalTagDb().getPageLocalTagList(context, 1, 10, 0));
		assertEquals(0, new LocalMynoteDb().getSize(context));
		LocalTag tag = new LocalTag();
		tag.setTixing_id(1);
		tag.setT_id(3);
		// The tag has type 1 and t_id 3, so the type-1 page afterwards holds one row.
		new LocalTagDb().Save(context, tag);
		assertEquals(1, new LocalTagDb().getPageLocalTagList(context, 1, 10, 0).size());
		assertTrue(new LocalTagDb().getPageLocalTagList(context, 1, 10, 1).isEmpty());
	}

	/**
	 * Builds an unsaved row with answer "1" and the given counts. No id is set, which makes
	 * saveOrUpdateAll insert it.
	 */
	private static LocalUserTest row(int tixing_id, int t_id, int right, int error) {
		LocalUserTest test = new LocalUserTest();
		test.setTixing_id(tixing_id);
		test.setT_id(t_id);
		test.setXuanxiang("1");
		test.setRight_count(right);
		test.setError_count(error);
		return test;
	}
}
