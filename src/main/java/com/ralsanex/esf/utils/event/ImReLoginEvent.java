package com.ralsanex.esf.utils.event;

/**
 * im重新连接
 *
 */

public class ImReLoginEvent {
}
