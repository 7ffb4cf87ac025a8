/*
 * Callback reporting a camera outcome as a path or an error message.
 */
package com.fenlatro.doctor.helper.camera;

public interface CameraResult {
    void onSuccess(String path);
    void onFail(String errorMsg);
}
