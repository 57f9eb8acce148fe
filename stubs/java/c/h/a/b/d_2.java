/* Bridge: Universal Image Loader's ImageLoader under its obfuscated name. */
package c.h.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 d() {
        return instance;
    }

    public boolean c() {
        return ImageLoader.getInstance().isInited();
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }
}
