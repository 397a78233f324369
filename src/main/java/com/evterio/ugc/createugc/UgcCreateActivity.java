/*
 * Composes a post of one kind: text plus up to nine pictures chosen through PictureSelector and
 * shown as thumbnails. On send, the input is checked, the user must be logged in, and the button
 * is disabled. Without pictures the post is created at once. With pictures, the local paths are
 * uploaded through the IUpload service, and its listener calls createPost with the returned URLs.
 * The uploading flag and pendingContent carry state from onClick to that listener. createPost
 * builds the JSON body from the text, the URLs and the user's data, and finishes the screen on
 * success.
 */
package com.evterio.ugc.createugc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.network.Api;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new post of one kind (WORD_TYPE, such as "报料" or its word type code): text and up to
 * nine pictures. The pictures are uploaded first, then the post is created with their URLs. A
 * post with neither text nor picture is refused.
 */
public class UgcCreateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the gallery, matched again in onActivityResult.
     */
    private static final int PICK_PICTURES = 1;

    private EditText editView;
    private LinearLayout picLayout;
    private View send;
    private String wordType;
    /**
     * The current selection. It is replaced wholesale by each gallery result and passed back
     * through selectionMedia, so the gallery reopens with these pictures checked.
     */
    private List<LocalMedia> pictures = new ArrayList<>();
    /**
     * True from the start of an upload until its first callback. Only a callback that finds it
     * true acts, so a second callback for the same upload cannot post twice.
     */
    private boolean uploading;
    /**
     * The text as it was when send was tapped; later edits during the upload do not change the
     * post.
     */
    private String pendingContent;
    /**
     * Created once and reused. Each send with pictures registers this same object with the upload
     * service.
     */
    private IUpload.UploadStatusListener uploadListener;

    public static void launch(Context context, String wordType) {
        Intent intent = new Intent(context, UgcCreateActivity.class);
        intent.putExtra("WORD_TYPE", wordType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_create_layout);
        wordType = getIntent().getStringExtra("WORD_TYPE");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.febase_icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(wordType);
        editView = findViewById(R.id.editview);
        picLayout = findViewById(R.id.picLayout);
        send = findViewById(R.id.send);
        findViewById(R.id.picsSelect).setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picsSelect) {
            // Limited to images, at most nine.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .selectionMedia(pictures)
                    .forResult(PICK_PICTURES);
        } else if (v == send) {
            final String content = editView.getText().toString().trim();
            // Text is trimmed first, so whitespace alone counts as empty. The post is refused only
            // when both text and pictures are missing.
            if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
                ToastUtils.show("请输入内容或添加图片");
                return;
            }
            // A logged-out user is sent to login before the button is disabled, so send stays
            // usable on return.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(this);
                return;
            }
            // Disabled before any request so repeated taps do not send twice. It is enabled again
            // on an upload error or any answer to the post.
            send.setEnabled(false);
            if (pictures.isEmpty()) {
                // With no pictures the post is created directly with an empty media list.
                createPost(content, new ArrayList<String>());
                return;
            }
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : pictures) {
                paths.add(media.getPath());
            }
            pendingContent = content;
            uploading = true;
            if (uploadListener == null) {
                uploadListener = newUploadListener(this);
            }
            IService.getService(IUpload.class).addUploadStatusListener(uploadListener);
            IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, paths);
        }
    }

    /**
     * Static, and holding the activity only through a WeakReference, so the listener kept by the
     * upload service does not keep the activity alive. Once the activity is collected, both
     * callbacks do nothing.
     */
    private static IUpload.UploadStatusListener newUploadListener(UgcCreateActivity activity) {
        final WeakReference<UgcCreateActivity> ref = new WeakReference<>(activity);
        return new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> urls) {
                UgcCreateActivity a = ref.get();
                if (a != null && a.uploading) {
                    a.uploading = false;
                    // The flag is cleared before posting, then the saved text is posted with the
                    // URLs the upload service returned.
                    a.createPost(a.pendingContent, urls);
                }
            }

            @Override
            public void onError(IUpload.SrcType srcType, String msg) {
                UgcCreateActivity a = ref.get();
                if (a != null && a.uploading) {
                    a.uploading = false;
                    // After a failed upload, send becomes usable again and the service's message
                    // is shown. No post is created.
                    a.send.setEnabled(true);
                    ToastUtils.show(msg);
                }
            }
        };
    }

    /**
     * Creates the post; the title is the first ten characters of the text.
     */
    private void createPost(String content, List<String> urls) {
        IUserData user = IService.getService(IUserData.class);
        // Maps the kind name through WordKeyTypeManger; when that gives null, the kind name itself
        // is sent as src.
        String src = WordKeyTypeManger.getWordType(wordType);
        JSONObject post = new JSONObject();
        post.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        post.put("timeStamp", System.currentTimeMillis());
        // The title is the first ten chars of the text; "Hello world again" gives "Hello worl".
        // Text of ten chars or fewer is kept whole, and a picture-only post gets an empty title.
        post.put("title", content.length() > 10 ? content.substring(0, 10) : content);
        post.put("src", src != null ? src : wordType);
        // The URLs are copied into a new list for the JSON array; no pictures gives [].
        post.put("medias", new JSONArray(new ArrayList<Object>(urls)));
        post.put("fansId", user.getUserId());
        JSONObject detail = new JSONObject();
        detail.put("contentHtml", content);
        detail.put("ugc_name", user.getNickName());
        detail.put("ugc_headimgurl", user.getUserHead());
        detail.put("ugc_userId", user.getUserId());
        post.put("cDetail", detail);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCreateCatalogue(), post.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                // Re-enabled for every answer. On success the screen closes; otherwise the
                // backend's message is shown, or "发布失败" when the body does not parse.
                send.setEnabled(true);
                JSONObject result = JSON.parseObject(s);
                if (result != null && result.getIntValue("code") == 0) {
                    ToastUtils.show("发布成功");
                    finish();
                } else {
                    ToastUtils.show(result != null ? result.getString("message") : "发布失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                send.setEnabled(true);
                ToastUtils.show("发布失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous pictures and thumbnails as they were.
        if (requestCode == PICK_PICTURES && resultCode == RESULT_OK) {
            pictures = PictureSelector.obtainMultipleResult(data);
            // Old thumbnails are removed first, so each result shows only the new selection.
            picLayout.removeAllViews();
            // One square size is computed once and reused for every thumbnail.
            int size = DPUtils.dp2px(72);
            for (LocalMedia media : pictures) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picLayout.addView(image, new LinearLayout.LayoutParams(size, size));
                ImageBinder.bindLocalFile(image, media.getPath(), R.drawable.default_img);
            }
        }
    }
}
