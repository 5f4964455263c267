package productGroup;

import java.io.Serializable;

/** A document chosen for a visit's FILE field: where it is, its name, a description, and its id once uploaded. */
public class FileFieldValue implements Serializable {
    private String path;
    private String fileName;
    private String description;
    private Long documentId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }
}
