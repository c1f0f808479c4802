/**
 * Stand-in for the Baidu OCR SDK's OCR entry point (the SDK is not published on Maven Central).
 * The real SDK uploads the image to Baidu's recognition service; this build has neither that service nor a local
 * recognition engine. Each recognize* call still checks and reads the given image file, then answers through
 * the listener's onError, on the main thread:
 * - OCRError.IMAGE_FILE_MISSING when no file was given, or it does not exist or cannot be read;
 * - OCRError.IMAGE_NOT_DECODABLE when its leading bytes are not those of a JPEG, PNG, GIF, BMP or WebP image;
 * - otherwise OCRError.NO_TEXT_RECOGNISED, "no text recognised".
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OCR {
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params == null ? null : params.getImageFile(), listener);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params == null ? null : params.getImageFile(), listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params == null ? null : params.getImageFile(), listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params == null ? null : params.getImageFile(), listener);
    }

    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params == null ? null : params.getImageFile(), listener);
    }

    private void recognize(File image, final OnResultListener<?> listener) {
        final OCRError error = readImage(image);
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Reads the image file's header; answers why nothing could be recognised in it. */
    private static OCRError readImage(File image) {
        if (image == null) {
            return new OCRError(OCRError.IMAGE_FILE_MISSING, "no image file given");
        }
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(image)) {
            read = in.read(head);
        } catch (IOException e) {
            return new OCRError(OCRError.IMAGE_FILE_MISSING, "image file not found: " + image.getPath());
        }
        if (!isImage(head, read)) {
            return new OCRError(OCRError.IMAGE_NOT_DECODABLE, "not a JPEG, PNG, GIF, BMP or WebP image: " + image.getPath());
        }
        return new OCRError(OCRError.NO_TEXT_RECOGNISED, "no text recognised");
    }

    /** Recognises the image formats the OCR service accepts by their leading bytes. */
    private static boolean isImage(byte[] h, int n) {
        if (n >= 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 && (h[2] & 0xFF) == 0xFF) {
            return true; // JPEG
        }
        if (n >= 8 && (h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return true; // PNG
        }
        if (n >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
            return true; // GIF
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return true; // BMP
        }
        return n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P'; // WebP
    }
}
