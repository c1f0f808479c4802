/** Stand-in for the Baidu OCR SDK's OCRError (the SDK is not published on Maven Central): a failed recognition, with a code. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The image was read, but no text was recognised in it (this build has no recognition engine). */
    public static final int NO_TEXT_RECOGNISED = 1;
    /** No image file was given, or it does not exist or cannot be read. */
    public static final int IMAGE_FILE_MISSING = 2;
    /** The file exists but is not a decodable image. */
    public static final int IMAGE_NOT_DECODABLE = 3;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
