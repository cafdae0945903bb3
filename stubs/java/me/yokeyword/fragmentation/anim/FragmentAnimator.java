/* Stand-in for Fragmentation's FragmentAnimator (not served by any registry): the enter, exit, pop-enter
 * and pop-exit animation resources of fragment transitions; 0 means no animation. */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {

    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
