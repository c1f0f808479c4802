/*
 * Static helpers that send an image file to the OCR SDK for five kinds of recognition: general
 * text, bank card, vehicle license, driving license and license plate. Each one builds a request
 * parameter object from the file path and calls the SDK instance obtained from the context. It
 * then turns the SDK's asynchronous success and error callbacks into a single ServiceListener call
 * carrying a flag and a string. Nothing is returned, so callers get results only through the
 * listener. Every error path passes false and the OCRError message.
 */
package com.valvotra.htjxuser.service;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.File;

/**
 * 图片识别
 */
public class RecognizeService {
    /**
     * Requests general text recognition with text orientation detection turned on; on success the
     * listener receives true and the raw JSON response string.
     */
    public static void recGeneralBasic(Context context, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder stringBuilder = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    stringBuilder.append(wordSimple.getWords());
                    stringBuilder.append("\n");
                }
                listener.onResult(true, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(false, error.getMessage());
            }
        });
    }

    /**
     * Requests bank card recognition; unlike the other helpers, success is reported as formatted
     * text rather than JSON.
     */
    public static void recBankCard(Context context, String filePath, final ServiceListener listener) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            public void onResult(BankCardResult result) {
                // Builds three labeled lines: card number, card type and issuing bank. The card
                // type is written as its enum constant name, so the listener gets the number on
                // the first line, the type constant on the second and the bank name on the third.
                listener.onResult(true, String.format("卡号：%s\n类型：%s\n发卡行：%s", new Object[]{result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName()}));
            }

            public void onError(OCRError error) {
                listener.onResult(false, error.getMessage());
            }
        });
    }

    /**
     * Vehicle license recognition with default request parameters; on success the raw JSON
     * response is passed through unchanged.
     */
    public static void recVehicleLicense(Context context, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
            public void onResult(OcrResponseResult result) {
                listener.onResult(true, result.getJsonRes());
            }

           public void onError(OCRError error) {
                listener.onResult(false, error.getMessage());
           }
       });
    }

    /**
     * Same flow as vehicle license recognition, but calls the driving license endpoint and passes
     * through its JSON.
     */
    public static void recDrivingLicense(Context context, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(true, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(false, error.getMessage());
            }
        });
    }

    /**
     * License plate recognition with default parameters; on success the JSON response is forwarded
     * as is.
     */
    public static void recLicensePlate(Context context, String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(true, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(false, error.getMessage());
            }
        });
}

    /**
     * The single outcome callback for every helper: result is true with the payload (JSON, or bank
     * card text) on success, and false with the SDK error message on failure.
     */
    public interface ServiceListener {
        void onResult(boolean result, String msg);
    }
}
