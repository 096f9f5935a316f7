/*
 * Callback through which a request returns its raw response string.
 */
package cn.seltarix.bcmarry.net.handler.callback;

public interface ResultCallback {
    /**
     * 返回请求结果
     */
    void onResult(String result);
}
