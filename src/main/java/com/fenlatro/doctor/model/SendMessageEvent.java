/*
 * Generic message carrying a payload of type T, an int type and an optional String id.
 */
package com.fenlatro.doctor.model;

public class SendMessageEvent<T> {

    public T t ;
    public int type;
    public String id;

    /**
     * This constructor leaves id null.
     */
    public SendMessageEvent(T t,int type){
        this.t = t;
        this.type = type;

    }

    public SendMessageEvent(String id,T t,int type){
        this.id = id;
        this.t = t;
        this.type = type;

    }
}
