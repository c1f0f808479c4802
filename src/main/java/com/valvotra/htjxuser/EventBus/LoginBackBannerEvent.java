package com.valvotra.htjxuser.EventBus;

/**
 * 登录状态变了（登录或退出），首页重新加载轮播图
 */
public class LoginBackBannerEvent {
}
