package com.cyvetec.comic.business.tracker.bean;

/**
 * One row of the local track table: a track key, an upload status (0 pending, 1 used) and the
 * generic slots c1 to c20 (text) and c21 to c25 (numbers) that subclasses map their fields onto.
 * The row fields are transient so only a subclass's own fields go into its JSON.
 */
public class KKTrack extends BaseModel {
    public transient long id;
    public transient String trackKey;
    public transient int status;
    public transient boolean isSingle = true;
    private transient String c1;
    private transient String c2;
    private transient String c3;
    private transient String c4;
    private transient String c5;
    private transient String c6;
    private transient String c7;
    private transient String c8;
    private transient String c9;
    private transient String c10;
    private transient String c11;
    private transient String c12;
    private transient String c13;
    private transient String c14;
    private transient String c15;
    private transient String c16;
    private transient String c17;
    private transient String c18;
    private transient String c19;
    private transient String c20;
    private transient long c21;
    private transient long c22;
    private transient long c23;
    private transient long c24;
    private transient long c25;

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getC2() {
        return c2;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public String getC3() {
        return c3;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public String getC4() {
        return c4;
    }

    public void setC4(String c4) {
        this.c4 = c4;
    }

    public String getC5() {
        return c5;
    }

    public void setC5(String c5) {
        this.c5 = c5;
    }

    public String getC6() {
        return c6;
    }

    public void setC6(String c6) {
        this.c6 = c6;
    }

    public String getC7() {
        return c7;
    }

    public void setC7(String c7) {
        this.c7 = c7;
    }

    public String getC8() {
        return c8;
    }

    public void setC8(String c8) {
        this.c8 = c8;
    }

    public String getC9() {
        return c9;
    }

    public void setC9(String c9) {
        this.c9 = c9;
    }

    public String getC10() {
        return c10;
    }

    public void setC10(String c10) {
        this.c10 = c10;
    }

    public String getC11() {
        return c11;
    }

    public void setC11(String c11) {
        this.c11 = c11;
    }

    public String getC12() {
        return c12;
    }

    public void setC12(String c12) {
        this.c12 = c12;
    }

    public String getC13() {
        return c13;
    }

    public void setC13(String c13) {
        this.c13 = c13;
    }

    public String getC14() {
        return c14;
    }

    public void setC14(String c14) {
        this.c14 = c14;
    }

    public String getC15() {
        return c15;
    }

    public void setC15(String c15) {
        this.c15 = c15;
    }

    public String getC16() {
        return c16;
    }

    public void setC16(String c16) {
        this.c16 = c16;
    }

    public String getC17() {
        return c17;
    }

    public void setC17(String c17) {
        this.c17 = c17;
    }

    public String getC18() {
        return c18;
    }

    public void setC18(String c18) {
        this.c18 = c18;
    }

    public String getC19() {
        return c19;
    }

    public void setC19(String c19) {
        this.c19 = c19;
    }

    public String getC20() {
        return c20;
    }

    public void setC20(String c20) {
        this.c20 = c20;
    }

    public long getC21() {
        return c21;
    }

    public void setC21(long c21) {
        this.c21 = c21;
    }

    public long getC22() {
        return c22;
    }

    public void setC22(long c22) {
        this.c22 = c22;
    }

    public long getC23() {
        return c23;
    }

    public void setC23(long c23) {
        this.c23 = c23;
    }

    public long getC24() {
        return c24;
    }

    public void setC24(long c24) {
        this.c24 = c24;
    }

    public long getC25() {
        return c25;
    }

    public void setC25(long c25) {
        this.c25 = c25;
    }
}
