/*
 * Runtime retention lets the flag be read from a message class by reflection, and subclasses
 * inherit the annotation.
 */
package com.ralsanex.imlib.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记可以阅后即焚的消息类型。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DestructionTag {
    int destructionFlag() default 0;
}
