/*
 * Carries a diff failure's message, either a read error or a cancel.
 */
package tuba.tools.core;

public class DiffException extends Exception {
    public DiffException(String message) {
        super(message);
    }
}
