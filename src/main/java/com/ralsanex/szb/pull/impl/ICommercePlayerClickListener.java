package com.ralsanex.szb.pull.impl;

/**
 * <腾讯云  在线 商品控制控制界面接口>
 */

public interface ICommercePlayerClickListener {
    /**
     * 点击直播间关闭按钮
     */
    void close();

    /**
     * 切换直播间的竖屏和横屏
     */
    void onScreenTurn();

    /**
     * 切换滚动消息的显示与隐藏
     */
    void onDanMuTurn();
}
