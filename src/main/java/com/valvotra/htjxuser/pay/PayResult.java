package com.valvotra.htjxuser.pay;

public class PayResult {
}
