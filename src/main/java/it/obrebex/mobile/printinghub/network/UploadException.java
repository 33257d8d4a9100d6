/*
 * Declares a checked exception type with no fields or messages of its own.
 */
package it.obrebex.mobile.printinghub.network;

public class UploadException extends Exception {
}
