/** Stand-in for the Baidu OCR SDK's BankCardParams (the SDK is not published on Maven Central): the image of a bank card recognition. */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
