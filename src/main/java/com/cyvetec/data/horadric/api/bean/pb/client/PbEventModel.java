/*
 * Defines the protobuf-lite message types for a client event and for the request and list types
 * around it. Each message keeps its fields in plain member variables and encodes them in the
 * protobuf wire format. An Event holds four scalar fields and five nested messages: UserInfo,
 * EventTime, EventPosition, EventMode and EventContent. EventList repeats Event, and PostRequest
 * carries an id and two byte strings. Every type shares one frozen default instance; callers
 * change values only through a Builder from newBuilder(), and decoding runs through the
 * MERGE_FROM_STREAM case of dynamicMethod. Strings that are empty and numbers that are zero are
 * left off the wire, so after a round trip they read back as the same defaults.
 */
package com.cyvetec.data.horadric.api.bean.pb.client;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only nested types and declares no fields or methods of its own, so it serves purely as the
 * namespace that ties the enum, the messages, their builders and their OrBuilder interfaces
 * together.
 */
public final class PbEventModel {
    /**
     * Wire numbers for UserInfo's gender field. UserInfo stores the raw int rather than the
     * constant, so a decoded number outside 0..2 is kept as it is even though forNumber maps it to
     * null.
     */
    public enum Gender implements Internal.EnumLite {
        FEMALE(0),
        MALE(1),
        UNKNOWN(2),
        /**
         * Carries -1, a number that forNumber never maps back to a constant, so it stays apart
         * from the three values that can be decoded.
         */
        UNRECOGNIZED(-1);

        public static final int FEMALE_VALUE = 0;
        public static final int MALE_VALUE = 1;
        public static final int UNKNOWN_VALUE = 2;

        /**
         * The shared lookup handed to the protobuf runtime through internalGetValueMap. It simply
         * delegates to forNumber, so an unknown number yields null here as well.
         */
        private static final Internal.EnumLiteMap<Gender> internalValueMap =
                new Internal.EnumLiteMap<Gender>() {
                    @Override
                    public Gender findValueByNumber(int number) {
                        return Gender.forNumber(number);
                    }
                };

        private final int value;

        /**
         * Returns the number given to the constructor, including -1 for UNRECOGNIZED;
         * UserInfo.setGender stores exactly this value.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Gender valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant by exact match: 0, 1 and 2 give FEMALE, MALE and
         * UNKNOWN. Every other number, -1 included, gives null, so a caller must check for null
         * before using the result.
         */
        public static Gender forNumber(int value) {
            switch (value) {
                case 0:
                    return FEMALE;
                case 1:
                    return MALE;
                case 2:
                    return UNKNOWN;
                default:
                    return null;
            }
        }

        /**
         * Returns the same static lookup object on every call, never a new one.
         */
        public static Internal.EnumLiteMap<Gender> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stores the wire number that getNumber later reports; each constant passes its own
         * literal above.
         */
        Gender(int value) {
            this.value = value;
        }
    }

    /**
     * The top-level event message. Its nested messages are held as nullable references, where null
     * means unset. That is not the same as an explicitly set default instance: writeTo still emits
     * a set but empty sub-message as a tag plus a zero length, which costs 2 bytes for field 5.
     */
    public static final class Event extends GeneratedMessageLite<Event, Event.Builder> implements EventOrBuilder {
        /**
         * Created lazily in the GET_PARSER case under a class lock. It is volatile so that a
         * thread which sees it non-null also sees a fully constructed parser.
         */
        private static volatile Parser<Event> PARSER;
        /**
         * The frozen template behind newBuilder, parseFrom and parser(). The static block below
         * freezes it before any outside caller can reach the class.
         */
        private static final Event DEFAULT_INSTANCE = new Event();
        private int type_;
        /**
         * These five references stay null until a builder sets them or decoding reads them. The
         * getters hide that null, but writeTo and getSerializedSize test the fields directly.
         */
        private UserInfo user_;
        private EventTime time_;
        private EventPosition position_;
        private EventMode mode_;
        private EventContent content_;
        /**
         * Strings start as "" so the isEmpty checks in writeTo never meet null. The setters keep
         * that rule by rejecting null.
         */
        private String eventName_ = "";
        private String sessionId_ = "";
        private String traceId_ = "";

        static {
            // Runs MAKE_IMMUTABLE on the shared default once, during class initialization. For
            // Event that case has no collections to freeze.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Event() {
        }

        public String getEventName() {
            return eventName_;
        }

        /**
         * Private so that only the nested Builder can change a message. requireNonNull throws
         * NullPointerException for null, so an empty string is the only way to leave the field
         * absent.
         */
        private void setEventName(String value) {
            Objects.requireNonNull(value);
            eventName_ = value;
        }

        public String getSessionId() {
            return sessionId_;
        }

        private void setSessionId(String value) {
            Objects.requireNonNull(value);
            sessionId_ = value;
        }

        private void setType(int value) {
            type_ = value;
        }

        public String getTraceId() {
            return traceId_;
        }

        private void setTraceId(String value) {
            Objects.requireNonNull(value);
            traceId_ = value;
        }

        /**
         * Never returns null: an unset field reads as UserInfo's default, so callers can chain
         * getters without checks. Presence for encoding is still decided from user_ itself.
         */
        public UserInfo getUser() {
            return user_ == null ? UserInfo.getDefaultInstance() : user_;
        }

        private void setUser(UserInfo value) {
            Objects.requireNonNull(value);
            user_ = value;
        }

        public EventTime getTime() {
            return time_ == null ? EventTime.getDefaultInstance() : time_;
        }

        private void setTime(EventTime value) {
            Objects.requireNonNull(value);
            time_ = value;
        }

        public EventPosition getPosition() {
            return position_ == null ? EventPosition.getDefaultInstance() : position_;
        }

        private void setPosition(EventPosition value) {
            Objects.requireNonNull(value);
            position_ = value;
        }

        public EventMode getMode() {
            return mode_ == null ? EventMode.getDefaultInstance() : mode_;
        }

        private void setMode(EventMode value) {
            Objects.requireNonNull(value);
            mode_ = value;
        }

        public EventContent getContent() {
            return content_ == null ? EventContent.getDefaultInstance() : content_;
        }

        private void setContent(EventContent value) {
            Objects.requireNonNull(value);
            content_ = value;
        }

        /**
         * Writes the fields in ascending field number and skips empty strings, a zero type and
         * null sub-messages. getSerializedSize applies the same skip rules; the two must stay in
         * step, or the length prefix written for an enclosing message would not match these bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!eventName_.isEmpty()) {
                output.writeString(1, getEventName());
            }
            if (!sessionId_.isEmpty()) {
                output.writeString(2, getSessionId());
            }
            // A negative type is still written, as a ten-byte varint: -1 costs 1 tag byte plus 10
            // value bytes, 11 in all.
            if (type_ != 0) {
                output.writeInt32(3, type_);
            }
            if (!traceId_.isEmpty()) {
                output.writeString(4, getTraceId());
            }
            if (user_ != null) {
                // writeMessage first writes the nested message's getSerializedSize as a length
                // prefix and then its bytes, so a reader can skip the whole sub-message.
                output.writeMessage(5, getUser());
            }
            if (time_ != null) {
                output.writeMessage(6, getTime());
            }
            if (position_ != null) {
                output.writeMessage(7, getPosition());
            }
            if (mode_ != null) {
                output.writeMessage(8, getMode());
            }
            if (content_ != null) {
                output.writeMessage(9, getContent());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 is the base class's marker for a size not yet computed. Any other value is
            // returned at once, and the cache is written only at the end of this method.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!eventName_.isEmpty()) {
                // Example: eventName "click" costs 1 tag byte, 1 length byte and 5 UTF-8 bytes, so
                // 7 in total.
                size += CodedOutputStream.computeStringSize(1, getEventName());
            }
            if (!sessionId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getSessionId());
            }
            if (type_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, type_);
            }
            if (!traceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getTraceId());
            }
            if (user_ != null) {
                // Example: a UserInfo holding only name "ab" is 4 bytes itself, so field 5 adds 1
                // tag byte, 1 length byte and those 4, which is 6.
                size += CodedOutputStream.computeMessageSize(5, getUser());
            }
            if (time_ != null) {
                size += CodedOutputStream.computeMessageSize(6, getTime());
            }
            if (position_ != null) {
                size += CodedOutputStream.computeMessageSize(7, getPosition());
            }
            if (mode_ != null) {
                size += CodedOutputStream.computeMessageSize(8, getMode());
            }
            if (content_ != null) {
                size += CodedOutputStream.computeMessageSize(9, getContent());
            }
            // Caches the size on this instance. Later calls, including the one writeMessage makes,
            // reuse it instead of walking the fields again.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes one complete byte array through the shared default. Malformed bytes or invalid
         * UTF-8 in a string field raise InvalidProtocolBufferException, and fields missing from
         * the bytes keep their defaults.
         */
        public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Returns a builder seeded from the empty default, so every field starts unset.
         */
        public static Event.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The single dispatch point through which GeneratedMessageLite asks for each type-specific
         * operation. The method value decides what arg0 and arg1 hold, and the cases that break
         * out of the switch return DEFAULT_INSTANCE at the end.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Event();
                // Any non-null result tells the base class the message is initialized. No field is
                // checked, so every Event counts as complete.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Event holds no lists or maps, so there is nothing here to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Used by the base class to merge or compare two messages field by field. Each
                // visit call gets a has-flag for both sides; under the merge visitor a set field
                // in other wins. For example, eventName "a" merged with other "" stays "a", while
                // merging with other "b" gives "b".
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Event other = (Event) arg1;
                    eventName_ = visitor.visitString(
                            !eventName_.isEmpty(), eventName_,
                            !other.eventName_.isEmpty(), other.eventName_);
                    sessionId_ = visitor.visitString(
                            !sessionId_.isEmpty(), sessionId_,
                            !other.sessionId_.isEmpty(), other.sessionId_);
                    type_ = visitor.visitInt(
                            type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    traceId_ = visitor.visitString(
                            !traceId_.isEmpty(), traceId_,
                            !other.traceId_.isEmpty(), other.traceId_);
                    // Under the merge visitor, two non-null sub-messages are merged field by
                    // field; when only one side is set, that side is kept.
                    user_ = visitor.visitMessage(user_, other.user_);
                    time_ = visitor.visitMessage(time_, other.time_);
                    position_ = visitor.visitMessage(position_, other.position_);
                    mode_ = visitor.visitMessage(mode_, other.mode_);
                    content_ = visitor.visitMessage(content_, other.content_);
                    return this;
                }
                // Reads tag after tag until readTag returns 0 at the end of input. A tag is field
                // number times 8 plus the wire type, so 10 is field 1 length-delimited and 24 is
                // field 3 varint. A scalar field that repeats keeps its last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // readStringRequireUtf8 rejects bytes that are not valid UTF-8
                                    // with InvalidProtocolBufferException, which the catch below
                                    // wraps.
                                    eventName_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    sessionId_ = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    type_ = input.readInt32();
                                    break;
                                case 34:
                                    traceId_ = input.readStringRequireUtf8();
                                    break;
                                // A sub-message that appears twice is merged rather than replaced:
                                // the earlier value's builder absorbs the newly read one. So if
                                // the first occurrence sets name and the second sets city, the
                                // result holds both.
                                case 42: {
                                    UserInfo.Builder subBuilder = null;
                                    if (user_ != null) {
                                        subBuilder = user_.toBuilder();
                                    }
                                    // Reads the length prefix and parses exactly that many bytes
                                    // as a fresh UserInfo through its own parser.
                                    user_ = input.readMessage(UserInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(user_);
                                        user_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 50: {
                                    EventTime.Builder subBuilder = null;
                                    if (time_ != null) {
                                        subBuilder = time_.toBuilder();
                                    }
                                    time_ = input.readMessage(EventTime.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(time_);
                                        time_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 58: {
                                    EventPosition.Builder subBuilder = null;
                                    if (position_ != null) {
                                        subBuilder = position_.toBuilder();
                                    }
                                    position_ = input.readMessage(EventPosition.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(position_);
                                        position_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 66: {
                                    EventMode.Builder subBuilder = null;
                                    if (mode_ != null) {
                                        subBuilder = mode_.toBuilder();
                                    }
                                    mode_ = input.readMessage(EventMode.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(mode_);
                                        mode_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                case 74: {
                                    EventContent.Builder subBuilder = null;
                                    if (content_ != null) {
                                        subBuilder = content_.toBuilder();
                                    }
                                    content_ = input.readMessage(EventContent.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(content_);
                                        content_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // Tags not listed above are skipped, including a known field
                                // number with an unexpected wire type. skipField returns false on
                                // an end-group tag, which also ends the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so a decode error leaves
                        // as a RuntimeException around InvalidProtocolBufferException, with this
                        // partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain IOException is turned into the same form, with its message
                        // copied, so callers see one kind of failure.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                // Breaks to the final return, which yields the shared default.
                case GET_DEFAULT_INSTANCE:
                    break;
                // Double-checked creation. The second null test inside the lock stops two threads
                // that both saw null from building two parsers. The parser makes each message from
                // the default instance and fills it through MERGE_FROM_STREAM.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Event.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any other request is rejected with UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same parser that GET_PARSER caches. EventList uses it to decode each of its
         * elements.
         */
        public static Parser<Event> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutates a private working instance that the base builder holds. Each setter calls
         * copyOnWrite first, so a message already returned by build() keeps its values when the
         * builder is used again.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Event, Builder>
                implements EventOrBuilder {
            /**
             * Seeds the builder from the shared default; the base class gets its own mutable
             * instance through NEW_MUTABLE_INSTANCE, so the setters never write into
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setEventName(String value) {
                // copyOnWrite must come before the write. Without it, changing a builder after
                // build() would alter the message that was already handed out.
                copyOnWrite();
                instance.setEventName(value);
                return this;
            }

            public Builder setSessionId(String value) {
                copyOnWrite();
                instance.setSessionId(value);
                return this;
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder setTraceId(String value) {
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            /**
             * Stores the reference it is given; a null value throws NullPointerException inside
             * the private setter.
             */
            public Builder setUser(UserInfo value) {
                copyOnWrite();
                instance.setUser(value);
                return this;
            }

            public Builder setTime(EventTime value) {
                copyOnWrite();
                instance.setTime(value);
                return this;
            }

            public Builder setPosition(EventPosition value) {
                copyOnWrite();
                instance.setPosition(value);
                return this;
            }

            public Builder setMode(EventMode value) {
                copyOnWrite();
                instance.setMode(value);
                return this;
            }

            public Builder setContent(EventContent value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }
        }
    }

    public interface EventOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Profile message with nine fields. Seven are strings, birthday is an int64 and gender is an
     * enum kept as its raw int. It nests no messages, so its decoder needs no extension registry.
     */
    public static final class UserInfo extends GeneratedMessageLite<UserInfo, UserInfo.Builder>
            implements UserInfoOrBuilder {
        private static volatile Parser<UserInfo> PARSER;
        private static final UserInfo DEFAULT_INSTANCE = new UserInfo();
        private long birthday_;
        /**
         * A raw int rather than a Gender, so any number read from the wire is kept even when
         * forNumber would return null for it.
         */
        private int gender_;
        private String name_ = "";
        private String avatarUrl_ = "";
        private String city_ = "";
        private String phone_ = "";
        private String email_ = "";
        private String language_ = "";
        private String deviceId_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private UserInfo() {
        }

        public String getName() {
            return name_;
        }

        private void setName(String value) {
            Objects.requireNonNull(value);
            name_ = value;
        }

        public String getAvatarUrl() {
            return avatarUrl_;
        }

        private void setAvatarUrl(String value) {
            Objects.requireNonNull(value);
            avatarUrl_ = value;
        }

        public String getCity() {
            return city_;
        }

        private void setCity(String value) {
            Objects.requireNonNull(value);
            city_ = value;
        }

        private void setBirthday(long value) {
            birthday_ = value;
        }

        public String getPhone() {
            return phone_;
        }

        private void setPhone(String value) {
            Objects.requireNonNull(value);
            phone_ = value;
        }

        /**
         * Stores the constant's number. Passing UNRECOGNIZED stores -1, which writeTo then emits
         * because it differs from 0.
         */
        private void setGender(Gender value) {
            Objects.requireNonNull(value);
            gender_ = value.getNumber();
        }

        public String getEmail() {
            return email_;
        }

        private void setEmail(String value) {
            Objects.requireNonNull(value);
            email_ = value;
        }

        public String getLanguage() {
            return language_;
        }

        private void setLanguage(String value) {
            Objects.requireNonNull(value);
            language_ = value;
        }

        public String getDeviceId() {
            return deviceId_;
        }

        private void setDeviceId(String value) {
            Objects.requireNonNull(value);
            deviceId_ = value;
        }

        /**
         * Same skip-if-default pattern as Event, in field order 1 to 9. It must match
         * getSerializedSize field for field.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!name_.isEmpty()) {
                output.writeString(1, getName());
            }
            if (!avatarUrl_.isEmpty()) {
                output.writeString(2, getAvatarUrl());
            }
            if (!city_.isEmpty()) {
                output.writeString(3, getCity());
            }
            // A negative birthday is written as a ten-byte varint; zero is never written and reads
            // back as 0.
            if (birthday_ != 0L) {
                output.writeInt64(4, birthday_);
            }
            if (!phone_.isEmpty()) {
                output.writeString(5, getPhone());
            }
            // Zero is the default and belongs to FEMALE, so FEMALE is never written. A message
            // with no gender field therefore decodes as 0, the same as FEMALE.
            if (gender_ != Gender.FEMALE.getNumber()) {
                output.writeEnum(6, gender_);
            }
            if (!email_.isEmpty()) {
                output.writeString(7, getEmail());
            }
            if (!language_.isEmpty()) {
                output.writeString(8, getLanguage());
            }
            if (!deviceId_.isEmpty()) {
                output.writeString(9, getDeviceId());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if (!avatarUrl_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getAvatarUrl());
            }
            if (!city_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getCity());
            }
            // Example: a birthday of 300 needs a two-byte varint, so with the one-byte tag it
            // costs 3.
            if (birthday_ != 0L) {
                size += CodedOutputStream.computeInt64Size(4, birthday_);
            }
            if (!phone_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getPhone());
            }
            // Example: MALE is number 1, so 1 tag byte plus 1 value byte gives 2.
            if (gender_ != Gender.FEMALE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(6, gender_);
            }
            if (!email_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getEmail());
            }
            if (!language_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getLanguage());
            }
            if (!deviceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getDeviceId());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static UserInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Same dispatch as in Event. UserInfo has only strings and numbers, so MAKE_IMMUTABLE has
         * nothing to freeze and the merge case reads no registry.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UserInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Strings count as set when they are non-empty and numbers when they are non-zero;
                // under the merge visitor the other message's set values overwrite this one's.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    UserInfo other = (UserInfo) arg1;
                    name_ = visitor.visitString(
                            !name_.isEmpty(), name_,
                            !other.name_.isEmpty(), other.name_);
                    avatarUrl_ = visitor.visitString(
                            !avatarUrl_.isEmpty(), avatarUrl_,
                            !other.avatarUrl_.isEmpty(), other.avatarUrl_);
                    city_ = visitor.visitString(
                            !city_.isEmpty(), city_,
                            !other.city_.isEmpty(), other.city_);
                    birthday_ = visitor.visitLong(
                            birthday_ != 0L, birthday_,
                            other.birthday_ != 0L, other.birthday_);
                    phone_ = visitor.visitString(
                            !phone_.isEmpty(), phone_,
                            !other.phone_.isEmpty(), other.phone_);
                    // The has-test uses 0, FEMALE's number, so merging a FEMALE value from other
                    // never overwrites a gender already set here.
                    gender_ = visitor.visitInt(
                            gender_ != 0, gender_,
                            other.gender_ != 0, other.gender_);
                    email_ = visitor.visitString(
                            !email_.isEmpty(), email_,
                            !other.email_.isEmpty(), other.email_);
                    language_ = visitor.visitString(
                            !language_.isEmpty(), language_,
                            !other.language_.isEmpty(), other.language_);
                    deviceId_ = visitor.visitString(
                            !deviceId_.isEmpty(), deviceId_,
                            !other.deviceId_.isEmpty(), other.deviceId_);
                    return this;
                }
                // arg1 is ignored because no field here is a message that would need an extension
                // registry.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    name_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    avatarUrl_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    city_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 32 is field 4 with wire type 0, a varint, matching
                                // writeInt64.
                                case 32:
                                    birthday_ = input.readInt64();
                                    break;
                                case 42:
                                    phone_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 48 is field 6 varint. readEnum returns the raw number
                                // without checking it against Gender, so unknown numbers pass
                                // through.
                                case 48:
                                    gender_ = input.readEnum();
                                    break;
                                case 58:
                                    email_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    language_ = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    deviceId_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (UserInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * The frozen empty UserInfo that Event.getUser returns when the user field is unset.
         */
        public static UserInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UserInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Every setter follows the copyOnWrite-then-write rule, and the string setters reject
         * null.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<UserInfo, Builder>
                implements UserInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setName(String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public Builder setAvatarUrl(String value) {
                copyOnWrite();
                instance.setAvatarUrl(value);
                return this;
            }

            public Builder setCity(String value) {
                copyOnWrite();
                instance.setCity(value);
                return this;
            }

            public Builder setBirthday(long value) {
                copyOnWrite();
                instance.setBirthday(value);
                return this;
            }

            public Builder setPhone(String value) {
                copyOnWrite();
                instance.setPhone(value);
                return this;
            }

            /**
             * Requires a non-null constant; the instance keeps only its number.
             */
            public Builder setGender(Gender value) {
                copyOnWrite();
                instance.setGender(value);
                return this;
            }

            public Builder setEmail(String value) {
                copyOnWrite();
                instance.setEmail(value);
                return this;
            }

            public Builder setLanguage(String value) {
                copyOnWrite();
                instance.setLanguage(value);
                return this;
            }

            public Builder setDeviceId(String value) {
                copyOnWrite();
                instance.setDeviceId(value);
                return this;
            }
        }
    }

    public interface UserInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Content message: repeated strings for items (field 1) and links (field 5), a
     * string-to-string map for extras (field 4), and title and text strings. Its collections start
     * as shared empty instances and are copied before the first write.
     */
    public static final class EventContent extends GeneratedMessageLite<EventContent, EventContent.Builder>
            implements EventContentOrBuilder {
        private static volatile Parser<EventContent> PARSER;
        private static final EventContent DEFAULT_INSTANCE = new EventContent();
        private int bitField0_;
        /**
         * Starts as the shared empty map. Every write path swaps in a mutable copy first through
         * internalGetMutableExtras or the parse case.
         */
        private MapFieldLite<String, String> extras_ = MapFieldLite.emptyMapField();
        /**
         * Starts as the shared empty list, which is not modifiable. ensureItemsIsMutable and the
         * parse case copy it before the first add.
         */
        private Internal.ProtobufList<String> items_ = emptyProtobufList();
        private String title_ = "";
        private String text_ = "";
        private Internal.ProtobufList<String> links_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventContent() {
        }

        /**
         * Returns the live list, not a copy. Once MAKE_IMMUTABLE has run on a built message,
         * adding to it throws.
         */
        public List<String> getItems() {
            return items_;
        }

        /**
         * Replaces a frozen or shared list with a modifiable copy. After that the check passes, so
         * later adds do not copy again.
         */
        private void ensureItemsIsMutable() {
            if (!items_.isModifiable()) {
                items_ = GeneratedMessageLite.mutableCopy(items_);
            }
        }

        /**
         * Appends after any existing items in iteration order and does not replace them;
         * AbstractMessageLite.addAll rejects null elements.
         */
        private void addAllItems(Iterable<String> values) {
            ensureItemsIsMutable();
            AbstractMessageLite.addAll(values, items_);
        }

        public String getTitle() {
            return title_;
        }

        private void setTitle(String value) {
            Objects.requireNonNull(value);
            title_ = value;
        }

        public String getText() {
            return text_;
        }

        private void setText(String value) {
            Objects.requireNonNull(value);
            text_ = value;
        }

        /**
         * A read-only path for writeTo, getSerializedSize and VISIT, which must not trigger a
         * copy.
         */
        private MapFieldLite<String, String> internalGetExtras() {
            return extras_;
        }

        /**
         * Copies the map only while it is still the frozen or shared one, then returns the same
         * mutable instance on later calls.
         */
        private MapFieldLite<String, String> internalGetMutableExtras() {
            if (!extras_.isMutable()) {
                extras_ = extras_.mutableCopy();
            }
            return extras_;
        }

        /**
         * Exposes the mutable map as a plain Map so that putAllExtras can call putAll on it.
         */
        private Map<String, String> getMutableExtras() {
            return internalGetMutableExtras();
        }

        public List<String> getLinks() {
            return links_;
        }

        private void ensureLinksIsMutable() {
            if (!links_.isModifiable()) {
                links_ = GeneratedMessageLite.mutableCopy(links_);
            }
        }

        private void addAllLinks(Iterable<String> values) {
            ensureLinksIsMutable();
            AbstractMessageLite.addAll(values, links_);
        }

        /**
         * Writes each item and each link as its own length-delimited field, so an empty string
         * inside a list is still written, unlike the empty title and text. The map goes out as one
         * field-4 entry message per key, in the map's iteration order.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < items_.size(); i++) {
                output.writeString(1, items_.get(i));
            }
            if (!title_.isEmpty()) {
                output.writeString(2, getTitle());
            }
            if (!text_.isEmpty()) {
                output.writeString(3, getText());
            }
            for (Map.Entry<String, String> entry : internalGetExtras().entrySet()) {
                // Each entry is framed as a nested message with the key and the value as its inner
                // fields, under outer field 4.
                ComInfoDefaultEntryHolder.defaultEntry.serializeTo(output, 4, entry.getKey(), entry.getValue());
            }
            for (int i = 0; i < links_.size(); i++) {
                output.writeString(5, links_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                // Sums the string bodies without tags and then adds one tag byte per element,
                // since tag 10 fits in one byte. Example: items ["ab", ""] gives (1+2) + (1+0) =
                // 4, plus 2 tag bytes, which is 6.
                int dataSize = 0;
                for (int i = 0; i < items_.size(); i++) {
                    dataSize += CodedOutputStream.computeStringSizeNoTag(items_.get(i));
                }
                size += dataSize;
                size += 1 * getItems().size();
            }
            if (!title_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getTitle());
            }
            if (!text_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getText());
            }
            for (Map.Entry<String, String> entry : internalGetExtras().entrySet()) {
                // The entry holder computes each entry's tag, length prefix and inner key and
                // value size together.
                size += ComInfoDefaultEntryHolder.defaultEntry.computeMessageSize(4, entry.getKey(), entry.getValue());
            }
            {
                int dataSize = 0;
                for (int i = 0; i < links_.size(); i++) {
                    dataSize += CodedOutputStream.computeStringSizeNoTag(links_.get(i));
                }
                size += dataSize;
                // Links use tag 42, which also fits in one byte, so the per-element overhead is
                // again 1.
                size += 1 * getLinks().size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static EventContent.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventContent();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes all three collections, so a built message cannot be changed through
                // getItems, getLinks or the map. Builders copy them again through the ensure
                // methods before writing.
                case MAKE_IMMUTABLE:
                    items_.makeImmutable();
                    extras_.makeImmutable();
                    links_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    EventContent other = (EventContent) arg1;
                    // Under the merge visitor, lists are concatenated: this message's elements
                    // first, then other's.
                    items_ = visitor.visitList(items_, other.items_);
                    title_ = visitor.visitString(
                            !title_.isEmpty(), title_,
                            !other.title_.isEmpty(), other.title_);
                    text_ = visitor.visitString(
                            !text_.isEmpty(), text_,
                            !other.text_.isEmpty(), other.text_);
                    // Under the merge visitor, other's entries are put over this map, so on a
                    // shared key other's value wins.
                    extras_ = visitor.visitMap(extras_, other.internalGetExtras());
                    links_ = visitor.visitList(links_, other.links_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Each field-1 occurrence appends one item. The list is copied
                                // only on the first item, because a fresh instance starts with the
                                // shared empty list.
                                case 10: {
                                    String s = input.readStringRequireUtf8();
                                    if (!items_.isModifiable()) {
                                        items_ = GeneratedMessageLite.mutableCopy(items_);
                                    }
                                    items_.add(s);
                                    break;
                                }
                                case 18:
                                    title_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    text_ = input.readStringRequireUtf8();
                                    break;
                                // Each field-4 occurrence is one key and value pair put into the
                                // map, so a key that repeats keeps its last value.
                                case 34:
                                    if (!extras_.isMutable()) {
                                        extras_ = extras_.mutableCopy();
                                    }
                                    // parseInto reads the entry's length-delimited body and stores
                                    // its key and value; a missing key or value takes the ""
                                    // default.
                                    ComInfoDefaultEntryHolder.defaultEntry.parseInto(extras_, input, extensionRegistry);
                                    break;
                                case 42: {
                                    String s = input.readStringRequireUtf8();
                                    if (!links_.isModifiable()) {
                                        links_ = GeneratedMessageLite.mutableCopy(links_);
                                    }
                                    links_.add(s);
                                    break;
                                }
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (EventContent.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static EventContent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventContent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventContent, Builder>
                implements EventContentOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Adds to the items already in the builder rather than replacing them; calling it
             * twice with ["a"] leaves ["a", "a"].
             */
            public Builder addAllItems(Iterable<String> values) {
                copyOnWrite();
                instance.addAllItems(values);
                return this;
            }

            public Builder setTitle(String value) {
                copyOnWrite();
                instance.setTitle(value);
                return this;
            }

            public Builder setText(String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            /**
             * Copies every pair into the builder's map and overwrites values for keys that are
             * already present.
             */
            public Builder putAllExtras(Map<String, String> values) {
                copyOnWrite();
                instance.getMutableExtras().putAll(values);
                return this;
            }

            /**
             * Appends like addAllItems, but to the field-5 list.
             */
            public Builder addAllLinks(Iterable<String> values) {
                copyOnWrite();
                instance.addAllLinks(values);
                return this;
            }
        }

        // Default map entry for the string-to-string extras field.
        private static final class ComInfoDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(
                    WireFormat.FieldType.STRING, "",
                    WireFormat.FieldType.STRING, "");
        }
    }

    public interface EventContentOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A two-field time message: a signed 64-bit timestamp as field 1 and a time-zone string as
     * field 2. A zero timestamp is indistinguishable from an unset one.
     */
    public static final class EventTime extends GeneratedMessageLite<EventTime, EventTime.Builder>
            implements EventTimeOrBuilder {
        private static volatile Parser<EventTime> PARSER;
        private static final EventTime DEFAULT_INSTANCE = new EventTime();
        private long timestamp_;
        private String timeZone_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventTime() {
        }

        private void setTimestamp(long value) {
            timestamp_ = value;
        }

        public String getTimeZone() {
            return timeZone_;
        }

        private void setTimeZone(String value) {
            Objects.requireNonNull(value);
            timeZone_ = value;
        }

        /**
         * Omits a zero timestamp and an empty zone, so a default EventTime encodes to zero bytes.
         * Event still writes it as a 2-byte empty field 6 when it is set.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (timestamp_ != 0L) {
                output.writeInt64(1, timestamp_);
            }
            if (!timeZone_.isEmpty()) {
                output.writeString(2, getTimeZone());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: a timestamp of 1 costs 1 tag byte plus 1 varint byte. Any negative value
            // takes 10 varint bytes.
            if (timestamp_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, timestamp_);
            }
            if (!timeZone_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getTimeZone());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static EventTime.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventTime();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    EventTime other = (EventTime) arg1;
                    timestamp_ = visitor.visitLong(
                            timestamp_ != 0L, timestamp_,
                            other.timestamp_ != 0L, other.timestamp_);
                    timeZone_ = visitor.visitString(
                            !timeZone_.isEmpty(), timeZone_,
                            !other.timeZone_.isEmpty(), other.timeZone_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with wire type 0, the varint that writeInt64
                                // produces.
                                case 8:
                                    timestamp_ = input.readInt64();
                                    break;
                                case 18:
                                    timeZone_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (EventTime.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static EventTime getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventTime> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventTime, Builder>
                implements EventTimeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            public Builder setTimeZone(String value) {
                copyOnWrite();
                instance.setTimeZone(value);
                return this;
            }
        }
    }

    public interface EventTimeOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A flat message of fifteen fields: three int32, two doubles and ten strings, numbered 1 to
     * 15. None is repeated or nested, so the merge and skip logic matches Event's scalar handling.
     */
    public static final class EventMode extends GeneratedMessageLite<EventMode, EventMode.Builder>
            implements EventModeOrBuilder {
        private static volatile Parser<EventMode> PARSER;
        private static final EventMode DEFAULT_INSTANCE = new EventMode();
        private int type_;
        private int priority_;
        private int level_;
        /**
         * Doubles travel as fixed 8-byte values with wire type 1, not as varints.
         */
        private double latitude_;
        private double longitude_;
        private String label_ = "";
        private String category_ = "";
        private String source_ = "";
        private String channel_ = "";
        private String platform_ = "";
        private String version_ = "";
        private String screen_ = "";
        private String action_ = "";
        private String model_ = "";
        private String region_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventMode() {
        }

        private void setType(int value) {
            type_ = value;
        }

        public String getLabel() {
            return label_;
        }

        private void setLabel(String value) {
            Objects.requireNonNull(value);
            label_ = value;
        }

        public String getCategory() {
            return category_;
        }

        private void setCategory(String value) {
            Objects.requireNonNull(value);
            category_ = value;
        }

        public String getSource() {
            return source_;
        }

        private void setSource(String value) {
            Objects.requireNonNull(value);
            source_ = value;
        }

        public String getChannel() {
            return channel_;
        }

        private void setChannel(String value) {
            Objects.requireNonNull(value);
            channel_ = value;
        }

        public String getPlatform() {
            return platform_;
        }

        private void setPlatform(String value) {
            Objects.requireNonNull(value);
            platform_ = value;
        }

        public String getVersion() {
            return version_;
        }

        private void setVersion(String value) {
            Objects.requireNonNull(value);
            version_ = value;
        }

        private void setPriority(int value) {
            priority_ = value;
        }

        private void setLevel(int value) {
            level_ = value;
        }

        public String getScreen() {
            return screen_;
        }

        public String getAction() {
            return action_;
        }

        private void setAction(String value) {
            Objects.requireNonNull(value);
            action_ = value;
        }

        private void setLatitude(double value) {
            latitude_ = value;
        }

        private void setLongitude(double value) {
            longitude_ = value;
        }

        public String getModel() {
            return model_;
        }

        private void setModel(String value) {
            Objects.requireNonNull(value);
            model_ = value;
        }

        public String getRegion() {
            return region_;
        }

        private void setRegion(String value) {
            Objects.requireNonNull(value);
            region_ = value;
        }

        /**
         * Skips zero numbers and empty strings, in field order 1 to 15. Every field number here is
         * at most 15, so each tag fits in one byte: for field 15, 15*8+2 = 122 is below 128.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (type_ != 0) {
                output.writeInt32(1, type_);
            }
            if (!label_.isEmpty()) {
                output.writeString(2, getLabel());
            }
            if (!category_.isEmpty()) {
                output.writeString(3, getCategory());
            }
            if (!source_.isEmpty()) {
                output.writeString(4, getSource());
            }
            if (!channel_.isEmpty()) {
                output.writeString(5, getChannel());
            }
            if (!platform_.isEmpty()) {
                output.writeString(6, getPlatform());
            }
            if (!version_.isEmpty()) {
                output.writeString(7, getVersion());
            }
            if (priority_ != 0) {
                output.writeInt32(8, priority_);
            }
            if (level_ != 0) {
                output.writeInt32(9, level_);
            }
            if (!screen_.isEmpty()) {
                output.writeString(10, getScreen());
            }
            if (!action_.isEmpty()) {
                output.writeString(11, getAction());
            }
            // The compare uses ==, so -0.0 also counts as zero and is not written; it reads back
            // as +0.0. NaN compares unequal to zero and is written.
            if (latitude_ != 0D) {
                output.writeDouble(12, latitude_);
            }
            if (longitude_ != 0D) {
                output.writeDouble(13, longitude_);
            }
            if (!model_.isEmpty()) {
                output.writeString(14, getModel());
            }
            if (!region_.isEmpty()) {
                output.writeString(15, getRegion());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, type_);
            }
            if (!label_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getLabel());
            }
            if (!category_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getCategory());
            }
            if (!source_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getSource());
            }
            if (!channel_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getChannel());
            }
            if (!platform_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getPlatform());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getVersion());
            }
            if (priority_ != 0) {
                size += CodedOutputStream.computeInt32Size(8, priority_);
            }
            if (level_ != 0) {
                size += CodedOutputStream.computeInt32Size(9, level_);
            }
            if (!screen_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getScreen());
            }
            if (!action_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, getAction());
            }
            // Example: any non-zero latitude costs 1 tag byte plus 8 data bytes, 9 in total,
            // whatever its value.
            if (latitude_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(12, latitude_);
            }
            if (longitude_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(13, longitude_);
            }
            if (!model_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, getModel());
            }
            if (!region_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, getRegion());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static EventMode.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventMode();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    EventMode other = (EventMode) arg1;
                    type_ = visitor.visitInt(
                            type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    label_ = visitor.visitString(
                            !label_.isEmpty(), label_,
                            !other.label_.isEmpty(), other.label_);
                    category_ = visitor.visitString(
                            !category_.isEmpty(), category_,
                            !other.category_.isEmpty(), other.category_);
                    source_ = visitor.visitString(
                            !source_.isEmpty(), source_,
                            !other.source_.isEmpty(), other.source_);
                    channel_ = visitor.visitString(
                            !channel_.isEmpty(), channel_,
                            !other.channel_.isEmpty(), other.channel_);
                    platform_ = visitor.visitString(
                            !platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    version_ = visitor.visitString(
                            !version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    priority_ = visitor.visitInt(
                            priority_ != 0, priority_,
                            other.priority_ != 0, other.priority_);
                    level_ = visitor.visitInt(
                            level_ != 0, level_,
                            other.level_ != 0, other.level_);
                    screen_ = visitor.visitString(
                            !screen_.isEmpty(), screen_,
                            !other.screen_.isEmpty(), other.screen_);
                    action_ = visitor.visitString(
                            !action_.isEmpty(), action_,
                            !other.action_.isEmpty(), other.action_);
                    // Under the merge visitor, a latitude of exactly zero in other is treated as
                    // unset and does not overwrite this one.
                    latitude_ = visitor.visitDouble(
                            latitude_ != 0D, latitude_,
                            other.latitude_ != 0D, other.latitude_);
                    longitude_ = visitor.visitDouble(
                            longitude_ != 0D, longitude_,
                            other.longitude_ != 0D, other.longitude_);
                    model_ = visitor.visitString(
                            !model_.isEmpty(), model_,
                            !other.model_.isEmpty(), other.model_);
                    region_ = visitor.visitString(
                            !region_.isEmpty(), region_,
                            !other.region_.isEmpty(), other.region_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 varint. Tags 64 and 72 below are fields 8 and 9
                                // with the same wire type.
                                case 8:
                                    type_ = input.readInt32();
                                    break;
                                case 18:
                                    label_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    category_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    source_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    channel_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    platform_ = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    version_ = input.readStringRequireUtf8();
                                    break;
                                case 64:
                                    priority_ = input.readInt32();
                                    break;
                                case 72:
                                    level_ = input.readInt32();
                                    break;
                                case 82:
                                    screen_ = input.readStringRequireUtf8();
                                    break;
                                case 90:
                                    action_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 97 is field 12 with wire type 1: 12*8+1 = 97, the fixed
                                // 64-bit form readDouble expects.
                                case 97:
                                    latitude_ = input.readDouble();
                                    break;
                                // Tag 105 is field 13 with wire type 1: 13*8+1 = 105.
                                case 105:
                                    longitude_ = input.readDouble();
                                    break;
                                case 114:
                                    model_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 122 is field 15 length-delimited: 15*8+2 = 122.
                                case 122:
                                    region_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (EventMode.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static EventMode getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventMode> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventMode, Builder>
                implements EventModeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder setLabel(String value) {
                copyOnWrite();
                instance.setLabel(value);
                return this;
            }

            public Builder setCategory(String value) {
                copyOnWrite();
                instance.setCategory(value);
                return this;
            }

            public Builder setSource(String value) {
                copyOnWrite();
                instance.setSource(value);
                return this;
            }

            public Builder setChannel(String value) {
                copyOnWrite();
                instance.setChannel(value);
                return this;
            }

            public Builder setPlatform(String value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder setPriority(int value) {
                copyOnWrite();
                instance.setPriority(value);
                return this;
            }

            public Builder setLevel(int value) {
                copyOnWrite();
                instance.setLevel(value);
                return this;
            }

            public Builder setAction(String value) {
                copyOnWrite();
                instance.setAction(value);
                return this;
            }

            public Builder setLatitude(double value) {
                copyOnWrite();
                instance.setLatitude(value);
                return this;
            }

            public Builder setLongitude(double value) {
                copyOnWrite();
                instance.setLongitude(value);
                return this;
            }

            public Builder setModel(String value) {
                copyOnWrite();
                instance.setModel(value);
                return this;
            }

            public Builder setRegion(String value) {
                copyOnWrite();
                instance.setRegion(value);
                return this;
            }
        }
    }

    public interface EventModeOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Two-string message with start as field 1 and end as field 2; both default to "" and are
     * omitted when empty.
     */
    public static final class EventPosition extends GeneratedMessageLite<EventPosition, EventPosition.Builder>
            implements EventPositionOrBuilder {
        private static volatile Parser<EventPosition> PARSER;
        private static final EventPosition DEFAULT_INSTANCE = new EventPosition();
        private String start_ = "";
        private String end_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventPosition() {
        }

        public String getStart() {
            return start_;
        }

        private void setStart(String value) {
            Objects.requireNonNull(value);
            start_ = value;
        }

        public String getEnd() {
            return end_;
        }

        private void setEnd(String value) {
            Objects.requireNonNull(value);
            end_ = value;
        }

        /**
         * An EventPosition with both strings empty writes nothing, although Event still frames it
         * when position_ is set.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!start_.isEmpty()) {
                output.writeString(1, getStart());
            }
            if (!end_.isEmpty()) {
                output.writeString(2, getEnd());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: start "A" and an empty end give 1 tag byte, 1 length byte and 1 character,
            // 3 in total.
            if (!start_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getStart());
            }
            if (!end_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getEnd());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static EventPosition.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventPosition();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    EventPosition other = (EventPosition) arg1;
                    start_ = visitor.visitString(
                            !start_.isEmpty(), start_,
                            !other.start_.isEmpty(), other.start_);
                    end_ = visitor.visitString(
                            !end_.isEmpty(), end_,
                            !other.end_.isEmpty(), other.end_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 10 and 18 are fields 1 and 2, both length-delimited strings
                                // checked for UTF-8.
                                case 10:
                                    start_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    end_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (EventPosition.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static EventPosition getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EventPosition> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventPosition, Builder>
                implements EventPositionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setStart(String value) {
                copyOnWrite();
                instance.setStart(value);
                return this;
            }

            public Builder setEnd(String value) {
                copyOnWrite();
                instance.setEnd(value);
                return this;
            }
        }
    }

    public interface EventPositionOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Batch message holding zero or more Event messages as repeated field 1, in the order they
     * were added or read.
     */
    public static final class EventList extends GeneratedMessageLite<EventList, EventList.Builder>
            implements EventListOrBuilder {
        private static volatile Parser<EventList> PARSER;
        private static final EventList DEFAULT_INSTANCE = new EventList();
        /**
         * Starts as the shared empty list and is copied before the first add.
         */
        private Internal.ProtobufList<Event> events_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventList() {
        }

        /**
         * Copies the list only while it is not modifiable, so the copy happens once per instance.
         */
        private void ensureEventsIsMutable() {
            if (!events_.isModifiable()) {
                events_ = GeneratedMessageLite.mutableCopy(events_);
            }
        }

        /**
         * Appends in iteration order after the existing events; AbstractMessageLite.addAll rejects
         * null elements.
         */
        private void addAllEvents(Iterable<? extends Event> values) {
            ensureEventsIsMutable();
            AbstractMessageLite.addAll(values, events_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Each event is written as its own length-delimited field 1, prefixed with that
            // event's serialized size.
            for (int i = 0; i < events_.size(); i++) {
                output.writeMessage(1, events_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < events_.size(); i++) {
                // Example: events of 7 and 0 bytes give (1+1+7) + (1+1+0) = 11.
                size += CodedOutputStream.computeMessageSize(1, events_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static EventList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new EventList();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list once the message is built, so the stored events cannot be
                    // changed through the message.
                    events_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    EventList other = (EventList) arg1;
                    // Under the merge visitor, other's events are appended after this list's.
                    events_ = visitor.visitList(events_, other.events_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Each field-1 occurrence adds a new event. Unlike Event's
                                // singular sub-messages, two occurrences are never merged into
                                // one.
                                case 10:
                                    if (!events_.isModifiable()) {
                                        events_ = GeneratedMessageLite.mutableCopy(events_);
                                    }
                                    // Event.parser() decodes the element inside its length limit;
                                    // an error there propagates through the catch below with this
                                    // list attached.
                                    events_.add(input.readMessage(Event.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (EventList.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<EventList, Builder>
                implements EventListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Appends to the builder's list; the same event added twice appears twice.
             */
            public Builder addAllEvents(Iterable<? extends Event> values) {
                copyOnWrite();
                instance.addAllEvents(values);
                return this;
            }
        }
    }

    public interface EventListOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Request message with a signed 64-bit id as field 1 and raw byte strings for payload (field
     * 2) and signature (field 3). The byte fields are not checked as UTF-8.
     */
    public static final class PostRequest extends GeneratedMessageLite<PostRequest, PostRequest.Builder>
            implements PostRequestOrBuilder {
        private static volatile Parser<PostRequest> PARSER;
        private static final PostRequest DEFAULT_INSTANCE = new PostRequest();
        private long requestId_;
        /**
         * ByteString.EMPTY is the unset marker; the setters reject null, so an empty ByteString is
         * how a field is left absent.
         */
        private ByteString payload_ = ByteString.EMPTY;
        private ByteString signature_ = ByteString.EMPTY;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private PostRequest() {
        }

        private void setRequestId(long value) {
            requestId_ = value;
        }

        private void setPayload(ByteString value) {
            Objects.requireNonNull(value);
            payload_ = value;
        }

        private void setSignature(ByteString value) {
            Objects.requireNonNull(value);
            signature_ = value;
        }

        /**
         * Writes the id only when non-zero and each byte field only when it has content, so an
         * all-default request encodes to zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (requestId_ != 0L) {
                output.writeInt64(1, requestId_);
            }
            if (!payload_.isEmpty()) {
                output.writeBytes(2, payload_);
            }
            if (!signature_.isEmpty()) {
                output.writeBytes(3, signature_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (requestId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, requestId_);
            }
            if (!payload_.isEmpty()) {
                // Example: a 3-byte payload costs 1+1+3 = 5, while a 200-byte payload needs a
                // two-byte length and costs 1+2+200 = 203.
                size += CodedOutputStream.computeBytesSize(2, payload_);
            }
            if (!signature_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(3, signature_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static PostRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PostRequest();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PostRequest other = (PostRequest) arg1;
                    requestId_ = visitor.visitLong(
                            requestId_ != 0L, requestId_,
                            other.requestId_ != 0L, other.requestId_);
                    // Presence here is a reference check against ByteString.EMPTY, not isEmpty. So
                    // a distinct zero-length ByteString counts as set while merging and replaces
                    // this message's value.
                    payload_ = visitor.visitByteString(
                            payload_ != ByteString.EMPTY, payload_,
                            other.payload_ != ByteString.EMPTY, other.payload_);
                    signature_ = visitor.visitByteString(
                            signature_ != ByteString.EMPTY, signature_,
                            other.signature_ != ByteString.EMPTY, other.signature_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    requestId_ = input.readInt64();
                                    break;
                                case 18:
                                    // readBytes keeps the bytes exactly as they were sent, with no
                                    // UTF-8 check.
                                    payload_ = input.readBytes();
                                    break;
                                case 26:
                                    signature_ = input.readBytes();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (PostRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PostRequest, Builder>
                implements PostRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setRequestId(long value) {
                copyOnWrite();
                instance.setRequestId(value);
                return this;
            }

            /**
             * Stores the given ByteString as is; a null value throws NullPointerException.
             */
            public Builder setPayload(ByteString value) {
                copyOnWrite();
                instance.setPayload(value);
                return this;
            }

            public Builder setSignature(ByteString value) {
                copyOnWrite();
                instance.setSignature(value);
                return this;
            }
        }
    }

    public interface PostRequestOrBuilder extends MessageLiteOrBuilder {
    }
}
