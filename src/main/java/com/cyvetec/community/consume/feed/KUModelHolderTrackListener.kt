/*
 * Declares an empty marker interface with no members of its own.
 */
package com.cyvetec.community.consume.feed

interface KUModelHolderTrackListener
