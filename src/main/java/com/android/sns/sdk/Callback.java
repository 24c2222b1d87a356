/*
 * Empty interface with no methods; implementers need provide nothing.
 */
package com.android.sns.sdk;

public interface Callback {
}
