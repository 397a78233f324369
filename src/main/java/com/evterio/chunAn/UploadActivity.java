/*
 * Lets the user compose a post from text, optional images or one video, the current location and,
 * for the "信息岛" type, a category and phone number, then publishes it. onCreate wires the views,
 * sizes the text box, starts location lookup, shows category tags for "信息岛" and asks the server
 * for a user id. The add button opens a menu: gallery images, gallery video, or camera recording
 * that starts when the accelerometer reports a sideways tilt. Picker results replace mPhotoList
 * through onActivityResult. On submit every selected file is uploaded, and a shared completion
 * counter calls addUGC exactly once after the last upload finishes, which posts the JSON body.
 */
package com.evterio.chunAn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.adapter.UploadClassifyAdapter;
import com.evterio.chunAn.ui.fragment.adapter.UploadImageAdapter;
import com.evterio.chunAn.ui.view.BottomMenuDialog;
import com.evterio.chunAn.ui.view.CustomProgress;
import com.evterio.chunAn.utls.LocaltionUtil;
import com.evterio.chunAn.utls.PermissionReq;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UtilsTools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传素材界面 [图片，视频]
 */
public class UploadActivity extends SupportActivity implements OnItemClickListener, UploadImageAdapter.addMoreListener, View.OnClickListener,SensorEventListener {
    /**
     * Current media selection, shared by the adapter, the picker's preselection, the preview and
     * the upload loop; it stays null until a picker returns RESULT_OK.
     */
    private List<LocalMedia> mPhotoList;

    private static String TAG = UploadActivity.class.getSimpleName();
    /**
     * Server URLs of uploaded images, filled by the upload callbacks and read by addUGC when it
     * builds the medias array.
     */
    private ArrayList<String> mUploadImageList = new ArrayList<>();
    /**
     * Server URLs whose extension is mp4 or flv; addUGC appends them after the image URLs.
     */
    private ArrayList<String> mUploadVideoList = new ArrayList<>();

    private UploadImageAdapter mAdapter;
    private RecyclerView mRecy;
    private RecyclerView mRecyBack;
    private int photoWidth = 200;
    private EditText mEditView;
    private AMapLocation result;
    private TextView mLocation;

    /**
     * Number of upload callbacks to wait for; uploadImageList sets it to the selection size before
     * the first request starts.
     */
    private int MAXUPLOAD = 0;

    /**
     * Count of uploads finished so far, whether they succeeded, failed or had no file; addUGC runs
     * when it reaches MAXUPLOAD.
     */
    private int uploadCount = 0;

    /**
     * onClick overwrites this with the edit box text before uploading, so the default text is
     * never what gets posted from the add button.
     */
    private String content = "新创建的帖子或者评论";

    BottomMenuDialog bottomMenu;

    private CustomProgress dialog;

    private ImageView mBack;
    private TextView mAdd;

    private RelativeLayout mSelectLayout;
    private TextView mSelectText;

    //信息岛 创建 帖子
    public static String TYPE = "TYPE";
    /**
     * Taken from the intent extra; "信息岛" turns on categories and the phone field, and "淳安圈"
     * changes the text box height and the src value.
     */
    private String createType;
    private EditText mPhone;
    private LinearLayout mPhoneLayout;

    //来源
    private String ugcSource = "";

    private RelativeLayout mBackground;
    private ImageView mGifview;
    private List<Sensor> sensors;
    private Sensor sensor;
    /**
     * One-shot guard so that only one camera launch happens per tilt session; the "拍视频" menu sets
     * it back to true.
     */
    private boolean isFist = true;

    /**
     * Starts this screen with the post type in the TYPE extra, which onCreate reads into
     * createType.
     */
    public static void newInstance(Context context, String type) {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the layout extends under a transparent status bar and the status bar
        // icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_upload);
        createType = getIntent().getStringExtra(TYPE);
        mBackground = (RelativeLayout) findViewById(R.id.background);
        mGifview = (ImageView) findViewById(R.id.imgpc);
        mBack = (ImageView) findViewById(R.id.back);
        mAdd = (TextView) findViewById(R.id.add);
        mLocation = (TextView) findViewById(R.id.location);
        mSelectText = (TextView) findViewById(R.id.text_item);
        mEditView = (EditText) findViewById(R.id.edit);
        mPhone = (EditText) findViewById(R.id.phone);
        mRecy = (RecyclerView) findViewById(R.id.recy);
        mRecyBack = (RecyclerView) findViewById(R.id.recy_back);
        mSelectLayout = (RelativeLayout) findViewById(R.id.select_classify);
        mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        mRecy.setLayoutManager(new GridLayoutManager(this, 3));
        mRecy.setHasFixedSize(true);
        mAdapter = new UploadImageAdapter(this, this);
        mAdapter.setOnItemClickListener(this);
        mRecy.setAdapter(mAdapter);
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mSelectLayout.setOnClickListener(this);
        // The chosen-category chip stays hidden until a tag is tapped in initClassify.
        mSelectLayout.setVisibility(View.GONE);
        //布局里面输入框 的高度
        relayoutEditView();
        //获取当前位置
        getCurrentLocation();
        if ("信息岛".equals(createType)) {
            initClassify();
            mPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            mPhoneLayout.setVisibility(View.GONE);
        }

        // Runs for every post type; its result is stored only in a static field and does not block
        // submitting.
        queryToBUser();

    }


    /**
     * Posts the access token, a timestamp and the action id for "淳安圈". When the reply has code 0,
     * it copies data.userId into OnAirConsts.UGC_USER_ID. Failures and JSON errors are only logged
     * or ignored, so the field keeps its earlier value.
     */
    private void queryToBUser() {
        String url = Consts.queryToBUerId();
        Log.e("帖子url", url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("actionId", WordKeyTypeManger.getWordType("淳安圈"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkService service = new NetworkService();
        // Request code 0 is only passed through to the listener's what argument.
        service.setRequestBodyForJson(0, jsonObject.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("UploadDebug", "------------" + response.get().toString());
                try {
                    JSONObject resultJson = new JSONObject(response.get().toString());
                    if (resultJson != null) {
                        int code = resultJson.getInt("code");
                        if (code == 0) {
                            String ugcUserId = resultJson.getJSONObject("data").getString("userId");
                            OnAirConsts.UGC_USER_ID = ugcUserId;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * 布局里面输入框 的高度
     */
    private void relayoutEditView() {
        // Sizes the text box so that it fills the screen height left after the fixed bars and
        // three rows of media thumbnails. Each thumbnail is one third of the screen width minus
        // 40dp, at a 3:2 ratio. For example, a column width of 320px gives itemHeight 640/3 = 213
        // by integer division. With a 1920px screen and 525px for 175dp plus 120px for 40dp, that
        // leaves 1920 - 525 - 639 - 120 = 636px.
        int screenHeight = UtilsTools.gethigh(this);
        int width = (UtilsTools.getwidth(this) - UtilsTools.dip2px(this, 40)) / 3;
        int itemHeight = width * 2 / 3;
        int height = 0;
        // "淳安圈" reserves 175dp instead of 125dp above the grid.
        if ("淳安圈".equals(createType)) {
            height = screenHeight - UtilsTools.dip2px(this, 175) - itemHeight * 3 - UtilsTools.dip2px(this, 40);
        } else {
            height = screenHeight - UtilsTools.dip2px(this, 125) - itemHeight * 3 - UtilsTools.dip2px(this, 40);
        }
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        mEditView.setLayoutParams(mParam);
    }

    /**
     * 上传文件列表
     */
    private void uploadImageList() {
        // With no selection it posts the text at once. Otherwise it starts one upload per file and
        // leaves posting to the last callback.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            // MAXUPLOAD and uploadCount must be set before any upload starts, because a missing
            // file increments the counter synchronously inside the loop.
            MAXUPLOAD = mPhotoList.size();
            uploadCount = 0;
            for (int i = 0; i < MAXUPLOAD; i++) {
                String filePath = mPhotoList.get(i).getPath();
                uploadImage(filePath);
            }
        } else {
            addUGC(content);
        }

    }


    /**
     * 上传文件
     *
     * @param path
     */
    private void uploadImage(final String path) {
        // Sends one file as a POST to OnAirConsts.DOWNLOAD_URL with app, company, file name and
        // user fields. Every outcome increments uploadCount. For example, with three files where
        // one fails, the third callback, whichever it is, finds 3 == 3 and calls addUGC with the
        // two URLs that arrived.
        final File file = new File(path);
        // A path whose file is missing sends no request but still counts toward uploadCount.
        if (file.exists()) {
            Request<String> request = NoHttp.createStringRequest(OnAirConsts.DOWNLOAD_URL, RequestMethod.POST);
            request.add("appCode", Consts.APPCODE);
            request.add("companyId", Consts.COMPANYID);
            request.add("fileName", file.getName());
            request.add("userId", Preferences.getUserId());

            NetworkService service = new NetworkService();
            service.upload(request, file, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "结果 " + response.get().toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        // Only a message of exactly "upload success" yields a URL. Any other
                        // message shows a toast, and a parse error is swallowed, but the file is
                        // still counted below.
                        if (jsonObject.getString("message").equals("upload success")) {
                            String url = jsonObject.getString("url");
                            // Sorts by extension, case-insensitively, so "CLIP.MP4" goes to the
                            // video list.
                            if (url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("flv")) {
                                mUploadVideoList.add(url);
                            } else {
                                mUploadImageList.add(url);
                            }

                        } else {
                            ToastUtils.ShowCenterToast(getApplicationContext(), "素材上传失败");
                        }
                    } catch (Exception e) {

                    }

                    //上传完成之后
                    uploadCount++;
                    if (uploadCount == MAXUPLOAD) {
                        addUGC(content);
                    }

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    uploadCount++;
                    if (uploadCount == MAXUPLOAD) {
                        addUGC(content);
                    }
                    ToastUtils.show("上传失败： " + file.getName());
                }
            });
        } else {
            uploadCount++;
            if (uploadCount == MAXUPLOAD) {
                addUGC(content);
            }
        }

    }

    /**
     * 最终的提交 发帖接口
     */
    private void addUGC(String note) {
        //图片资源，视频资源，文字资源
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject detailJO = new JSONObject();
            //图片
            JSONArray mediaArray = new JSONArray();
            if (mUploadImageList != null && mUploadImageList.size() > 0) {
                for (int i = 0; i < mUploadImageList.size(); i++) {
                    String url = mUploadImageList.get(i);
                    mediaArray.put(url);
                }
            }
            //  视频
            if (mUploadVideoList != null && mUploadVideoList.size() > 0) {
                for (int i = 0; i < mUploadVideoList.size(); i++) {
                    String url = mUploadVideoList.get(i);
                    mediaArray.put(url);
                }
            }
            /**
             * 默认标题按内容的前10个字符来拟定
             * 如果标题超过10个字符，则自动截取
             */
            if (note.length() > 10) {
                jsonObject.put("title", note.substring(0, 10));
            } else {
                jsonObject.put("title", note);
            }
            // Other types use ugcSource from the category tag. For types other than "信息岛" no tag
            // can be chosen, so src stays empty.
            if ("淳安圈".equals(createType)) {
                jsonObject.put("src", WordKeyTypeManger.getWordType(createType));
            } else {
                jsonObject.put("src", ugcSource);
            }
            jsonObject.put("medias", mediaArray);
            //添加用户ID
            jsonObject.put("fansId", Preferences.getUserId());
            detailJO.put("contentHtml", note);
            detailJO.put("ugc_name", Preferences.getNickName());
            detailJO.put("ugc_headimgurl", Preferences.getHeadpic());
            detailJO.put("ugc_userId", Preferences.getUserId());
            // An empty address is sent when location has not arrived or was denied.
            detailJO.put("ugc_location", result != null ? result.getAddress() : "");
            // The phone field is read even when its layout is hidden, in which case whatever it
            // holds, usually empty text, is sent.
            detailJO.put("ugc_phone", mPhone.getText().toString());
            jsonObject.put("cDetail", detailJO);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String param = jsonObject.toString();
        // Created but not used; only param is sent.
        JSONObject jsonObjectBody = new JSONObject();


        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.getCreateCatalogue(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "创建帖子 " + response.toString());
                ToastUtils.ShowCenterToast(getApplicationContext(), "文章稍后可见");
                // On success the selection and image URLs are cleared and the grid is refreshed.
                // The text box is emptied whether or not media was selected.
                try {
                    if (mPhotoList != null) {
                        mUploadImageList.clear();
                        mPhotoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mEditView.setText("");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                ToastUtils.ShowCenterToast(getApplicationContext(), "发布失败");
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置默认Fragment动画  横向
        return new DefaultHorizontalAnimator();
    }

    /**
     * Unregisters the accelerometer listener, which is still registered if the tilt overlay was
     * opened and no tilt arrived before leaving.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        manager.unregisterListener(UploadActivity.this);

    }


    /**
     * 选择图片或视频
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(mPhotoList);
                    mAdapter.notifyDataSetChanged();
                    Log.e(TAG, "onActivityResult:" + mPhotoList.size());
                    break;
                case 2:
                    // 视频选择结果回调
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setData(mPhotoList);
                    mAdapter.notifyDataSetChanged();
                    Log.e(TAG, "onActivityResult:" + mPhotoList.size());

                    break;


            }
        }
    }


    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {

        // Previews the tapped item in the picker's viewer, using the same list the adapter shows.
        PictureSelector.create(UploadActivity.this).externalPicturePreview(position, mPhotoList);

    }

    @Override
    public void onAddButtonClick() {

        bottomMenu = new BottomMenuDialog.Builder(this)
                .setTitle("添加素材")
                .addMenu("图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        // Allows up to 9 images and preselects the current selection, so reopening
                        // keeps earlier picks.
                        PictureSelector.create(UploadActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)
                                .glideOverride(photoWidth, photoWidth)
                                .selectionMedia(mPhotoList)
                                .forResult(1);
                    }
                })
                .addMenu("短视频", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        // Allows one video of 2 to 120 seconds, returned under request code 2.
                        PictureSelector.create(UploadActivity.this)
                                .openGallery(PictureMimeType.ofVideo())
                                .maxSelectNum(1)
                                .glideOverride(photoWidth, photoWidth)
                                .selectionMedia(mPhotoList)
                                .videoMaxSecond(120)
                                .videoMinSecond(2)
                                .recordVideoSecond(120)
                                .videoQuality(1)
                                .forResult(2);
                    }
                })
                .addMenu("拍视频", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        // Re-arms the one-shot tilt trigger, shows the overlay and registers the
                        // accelerometer.
                        isFist = true;
                        mBackground.setVisibility(View.VISIBLE);
                        initVideoScreen();
                    }
                })
                .create();
        bottomMenu.show();
    }

    /**
     * 填充分类标签列表
     */
    private void initClassify() {
        // Fills a four-column grid with fixed category labels. Tapping one shows it in the chip
        // and stores its word type in ugcSource, which onClick requires for "信息岛".
        ArrayList<String> mMessageList = new ArrayList<>();
        String[] classify = new String[]{"活动", "促销", "招聘", "公告", "房产", "转让", "家政", "其他"};
        for (int i = 0; i < classify.length; i++) {
            mMessageList.add(classify[i]);
        }

        //分类标签适配器
        UploadClassifyAdapter adapter = new UploadClassifyAdapter(this, mMessageList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // Assumes the tapped item view is itself a TextView.
                String text = ((TextView) view).getText().toString();
                mSelectText.setText(text);
                mSelectLayout.setVisibility(View.VISIBLE);
                //发帖类型
                ugcSource = WordKeyTypeManger.getWordType(text);
            }
        });
        mRecyBack.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyBack.setHasFixedSize(true);
        mRecyBack.setAdapter(adapter);
    }

    /**
     * 当前的位置
     */
    private void getCurrentLocation() {
        // Asks for coarse location and Wi-Fi change permissions. Once they are granted, the
        // handler receives what 0 for start, 1 with an AMapLocation or null, and 2 for stop. A
        // denial only logs, so result stays null and addUGC sends an empty address.
        PermissionReq.with(this).permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE).result(new PermissionReq.Result() {
            @Override
            public void onGranted() {
                LocaltionUtil mLocationUtil = new LocaltionUtil(UploadActivity.this);
                // Overriding dispatchMessage instead of handleMessage handles each message
                // directly in this switch.
                mLocationUtil.startLocation(new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                Log.d(TAG, "开始定位");
                                break;
                            case 1:
                                result = (AMapLocation) msg.obj;
                                if (result == null) {
                                    mLocation.setText("无法获取您的位置信息");
                                } else {
                                    String address = result.getAddress();
                                    if (TextUtils.isEmpty(address)) {
                                        mLocation.setText("无法获取您的位置信息");
                                    } else {
                                        mLocation.setText(address);
                                    }
                                }
                                Log.e(TAG, "定位结果：" + result);
                                break;
                            case 2:
                                Log.d(TAG, "定位停止");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                Log.e(TAG, "未获取到定位权限");
            }
        }).request();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Submitting requires a category for "信息岛" and non-empty text. It then starts the uploads
        // and leaves the screen right away, so the upload and post callbacks finish after the
        // screen is gone.
        switch (view.getId()) {
            case R.id.add:
                if (TextUtils.isEmpty(ugcSource) && "信息岛".equals(createType)) {
                    Toast.makeText(this, "请选择发布类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                content = mEditView.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "您的伟大言论还未输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                //如果 有 图片需要先上传图片
                uploadImageList();
                onBackPressed();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.select_classify:
                // Tapping the chip clears the category, so "信息岛" needs a new choice before
                // posting.
                mSelectLayout.setVisibility(View.GONE);
                ugcSource = "";
                break;

        }
    }

    /**
     * 拍视频的时候加载动画
     */
    private void initVideoScreen() {

        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);

        sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        sensor = sensors.get(0);
        //绑定监听
        manager.registerListener(UploadActivity.this, sensor, SensorManager.SENSOR_DELAY_GAME);


        mGifview.setBackgroundResource(R.drawable.show_right_location_animation);
        final AnimationDrawable animationDrawable = (AnimationDrawable) mGifview.getBackground();
        mGifview.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float f = sensorEvent.values[0];
        //x轴加速度在7到10之间时开始拍视频
        if (f > 7 && f < 10 && isFist) {
            // The flag is cleared before unregistering because events already queued could
            // otherwise launch the camera twice.
            isFist = false;
            mBackground.setVisibility(View.GONE);
            SensorManager manager=(SensorManager) getSystemService(SENSOR_SERVICE);
            manager.unregisterListener(UploadActivity.this);
            // Records a 2 to 120 second video and returns it under request code 2, the same path
            // as the gallery video.
            PictureSelector.create(UploadActivity.this)
                    .openCamera(PictureMimeType.ofVideo())
                    .videoMaxSecond(120)
                    .videoMinSecond(2)
                    .recordVideoSecond(120)
                    .videoQuality(1)
                    .forResult(2);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
