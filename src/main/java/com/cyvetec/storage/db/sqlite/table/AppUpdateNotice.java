/*
 * Column names for the app update notice table: row id, package name and version.
 */
package com.cyvetec.storage.db.sqlite.table;

/**
 * 应用更新提示表
 */
public interface AppUpdateNotice {
     String columns[] = {
             "_id",
             "package_name",
             "version"
     };
}
