/*
 * A two-step callback pair: a start signal, then the outcome strings.
 */
package app.listeners;

/**
 * Callback of ConfigFetchTask: output "1" when parsed, the server's status and message.
 */
public interface ConfigCallback {
    void onStart();

    void onEnd(String output, String status, String message);
}
