package com.cyvetec.library.db;

/**
 * One column of a table that DatabaseController creates, built fluently:
 * {@code Column.create("_id").integerType().primaryKeyAuto()}.
 */
public class Column {

    private final String name;
    /**
     * A column is TEXT unless a type method is called.
     */
    private String type = "TEXT";
    private boolean primaryKeyAuto;
    private boolean unique;
    private boolean notNull;
    private Object defaultValue;

    private Column(String name) {
        this.name = name;
    }

    public static Column create(String name) {
        return new Column(name);
    }

    public String getName() {
        return name;
    }

    public Column integerType() {
        type = "INTEGER";
        return this;
    }

    /**
     * SQLite keeps 64-bit integers in INTEGER columns, so long shares the type with int.
     */
    public Column longType() {
        type = "INTEGER";
        return this;
    }

    public Column booleanType() {
        type = "BOOLEAN";
        return this;
    }

    public Column textType() {
        type = "TEXT";
        return this;
    }

    public Column nvarcharType() {
        type = "NVARCHAR";
        return this;
    }

    public Column primaryKeyAuto() {
        primaryKeyAuto = true;
        return this;
    }

    public Column unique() {
        unique = true;
        return this;
    }

    public Column notNull() {
        notNull = true;
        return this;
    }

    public Column defaultValue(Object value) {
        defaultValue = value;
        return this;
    }

    /** The column's definition inside CREATE TABLE. */
    public String toSql() {
        StringBuilder sql = new StringBuilder(name).append(' ').append(type);
        // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so pair this with
        // integerType or longType or CREATE TABLE fails.
        if (primaryKeyAuto) {
            sql.append(" PRIMARY KEY AUTOINCREMENT");
        }
        if (unique) {
            sql.append(" UNIQUE");
        }
        if (notNull) {
            sql.append(" NOT NULL");
        }
        if (defaultValue != null) {
            sql.append(" DEFAULT ");
            if (defaultValue instanceof Number) {
                sql.append(defaultValue);
            } else if (defaultValue instanceof Boolean) {
                // SQLite has no boolean storage, so true and false are written as 1 and 0.
                sql.append((Boolean) defaultValue ? 1 : 0);
            } else {
                // Any other value becomes quoted text with each ' doubled, e.g. it's becomes
                // 'it''s'.
                sql.append('\'').append(defaultValue.toString().replace("'", "''")).append('\'');
            }
        }
        return sql.toString();
    }
}
