/*
 * Shows a splash screen and then closes itself by popping the fragment. On activity creation it
 * calls updateSplash with an empty URL, which takes the default branch: a SKIP message 4000 ms
 * later closes the splash. With a remote URL, updateSplash shows a file already saved under
 * Consts.ROOT_DIR as a GIF, an MP4 or a bitmap. If that file is not on disk yet, it shows the
 * default and downloads the file for a later launch. getSplashUrl asks the server for that URL.
 * Closing and video playback are driven by messages to mHandler on the main looper.
 */
package com.evterio.chunAn.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.base.BaseLazyMainFragment;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.network.SSLContextUtil;
import com.evterio.chunAn.ui.view.CustomVideoView;
import com.evterio.chunAn.utls.IOUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashFragment extends BaseLazyMainFragment implements View.OnClickListener {


    private String TAG = "SplashFragment";


    /**
     * Message codes handled by mHandler: SKIP closes the splash, PLAYVIDEO plays the file path
     * carried in msg.obj, and PLAYLOCALVIDEO plays the video bundled as a raw resource.
     */
    private final int SKIP = 0x00;
    private final int PLAYVIDEO = 0x01;
    private final int PLAYLOCALVIDEO = 0x02;
    /**
     * Reserved name for "no downloaded splash". showSplash treats it as the default case, and
     * updateSplash keeps it when the URL is empty or cannot be parsed.
     */
    private static final String SPLASH_FILE_NAME = "splash";
    private GifImageView ivSplash;
    private CustomVideoView vvSplash;




    /**
     * Factory with an empty arguments Bundle; the fragment reads no arguments.
     */
    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        ivSplash = (GifImageView) view.findViewById(R.id.iv_splash);
        vvSplash = (CustomVideoView) view.findViewById(R.id.vv_splash);

    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty URL sends updateSplash to its default branch, so the splash closes 4000 ms
        // later through showSplash(SPLASH_FILE_NAME).
        updateSplash("","");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {


    }

    /**
     * 获取启动页图片
     */
    private void getSplashUrl() {
        String url = Consts.GETWELCOME;
        // The request body holds the access token and the current time in epoch milliseconds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        // Posts the JSON with what code 0. This cache mode falls back to a cached response when
        // the network request fails.
        service.setRequestBodyForJson(0, param, url,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e(TAG, "" + response.get().toString());
                        try {
                            JSONObject jb = new JSONObject(response.get().toString());
                            if (jb.has("data")){
                                String data = jb.getString("data");
                                // org.json's getString turns a JSON null into the string "null",
                                // so both checks mean the server sent no splash, and the fragment
                                // closes after 2000 ms.
                                if (data == null || data.equals("null")){
                                    mHandler.sendEmptyMessageDelayed(SKIP, 2000);
                                }else {
                                    // data is a nested JSON object. Its imgUrl becomes the splash
                                    // source and its linkUrl is passed along with it. A missing
                                    // key raises JSONException, which is caught below with no
                                    // further action.
                                    JSONObject jsonObject = new JSONObject(jb.getString("data"));
                                    String url = jsonObject.getString("imgUrl");
                                    String linkurl = jsonObject.getString("linkUrl");
                                    updateSplash(url,linkurl);
                                }
                            }else {
                                mHandler.sendEmptyMessageDelayed(SKIP, 2000);
                            }


                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });

    }


    /**
     * 更新启动页图片
     */
    private void updateSplash(String url,String linkUrl) {
        String name = SPLASH_FILE_NAME;
        if (TextUtils.isEmpty(url)) {
            showSplash(SPLASH_FILE_NAME);
        } else {
            try {
                name = Uri.parse(url).getLastPathSegment();
            } catch (Exception exception) {
            }

            File f = new File(Consts.ROOT_DIR + name);
            // A file saved on an earlier run is shown directly.
            if (f.exists()) {
                showSplash(name);
            } else {
                // Not on disk yet: the default splash is shown now, so the screen does not wait
                // for the download. The name is copied to a final local so the listener below can
                // capture it.
                final String downloadName = name;
                showSplash(SPLASH_FILE_NAME);
                Log.e(TAG, "download " + url);
                // A new request queue is created for each download. The custom SSL socket factory
                // is applied only when SSLContextUtil returns a context.
                RequestQueue requestQueue = NoHttp.newRequestQueue();
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
                request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
                SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
                if (sslContext != null) {
                    request.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
                requestQueue.add(0, request, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Stores the raw response bytes rather than the decoded string, so image
                        // and video data are written unchanged.
                        WriteStringToFile(response.getByteArray(), downloadName);
                    }


                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });

            }
        }
    }

    /**
     * Writes the bytes to Consts.ROOT_DIR + name, replacing any existing file. Errors are only
     * printed, and the stream is closed in finally whether or not the write succeeded.
     */
    private void WriteStringToFile(byte[] result, final String name) {
        FileOutputStream fos = null;
        try {
            String filePath = Consts.ROOT_DIR + name;
            fos = new FileOutputStream(filePath);
            fos.write(result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeStream(fos);
        }

    }

    /**
     * Closes the splash through the inherited pop(), then calls System.gc() as a hint to the VM.
     * Both SKIP and the end of video playback come here.
     */
    private void startActivity() {
        pop();
        System.gc();
    }


    private void showSplash(String name) {
        // The default name loads nothing and just closes after 4000 ms, leaving whatever the
        // layout shows.
        if (name.equals(SPLASH_FILE_NAME)) {
            mHandler.sendEmptyMessageDelayed(SKIP, 4000);
        } else {
            File splashImg = new File(Consts.ROOT_DIR, name);
            try {
                if (splashImg.exists()) {
                    // The type is chosen by extension, ignoring case: Splash.GIF plays as a GIF,
                    // clip.mp4 as a video, and anything else is decoded as a bitmap.
                    if (name.toLowerCase().endsWith("gif")) {
                        // gif图片显示
                        GifDrawable gifFromPath = new GifDrawable(splashImg);
                        // getDuration gives one loop in milliseconds, and the loop count is set to
                        // 1. SKIP therefore fires as the single play ends: a 3000 ms GIF closes
                        // the splash after 3 s.
                        int time = gifFromPath.getDuration();
                        gifFromPath.setLoopCount(1);
                        ivSplash.setImageDrawable(gifFromPath);
                        Log.e(TAG,"获取gif时长"+time);
                        mHandler.sendEmptyMessageDelayed(SKIP, time);
                    } else if (name.toLowerCase().endsWith("mp4")) {
                        // The video starts through mHandler 500 ms later, with the absolute path
                        // in msg.obj. The video's completion listener, not a timer, then closes
                        // the splash.
                        Message msg = new Message();
                        msg.what = PLAYVIDEO;
                        msg.obj = Consts.ROOT_DIR + name;
                        mHandler.sendMessageDelayed(msg, 500);
                    } else {
                        FileInputStream fis = new FileInputStream(splashImg);
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        ivSplash.setImageBitmap(bitmap);
                        mHandler.sendEmptyMessageDelayed(SKIP, 4000);
                    }
                } else {
                    // The file is missing after all: the bundled welcome drawable is shown, and
                    // the splash closes after 4000 ms.
                    ivSplash.setBackgroundResource(R.drawable.welcome);
                    mHandler.sendEmptyMessageDelayed(SKIP, 4000);
                }
            } catch (Exception e) {
                // Any load or decode failure gets the same fallback as a missing file.
                ivSplash.setBackgroundResource(R.drawable.welcome);
                mHandler.sendEmptyMessageDelayed(SKIP, 4000);
            }

        }
    }

    /**
     * Handler:关闭启动页或播放启动视频
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SKIP:
                    startActivity();
                    break;
                case PLAYVIDEO:
                    // msg.obj is the absolute path built in showSplash.
                    final String url = msg.obj.toString();
                    vvSplash.playVideo(Uri.parse(url));
                    vvSplash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // The image stays over the video view until 200 ms after the player is
                            // prepared, then is removed from layout with GONE.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivSplash.setVisibility(View.GONE);
                                }
                            }, 200);
                        }
                    });
                    vvSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Closing is tied to the end of playback, so the splash lasts as long
                            // as the video.
                            startActivity();
                        }
                    });
                    break;
                case PLAYLOCALVIDEO:
                    // Same flow as PLAYVIDEO, but the source is the raw resource videoplayback,
                    // addressed by an android.resource URI built from the package name.
                    // getActivity() must be non-null when this runs.
                    String uri = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.videoplayback;
                    vvSplash.playVideo(Uri.parse(uri));
                    vvSplash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivSplash.setVisibility(View.GONE);
                                }
                            }, 200);
                        }
                    });
                    vvSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            startActivity();
                        }
                    });
                    break;
            }
        }
    };
}
