/*
 * Read by reflection at runtime and inherited by subclasses. A class that sets only value gets
 * body type custom, ext type 0, flag 0, isCount true and DefaultMessageHandler.
 */
package com.ralsanex.imlib.common;

import com.ralratra.chat.EIMProtobuf;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.core.handler.DefaultMessageHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息类型的注解：value 为业务类型名，eimType/eimExtType 为 EIM 的消息类型，messageHandler 负责编解码。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    EIMProtobuf.BodyType eimType() default EIMProtobuf.BodyType.custom;

    int eimExtType() default 0;

    int flag() default 0;

    boolean isCount() default true;

    Class<? extends MessageHandler> messageHandler() default DefaultMessageHandler.class;
}
