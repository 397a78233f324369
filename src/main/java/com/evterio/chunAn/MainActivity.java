package com.evterio.chunAn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UpdateUgcMediaEvent;
import com.evterio.chunAn.utls.imageShower.ImageShowerUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Host of the older screens (SupportFragments): it opens with its root screen and, while in front,
 * starts the screen that a StartBrotherEvent carries on top of the one shown. The screens of the
 * current program that show an older screen are this host with their root. Every screen is kept
 * on the back stack, so the host closes when its last screen is popped.
 */
public abstract class MainActivity extends SupportActivity {

    /**
     * Told of every touch on this host before the screens get it.
     */
    public interface fragmentTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private final List<fragmentTouchEventListener> touchListeners = new ArrayList<>();

    protected abstract SupportFragment getRootFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            SupportFragment root = getRootFragment();
            String tag = root.getClass().getName();
            fm.beginTransaction().add(android.R.id.content, root, tag).addToBackStack(tag).commit();
        }
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void startBrother(StartBrotherEvent event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment && !fragments.get(i).isHidden()) {
                ((SupportFragment) fragments.get(i)).start(event.targetFragment);
                return;
            }
        }
    }

    /**
     * A post's pictures to look at (type "image", urls {"pics":[...], "index"}) open in the viewer.
     */
    @Subscribe
    public void showImages(UpdateUgcMediaEvent event) {
        if ("image".equals(event.type)) {
            ImageShowerUtil.show(this, event.urls);
        }
    }

    public void registerMyTouchListener(fragmentTouchEventListener listener) {
        touchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(fragmentTouchEventListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (fragmentTouchEventListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
