/*
 * Checked exception for repository failures, optionally carrying a message.
 */
package au.gov.sa.my.repositories;

public class RepositoryException extends Exception {
    public RepositoryException() {}

    public RepositoryException(String message) { super(message); }
}
