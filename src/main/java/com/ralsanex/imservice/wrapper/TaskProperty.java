package com.ralsanex.imservice.wrapper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>任务的属性类
 * <p>使用注解标记路径,控制是否需要验证,可用的通道
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskProperty {

    /**
     * 任务的服务器路径
     */
    String path();

    /**
     * 行为标识
     */
    int actID() default -1;

    /**
     * 该字段标记任务是否需要权限验证(默认需要)
     */
    boolean needAuth() default true;

    /**
     * 主机
     */
    String host() default "";

    /**
     * 标记该任务是否可以丢入短连接通道(默认可以)
     */
    boolean shortChannelSupport() default true;

    /**
     * 标记该任务是否可以丢入长连接通道(默认不可以)
     */
    boolean longChannelSupport() default false;
}
