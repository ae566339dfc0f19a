/*
 * Builds Room statement adapters for the ab_test table, all bound to the one RoomDatabase passed
 * to the constructor. There is an insert that replaces conflicting rows, a delete and an update
 * keyed on ab_identity, and a statement that empties the table. Each adapter's createQuery
 * supplies the SQL, and its bind fills the placeholders from an AbTestScheme, writing SQL NULL for
 * null strings. Every adapter is a final field created in the constructor, so they exist from
 * construction on and share the same database.
 */
package com.cyvetec.storage.db.orm.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.entity.AbTestScheme;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AbTestSchemeDao_Impl implements AbTestSchemeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAbTestScheme;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAbTestScheme;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAbTestScheme;

  private final SharedSQLiteStatement __preparedStmtOfClearAllAbTest;

  public AbTestSchemeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAbTestScheme = new EntityInsertionAdapter<AbTestScheme>(__db) {
      public String createQuery() {
        // INSERT OR REPLACE removes any existing row that conflicts on a unique key before
        // inserting, so saving the same identity twice leaves one row holding the latest values.
        return "INSERT OR REPLACE INTO `ab_test`(`ab_identity`,`ab_args`,`ab_group`,`ab_livetime`) VALUES (?,?,?,?)";
      }

      // Placeholder positions 1 to 4 follow the column order in the INSERT text, so adding a
      // column means changing both together.
      public void bind(SupportSQLiteStatement stmt, AbTestScheme value) {
        if (value.identity == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.identity);
        }
        if (value.args == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.args);
        }
        if (value.group == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.group);
        }
        // livetime is a primitive, so it is always bound as a number and can never be stored as
        // NULL.
        stmt.bindLong(4, value.livetime);
      }
    };
    this.__deletionAdapterOfAbTestScheme = new EntityDeletionOrUpdateAdapter<AbTestScheme>(__db) {
      public String createQuery() {
        // Only the identity is matched, so args, group and livetime of the passed object play no
        // part in which row is removed.
        return "DELETE FROM `ab_test` WHERE `ab_identity` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, AbTestScheme value) {
        if (value.identity == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.identity);
        }
      }
    };
    this.__updateAdapterOfAbTestScheme = new EntityDeletionOrUpdateAdapter<AbTestScheme>(__db) {
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing the
        // other row.
        return "UPDATE OR ABORT `ab_test` SET `ab_identity` = ?,`ab_args` = ?,`ab_group` = ?,`ab_livetime` = ? WHERE `ab_identity` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, AbTestScheme value) {
        if (value.identity == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.identity);
        }
        if (value.args == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.args);
        }
        if (value.group == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.group);
        }
        stmt.bindLong(4, value.livetime);
        // The fifth placeholder is the WHERE key and is read from the same identity field as the
        // first, so this update cannot change a row's identity; it only rewrites the other columns
        // of the row already holding that identity.
        if (value.identity == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.identity);
        }
      }
    };
    // A SharedSQLiteStatement lets Room reuse one compiled statement across calls; the SQL has no
    // WHERE and no placeholders, so it deletes every row of ab_test.
    this.__preparedStmtOfClearAllAbTest = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "delete from ab_test";
        return _query;
      }
    };
  }
}
