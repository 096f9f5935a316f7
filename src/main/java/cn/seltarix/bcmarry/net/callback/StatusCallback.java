/*
 * Listener that receives a status code, a message and a completion signal.
 */
package cn.seltarix.bcmarry.net.callback;

public interface StatusCallback {

    void onCode(int statusCode);

    void onMessage(String message);

    void onComplete();

}
