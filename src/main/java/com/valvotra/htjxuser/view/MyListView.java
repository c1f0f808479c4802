package com.valvotra.htjxuser.view;

public class MyListView {
}
