// Stand-in for Fragmentation's anim.DefaultHorizontalAnimator: a small replacement written from this
// project's calls. Uses the platform's animations: a started page fades in; on pop it slides out
// to the right while the page below slides in from the left.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(android.R.anim.fade_in, 0, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
