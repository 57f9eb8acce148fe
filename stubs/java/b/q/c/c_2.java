/* Bridge: androidx DefaultItemAnimator under its obfuscated name. */
package b.q.c;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class c_2 extends DefaultItemAnimator {
}
