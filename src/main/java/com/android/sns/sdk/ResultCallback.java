package com.android.sns.sdk;

import com.android.sns.sdk.base.net.BaseStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;

/**
 * The result callback.
 */
public interface ResultCallback<T extends BaseStringEntry> {

	/**
	 * On result.
	 * 
	 * @param entry
	 *            the entry
	 * @param errorCode
	 *            the error code
	 */
	public void onResult(T entry, ErrorCode errorCode);

}
