package com.valvotra.htjxuser.w.model;

import java.util.List;

/**
 * 统一列表数据结构：data 本身是一个数组。
 */
public class HttpDataArray<T> extends HttpData<List<T>> {
}
