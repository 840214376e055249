/*
 * Runtime-retained, class-level annotation that ties a display template to its MessageContent
 * class and carries its layout switches. Code can read it by reflection, and @Inherited makes a
 * subclass of an annotated class report the same values.
 */
package com.ralsanex.imlib.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息展示模板的注解：messageContent 为对应的消息类，其余为展示方式。
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean hideBackground() default false;

    boolean showReadState() default false;

    boolean showProgress() default true;

    boolean showSummaryWithName() default true;
}
