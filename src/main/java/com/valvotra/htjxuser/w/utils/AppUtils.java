package com.valvotra.htjxuser.w.utils;

public class AppUtils {
}
