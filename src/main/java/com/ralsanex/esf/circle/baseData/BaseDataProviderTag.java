/*
 * Runtime annotation on provider classes naming the bean type string that
 * BaseDataUtils.getProvider matches.
 */
package com.ralsanex.esf.circle.baseData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BaseDataProviderTag {
    String type();
}
