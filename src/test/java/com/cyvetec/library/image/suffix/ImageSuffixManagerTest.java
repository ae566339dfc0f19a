package com.cyvetec.library.image.suffix;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.cyvetec.library.image.request.param.ImageType;
import com.cyvetec.library.image.request.param.Quality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dordero.asia.fareast.ShadowMMKV;

/** Image URLs of the app's CDN hosts get a "-t" suffix asking for the nearest width, format and quality. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageSuffixManagerTest {

    private static String resolve(String url, int width, ImageType type, Quality quality) {
        ImageSuffixManager.ResolveRequest request = new ImageSuffixManager.ResolveRequest();
        request.setUri(Uri.parse(url));
        request.setRequestedWidth(width);
        request.setImageType(type);
        request.setQualityLevel(quality);
        return ImageSuffixManager.INSTANCE.resolveUri(request).toString();
    }

    @Test
    public void staticImageGetsTheNearestWidthAsWebp() {
        // A requested width of 700 is taken up to 720. A static image is asked for as webp, and
        // HIGH adds the trailing ".h".
        assertEquals("https://f2.alpha.example/image/cover.jpg-t.w720.webp.h",
                resolve("https://f2.alpha.example/image/cover.jpg", 700, ImageType.COMPATIBAL, Quality.HIGH));
    }

    @Test
    public void anOldResizeSuffixIsReplacedAndGifsKeepTheirFormat() {
        // The old "-w750" resize is dropped, and 300 is taken up to 320.
        assertEquals("https://f2.alpha.example/image/cover.jpg-t.w320.webp.h",
                resolve("https://f2.alpha.example/image/cover.jpg-w750", 300, ImageType.COMPATIBAL, Quality.HIGH));
        // One past 414 is taken up to 540. A Dynamic image gets no format part, so the gif stays a
        // gif.
        assertEquals("https://f2.alpha.example/image/anim.gif-t.w540.h",
                resolve("https://f2.alpha.example/image/anim.gif", 414 + 1, ImageType.Dynamic, Quality.HIGH));
    }

    @Test
    public void urlsThatMustNotChangeAreKept() {
        // In order: a URL already carrying a "-t" suffix, a URL with a query, the ad host, and a
        // host outside the CDN.
        String[] kept = {
                "https://f2.alpha.example/image/cover.jpg-t.w720.webp.h",
                "https://f2.alpha.example/image/cover.jpg?x=1",
                "https://ms-advert.alpha.example/ad.jpg",
                "https://cdn.other.example/cover.jpg",
        };
        for (String url : kept) {
            assertEquals(url, resolve(url, 700, ImageType.COMPATIBAL, Quality.HIGH));
        }
        // With a width past the largest step, or a width of 0, the URL is left as it is.
        assertEquals("https://f2.alpha.example/a.jpg", resolve("https://f2.alpha.example/a.jpg", 5000, ImageType.COMPATIBAL, Quality.HIGH));
        assertEquals("https://f2.alpha.example/a.jpg", resolve("https://f2.alpha.example/a.jpg", 0, ImageType.COMPATIBAL, Quality.HIGH));
    }
}
