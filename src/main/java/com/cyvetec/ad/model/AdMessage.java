/*
 * Carries a message type, two int arguments and an optional object, built through the obtain
 * overloads. Each obtain allocates a new instance; the shorter overloads fill omitted ints with
 * -291 and obj with null, matching the field defaults.
 */
package com.cyvetec.ad.model;

public final class AdMessage {
    public int type = -291;
    public int args1 = -291;
    public int args2 = -291;
    public Object obj;

    public static AdMessage obtain(int type) {
        return obtain(type, -291);
    }

    public static AdMessage obtain(int type, int args1) {
        return obtain(type, args1, -291);
    }

    public static AdMessage obtain(int type, int args1, int args2) {
        return obtain(type, args1, args2, null);
    }

    public static AdMessage obtain(int type, int args1, int args2, Object obj) {
        AdMessage data = new AdMessage();
        data.type = type;
        data.args1 = args1;
        data.args2 = args2;
        data.obj = obj;
        return data;
    }

    @Override
    public String toString() {
        return "AdMessage{" +
                "type=" + type +
                ", args1=" + args1 +
                ", args2=" + args2 +
                ", obj=" + obj +
                '}';
    }
}
