package com.cyvetec.library.db

import android.content.ContentValues
import android.database.Cursor
import java.lang.reflect.ParameterizedType

/**
 * Maps model T to one table for [DatabaseController]: its name, the columns read back in
 * [tableColumns] order, the columns it is created with, and the conversions both ways.
 */
abstract class AbstractProviderDaoImpl<T> {

    abstract val tableName: String

    /** The columns selected on reads; [query] reads the cursor by these positions. */
    abstract val tableColumns: Array<String>

    abstract fun query(cursor: Cursor): T?

    abstract fun getContentValues(t: T): ContentValues

    abstract fun getColumns(): Array<Column>

    abstract fun getIdColumnName(): String

    /** The model class, taken from the type argument the subclass gives. */
    open fun getModelClass(): Class<*>? {
        var type: Class<*>? = javaClass
        // Walks up to the class that extends this one directly, so a dao that is subclassed again
        // still finds its type argument. Null when no such class exists.
        while (type != null && type.superclass != AbstractProviderDaoImpl::class.java) {
            type = type.superclass
        }
        val generic = type?.genericSuperclass as? ParameterizedType ?: return null
        // A generic model such as Foo<Bar> yields its raw class Foo. A type variable yields null,
        // and addDao then leaves the dao out of the model map.
        val argument = generic.actualTypeArguments[0]
        return when (argument) {
            is Class<*> -> argument
            is ParameterizedType -> argument.rawType as? Class<*>
            else -> null
        }
    }

    /**
     * IF NOT EXISTS lets createAllTables run on a database that already holds some of the tables.
     */
    fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS $tableName (" + getColumns().joinToString(", ") { it.toSql() } + ")"
}
