package com.ralsanex.esf.utils.event;

/**
 * 商品下单后返回列表后回到页首
 *
 */

public class GoodsDetailRefreshEvent {
}
