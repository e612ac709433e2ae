// Small stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Entity access over android.database.sqlite. Table = @Table(name) or the class's simple name;
 * columns = the non-static fields (inherited ones too) of a supported type; "id" is the
 * INTEGER PRIMARY KEY AUTOINCREMENT. Tables are created on first write; reads and deletes on a
 * missing table give null / 0 / nothing.
 */
public class DbUtils {

	private static final Map<String, DbUtils> OPENED = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Object fileKey;

	private DbUtils(File file) {
		this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
		this.fileKey = fileKey(file);
	}

	/** Identifies the file itself (device and inode), so a file replaced under the same name is noticed. */
	private static Object fileKey(File file) {
		try {
			return Files.readAttributes(file.toPath(), BasicFileAttributes.class).fileKey();
		} catch (Exception e) {
			return null;
		}
	}

	/** Opens (or creates) dbDir + dbName, making dbDir; one connection per file is kept. */
	public static synchronized DbUtils create(Context context, String dbDir, String dbName) {
		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(dir, dbName);
		String key = f.getAbsolutePath();
		DbUtils dbUtils = OPENED.get(key);
		// This stub keys open databases by absolute path and reopens when the connection is closed
		// or the file's key has changed; xUtils 2 keeps one instance per database name and does
		// not check the file.
		if (dbUtils != null && (!dbUtils.database.isOpen() || !Objects.equals(fileKey(f), dbUtils.fileKey))) {
			// The file was removed or replaced (e.g. a rebuild) or the connection closed: open anew.
			if (dbUtils.database.isOpen()) {
				dbUtils.database.close();
			}
			dbUtils = null;
		}
		if (dbUtils == null) {
			dbUtils = new DbUtils(f);
			OPENED.put(key, dbUtils);
		}
		return dbUtils;
	}

	// ---------- reads ----------

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, -1);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, 1);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(Selector.from(entityType).where("id", "=", idValue));
	}

	public long count(Selector selector) throws DbException {
		String table = tableName(selector.getEntityType());
		try {
			if (!tableExists(table)) {
				return 0;
			}
			WhereBuilder where = selector.getWhere();
			String sql = "SELECT COUNT(*) FROM " + quote(table)
					+ (where == null ? "" : " WHERE " + where.getSql());
			Cursor cursor = rawQuery(sql, where == null ? null : where.getArgs());
			try {
				return cursor.moveToFirst() ? cursor.getLong(0) : 0;
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, int limitOverride) throws DbException {
		Class<?> type = selector.getEntityType();
		String table = tableName(type);
		try {
			if (!tableExists(table)) {
				return null;
			}
			WhereBuilder where = selector.getWhere();
			String sql = "SELECT * FROM " + quote(table) + selector.toTailSql(limitOverride);
			Cursor cursor = rawQuery(sql, where == null ? null : where.getArgs());
			List<T> result = new ArrayList<T>();
			try {
				List<Field> fields = columns(type);
				while (cursor.moveToNext()) {
					result.add((T) toEntity(type, fields, cursor));
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	// ---------- writes ----------

	public void save(Object entity) throws DbException {
		insert(entity);
	}

	public boolean saveBindingId(Object entity) throws DbException {
		long rowId = insert(entity);
		if (rowId == -1) {
			return false;
		}
		setId(entity, rowId);
		return true;
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		for (Object entity : entities) {
			if (idValue(entity) == 0) {
				saveBindingId(entity);
			} else {
				update(entity);
			}
		}
	}

	public void update(Object entity) throws DbException {
		String table = tableName(entity.getClass());
		try {
			if (!tableExists(table)) {
				return;
			}
			ContentValues values = toValues(entity, false);
			database.update(quote(table), values, "id = ?",
					new String[] { String.valueOf(idValue(entity)) });
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		deleteById(entity.getClass(), idValue(entity));
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		delete(entityType, WhereBuilder.b("id", "=", idValue));
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		String table = tableName(entityType);
		try {
			if (!tableExists(table)) {
				return;
			}
			database.execSQL("DELETE FROM " + quote(table) + " WHERE " + whereBuilder.getSql(),
					whereBuilder.getArgs().toArray());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		String table = tableName(entityType);
		try {
			if (!tableExists(table)) {
				return;
			}
			database.execSQL("DELETE FROM " + quote(table));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private long insert(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		String table = tableName(type);
		try {
			createTableIfNotExists(type, table);
			ContentValues values = toValues(entity, idValue(entity) != 0);
			return database.insertOrThrow(quote(table), null, values);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	// ---------- tables and mapping ----------

	private boolean tableExists(String table) {
		Cursor cursor = database.rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private void createTableIfNotExists(Class<?> type, String table) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
				.append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			if (!"id".equals(field.getName())) {
				sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static String sqlType(Class<?> t) {
		return t == String.class ? "TEXT" : "INTEGER";
	}

	/**
	 * Only int, Integer and String fields become columns here, so fields of other types are never
	 * created, written or read; xUtils 2 also maps types such as long, boolean, double and Date.
	 */
	private static boolean supported(Class<?> t) {
		return t == int.class || t == Integer.class || t == String.class;
	}

	/** Non-static fields of a supported type, the class's own first, then its superclasses'. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
						|| !supported(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			// Only a field named id counts as the key here; xUtils 2 also accepts a field marked
			// with its @Id annotation or named _id, for which this stub throws
			// IllegalArgumentException.
			if ("id".equals(field.getName())) {
				return field;
			}
		}
		throw new IllegalArgumentException("no id field in " + type.getName());
	}

	private static long idValue(Object entity) throws DbException {
		try {
			Object value = idField(entity.getClass()).get(entity);
			return value == null ? 0 : ((Number) value).longValue();
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void setId(Object entity, long id) throws DbException {
		try {
			idField(entity.getClass()).set(entity, (int) id);
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static ContentValues toValues(Object entity, boolean withId) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				String name = field.getName();
				if ("id".equals(name) && !withId) {
					continue;
				}
				Object v = field.get(entity);
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof String) {
					values.put(name, (String) v);
				} else {
					values.put(name, ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object toEntity(Class<?> type, List<Field> fields, Cursor cursor)
			throws ReflectiveOperationException {
		java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object entity = constructor.newInstance();
		for (Field field : fields) {
			int index = cursor.getColumnIndex(field.getName());
			if (index < 0) {
				continue;
			}
			Class<?> t = field.getType();
			if (cursor.isNull(index)) {
				if (!t.isPrimitive()) {
					field.set(entity, null);
				}
			} else if (t == String.class) {
				field.set(entity, cursor.getString(index));
			} else {
				field.set(entity, cursor.getInt(index));
			}
		}
		return entity;
	}

	// ---------- parameters ----------

	/** rawQuery whose parameters keep their type (numbers bound as numbers, not text). */
	private Cursor rawQuery(String sql, List<Object> args) {
		final Object[] values = args == null ? new Object[0] : args.toArray();
		return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
					SQLiteQuery query) {
				for (int i = 0; i < values.length; i++) {
					Object v = values[i];
					if (v == null) {
						query.bindNull(i + 1);
					} else if (v instanceof Number) {
						query.bindLong(i + 1, ((Number) v).longValue());
					} else {
						query.bindString(i + 1, v.toString());
					}
				}
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
	}
}
