// Small stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT over one entity's table. where/and/orderBy/limit/offset may come in any order; orderBy
 * calls apply in the order made. Values go to DbUtils as parameters.
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private final List<String> orderBys = new ArrayList<String>();
	private int limit = -1;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		if (where == null) {
			where = WhereBuilder.b(columnName, op, value);
		} else {
			where.append(columnName, op, value);
		}
		return this;
	}

	public Selector orderBy(String columnName) {
		orderBys.add(columnName);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBys.add(columnName + (desc ? " DESC" : ""));
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}

	/** The SQL after "FROM table": WHERE, ORDER BY, LIMIT/OFFSET; limitOverride >= 0 replaces limit. */
	public String toTailSql(int limitOverride) {
		StringBuilder sb = new StringBuilder();
		if (where != null) {
			sb.append(" WHERE ").append(where.getSql());
		}
		if (!orderBys.isEmpty()) {
			sb.append(" ORDER BY ");
			for (int i = 0; i < orderBys.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(orderBys.get(i));
			}
		}
		int lim = limitOverride >= 0 ? limitOverride : limit;
		if (lim >= 0 || offset > 0) {
			sb.append(" LIMIT ").append(lim).append(" OFFSET ").append(offset);
		}
		return sb.toString();
	}
}
