/* Bridge: androidx FragmentManager under its obfuscated name, wrapping the real one. */
package b.j.a;

import androidx.fragment.app.FragmentManager;

public class i_2 {
    final FragmentManager manager;

    public i_2(FragmentManager manager) {
        this.manager = manager;
    }
}
