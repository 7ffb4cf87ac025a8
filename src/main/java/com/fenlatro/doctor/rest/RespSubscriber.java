/*
 * RxJava subscriber base that turns each RespEntity into a success or failure callback and ties an
 * optional progress dialog to the subscription. onStart shows the dialog and onCompleted or
 * onError dismisses it if showing; onNext sends a null response or an error code other than 0 to
 * onFailed, else passes response_params and error_msg to onSucceed. onFailed shows a toast unless
 * overridden.
 */
package com.fenlatro.doctor.rest;

import android.content.Context;
import android.util.Log;

import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import rx.Subscriber;

public abstract class RespSubscriber<T> extends Subscriber<RespEntity<T>> {

    protected ProcessDialog mProgressDialog;

    /**
     * No dialog, so onStart and the dismiss steps do nothing.
     */
    public RespSubscriber() {

    }

    public RespSubscriber(Context context, boolean isShowDialog) {
        if (isShowDialog)
            mProgressDialog = DialogUtils.getProgressDialog(context, ProcessDialog.Style.SPIN_INDETERMINATE, "请稍后");
    }

    public RespSubscriber(ProcessDialog progressDialog) {
        this.mProgressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        if (mProgressDialog != null)
            mProgressDialog.show();
    }

    @Override
    public void onCompleted() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The cause is only logged; the user sees the fixed network error message.
        if (e != null)
            Log.d("Doctor", "onError: " + e.getMessage());
        onFailed(RespHandler.NETWORK_ERROR);
    }

    @Override
    public void onNext(RespEntity<T> resp) {
        if (resp == null) {
            onFailed(RespHandler.NETWORK_ERROR);
        } else {
            if (resp.getError_code() != 0) {
                onFailed(resp.getError_msg());
            } else {
                onSucceed(resp.getResponse_params(), resp.getError_msg());
            }
        }

    }

    public abstract void onSucceed(T resp, String msg);

    public void onFailed(String msg) {
        UIHelper.showToast(msg);
    }


}
