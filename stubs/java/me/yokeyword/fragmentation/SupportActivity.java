/* Stand-in for Fragmentation's SupportActivity (not served by any registry): an AppCompatActivity that
 * asks its subclass once, on create, for the fragment animator (n(), the library's obfuscated
 * onCreateFragmentAnimator, kept as called) and finds its fragments by class. */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentAnimator = n();
    }

    /** onCreateFragmentAnimator: the animator of this activity's fragment transitions. */
    public FragmentAnimator n() {
        return new DefaultVerticalAnimator();
    }

    /** The fragment of this class in the activity's fragment manager: by its class-name tag, else by type. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        Fragment byTag = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        if (fragmentClass.isInstance(byTag)) {
            return (T) byTag;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }
}
