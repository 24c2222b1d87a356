/*
 * Turns a rectangle given as screen fractions into pixel values for the game activity's screen and
 * returns it as JSON text. scaleRect handles the width, height, x and y keys, and scaleButtonRect
 * the same keys with a btn_ prefix. Other keys of the input are carried over unchanged. Both
 * return an empty string for null input or when a value cannot be written.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRectScaler{
    public static String scaleRect(JSONObject jsonObject) {
        if(jsonObject!=null){
            // Missing keys read as 0.0, so a missing width or height gives a size of zero pixels.
            double width = JsonUtil.getDouble(jsonObject, "width", 0.0);
            double height = JsonUtil.getDouble(jsonObject, "height", 0.0);
            double x = JsonUtil.getDouble(jsonObject, "x", 0.0);
            double y = JsonUtil.getDouble(jsonObject, "y", 0.0);
            int screenWidth = ScreenUtil.getScreenWidth(ContextManager.getInstance().getGameActivity());
            int screenHeight = ScreenUtil.getScreenHeight(ContextManager.getInstance().getGameActivity());
            // Only the size is scaled: width 0.5 on a 1080-pixel-wide screen gives 540.0. x and y
            // go unscaled, with the scaled size, to ScreenUtil's bounding helpers.
            double finalWidth = screenWidth * width;
            double finalHeight = screenHeight * height;

            //防超屏
            double boundedX = ScreenUtil.getBoundedWidth(ContextManager.getInstance().getGameActivity(), x, finalWidth);
            double boundedY = ScreenUtil.getBoundedHeight(ContextManager.getInstance().getGameActivity(), y, finalHeight);
            // Writing into a copy parsed from the input's text leaves the caller's object
            // untouched.
            JSONObject finalJson = JsonUtil.parseJsonObject(jsonObject.toString());
            try {
                finalJson.put("width",finalWidth);
                finalJson.put("height",finalHeight);
                finalJson.put("x",boundedX);
                finalJson.put("y",boundedY);
                return finalJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
    /**
     * Same steps as scaleRect under the btn_ keys; only those four keys are rewritten.
     */
    public static String scaleButtonRect(JSONObject jsonObject){
        if(jsonObject!=null){
            double width = JsonUtil.getDouble(jsonObject, "btn_width", 0.0);
            double height = JsonUtil.getDouble(jsonObject, "btn_height", 0.0);
            double x = JsonUtil.getDouble(jsonObject, "btn_x", 0.0);
            double y = JsonUtil.getDouble(jsonObject, "btn_y", 0.0);
            int screenWidth = ScreenUtil.getScreenWidth(ContextManager.getInstance().getGameActivity());
            int screenHeight = ScreenUtil.getScreenHeight(ContextManager.getInstance().getGameActivity());
            double finalWidth = screenWidth * width;
            double finalHeight = screenHeight * height;

            //防超屏
            double boundedX = ScreenUtil.getBoundedWidth(ContextManager.getInstance().getGameActivity(), x, finalWidth);
            double boundedY = ScreenUtil.getBoundedHeight(ContextManager.getInstance().getGameActivity(), y, finalHeight);
            JSONObject finalJson = JsonUtil.parseJsonObject(jsonObject.toString());
            try {
                finalJson.put("btn_width",finalWidth);
                finalJson.put("btn_height",finalHeight);
                finalJson.put("btn_x",boundedX);
                finalJson.put("btn_y",boundedY);
                return finalJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
