/*
 * Mutable holder filled step by step as an image is captured, shown and uploaded. It keeps a local
 * path, a url, an in-memory Bitmap, an encoded form of the image and the document id, and any of
 * these may still be null. Unlike FileFieldValue, it does not implement Serializable.
 */
package productGroup;

import android.graphics.Bitmap;

/** A photo taken or picked for a visit's IMAGE/CAMERA field: the file, its preview, and its id once uploaded. */
public class ImageFieldValue {
    private String path;
    private String url;
    private Bitmap bitmap;
    private String encodedImage;
    private Long documentId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getEncodedImage() {
        return encodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        this.encodedImage = encodedImage;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }
}
