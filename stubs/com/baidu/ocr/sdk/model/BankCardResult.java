/** Stand-in for the Baidu OCR SDK's BankCardResult (the SDK is not published on Maven Central): number, bank and type of a recognised bank card. */
package com.baidu.ocr.sdk.model;

public class BankCardResult extends OcrResponseResult {
    public enum BankCardType {
        Unknown, Debit, Credit
    }

    private final String bankCardNumber;
    private final String bankName;
    private final BankCardType bankCardType;

    public BankCardResult(String jsonRes, String bankCardNumber, String bankName, BankCardType bankCardType) {
        super(jsonRes);
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
        this.bankCardType = bankCardType == null ? BankCardType.Unknown : bankCardType;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }
}
