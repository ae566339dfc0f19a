/*
 * Holds an identity, args, group and livetime as public mutable fields, all four set together by
 * the single constructor.
 */
package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.library.base.proguard.IKeepClass;

public class AbTestScheme implements IKeepClass {

    public String identity;

    public String args;

    public String group;

    public long livetime;

    public AbTestScheme(String identity, String args, String group, long livetime) {
        this.identity = identity;
        this.args = args;
        this.group = group;
        this.livetime = livetime;
    }
}
