package com.valvotra.htjxuser.Utils;

public class FileUtil {
}
