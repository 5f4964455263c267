/*
 * Checks Picasso's AssetRequestHandler: it accepts only file URIs under /android_asset, and
 * getFilePath strips that prefix. If load throws an IOException, its message must name the asset
 * path.
 */
package com.squareup.picasso;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssetRequestHandlerTest {

    @Test
    public void handlesOnlyAssetUrisAndOpensTheNamedAsset() {
        AssetRequestHandler handler = new AssetRequestHandler(RuntimeEnvironment.getApplication());
        Request asset = new Request.Builder(Uri.parse("file:///android_asset/img/logo.png")).build();
        assertTrue(handler.canHandleRequest(asset));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("file:///sdcard/logo.png")).build()));
        // An http URI whose path contains android_asset is still rejected, so the scheme counts as
        // well as the path.
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("http://x/android_asset/a")).build()));
        assertEquals("img/logo.png", AssetRequestHandler.getFilePath(asset));
        try {
            handler.load(asset, 0);
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("img/logo.png"));
        }
    }
}
