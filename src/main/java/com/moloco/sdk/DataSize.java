package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DataSize extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DataSize DEFAULT_INSTANCE;
    public static final int DSIZE_BYTES_FIELD_NUMBER = 1;
    private static volatile Parser<DataSize> PARSER;
    private int bitField0_;
    private long dsizeBytes_;

    public static void setDsizeBytes(DataSize dataSize, long value) {
        dataSize.bitField0_ |= 1;
        dataSize.dsizeBytes_ = value;
    }

    public static DataSize defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DataSizeBuilder newBuilder() {
        return (DataSizeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Hook used by the protobuf lite runtime to create instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg0, Object arg1) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DataSize();
            case NEW_BUILDER:
                return new DataSizeBuilder(defaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] fieldNames = {"bitField0_", "dsizeBytes_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0001\0\u0001\u0001\u0001\u0001\0\0\0\u0001\u1003\0", fieldNames);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (DataSize.class) {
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
        DataSize dataSize = new DataSize();
        DEFAULT_INSTANCE = dataSize;
        GeneratedMessageLite.registerDefaultInstance(DataSize.class, dataSize);
    }
}
