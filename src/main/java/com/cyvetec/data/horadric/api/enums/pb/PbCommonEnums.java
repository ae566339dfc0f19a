/*
 * Defines three enums, each pairing its constants with fixed integer numbers in the protobuf-lite
 * style, so values can be written as numbers and read back. In every enum, forNumber is the one
 * reverse lookup: the deprecated valueOf(int) and the nested ValueMap both delegate to it, so all
 * three lookups return the same constant or the same null. The ValueMap instance is returned by
 * internalGetValueMap for code that resolves numbers through the protobuf Internal.EnumLiteMap
 * interface. Each enum also has an UNRECOGNIZED constant numbered -1 that no forNumber case
 * returns, so unknown numbers come back as null, not as that constant.
 */
package com.cyvetec.data.horadric.api.enums.pb;

import com.google.protobuf.Internal;

public final class PbCommonEnums {
    /**
     * Numbers 0 to 4 map to the five named kinds, so forNumber(2) gives Topic and forNumber(5)
     * gives null.
     */
    public enum ClickContentType implements Internal.EnumLite {
        UnKnown(0),
        Comic(1),
        Topic(2),
        Post(3),
        H5(4),
        /**
         * getNumber on this constant returns -1, but forNumber(-1) falls to the default branch and
         * returns null, so numbers do not round-trip for this constant.
         */
        UNRECOGNIZED(-1);
        
        /**
         * These constants repeat the constructor arguments above, so changing a number in one
         * place but not the other makes them disagree with getNumber and forNumber.
         */
        public static final int Comic_VALUE = 1;
        public static final int H5_VALUE = 4;
        public static final int Post_VALUE = 3;
        public static final int Topic_VALUE = 2;
        public static final int UnKnown_VALUE = 0;
        /**
         * One stateless instance is shared by every caller of internalGetValueMap, since it only
         * forwards to forNumber.
         */
        private static final Internal.EnumLiteMap<ClickContentType> internalValueMap = new ValueMap();
        private final int value;

        /**
         * The call chain is findValueByNumber, then lookupValue, then forNumber, so results,
         * including null for unlisted numbers, match forNumber exactly.
         */
        static class ValueMap implements Internal.EnumLiteMap<ClickContentType> {
            ValueMap() {
            }

            public ClickContentType lookupValue(int number) {
                return ClickContentType.forNumber(number);
            }

            @Override
            public ClickContentType findValueByNumber(int number) {
                return lookupValue(number);
            }
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * This behaves exactly like forNumber and is separate from the enum's built-in
         * valueOf(String), which looks constants up by name.
         */
        @Deprecated
        public static ClickContentType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Any number outside 0 to 4, including negatives, yields null, so callers must check for
         * null before using the result.
         */
        public static ClickContentType forNumber(int value) {
            switch (value) {
                case 0:
                    return UnKnown;
                case 1:
                    return Comic;
                case 2:
                    return Topic;
                case 3:
                    return Post;
                case 4:
                    return H5;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ClickContentType> internalGetValueMap() {
            return internalValueMap;
        }

        private ClickContentType(int value) {
            this.value = value;
        }
    }

    /**
     * Numbers 0 to 8 map to nine open ways; for example, forNumber(6) gives ThreeDTouch and
     * forNumber(9) gives null.
     */
    public enum OpenWay implements Internal.EnumLite {
        Other(0),
        ColdStart(1),
        DesktopIcon(2),
        Background(3),
        ClickPush(4),
        Deeplink(5),
        ThreeDTouch(6),
        Share(7),
        AppStore(8),
        UNRECOGNIZED(-1);
        
        public static final int AppStore_VALUE = 8;
        public static final int Background_VALUE = 3;
        public static final int ClickPush_VALUE = 4;
        public static final int ColdStart_VALUE = 1;
        public static final int Deeplink_VALUE = 5;
        public static final int DesktopIcon_VALUE = 2;
        public static final int Other_VALUE = 0;
        public static final int Share_VALUE = 7;
        public static final int ThreeDTouch_VALUE = 6;
        /**
         * Same single shared lookup map as in ClickContentType, again forwarding to this enum's
         * forNumber.
         */
        private static final Internal.EnumLiteMap<OpenWay> internalValueMap = new ValueMap();
        private final int value;

        static class ValueMap implements Internal.EnumLiteMap<OpenWay> {
            ValueMap() {
            }

            public OpenWay lookupValue(int number) {
                return OpenWay.forNumber(number);
            }

            @Override
            public OpenWay findValueByNumber(int number) {
                return lookupValue(number);
            }
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static OpenWay valueOf(int value) {
            return forNumber(value);
        }

        /**
         * A constant added to this enum also needs a case here; otherwise lookups of its number
         * return null.
         */
        public static OpenWay forNumber(int value) {
            switch (value) {
                case 0:
                    return Other;
                case 1:
                    return ColdStart;
                case 2:
                    return DesktopIcon;
                case 3:
                    return Background;
                case 4:
                    return ClickPush;
                case 5:
                    return Deeplink;
                case 6:
                    return ThreeDTouch;
                case 7:
                    return Share;
                case 8:
                    return AppStore;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<OpenWay> internalGetValueMap() {
            return internalValueMap;
        }

        private OpenWay(int value) {
            this.value = value;
        }
    }

    /**
     * Only 0 and 1 are recognised, so forNumber(2) returns null.
     */
    public enum QuitAppType implements Internal.EnumLite {
        NormalQuit(0),
        UnNormalQuit(1),
        UNRECOGNIZED(-1);
        
        public static final int NormalQuit_VALUE = 0;
        public static final int UnNormalQuit_VALUE = 1;
        private static final Internal.EnumLiteMap<QuitAppType> internalValueMap = new ValueMap();
        private final int value;

        static class ValueMap implements Internal.EnumLiteMap<QuitAppType> {
            ValueMap() {
            }

            public QuitAppType lookupValue(int number) {
                return QuitAppType.forNumber(number);
            }

            @Override
            public QuitAppType findValueByNumber(int number) {
                return lookupValue(number);
            }
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static QuitAppType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * With only two cases, every number except 0 and 1 falls to default and yields null.
         */
        public static QuitAppType forNumber(int value) {
            switch (value) {
                case 0:
                    return NormalQuit;
                case 1:
                    return UnNormalQuit;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<QuitAppType> internalGetValueMap() {
            return internalValueMap;
        }

        private QuitAppType(int value) {
            this.value = value;
        }
    }
}
