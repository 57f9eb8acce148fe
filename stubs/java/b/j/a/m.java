/* Bridge: androidx FragmentPagerAdapter under its obfuscated name; the obfuscated members hand on to the real ones. */
package b.j.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class m extends FragmentPagerAdapter {
    public m(i_2 manager) {
        super(manager.manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public abstract int a();

    public abstract CharSequence a(int position);

    public abstract Fragment c(int position);

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return a(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return c(position);
    }
}
