package app.exception;

/**
 * Thrown when a reply lacks a part that its handler needs (the data block, a list, an id).
 */
public class MissingDataException extends RuntimeException {

    public MissingDataException(String label) {
        super(label + " not found");
    }

    /**
     * @param source the presenter's context or name; the message names only the missing part
     */
    public MissingDataException(Object source, String label) {
        this(label);
    }
}
