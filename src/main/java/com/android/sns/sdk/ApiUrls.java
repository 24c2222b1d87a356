/*
 * Assembles request URLs by decoding Base64 constants and joining them with company or app
 * settings.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.constant.GlobalConstants;

public class ApiUrls {
    private static final String TAG = "RequestParams";

    public static String buildProtoUrl(String docType) {
        StringBuilder sb = new StringBuilder();
        // The URL is the decoded host, then the decoded company entry, then an optional query
        // chosen by docType.
        String lawHost  = StandardBase64Util.decode(GlobalConstants.REQ_LAW_HOST);
        String companyParams = AssetProperties.getInstanceFor(AssetProperties.CMP_KEY).getProperty(Constants.COMPANY_NAME);
        String defaultParams = AssetProperties.getInstanceFor(AssetProperties.CMP_KEY).getProperty(AssetProperties.DEF_KEY);
        // fall back to the default company entry
        if (!StringUtil.isNotEmptyString(companyParams)) {
            companyParams = defaultParams;
        }
        String docParams = StandardBase64Util.decode(companyParams);
        String protoQuery = "";
        // docType is matched ignoring case; "proto" and "privacy" each pick their own query, and
        // any other value, null included, appends nothing.
        if ("proto".equalsIgnoreCase(docType)) {
            protoQuery = StandardBase64Util.decode(GlobalConstants.REQ_PROTO_QUERY);
        }
        String query = protoQuery;
        if ("privacy".equalsIgnoreCase(docType)) {
            query = StandardBase64Util.decode(GlobalConstants.REQ_PRIVACY_QUERY);
        }
        sb.append(lawHost).append(docParams).append(query);
        return sb.toString();
    }

    public static String buildReportUrl(Context context) {
        // Produces the decoded host followed by appID, companyID and a fixed suffix, joined by
        // underscores; for appID "A" and companyID "C" that is the host plus "A_C_3018".
        String appId = AdSwitch.getConfigValue(context, "appID");
        String companyId = AdSwitch.getConfigValue(context, "companyID");
        StringBuilder sb = new StringBuilder();
        sb.append(StandardBase64Util.decode(GlobalConstants.REQ_AGE_HOST)).append(appId).append("_").append(companyId).append("_").append("3018");
        return sb.toString();
    }
}
