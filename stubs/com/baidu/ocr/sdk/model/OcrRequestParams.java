/** Stand-in for the Baidu OCR SDK's OcrRequestParams (the SDK is not published on Maven Central): the image of a licence or plate recognition. */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
