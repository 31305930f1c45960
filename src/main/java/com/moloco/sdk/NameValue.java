package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class NameValue extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final NameValue DEFAULT_INSTANCE;
    public static final int NAME_FIELD_NUMBER = 1;
    private static volatile Parser<NameValue> PARSER;
    public static final int VALUE_FIELD_NUMBER = 2;
    private String name_ = "";
    private String value_ = "";

    public final String getName() {
        return this.name_;
    }

    public final String getValue() {
        return this.value_;
    }

    public static NameValue defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Hook used by the protobuf lite runtime to create instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new NameValue();
            case NEW_BUILDER:
                return new NameValueBuilder(defaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"name_", "value_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (NameValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        NameValue nameValue = new NameValue();
        DEFAULT_INSTANCE = nameValue;
        GeneratedMessageLite.registerDefaultInstance(NameValue.class, nameValue);
    }
}
