/* Stand-in for Fragmentation's SupportFragment (not served by any registry): a support Fragment that
 * tells when it becomes visible to the user. onLazyInitView runs once, the first time it is visible;
 * onSupportVisible runs each time it becomes visible: on resume, when shown after being hidden, when
 * a ViewPager selects it, or when its parent fragment becomes visible. */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    private boolean supportVisible;
    private boolean firstVisible = true;
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    /** Called once, the first time this fragment is visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible. */
    public void onSupportVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(isReallyVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(isReallyVisible());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isReallyVisible());
        }
    }

    private boolean isReallyVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible;
        return !isHidden() && getUserVisibleHint() && parentVisible;
    }

    private void dispatchVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed()) {
                    SupportFragment fragment = (SupportFragment) child;
                    fragment.dispatchVisible(visible && fragment.isReallyVisible());
                }
            }
        }
    }
}
