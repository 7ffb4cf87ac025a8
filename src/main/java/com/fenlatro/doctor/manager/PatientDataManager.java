/*
 * Wraps the patient-related REST calls so screens can load patient lists and diet-intervention
 * data, or set the intervention flag, without handling threads themselves. Each method builds an
 * ApiService through RestClient, runs the request on the RxJava io scheduler and delivers results
 * to the caller's Subscriber on the Android main thread, so onNext may touch views. No state is
 * kept between calls.
 */
package com.fenlatro.doctor.manager;

import android.content.Context;

import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientDataManager {

    private Context context;

    public static PatientDataManager newInstance(Context context) {
        return new PatientDataManager(context);
    }

    public PatientDataManager(Context context){
        this.context = context;
    }

    public void getPatientList(Subscriber subscriber, Map<String,Object> mapParams){
        // The request starts only when subscribe runs below. subscribeOn puts the network work on
        // io and observeOn moves every callback to the main thread, so the caller's Subscriber can
        // update the UI directly.
        ApiService service = RestClient.createService(ApiService.class);
        service.getPatientList(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getHosPatientList(Subscriber subscriber, Map<String,Object> mapParams){
        ApiService service = RestClient.createService(ApiService.class);
        service.getHosPatientByDuid(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 营养干预列表（饮食建议）
     */
    public void getDietPatientList(Subscriber subscriber, Map<String,String> mapParams){
        ApiService service = RestClient.createService(ApiService.class);
        service.getDietPatientList(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void importDietPatientList(Subscriber subscriber, Map<String,Object> mapParams){
        ApiService service = RestClient.createService(ApiService.class);
        service.importDietAdvices(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setDietInterveneFlag(Subscriber subscriber, Map<String,Object> mapParams){
        ApiService service = RestClient.createService(ApiService.class);
        service.setDietInterveneFlag(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
