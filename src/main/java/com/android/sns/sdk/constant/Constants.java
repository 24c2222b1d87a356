package com.android.sns.sdk.constant;

/**
 * The game's publication facts shown on the cover and in the company info. COMPANY_NAME is encoded
 * with StandardBase64Util (it is also the key into the "cmp" asset). An empty text is not shown.
 */
public class Constants {

    public static final String COMPANY_NAME = "U05TIEdhbWVzIENvLg==";

    public static final String PUBLISHER = "";

    public static final String REGISTRATION = "";

    public static final String PUBLICATION = "";

    public static final String COPYRIGHT = "";

    public static final String APPROVE = "";

    /** Path of the logo on the server, after RequestUrlBuilder.buildBaseUrl. */
    public static final String LOGO_URL = "logo.png";

    /** On when the game takes ad events through decompose.SNSGameApi. */
    public static final boolean DECOMPOSE = false;
}
