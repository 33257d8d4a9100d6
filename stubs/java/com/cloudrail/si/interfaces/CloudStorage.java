// Stand-in for the cloudrail-si library (a cloud sign-in and storage service), which no registry
// reachable here serves: the type of a cloud storage service.
package com.cloudrail.si.interfaces;

/**
 * Declares no methods, unlike cloudrail-si's CloudStorage.
 */
public interface CloudStorage {
}
