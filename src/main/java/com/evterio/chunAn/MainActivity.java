package com.evterio.chunAn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.utils.ToastUtils;
import com.evterio.chunAn.event.LoginRegistEvent;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.ThirdPlatformLoginEvent;
import com.evterio.chunAn.event.UpdateUgcMediaEvent;
import com.evterio.chunAn.ui.fragment.userInfo.LoginFragment;
import com.evterio.chunAn.utls.imageShower.ImageShowerUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Host of the older screens (SupportFragments): it opens with its root screen and, while in front,
 * starts the screen that a StartBrotherEvent carries on top of the one shown, asks the platform's
 * sign-in that a ThirdPlatformLoginEvent names, and uploads the profile picture picked for request
 * 188. The screens of the current program that show an older screen are this host with their
 * root. Every screen is kept on the back stack, so the host closes when its last screen is popped.
 */
public abstract class MainActivity extends SupportActivity {

    /**
     * Told of every touch on this host before the screens get it.
     */
    public interface fragmentTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private final List<fragmentTouchEventListener> touchListeners = new ArrayList<>();

    private static final IUpload.UploadStatusListener UPLOAD_LISTENER = new IUpload.UploadStatusListener() {
        @Override
        public void onSuccess(IUpload.SrcType srcType, List<String> urls) {
            EventBus.getDefault().post(new LoginRegistEvent("thumbnail", urls.get(0)));
        }

        @Override
        public void onError(IUpload.SrcType srcType, String msg) {
            ToastUtils.show(msg);
        }
    };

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

    /**
     * The platform's profile goes back to the login and binding screens as a THIRDPLATFORM
     * LoginRegistEvent (source, nickname, thumbnail, sex and the platform's own fields); not signed
     * in answers CANCEL.
     */
    @Subscribe
    public void thirdPlatformLogin(final ThirdPlatformLoginEvent event) {
        final String source = Consts.ACTION_WX_LOGIN.equals(event.action) ? "weixin" : event.action;
        SHARE_MEDIA platform = Consts.ACTION_WX_LOGIN.equals(event.action) ? SHARE_MEDIA.WEIXIN
                : Consts.ACTION_QQ_LOGIN.equals(event.action) ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA;
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                JSONObject profile = new JSONObject(new HashMap<String, Object>(data));
                profile.put("source", source);
                EventBus.getDefault().post(new LoginRegistEvent(LoginFragment.THIRDPLATFORM, profile.toJSONString()));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                EventBus.getDefault().post(new LoginRegistEvent(LoginFragment.CANCEL, ""));
            }
        });
    }

    /**
     * The profile picture picked for request 188 (UserInfoFragment) is uploaded, and its address
     * goes to the profile as a "thumbnail" LoginRegistEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = requestCode == 188 && resultCode == RESULT_OK ? PictureSelector.obtainMultipleResult(data) : null;
        if (picked == null || picked.isEmpty()) {
            return;
        }
        IService.getService(IUpload.class).addUploadStatusListener(UPLOAD_LISTENER);
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, new ArrayList<>(Collections.singletonList(picked.get(0).getPath())));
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
