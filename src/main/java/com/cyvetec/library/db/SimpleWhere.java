package com.cyvetec.library.db;

/**
 * Fluent where-clause builder: {@code SimpleWhere.build().equal("a").and().equal("b").asc("c")}.
 */
public class SimpleWhere {

    private final StringBuilder where = new StringBuilder();

    public static SimpleWhere build() {
        return new SimpleWhere();
    }

    public SimpleWhere equal(String column) {
        where.append(Utils.equal(column));
        return this;
    }

    public SimpleWhere and() {
        where.append(" AND ");
        return this;
    }

    public SimpleWhere or() {
        where.append(" OR ");
        return this;
    }

    /**
     * Each call adds a full ORDER BY of its own. A limit goes after it.
     */
    public SimpleWhere asc(String column) {
        where.append(Utils.asc(column));
        return this;
    }

    public SimpleWhere desc(String column) {
        where.append(Utils.desc(column));
        return this;
    }

    public SimpleWhere limit(int count) {
        where.append(Utils.limit(count));
        return this;
    }

    @Override
    public String toString() {
        return where.toString();
    }
}
