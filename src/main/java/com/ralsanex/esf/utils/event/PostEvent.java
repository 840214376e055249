/*
 * Event holding one public result string, set by its constructor.
 */
package com.ralsanex.esf.utils.event;

/**
 * 支付宝支付后返回
 *
 */

public class PostEvent {

    public String result;


    public PostEvent(String result) {
        super();
        this.result = result;
    }
}
