/*
 * Checks the server for a newer app build, asks the user whether to update, then downloads the APK
 * and hands it to the system installer. checkUpdate queues an asynchronous version request, and if
 * the returned versionCode is above the installed one it opens a notice dialog. The dialog's
 * confirm button creates the shared progressDialog field and starts a DownloadFile task. That task
 * streams the file on a worker thread, reports cumulative bytes to the progress dialog, and on
 * success starts an install intent and ends the process. A failed version check is dropped with no
 * message.
 */
package com.fenlatro.doctor.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.FileUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {
    private Context context;
    /**
     * Assigned only in the confirm handler and read by every DownloadFile callback, so the task
     * must be started after this field is set, as the handler does.
     */
    private ProgressDialog progressDialog;

    public UpdateManager(Context context){
        this.context = context;
    }

    public static UpdateManager newInstance(Context context){
        return new UpdateManager(context);
    }

    public void checkUpdate(final boolean isToast){
        ApiService service = RestClient.createService(ApiService.class);
        Call<JsonObject> call = service.checkVersion();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Missing JSON fields keep their defaults, so a body without versionCode leaves it
                // at 0. Example: installed 12 and server 13 opens the dialog; server 12 does
                // nothing because the comparison is strict less-than.
                if(response.isSuccessful() && response.body() != null){
                    JsonObject json = response.body();
                    String versionName = "";
                    String downloadURL = "";
                    String versionNote = "";
                    int versionCode = 0;
                    if(json.has("versionName")){
                        versionName = json.get("versionName").getAsString();
                    }
                    if(json.has("downloadURL")){
                        downloadURL = json.get("downloadURL").getAsString();
                    }
                    if(json.has("versionNote")){
                        versionNote = json.get("versionNote").getAsString();
                    }
                    int installedVersionCode = DeviceHelper.getVersionCode(context.getPackageName());
                    if(json.has("versionCode")){
                        versionCode = json.get("versionCode").getAsInt();
                    }

                    if(installedVersionCode < versionCode){
                        //提示版本更新
                        UpdateManager.this.showNoticeDialog(versionName,versionNote,downloadURL);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    //显示更新对话框
    private void showNoticeDialog(String versionName, String versionNote, final String url) {
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        builder.setTitle( "更新到最新版本 "+ versionName);
        builder.setMessage(versionNote);
        builder.setPositiveButton("立即更新",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Created before execute below because onProgressUpdate and onPostExecute both
                // dereference this field.
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle("下载中...");
                progressDialog.setCancelable(true);
                final DownloadFile downloadFile = new DownloadFile();
                // The button in the positive slot acts as cancel. It closes the dialog and cancels
                // the task, and AsyncTask then skips onPostExecute, so no install starts.
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.cancel();
                                downloadFile.cancel(true);
                            }
                        });
                // Argument order is fixed by doInBackground: params[0] is the URL and params[1] is
                // the relative target path.
                downloadFile.execute(url,Constants.FILE_DOWNLOAD_PATH);
                progressDialog.show();
            }
        });
        builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    private class DownloadFile extends AsyncTask<String,Integer,File>{
        /**
         * Body length taken from the response's content length. It is written on the worker thread
         * before the first publishProgress and read on the UI thread as the bar's maximum.
         */
        private int size;
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the running byte count. Example: with size 2048, progress 1024 gives
            // 1024*100/2048 = 50, and progress 2048 gives 100, which dismisses the dialog after
            // the last chunk.
            int progress = values[0];
            progressDialog.setMax(size);
            progressDialog.setProgress(progress);
            if((progress * 100 / size) == 100){
                progressDialog.dismiss();
            }
        }

        @Override
        protected File doInBackground(String... params) {
            OkHttpClient httpClient = new OkHttpClient();
            String url = params[0];
            String filePath = params[1];
            File file = null;

            Request request = new Request.Builder().url(url).build();
            try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                // A non-success status skips the body and leaves file null, which onPostExecute
                // reports as a failed download.
                if(response.isSuccessful()){
                    InputStream is = response.body().byteStream();
                    size = (int) response.body().contentLength();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    int progress = 0;
                    // The file is created through FileUtils from the relative path, which comes
                    // from Constants.FILE_DOWNLOAD_PATH.
                    file = FileUtils.creatSDFile(filePath);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // Reads in 1 KB chunks and publishes the cumulative total after each
                        // write, so the bar advances as bytes reach disk.
                        while ((len = is.read(buffer)) != -1){
                            progress += len;
                            fileOutputStream.write(buffer,0,len);
                            publishProgress(progress);
                        }
                    }
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            // The installer is started with a file Uri and the APK MIME type.
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context.
            // System.exit then ends the app process straight after the installer is launched.
            if(result != null){
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(result),"application/vnd.android.package-archive");
                context.startActivity(intent);
                System.exit(0);
            } else {
                progressDialog.dismiss();
                UIHelper.showToast("下载失败，请稍后重试");
            }
        }
    }

}
