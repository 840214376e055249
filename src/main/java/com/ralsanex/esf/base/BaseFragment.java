package com.ralsanex.esf.base;

/**
 * app 的 Fragment 基类, 即 library 的 BaseFragment(内容视图在首次可见时才创建)
 */
public abstract class BaseFragment extends com.ralsanex.library.base.BaseFragment {
}
