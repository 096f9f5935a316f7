package cn.seltarix.bcmarry.request.marker;

/**
 * 作为标识用。
 */

public interface ApiMarker {
}
