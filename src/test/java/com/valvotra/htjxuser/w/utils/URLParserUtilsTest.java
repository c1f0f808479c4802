package com.valvotra.htjxuser.w.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The share and poster pages take the dealer or car id from the page URL. */
public class URLParserUtilsTest {

    @Test
    public void readsAParameterAndToleratesBadInput() {
        String url = "https://h5.example/h5/allCar/allCar?dealerId=42&id=7";
        assertEquals("42", URLParserUtils.getUrl(url, "dealerId"));
        assertEquals("7", URLParserUtils.getUrl(url, "id"));
        assertNull(URLParserUtils.getUrl(url, "other"));
        assertEquals("", URLParserUtils.getUrl("not a url", "id"));
        assertEquals("", URLParserUtils.getUrl("https://h5.example/p?flag", "flag"));
    }
}
