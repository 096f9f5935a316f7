/*
 * Empty implementation of ApiMarker; it adds no members, so its only role is to be an object of
 * that type.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.request.marker.ApiMarker;

public class DefaultListener implements ApiMarker {
}
