// Stand-in for Fragmentation's SupportActivity: a small replacement written from this project's
// calls. Back first goes to the visible SupportFragment (deepest child first); when none takes it,
// onBackPressedSupport pops the fragment back stack or finishes.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator mFragmentAnimator;

    /** Animations for fragments started in this activity; none by default. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    /** Shows the first fragment in the container; later ones come with SupportFragment.start. */
    public void loadRootFragment(int containerId, SupportFragment root) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, root, root.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = SupportFragment.findVisible(getSupportFragmentManager());
        if (top != null && top.dispatchBackPressed()) {
            return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
