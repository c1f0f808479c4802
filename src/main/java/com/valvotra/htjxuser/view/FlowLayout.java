package com.valvotra.htjxuser.view;

public class FlowLayout {
}
