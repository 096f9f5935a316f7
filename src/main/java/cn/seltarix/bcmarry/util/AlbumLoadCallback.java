/*
 * Receives the list of photo albums once background loading finishes.
 */
package cn.seltarix.bcmarry.util;

import cn.seltarix.bcmarry.bean.PhotoUpImageBucket;

import java.util.List;

public interface AlbumLoadCallback {
    void onAlbumsLoaded(List<PhotoUpImageBucket> albums);
}
