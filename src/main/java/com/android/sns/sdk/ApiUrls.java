package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.constant.GlobalConstants;

public class ApiUrls {
    private static final String TAG = "RequestParams";

    public static String buildProtoUrl(String str) {
        StringBuilder sb = new StringBuilder();
        String decode  = StandardBase64Util.decode(GlobalConstants.REQ_LAW_HOST);
        String property = AssetProperties.getInstanceFor("cmp").getProperty(Constants.COMPANY_NAME);
        String property2 = AssetProperties.getInstanceFor("cmp").getProperty("def");
        // fall back to the default company entry
        if (!StringUtil.isNotEmptyString(property)) {
            property = property2;
        }
        String docParams = StandardBase64Util.decode(property);
        String protoQuery = "";
        if ("proto".equalsIgnoreCase(str)) {
            protoQuery = StandardBase64Util.decode(GlobalConstants.REQ_PROTO_QUERY);
        }
        String query = protoQuery;
        if ("privacy".equalsIgnoreCase(str)) {
            query = StandardBase64Util.decode(GlobalConstants.REQ_PRIVACY_QUERY);
        }
        sb.append(decode).append(docParams).append(query);
        String sb2 = sb.toString();
        String str2 = "proto url " + sb2;
        return sb2;
    }

    public static String buildReportUrl(Context context) {
        String appId = AdSwitch.getConfigValue(context, "appID");
        String companyId = AdSwitch.getConfigValue(context, "companyID");
        StringBuilder sb = new StringBuilder();
        sb.append(StandardBase64Util.decode(GlobalConstants.REQ_AGE_HOST)).append(appId).append("_").append(companyId).append("_").append("3018");
        return sb.toString();
    }
}
