package com.valvotra.htjxuser.Utils.TimeSelector;

public class CustomDatePicker {
}
