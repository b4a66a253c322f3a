/*
 * Receives the reply body of a finished request as a string.
 */
package com.pritavia.redvision.utils;

public interface ResultListener {
    public void onResult(String response);
}
