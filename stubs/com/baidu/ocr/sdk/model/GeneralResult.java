/** Stand-in for the Baidu OCR SDK's GeneralResult (the SDK is not published on Maven Central): the lines of a general text recognition plus its raw JSON. */
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult extends OcrResponseResult {
    private final List<WordSimple> wordList;

    public GeneralResult(String jsonRes, List<WordSimple> wordList) {
        super(jsonRes);
        this.wordList = wordList == null ? new ArrayList<WordSimple>() : wordList;
    }

    public List<WordSimple> getWordList() {
        return wordList;
    }
}
