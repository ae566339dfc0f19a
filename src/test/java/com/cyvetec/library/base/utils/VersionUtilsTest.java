package com.cyvetec.library.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Version comparison used to choose the web view kernel. */
public class VersionUtilsTest {

    @Test
    public void comparesVersionsPartByPartAsNumbers() {
        // Parts compare as numbers: 10 is above 9.
        assertEquals(1, VersionUtils.compareVersions("1.10.0", "1.9.3"));
        assertEquals(-1, VersionUtils.compareVersions("86.0.4240", "91.0.1"));
        assertEquals(0, VersionUtils.compareVersions("2.3.1", "2.3.1"));
    }

    @Test
    public void aLongerVersionWithTheSamePrefixIsNewer() {
        // A missing trailing part counts as older.
        assertEquals(-1, VersionUtils.compareVersions("2.3", "2.3.1"));
    }

    @Test
    public void anEmptyVersionIsOlderThanAnyOther() {
        // Null and empty are both older than any version and equal to each other.
        assertEquals(-1, VersionUtils.compareVersions(null, "1.0"));
        assertEquals(1, VersionUtils.compareVersions("1.0", ""));
        assertEquals(0, VersionUtils.compareVersions("", null));
    }
}
