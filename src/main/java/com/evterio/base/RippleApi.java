/*
 * Keeps one process-wide instance holding the app context, app name, a debug flag and shared
 * playback, tab, comment and font-size state that other components read and write through getters
 * and setters. init must be called before getCacheDir, because that method reads context. Later
 * init calls are ignored. The cache path, card factory and moved-channel list are each created
 * lazily on first request and then reused. The DCIM camera path is fixed when the instance is
 * built. The font-size change flag is raised by setCurrentFontSize but is cleared only on every
 * fourth call to setFontSizeChange.
 */
package com.evterio.base;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class RippleApi {
    private static String TAG = "RippleApi";
    private static RippleApi instance;
    /**
     * Starts true, so isDebug reports true until init runs checkDebugConfig and replaces it with
     * whether the marker file exists.
     */
    private boolean DEBUG = true;
    private boolean init = false;
    private PlayService playService;
    private Context context;
    private String appName;
    private CardFactory cardFactory;
    private String cacheDir;
    private ArrayList<ChannelItem> movedList;
    private String commentType;
    private int tabPosition;
    /**
     * Default size used until setCurrentFontSize is called.
     */
    private int currentFontSize = 17;
    private boolean isPlaying;
    private String SystemDCIM;
    /**
     * Raised by setCurrentFontSize and cleared only through the counted path in setFontSizeChange.
     */
    private boolean fontSizeChange = false;
    private long playIntervalTime = 0;
    private String playBackDate = "programDate";
    private String backId = "";
    private String playUrl;
    private int playPosition;
    private boolean playBy4G = false;
    private String tabTitle = "";
    private boolean isLive = false;
    /**
     * Counts the calls to setFontSizeChange since the value was last applied; it runs 0 to 3 and
     * then wraps to 0.
     */
    private int updateCount;

    public long getPlayIntervalTime() {
        return playIntervalTime;
    }

    public void setPlayIntervalTime(long playIntervalTime) {
        this.playIntervalTime = playIntervalTime;
    }

    public String getPlayBackDate() {
        return playBackDate;
    }

    public void setPlayBackDate(String playBackDate) {
        this.playBackDate = playBackDate;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isPlayBy4G() {
        return playBy4G;
    }

    public void setPlayBy4G(boolean playBy4G) {
        this.playBy4G = playBy4G;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }


    private RippleApi() {
        // Built once at construction from the external storage root, so it is DCIM/Camera/ with a
        // trailing separator, e.g. a root of /storage/emulated/0 gives
        // /storage/emulated/0/DCIM/Camera/.
        SystemDCIM = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera/";
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RippleApi getInstance() {
        if (instance == null) {
            instance = new RippleApi();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; a second call with another context or name returns at once
     * and keeps the first values.
     */
    public void init(Context context, String appName) {
        if (init) {
            return;
        }
        this.context = context;
        this.appName = appName;
        // Must come after the context and appName assignments, because checkDebugConfig builds its
        // path from both.
        checkDebugConfig();
        init = true;
    }


    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Resolved once and cached. The external "cache" content directory is tried first, and the
     * app's internal cache directory is used when the helper returns null or an empty string.
     */
    public String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getExternalContentDirectory(context, appName, "cache");
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    public CardFactory getCardFactory() {
        // Only logs when called off the main thread; the factory is still created and returned.
        checkUIThread();
        if (cardFactory == null) {
            cardFactory = new CardFactory();
        }
        return cardFactory;
    }

    private void checkUIThread() {
        // Only the main thread's looper equals Looper.getMainLooper(); a thread with no looper
        // gets null from myLooper and also logs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DP.d(TAG, "getServiceManager not in main thread");
        }
    }

    private void checkDebugConfig() {
        String externalContentDirectory = FileUtils.getExternalContentDirectory(context, appName, "Ripple");
        // The marker name is appended straight to the returned directory string with no separator
        // added. DEBUG is true only when a file exists at exactly that combined path.
        DEBUG = FileUtils.exists(externalContentDirectory + "DEBUG_FILE");
    }

    public void setMovedList(ArrayList<ChannelItem> movedList) {
        this.movedList = movedList;
    }

    public ArrayList<ChannelItem> getMovedList() {
        // Never returns null: a missing list is replaced by an empty one. The returned list is the
        // stored one, so edits by callers are shared.
        if (movedList == null) {
            movedList = new ArrayList<>();
        }
        return movedList;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public String getSystemDCIM() {
        return SystemDCIM;
    }

    public void setCommentType(String type) {
        this.commentType = type;
    }

    public String getCommentType() {
        return commentType;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playStatus) {
        this.isPlaying = playStatus;
    }

    /**
     * Raises fontSizeChange on every call, even when the new size equals the old one.
     */
    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
        fontSizeChange = true;
    }

    public boolean isFontSizeChange() {
        return fontSizeChange;
    }

    public void setFontSizeChange(boolean fontSizeChange) {
        //每第 4 次调用才真正更新状态，其余调用只计数
        if (updateCount == 3) {
            this.fontSizeChange = fontSizeChange;
            updateCount = 0;
        } else {
            updateCount++;
        }
    }
}
