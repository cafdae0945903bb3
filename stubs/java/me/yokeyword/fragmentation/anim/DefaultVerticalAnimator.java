/* Stand-in for Fragmentation's DefaultVerticalAnimator (not served by any registry). The library's
 * vertical slide animations are resources of its own, which a stand-in (code only) does not have,
 * so its transitions use no animation. */
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {

    public DefaultVerticalAnimator() {
        super(0, 0, 0, 0);
    }
}
