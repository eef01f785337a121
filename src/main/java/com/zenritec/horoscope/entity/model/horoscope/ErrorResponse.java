/*
 * Gson target that reads the JSON error key into a public string field.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    public String error;

    public String getError() {
        return error;
    }
}
