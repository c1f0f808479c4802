package com.valvotra.htjxuser.EventBus;

/**
 * 登录成功
 */
public class LoginEvent {
}
