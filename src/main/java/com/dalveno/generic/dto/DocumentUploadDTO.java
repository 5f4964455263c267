package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/** A file sent to the server: its name and its bytes in Base64. */
public class DocumentUploadDTO extends BaseEntityDTO {
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Content")
    private String content;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
