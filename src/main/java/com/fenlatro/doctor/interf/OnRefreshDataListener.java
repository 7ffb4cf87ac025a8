/*
 * Callback signalling that a refresh finished, passing the childNum value as a string.
 */
package com.fenlatro.doctor.interf;

public interface OnRefreshDataListener {

    void onRefreshComplete(String childNum);
}
