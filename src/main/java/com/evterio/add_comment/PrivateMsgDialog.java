/*
 * A bottom-anchored dialog for writing a comment, optionally with one picture, and posting it. The
 * Bundle arguments are read into fields when the view is created, and they decide whether the post
 * is a first comment, a second comment or a reply, and which endpoint gets it. On send the user
 * must be logged in. A chosen picture is uploaded first, its remote URLs are passed to addComment,
 * and addComment builds the JSON body for addCommentToNet. A code 0 response clears the input and
 * notifies the registered CommentResultListener.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论弹框
 *
 */
public class PrivateMsgDialog extends DialogFragment implements View.OnClickListener {

    private String sid;
    private String stype;
    /**
     * True for a follow-up comment. It is cleared after a successful post, so later sends from the
     * same dialog take the first-comment branch in addComment.
     */
    private boolean secondComment;
    /**
     * Read from the "showReplay" key, defaulting to true when a Bundle is given. It shows or hides
     * the picture button, and together with secondComment it picks the reply payload or the
     * second-comment payload.
     */
    private boolean onlyShowReplay;
    private String commentId;
    private String beCommentedId;
    private String beCommentedName;
    /**
     * Chooses the createCommentByAppd endpoint and its extra fields, and gates reading isCache,
     * pushId and userType.
     */
    private boolean oldInterface;
    private String pushId;
    private String userType;
    private String isCache;
    private int sourceType;
    private String title;
    private String circleId;
    private String commentLink;
    // 来源
    private String src;

    private EditText mCommentContent;
    private FrameLayout mPicLayout;
    private ImageView mCommentPics;
    private ImageView mPicDelete;
    private ImageView mPicsSelect;
    private Button mCommentSend;
    private CommonLoadingDialog commonLoadingDialog;
    private CommentResultListener listener;

    /**
     * Local file paths of the picked image. It holds at most one entry, since selection is single
     * and the list is cleared before each add. A non-empty list means the image is uploaded before
     * posting.
     */
    private ArrayList<String> pictures = new ArrayList<>();


    /**
     * @param args Bundle params：
     *             sid  当前内容的id
     *             stype  当前内容类型
     *             commentId 评论id(仅用于回复评论)
     *             beCommentedId  被评论的id (仅用于回复评论)
     *             beCommentedName 被评论的人的名字 (仅用于回复评论)
     *             pushId  推送的ID (仅用于老接口)
     *             userType  用户类型(仅用于老接口)
     *             isCache (仅用于老接口)
     *             sourceType  来源类型
     *
     */
    public static PrivateMsgDialog newInstance(Bundle args) {
        // The arguments are only stored here; handleParams reads them when the view is created.
        PrivateMsgDialog comment = new PrivateMsgDialog();
        comment.setArguments(args);
        return comment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_edit_bottom_layout, container, false);
        // Must run before initViews, because initViews reads onlyShowReplay to set the picture
        // button's visibility.
        handleParams();
        initViews(view);
        return view;
    }

    private void handleParams() {
        // With no arguments every field keeps its Java default, so onlyShowReplay stays false. The
        // picture button is then hidden and addComment takes the first-comment branch with a null
        // sid.
        if (getArguments() != null){
            sid = getArguments().getString("sid");
            stype = getArguments().getString("stype");
            secondComment = getArguments().getBoolean("secondComment");
            onlyShowReplay = getArguments().getBoolean("showReplay", true);
            oldInterface = getArguments().getBoolean("oldInterface");
            Log.e("dbg","------sourceType"+getArguments().containsKey("sourceType")+", ----------"+getArguments().getInt("sourceType", 0));
            Log.e("dbg","------title"+getArguments().containsKey("title")+", ----------"+getArguments().getString("title", "123"));
            sourceType = getArguments().getInt("sourceType", 0);
            //代表第二次评论
            if(secondComment){
                // Reply target fields are read only for second comments; otherwise they stay null.
                commentId = getArguments().getString("commentId");
                beCommentedId = getArguments().getString("beCommentedId");
                beCommentedName = getArguments().getString("beCommentedName");
            }
            //老接口参数
            if(oldInterface){
                isCache = getArguments().getString("isCache");
                pushId = getArguments().getString("pushId");
                userType = getArguments().getString("userType");
            }
            title = getArguments().getString("title");
            circleId = getArguments().getString("circleId");
            commentLink = getArguments().getString("commentLink");
            src = getArguments().getString("src");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);
        // Built once, non-cancelable, shown when a logged-in user presses send, and dismissed on
        // each completion path: empty input, upload error, server response or network error.
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, height wrapping the content, pinned to the bottom, with a fully
            // transparent background (ARGB 0x00000000).
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // Runs 100 ms after onStart on the handler. It sets the reply hint when secondComment is
        // true and opens the keyboard each time the dialog starts.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if(secondComment){
                    mCommentContent.setHint("回复：" + beCommentedName );
                }
                KeyboardUtils.showSoftKeyboard(mCommentContent);
            }
        },100);
    }

    private void initViews(View view) {
        mCommentContent = view.findViewById(R.id.editview2);
        mPicLayout = view.findViewById(R.id.picLayout);
        mCommentPics = view.findViewById(R.id.commentPics);
        mPicDelete = view.findViewById(R.id.picDelete);
        mPicsSelect = view.findViewById(R.id.picsSelect);
        mCommentSend = view.findViewById(R.id.commentSend);

        // The picture picker is offered only when onlyShowReplay is true.
        if(!onlyShowReplay){
            //不显示图片选择
            mPicsSelect.setVisibility(View.GONE);
        }else {
            mPicsSelect.setVisibility(View.VISIBLE);
        }

        mPicDelete.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mPicsSelect.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Deleting drops the stored path, hides the preview and resets the image view to the
        // default drawable, so the next send posts text only.
        if(id == R.id.picDelete){
            if (pictures != null){
                pictures.clear();
            }
            mPicLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(mCommentPics, "", R.drawable.default_img);
        }else if(id == R.id.commentSend){
            // A logged-out user is sent to the login screen; nothing is posted and no loading
            // dialog is shown.
            if (IService.getService(IUserData.class).isLogined()){
                commonLoadingDialog.show();
                if (pictures != null && pictures.size() > 0){
                    uploadPic(v);
                }else {
                    addComment(v, null);
                }
            }else {
                Router.launchLoginActivity(v.getContext());
            }
        }else if(id == R.id.picsSelect){
            // Single-image gallery pick. Request code 188 must equal the code checked in
            // onActivityResult, or the result is ignored.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(188);
        }
    }

    private void uploadPic(View v) {
        // The listener is added before upload() is called. On success the uploaded URLs go to
        // addComment; on error the loading dialog ends with a failure toast and nothing is posted.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> ossUrls) {
                addComment(v, ossUrls);
            }

            @Override
            public void onError(IUpload.SrcType srcType, String msg) {
                commonLoadingDialog.dismiss();
                ToastUtils.show("评论失败");
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    private void addComment(View view, List<String> imgs){
        // Text is trimmed, so "  " becomes "" and is rejected when there are no images. With an
        // uploaded image, the same input is posted with empty content.
        String content = mCommentContent.getText().toString().trim();
        if(TextUtils.isEmpty(content) && (imgs == null || imgs.size() == 0)){
            ToastUtils.show("未添加评论内容");
            commonLoadingDialog.dismiss();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("sid", sid);
        jsonObject.put("stype", stype);
        String type;
        // Payload choice: secondComment with showReplay false gives pid=sid, empty beCommented
        // fields and ptype=stype. secondComment with showReplay true gives a reply, with
        // pid=commentId and ptype "comment". Otherwise a first comment, with pid=sid and no
        // beCommented fields.
        if(secondComment && !onlyShowReplay){
            //第二次评论
            jsonObject.put("pid", sid);
            jsonObject.put("beCommentedId", "");
            jsonObject.put("beCommentedName", "");
            type = stype;
        }else if(secondComment && onlyShowReplay){
            //回复评论
            jsonObject.put("pid", commentId);
            jsonObject.put("beCommentedId", beCommentedId);
            jsonObject.put("beCommentedName", beCommentedName);
            type = "comment";
        }else {
            //第一次评论
            jsonObject.put("pid", sid);
            type = stype;
        }
        jsonObject.put("ptype", type);
        jsonObject.put("content", content);
        jsonObject.put("sourceType", sourceType);
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());

        // Extra metadata nested under "others". It is attached only after the interface branch, so
        // src added for the old interface is included.
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", commentLink);

        // Images are sent only when the upload returned URLs; a text-only post omits the key.
        if(imgs != null && imgs.size() > 0){
            jsonObject.put("images", imgs);
        }

        String url;
        // The old endpoint also needs isCache and a fansMap with the commenter's nickname and head
        // image. src is copied only when it equals "ugc".
        if (oldInterface) {
            jsonObject.put("isCache", isCache);

            if ("ugc".equals(src)) {
                others.put("src", src);
            }
            //评论人用户信息(fansMap)
            JSONObject fansMap = new JSONObject();
            fansMap.put("name", IService.getService(IUserData.class).getNickName());
            fansMap.put("thumbnail", IService.getService(IUserData.class).getUserHead());
            jsonObject.put("fansMap", fansMap);

            // alias and userType are sent only when a pushId was supplied.
            if(!TextUtils.isEmpty(pushId)){
                //pushId
                jsonObject.put("alias", pushId);
                jsonObject.put("userType", userType);
            }
            url = CommonApi.createCommentByAppd();
        } else {    // 新接口

            url = CommonApi.createComment();
        }

        jsonObject.put("others", others);

        addCommentToNet(view, url, jsonObject.toString());
    }

    private void addCommentToNet(View view, String url, String params) {
        Log.d("http", "url: " + url);
        // Both callbacks re-enable the pressed send view and dismiss the loading dialog before
        // showing a toast.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Log.e("TAG", "add comment: " + s);
                // A body that parses to null gets a generic failure toast. Code 0 is success; any
                // other code shows the server's message.
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null){
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    if (code == 0){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A missing publishStatus counts as "no", so the user is told the comment
                        // is awaiting review; only "yes" gives the plain success toast.
                        String yes = data.containsKey("publishStatus")?data.getString("publishStatus"):"no";
                        if ("yes".equals(yes)){     // yes 公开
                            Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                        } else {    // 不公开，待审核
                            Toast.makeText(getActivity(), "发送成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }

                        // After success the dialog resets to a blank first comment: keyboard
                        // hidden, text and hint restored, picture dropped and preview hidden.
                        secondComment = false;
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);
                        if (pictures != null){
                            pictures.clear();
                        }
                        mPicLayout.setVisibility(View.GONE);
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "发送失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 changes the picture state; cancelled picks
        // keep the earlier choice.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 188){
                if (pictures != null){
                    // Cleared first, so a new pick replaces the earlier one rather than adding to
                    // it.
                    pictures.clear();
                }
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                String path = "";
                // Only the first selected item's path is used, which matches single-selection
                // mode.
                if(localMedias != null && localMedias.get(0) != null && !TextUtils.isEmpty(localMedias.get(0).getPath())){
                    path = localMedias.get(0).getPath();
                }
                // A non-empty path shows the preview and stores the path, and the keyboard is
                // reopened 100 ms later. An empty path hides the preview and leaves pictures
                // empty.
                if(!TextUtils.isEmpty(path)){
                    //选中的图片不为空时展示选择的图片路径
                    HandlerUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showSoftKeyboard(mCommentContent);
                        }
                    },100);
                    mPicLayout.setVisibility(View.VISIBLE);
                    pictures.add(path);
                    ImageBinder.bindLocalFile(mCommentPics, path, R.drawable.default_img);
                }else {
                    mPicLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The listener is called only for a code 0 response, after the input has been reset.
     */
    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    public interface CommentResultListener{
        void onSuccess();
    }
}
