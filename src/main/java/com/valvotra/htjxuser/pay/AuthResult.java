package com.valvotra.htjxuser.pay;

public class AuthResult {
}
