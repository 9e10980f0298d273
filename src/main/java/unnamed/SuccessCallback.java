/*
 * Two-outcome callback: onSuccess or onFailure, neither carrying any data.
 */
package unnamed;

public interface SuccessCallback {
    void onSuccess();
    void onFailure();
}
