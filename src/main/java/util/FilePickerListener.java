package util;

import productGroup.FileFieldValue;

/** Told which document the user picked. */
public interface FilePickerListener {
    void onFilePicked(FileFieldValue file);
}
