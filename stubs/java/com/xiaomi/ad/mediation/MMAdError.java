/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): why a load failed, with the
 * SDK's code and message and the code of the network behind it (never null).
 */
package com.xiaomi.ad.mediation;

public class MMAdError {

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode, String errorMessage, String externalErrorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.externalErrorCode = externalErrorCode != null ? externalErrorCode : "";
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + ", external=" + externalErrorCode + "}";
    }
}
