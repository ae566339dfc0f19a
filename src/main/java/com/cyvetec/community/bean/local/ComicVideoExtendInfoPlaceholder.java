/*
 * An empty type with no fields or methods.
 */
package com.cyvetec.community.bean.local;

public class ComicVideoExtendInfoPlaceholder {}
