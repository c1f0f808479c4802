/**
 * Stand-in for the Baidu OCR SDK's OCR entry point (the SDK is not published on Maven Central).
 * The real SDK uploads the image to Baidu's recognition service; this build has neither that service nor a local
 * recognition engine. Each recognize* call still checks and reads the given image file, then answers through
 * the listener's onError, on the main thread:
 * - OCRError.IMAGE_FILE_MISSING when no file was given, or it does not exist or cannot be read;
 * - OCRError.IMAGE_NOT_DECODABLE when its leading bytes are not those of a JPEG, PNG, GIF, BMP or WebP image;
 * - otherwise OCRError.NO_TEXT_RECOGNISED, "no text recognised".
 * The one text it can read is the text that the image file carries with it (a PNG tEXt or iTXt chunk, a JPEG
 * comment): a vehicle licence whose image carries lines "field:value" (号牌号码, 车辆识别代号, 发动机号码, ...) is
 * answered through onResult with those fields, in the service's JSON form {"words_result": {field: {"words": value}}}.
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
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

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

    public void recognizeVehicleLicense(OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        final String fields = params == null ? null : licenceFields(params.getImageFile());
        if (fields == null) {
            recognize(params == null ? null : params.getImageFile(), listener);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new OcrResponseResult(fields));
            }
        });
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

    /** The "field:value" lines of the image's own text as the licence answer's JSON, or null when it carries none. */
    private static String licenceFields(File image) {
        JSONObject words = new JSONObject();
        try {
            for (String line : carriedText(image).split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && colon < line.length() - 1) {
                    words.put(line.substring(0, colon).trim(), new JSONObject().put("words", line.substring(colon + 1).trim()));
                }
            }
            if (words.length() == 0) {
                return null;
            }
            return new JSONObject().put("words_result", words).put("words_result_num", words.length()).toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The text chunks of a PNG (tEXt, iTXt) or the comments of a JPEG, joined by line breaks; "" when there are none. */
    private static String carriedText(File image) throws IOException {
        if (image == null || !image.isFile()) {
            return "";
        }
        byte[] b = java.nio.file.Files.readAllBytes(image.toPath());
        StringBuilder text = new StringBuilder();
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') {
            int at = 8;
            while (at + 8 <= b.length) {
                int length = ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
                String type = new String(b, at + 4, 4, StandardCharsets.ISO_8859_1);
                int data = at + 8;
                if (length < 0 || data + length > b.length) {
                    break;
                }
                int keyEnd = data;
                while (keyEnd < data + length && b[keyEnd] != 0) {
                    keyEnd++;
                }
                if (type.equals("tEXt") && keyEnd < data + length) {
                    text.append(new String(b, keyEnd + 1, data + length - keyEnd - 1, StandardCharsets.ISO_8859_1)).append('\n');
                } else if (type.equals("iTXt") && keyEnd + 2 < data + length && b[keyEnd + 1] == 0) {
                    int from = keyEnd + 3;
                    for (int zeros = 0; zeros < 2 && from < data + length; from++) {
                        if (b[from] == 0) {
                            zeros++;
                        }
                    }
                    text.append(new String(b, from, data + length - from, StandardCharsets.UTF_8)).append('\n');
                }
                at = data + length + 4;
            }
        } else if (b.length > 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            int at = 2;
            while (at + 4 <= b.length && (b[at] & 0xFF) == 0xFF && (b[at + 1] & 0xFF) != 0xDA) {
                int length = ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
                if ((b[at + 1] & 0xFF) == 0xFE && at + 2 + length <= b.length) {
                    text.append(new String(b, at + 4, length - 2, StandardCharsets.UTF_8)).append('\n');
                }
                at += 2 + length;
            }
        }
        return text.toString();
    }
}
