/*
 * Parses one channel object into fields read once in the constructor. optInt and optString are
 * used without fallbacks, so missing numbers become 0 and missing texts the empty string. The same
 * class is built for an advert's channel list, a bidding platform's channel map and the answer's
 * preload list.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * One channel (ad source) of an advert: JSON keys useForm, posId, newAp, oldAp, snsPlacementId,
 * snsPlacementExposureType, tpPerC.
 */
public class ChannelEntry {

    private int channelUseForm;
    private String channelPosID;
    private int channelNewAp;
    private int channelOldAp;
    private String snsPlacementID;
    private int snsPlacementExposureType;
    private String tpPerC;

    public ChannelEntry(JSONObject json) {
        channelUseForm = json.optInt("useForm");
        channelPosID = json.optString("posId");
        channelNewAp = json.optInt("newAp");
        channelOldAp = json.optInt("oldAp");
        snsPlacementID = json.optString("snsPlacementId");
        snsPlacementExposureType = json.optInt("snsPlacementExposureType");
        tpPerC = json.optString("tpPerC");
    }

    public int getChannelUseForm() {
        return channelUseForm;
    }

    public String getChannelPosID() {
        return channelPosID;
    }

    public int getChannelNewAp() {
        return channelNewAp;
    }

    public int getChannelOldAp() {
        return channelOldAp;
    }

    public String getSNSPlacementID() {
        return snsPlacementID;
    }

    public int getSNSPlacementExposureType() {
        return snsPlacementExposureType;
    }

    public String getTpPerC() {
        return tpPerC;
    }

    @Override
    public String toString() {
        // Only the use form, position id and new ap are printed, so two channels that differ in
        // other fields look the same in logs.
        return "ChannelEntry{" + channelUseForm + "," + channelPosID + "," + channelNewAp + "}";
    }
}
