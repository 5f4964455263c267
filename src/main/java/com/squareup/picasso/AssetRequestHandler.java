/*
 * Serves Picasso requests for images bundled as app assets: canHandleRequest selects the URIs,
 * getFilePath strips their prefix, and load opens the asset as an Okio source reported as loaded
 * from disk.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

/** A {@link RequestHandler} which loads images from {@code file:///android_asset/} URIs. */
class AssetRequestHandler extends RequestHandler {
  private static final int ASSET_PREFIX_LENGTH =
      (ContentResolver.SCHEME_FILE + ":///" + "android_asset" + "/").length();
  private final Context context;

  /*
  Created lazily in load(); the lock keeps concurrent calls from initializing it more than once.
   */
  private AssetManager assetManager;
  private final Object lock = new Object();

  AssetRequestHandler(Context context) {
    this.context = context;
  }

  static String getFilePath(Request request) {
    return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
  }

  @Override public boolean canHandleRequest(Request request) {
    Uri uri = request.uri;
    // The path check comes first, so get(0) is never called on an empty path.
    return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) //
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override public RequestHandler.Result load(Request request, int networkPolicy)
      throws IOException {
    if (assetManager == null) {
      synchronized (lock) {
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }

    // A missing asset makes open throw an IOException out of load.
    final Source source = Okio.source(assetManager.open(getFilePath(request)));
    return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
  }
}
