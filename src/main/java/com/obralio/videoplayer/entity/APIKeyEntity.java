package com.obralio.videoplayer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A YouTube Data API key, as the key server answers it: {"apiKey": "..."}.
 */
public class APIKeyEntity {
    @SerializedName("apiKey")
    private String apiKey;

    public APIKeyEntity(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
