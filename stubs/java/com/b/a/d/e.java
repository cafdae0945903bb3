/* Stand-in for Android-PickerView 4.x (Bigkoo/contrarywind; not served by any registry), called under
 * its obfuscated names: e is OnOptionsSelectListener, told which option was chosen.
 * a(options1, options2, options3, v) is onOptionsSelect; v is the confirming button. */
package com.b.a.d;

import android.view.View;

public interface e {

    void a(int options1, int options2, int options3, View v);
}
