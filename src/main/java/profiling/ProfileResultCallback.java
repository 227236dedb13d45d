/*
 * Two callbacks: one with a result code and serializable data, and one when a diagnostic profile
 * has been compressed.
 */
package profiling;

import java.io.Serializable;

/**
 * Receives the results of a profile installation.
 */
public interface ProfileResultCallback {
    void onResultReceived(int resultCode, Serializable data);

    void onDiagnosticProfileCompressed();
}
