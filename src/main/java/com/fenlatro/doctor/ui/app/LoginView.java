/*
 * Callbacks that LoginLogic uses for prompts and the processing indicator.
 */
package com.fenlatro.doctor.ui.app;

public interface LoginView {

    void showMsg(int resId);

    void showProcessing();

    void hideProcessing();

}
