package com.fenlatro.doctor.model;

/**
 * Every answer of the server: error_code 0 on success, else error_msg says why; the data is in
 * response_params.
 */
public class RespEntity<T> {

    /**
     * The default 0 also reads as success, so an entity built empty looks successful.
     */
    private int error_code;
    private String error_msg;
    private T response_params;

    public RespEntity() {
    }

    /**
     * For answers built locally; response_params stays null.
     */
    public RespEntity(int error_code, String error_msg) {
        this.error_code = error_code;
        this.error_msg = error_msg;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public T getResponse_params() {
        return response_params;
    }
}
