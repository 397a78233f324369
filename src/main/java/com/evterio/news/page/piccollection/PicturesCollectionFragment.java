/*
 * Shows one article's images as a full-screen, swipeable gallery with a caption counter. Around
 * the gallery the user can follow the article's media account, collect the article, share it, and
 * read or post comments in a slide-up panel. onCreateView reads the arguments and binds the views,
 * then starts four independent requests: the content detail through CommonNewsDetailApi, the
 * comment config, the comment-closed check and, for a logged-in user, the collected state. The
 * detail callbacks fill the header and the fields that sharing, collecting and analytics reuse.
 * The comment panel and the comment dialog share the reply-target fields beComment and lzComment.
 * MDEventManager reports are skipped until the detail has set mainBean, while ILog and ICollect
 * reports use whatever detail fields are set at that moment.
 */
package com.evterio.news.page.piccollection;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.view.FloatViewPager;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.newsdetail.CommonNewsDetailApi;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Serves as the click listener for every button wired in addListener; onClick tells the buttons
 * apart by comparing the clicked view with each field.
 */
public class PicturesCollectionFragment extends Fragment implements View.OnClickListener {
	private View view;
	private FloatViewPager mViewPager;
	private LinearLayout mYfTitleLayout;
	private LinearLayout mYfBottomLayout;
	private View mBackground;
	/**
	 * Position of the selected page, kept by onPageSelected; the pager's gesture handler uses it
	 * to find the PhotoView whose zoom decides whether a drag pages or pans.
	 */
	private int mSellectIndex = 0;
	private PicturesCollectionPagerAdapter adapter;
	private TextView index;
	private ImageView leftButton;
	private TextView focusTop;
	private ArrayList<String> images;
	private ArrayList<String> descs;
	private CommonNewsDetailApi commonNewsDetailApi;
	/**
	 * Whether the user follows the media account, as last reported to focusStatus; a tap on
	 * focusTop unfollows when true and follows when false.
	 */
	private boolean isFocused = false;
	private RelativeLayout comment_layout;
	private String docid;
	private NumImageView commentPic;
	private RelativeLayout inputLayout;
	private ImageView focusPic;
	private ImageView sharePic;
	private LinearLayout actionLayout;
	private TextView tvComment;

	private ScrollView descLayout;
	private LinearLayout companyInfoLayout;
	private LinearLayout bottom_layout;
	private TextView title;
	private TextView companyNameTop;
	private TextView timeTop;
	private ImageView companyPicTop;
	private ContentDetailModel mainBean;
	private ContentDetailModel.CDetailBean cDetail;
	private String url;
	private String pdid;
	private String pdname;

	private CommentTreeListLayout commentLayout;
	private SlideUp slideUp;
	private View emptyView;
	private CommentDialog commentDialog;
	/**
	 * Target of the comment about to be written; null means a top-level comment on the article,
	 * and buidlBundle reads it to choose between the two bundle shapes.
	 */
	private BeComment beComment;
	/**
	 * Comment last picked in the panel; a tap on the input bar copies it into beComment, and it is
	 * cleared whenever the panel closes or asks for a reset.
	 */
	private BeComment lzComment;
	/**
	 * Starts as "no" and is rewritten from the comment config in queryArticleConfig.
	 */
	private String auditState = "no";
	/**
	 * Latest comment count from the server, handed to the panel each time showComments opens it.
	 */
	private int commentSize;

	/**
	 * Whether the article is in the user's collection; it changes only after the server confirms a
	 * collect or uncollect, and it picks the branch on the next focusPic tap.
	 */
	private boolean isCollected = false;
	/**
	 * Time in milliseconds of the last checkCanSpeak call that passed the 1000 ms throttle.
	 */
	private long preTime;

	/**
	 * Follower count shown in timeTop; it is loaded from the media detail and then adjusted
	 * locally on each follow tap.
	 */
	private int currentFocusCount;

	private String thumbnail;
	private String summary;

	private String titleStr;

	private String contentType;
	private int articleType;
	private String docCompanyId;
	private String companyId;
	private String mediaId;
	private String mediaName;
	private String author;
	private String cbId;
	private String cbName;

	/**
	 * True when the detail's source is the media-account label or its content type is "official".
	 * It switches the header layout, the share and collect URLs, and the statistics type.
	 */
	private boolean isMediaNum;
	/**
	 * Number of images, or 0 when the list is null; it is the denominator of the page counter.
	 */
	private int maxIndex;

	/**
	 * Packs the arguments that onCreateView reads back under the same keys. images and descs are
	 * expected to be index-aligned, since the caption of page i is descs.get(i).
	 */
	public static PicturesCollectionFragment newInstance(String docId, ArrayList<String> images,ArrayList<String> descs) {
		PicturesCollectionFragment fragment = new PicturesCollectionFragment();
		Bundle args = new Bundle();
		args.putString("docid", docId);
		args.putStringArrayList("images", images);
		args.putStringArrayList("descs", descs);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_fragment_pictures_collection_layout, container, false);
		// Arguments must be read before initViews, which sizes the pager and the counter from
		// images and descs.
		docid = getArguments().getString("docid");
		images = getArguments().getStringArrayList("images");
		descs = getArguments().getStringArrayList("descs");
		initViews(view);
		addListener();
		// The detail API is created only after initViews because its listener writes to focusTop,
		// title and the header views as soon as responses arrive.
		commonNewsDetailApi = new CommonNewsDetailApi(docid);
		commonNewsDetailApi.setListener(commonNewsDetailListener);
		commonNewsDetailApi.queryContentByDocId();
		queryArticleConfig();
		checkBanned();
		// For a logged-out user the collected state is never queried, so isCollected stays false.
		if (IService.getService(IUserData.class).isLogined()) {
			checkIsFocused();
		}
		return view;
	}


	/**
	 * Receives the results of every CommonNewsDetailApi call. The detail response fills the shared
	 * fields and triggers the media queries, and the focus callbacks keep isFocused and the button
	 * in step.
	 */
	private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi
			.CommonNewsDetailListener() {

		@Override
		public void onDetailInfoSuccess(String data) {
			Log.d("TAG","/queryContentByDocId: " + data);
			ContentDetailResult result = JSON.parseObject(data , ContentDetailResult.class);
			if (result != null && result.getCode() == 0) {
				String src = result.getData().getSrc();
				contentType = result.getData().getContentType();
				// String.equals with a null argument returns false, so a missing source or content
				// type leaves isMediaNum false.
				if ("媒体号".equals(src) || "official".equals(contentType)) {
					isMediaNum = true;
				}else {
					isMediaNum = false;
				}
				articleType = result.getData().getArticleType();
				docCompanyId = result.getData().getCompanyid();
				thumbnail = result.getData().getThumbnail();
				author = result.getData().getAuthor();
				summary = result.getData().getSummary();
				companyId = result.getData().getCompanyid();
				// Only the first cibiao entry is used; when the list is empty, cbId and cbName
				// keep their earlier values, which are null on the first load.
				if(result.getData().getCibiao() != null && result.getData().getCibiao().size() > 0){
					cbId = result.getData().getCibiao().get(0).getCbid();
					cbName = result.getData().getCibiao().get(0).getCbname();
				}
				mediaId = result.getData().getUserid();
				mediaName = result.getData().getAuthor();
				// Media-number posts also load the account profile and the follow state. The
				// follow button is hidden when the logged-in user is the author.
				if (isMediaNum) {
					commonNewsDetailApi.queryMediaNumDetail(mediaId);
					commonNewsDetailApi.queryFocus(mediaId);
					String loginID = IService.getService(IUserData.class).getUserId();
					if (loginID.equals(mediaId)) {
						focusTop.setVisibility(View.GONE);
					} else {
						focusTop.setVisibility(View.VISIBLE);
					}
				}
				// Runs last, so that isMediaNum, cbName and mediaId are already set when the
				// header and URL are built.
				initTitleData(result.getData());
			}
		}

		@Override
		public void onMediaNumInfo(String data) {
			// Writes the account name into both companyNameTop and title, and the follower count
			// into timeTop. Whichever of this callback and initTitleData runs later decides the
			// final header text.
			MediaNumberDetailResult result = JSON.parseObject(data , MediaNumberDetailResult.class);
			if (result != null && result.getCode() == 0) {
				companyNameTop.setText(result.getData().getColorfulCloudName());
				title.setText(result.getData().getColorfulCloudName());
				currentFocusCount = result.getData().getVolumeOfFollowed();
				timeTop.setText(currentFocusCount + "粉丝");
				ImageBinder.bind(companyPicTop , result.getData().getThumbnail() , R.drawable.default_img);
			}
		}

		@Override
		public void focusStatus(boolean isClick ,  boolean status) {
			isFocused = status;
			updateFocusBtn(status);
			if (isClick) {
				if (isFocused){
					currentFocusCount ++;
					//关注上报数据
					attentionUploadLog();
				}else if (currentFocusCount > 0){
                    currentFocusCount --;
				}
				timeTop.setText(currentFocusCount + "粉丝");
			}
		}

		@Override
		public void focusFail() {
			ToastUtils.show("关注失败");
		}

		@Override
		public void cancelFocusFail() {
			ToastUtils.show("取关失败");
		}
	};

	/**
	 * Records the media id and the new state, with the change flag set, in the shared
	 * FocusStateChageUtil singleton, then restyles focusTop to match.
	 */
	private void updateFocusBtn(boolean focus) {
		FocusStateChageUtil.getInstance().setUserId(mediaId);
		FocusStateChageUtil.getInstance().setFocusStateChange(true);
		FocusStateChageUtil.getInstance().setCurrentFocusState(focus);
		if (focus){
			focusTop.setText("已关注");
			focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
		}else {
			focusTop.setText("关注");
			focusTop.setBackgroundResource(R.drawable.news_focustop_btn_normal_bg);
		}
	}

	/**
	 * Builds the statistics record shared by the PV, keep, share and attention uploads. Both
	 * company fields take companyId, and both the document-user and fans fields take the author's
	 * user id mediaId.
	 */
	private StatisticsInfo getInfo() {
		StatisticsInfo info = new StatisticsInfo();
		info.docId = docid;
		info.source = contentType;
		info.userId = IService.getService(IUserData.class).getUserId();
		info.docCompanyId = companyId;
		info.docType = StatisticsInfo.getDocType(articleType);
		info.title = titleStr;
		info.type = isMediaNum ? "mthContent" : "content";
		info.pageId = "imageDetails";
		info.docUserId = mediaId;
		info.userName = mediaName;
		info.beAttentionCompanyId = companyId;
        info.beAttentionFansId = mediaId;
		return info;
	}

	private void pvUploadLog() {
		IService.getService(ILog.class).addActionLogByPv(getInfo());
	}

	private void keepUploadLog() {
		IService.getService(ILog.class).addActionLogByKeep(getInfo());
	}

	/**
	 * Same record as the other uploads, plus the channel derived from the share platform.
	 */
	private void shareUploadLog(IShare.Platform p) {
		StatisticsInfo info = getInfo();
		info.shareChannel = StatisticsInfo.getShareChannel(p);
		IService.getService(ILog.class).addActionLogByShare(info);
	}

	private void attentionUploadLog() {
		IService.getService(ILog.class).addActionLogByAttention(getInfo());
	}

	/**
	 * Skipped when the fragment is no longer attached (getActivity is null) or the data is null,
	 * so mainBean stays null and the MD reports stay off.
	 */
	private void initTitleData(ContentDetailModel data) {
		if (data != null && getActivity() != null) {
			mainBean = data;
			// The channel id and name come from the host activity's intent and must be read before
			// addPageStartMD, which puts them in its event.
			pdid = getActivity().getIntent().getStringExtra("DOC_pdid");
			pdname = getActivity().getIntent().getStringExtra("DOC_pdname");
			addPageStartMD();
			cDetail = data.getCDetail();
			titleStr = data.getTitle();
			// Media-number posts show the company header instead of the title bar, and each kind
			// builds url from its own H5 base plus the doc id and "&isNew=yes".
			if (isMediaNum) {
				title.setVisibility(View.GONE);
				companyInfoLayout.setVisibility(View.VISIBLE);
                companyNameTop.setText(data.getAuthor());
                timeTop.setText(currentFocusCount + "粉丝");
				url = CommonApi.getSingleMNDetailH5Url() + data.getDocid() + "&isNew=yes";
				title.setText(titleStr);
			} else {
				url = CommonApi.getSingleDetailH5Url() + data.getDocid() + "&isNew=yes";
				title.setVisibility(View.VISIBLE);
				companyInfoLayout.setVisibility(View.GONE);
				// A channel label wins over the article title, e.g. cbName "Finance" is shown
				// rather than titleStr; the title is used only when cbName is null or empty.
				title.setText(TextUtils.isEmpty(cbName) ? titleStr : cbName);
			}
			// The read event and the PV log come after url and titleStr are set, because
			// collectInfo and getInfo read them.
			collectInfo(null, "read");
			//pv上报数据
			pvUploadLog();
		}
	}

	private void initViews(View view) {
		inputLayout = (RelativeLayout) view.findViewById(R.id.inputLayout);
		leftButton = (ImageView) view.findViewById(R.id.leftButton);
		mBackground = view.findViewById(R.id.background_view);
		mViewPager = (FloatViewPager) view.findViewById(R.id.viewPager);
		mYfTitleLayout = (LinearLayout) view.findViewById(R.id.yf_title_layout);
		mYfBottomLayout = (LinearLayout) view.findViewById(R.id.yf_bottom_layout);
		mBackground = view.findViewById(R.id.background_view);
		mViewPager = (FloatViewPager) view.findViewById(R.id.viewPager);
		index = (TextView) view.findViewById(R.id.index);
		companyInfoLayout = (LinearLayout) view.findViewById(R.id.companyInfoLayout);
		companyPicTop = (ImageView) view.findViewById(R.id.companyPicTop);
		companyNameTop = (TextView) view.findViewById(R.id.companyNameTop);
		timeTop = (TextView) view.findViewById(R.id.timeTop);
		focusTop = (TextView) view.findViewById(R.id.focusTop);
		title = (TextView) view.findViewById(R.id.title);
		descLayout = (ScrollView) view.findViewById(R.id.descLayout);
		commentPic = (NumImageView) view.findViewById(R.id.commentPic);
		comment_layout = (RelativeLayout) view.findViewById(R.id.comment_layout);
		bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		tvComment= (TextView) view.findViewById(R.id.commentContent);
		sharePic = (ImageView) view.findViewById(R.id.sharePic);
		focusPic = (ImageView) view.findViewById(R.id.focusPic);
		emptyView = view.findViewById(R.id.emptyView);
		actionLayout = (LinearLayout) view.findViewById(R.id.actionLayout);

		// A null image list counts as 0, but descs must still hold at least one entry, because the
		// next line reads descs.get(0).
		maxIndex = images == null ? 0 : images.size();
		mViewPager.setAdapter(adapter = new PicturesCollectionPagerAdapter());
		// With 5 images the counter starts as "1/5 " followed by the first caption, or by nothing
		// when that caption is empty.
		index.setText("1/" + maxIndex + " " + (TextUtils.isEmpty(descs.get(0)) ? "" : descs.get(0)));
		adapter.setImgUrls(images);
		adapter.notifyDataSetChanged();

		commentLayout = (CommentTreeListLayout) view.findViewById(R.id.commentLayout);
		commentLayout.setAddCommentLayoutVisible(false);
		// The comment panel is sized to the full screen height and starts invisible; SlideUp then
		// controls it, starting in the HIDDEN state.
		int screenHeight = DPUtils.getScreenHeight(getActivity());
		commentLayout.setViewWH(screenHeight);
		commentLayout.setVisibility(View.INVISIBLE);
		// Only the lower two thirds of the screen accept the slide gesture; on a 1920 px tall
		// screen that is 1280 px. Once the panel is gone, lzComment is cleared so that a later tap
		// on the input bar writes a top-level comment.
		slideUp = new SlideUpBuilder(commentLayout)
				.withListeners(new SlideUp.Listener.Events() {
					@Override
					public void onSlide(float percent) {
						Log.d("TAG","percent: " + percent);
					}

					@Override
					public void onVisibilityChanged(int visibility) {
						if (visibility == View.GONE) {
							emptyView.setVisibility(View.GONE);
							inputLayout.setEnabled(false);
							lzComment = null;
						} else{
							emptyView.setVisibility(View.VISIBLE);
							inputLayout.setEnabled(true);
						}
					}
				})
				.withTouchableAreaPx(screenHeight  * 2 / 3)
				.withStartGravity(Gravity.BOTTOM)
				.withLoggingEnabled(true)
				.withGesturesEnabled(true)
				.withStartState(SlideUp.State.HIDDEN)
				.build();
	}

	/**
	 * Throttled to one query per 1000 ms: calls at 0 ms and 600 ms run only the first, and a call
	 * at 1200 ms runs again. If speaking is allowed, the input is enabled and its hint ends as
	 * comment_hint while it is empty; otherwise the input is disabled with the cannot_speak hint.
	 */
	private void checkCanSpeak() {
		long cur = System.currentTimeMillis();
		if (cur - preTime > 1000){
			preTime = cur;
			if (IService.getService(IUserData.class).isLogined()) {
				IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
					@Override
					public void status(boolean status) {
						if (status) {
							tvComment.setEnabled(true);
							tvComment.setHint("写评论...");
							if (TextUtils.isEmpty(tvComment.getText().toString().trim())) {
								tvComment.setHint(R.string.comment_hint);
							}
						} else {
							tvComment.setEnabled(false);
							tvComment.setHint(getResources().getString(R.string.cannot_speak));
						}
					}
				});
			}
		}

	}

	/**
	 * Wires the buttons and pager callbacks. focusTop is registered twice, and a second
	 * registration only replaces the same listener.
	 */
	private void addListener() {
		emptyView.setOnClickListener(this);
		focusPic.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		sharePic.setOnClickListener(this);
		focusTop.setOnClickListener(this);
		companyPicTop.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mSellectIndex = position;
				// Example: selecting position 2 of 5 shows "3/5 " followed by descs.get(2), so
				// descs needs an entry for every page.
				index.setText((mSellectIndex + 1) + "/" + maxIndex + " " + (TextUtils.isEmpty(descs.get(position)) ? "" : descs.get(position)));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mViewPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
			@Override
			public void onPositionChange(int mFlingDirection, int mPagerPositionOffsetPixels, float offset) {
				// Overlays fade five times faster than the background. At offset 0.1 the bars are
				// at alpha 0.5 and the background at 0.9; from offset 0.2 on the bars are fully
				// transparent, e.g. at 0.3 the background is at 0.7.
				float finalOffset = Math.min(1f, 5 * offset);
				mYfBottomLayout.setAlpha(1 - finalOffset);
				descLayout.setAlpha(1 - finalOffset);
				bottom_layout.setAlpha(1 - finalOffset);
				mYfTitleLayout.setAlpha(1 - finalOffset);
				mBackground.setAlpha(Math.max(0f, 1 - offset));
			}

			@Override
			public void onFlingOutFinish() {
				// Dragging the image far enough out finishes the host activity.
				getActivity().finish();
			}
		});
		mViewPager.setDisallowInterruptHandler(new FloatViewPager.DisallowInterruptHandler() {
			// Returns true while the current page's PhotoView is zoomed (scale not 1), so drags
			// pan the image instead of paging. It relies on each page view being tagged with its
			// Integer position and containing R.id.image.
			@Override
			public boolean disallowInterrupt() {
				//move gesture to parent ViewPager when image not zoom out
				return ((PhotoView) mViewPager.findViewWithTag(mSellectIndex).findViewById(R.id.image)).getScale() != 1f;
			}
		});

		leftButton.setOnClickListener(this);
		focusTop.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		// Closing from inside the panel also drops the reply target and the dim view before
		// hiding.
		commentLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
			@Override
			public void close() {
				lzComment = null;
				emptyView.setVisibility(View.GONE);
				slideUp.hide();
			}
		});
		commentLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
			@Override
			public void resetBeComment() {
				lzComment = null;
			}
		});
		// A reply tapped inside the panel builds beComment from the tapped comment, with its own
		// scid, and opens the dialog at once. setLzCommentInfo only stores the selection, using
		// the comment id as scid, until the input bar is tapped.
		commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
			@Override
			public void secondCreateComment(CommentInfo data) {
				beComment = new BeComment();
				beComment.setPid(data.getCommentId());
				beComment.setBeCommentedId(data.getDoCommentId());
				beComment.setBeCommentedName(data.getDoCommentName());
				beComment.setScid(data.getScid());
				showCommentDialog();
			}

			@Override
			public void setLzCommentInfo(CommentInfo commentInfo) {
				lzComment = new BeComment();
				lzComment.setPid(commentInfo.getCommentId());
				lzComment.setBeCommentedId(commentInfo.getDoCommentId());
				lzComment.setBeCommentedName(commentInfo.getDoCommentName());
				lzComment.setScid(commentInfo.getCommentId());
			}

			@Override
			public void updateCommentList(int groupPosition, int childPosition, String commentId) {
				// Any list change reported by the panel refreshes the count badge.
				getCommentSizeTaskNew();
			}
		});
	}

	/**
	 * The bundle is built from beComment at the moment of the call, so callers set beComment
	 * first; the listener is attached after show.
	 */
	private void showCommentDialog() {
		commentDialog = CommentDialog.newInstance(buidlBundle());
		commentDialog.show(getChildFragmentManager(),"COMMENT");
		commentDialog.setListener(resultListener);
	}

	/**
	 * On success the dialog closes and the panel refreshes, in mode 2 when a panel reply target
	 * exists and mode 1 otherwise. The panel is opened if hidden, the count is refreshed, and the
	 * MD event is told whether the panel is visible. onDismiss clears beComment, so the next
	 * dialog defaults to a top-level comment.
	 */
	private CommentDialog.CommentResultListener resultListener =  new CommentDialog.CommentResultListener() {

		@Override
		public void onSuccess() {
			commentDialog.dismiss();
			if (lzComment != null) {
				commentLayout.startRefesh(2);
			} else {
				commentLayout.startRefesh(1);
			}
			showComments();
			getCommentSizeTaskNew();
			toCommentMD(slideUp.isVisible());
		}

		@Override
		public void onDismiss() {
			beComment = null;
		}
	};

	/**
	 * A top-level comment sends pid = doc id with empty target fields and secondComment false. A
	 * reply sends the target's commentId, id, name and scid with secondComment true. Both send the
	 * doc id as sid, the content type and the article's H5 link.
	 */
	private Bundle buidlBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("sid", docid);
		String stype = isMediaNum ? "mthContent" : "content";
		boolean secondComment;
		if (beComment == null){
			secondComment = false;
			bundle.putString("pid", docid);
			bundle.putString("beCommentedId","");
			bundle.putString("beCommentedName","");
		}else {
			secondComment = true;
			bundle.putString("commentId", beComment.getPid());
			bundle.putString("beCommentedId", beComment.getBeCommentedId());
			bundle.putString("beCommentedName",beComment.getBeCommentedName());
			bundle.putString("scid",beComment.getScid());
		}
		bundle.putBoolean("secondComment", secondComment);
		bundle.putString("stype", stype);
		bundle.putString("title", titleStr);
		bundle.putString("commentLink", CommonApi.getH5Url() + docid);
		bundle.putBoolean("oldInterface", false);
		bundle.putString("companyId", companyId);
		bundle.putString("sourceType", "0");
		return bundle;
	}

	/**
	 * Opens only from the hidden state, loading the panel with the doc id, author id and cached
	 * count before sliding it in.
	 */
	private void showComments() {
		if (!slideUp.isVisible()) {
			inputLayout.setEnabled(true);
			emptyView.setVisibility(View.VISIBLE);
			commentLayout.setCommentsTotal(commentSize);
			commentLayout.setFirstDocData(docid, mediaId, true);
			slideUp.show();
		}
	}

	/**
	 * Mirrors showComments without its visibility check, disabling the input bar and removing the
	 * dim view.
	 */
	private void hideComments() {
		inputLayout.setEnabled(false);
		emptyView.setVisibility(View.GONE);
		slideUp.hide();
	}

	/**
	 * inCommentPage picks the event name and page type. Only the article-page variant adds the
	 * object, channel and link fields; nothing is sent before mainBean is set.
	 */
	private void toCommentMD( boolean inCommentPage) {
		if (mainBean != null) {
			HashMap<String, String> map = new HashMap<>();
			map.put(MDKeys.Event_Name, inCommentPage ? "发表评论成功" : "文章评论成功");
			map.put(MDKeys.Page_Type, inCommentPage ? "评论页" : "新闻详情页");
			if (!inCommentPage) {
				map.put(MDKeys.Self_ObjectId, mainBean.get_id());
				map.put(MDKeys.Event_ChannelClassId, pdid);
				map.put(MDKeys.Event_ChannelClassName, pdname);
				map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
				map.put(MDKeys.Event_LinkUrl, url);
				map.put(MDKeys.Event_ObjectType, "C01");
			}
			MDEventManager.setEvent("A0023", map);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			getActivity().finish();
		} else if (v == mViewPager) {

		} else if (v == focusTop) {
			// Follow and unfollow go through the detail API; the new state comes back through
			// focusStatus with isClick set, and failures through the failure toasts.
			if (isFocused){
				commonNewsDetailApi.cancelFocus(mediaId);
			}else {
				commonNewsDetailApi.addFocus(mediaId);
			}


		} else if (v == emptyView) {
			hideComments();
		} else if (v == focusPic) {
			// Collecting needs a login; logged-out users are sent to the login screen. Otherwise
			// the branch follows isCollected and the MD event is sent right away, before the
			// server answers.
			if (!IService.getService(IUserData.class).isLogined()) {
				Router.launchLoginActivity(v.getContext());
				return;
			}
			if (isCollected) {
				cancelFocus();
				addCollectMD(false);
			} else {
				addFocus();
				addCollectMD(true);
			}
		} else if (v == sharePic) {
			doShare(v);
		} else if (v == comment_layout) {
			if (!slideUp.isVisible()) {
				showComments();
			} else {
				hideComments();
			}
		} else if (v == tvComment) {
			if (IService.getService(IUserData.class).isLogined()) {
				// The reply target is whatever the panel last selected. Replying to a comment
				// written by the current user shows a refusal toast instead of the dialog.
				beComment = lzComment;
				if (beComment != null && (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId()))) {
					ToastUtils.show("不能回复自己~");
				} else {
					showCommentDialog();
				}
			} else {
				Router.launchLoginActivity(v.getContext());
			}
		} else if (v == focusTop) {
			FocusChangeApi.getInstance().setRefreshItem(true);
			if (isFocused){
				commonNewsDetailApi.cancelFocus(mediaId);
			}else {
				commonNewsDetailApi.addFocus(mediaId);
			}
		} else if (v == companyPicTop) {
			// Opens the author's profile, passing mediaId under both the media-number key and the
			// fans key.
			Bundle bundle = new Bundle();
			bundle.putString("MEDIA_NUM_ID", mediaId);
			bundle.putString("FANS_ID", mediaId);
			Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
		}

	}

	/**
	 * Each resume refreshes the comment count. The follow state is re-queried only once mediaId is
	 * known, and the begin event is sent only once mainBean exists; before that, initTitleData
	 * sends it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getCommentSizeTaskNew();
		if (!TextUtils.isEmpty(mediaId)) {
			commonNewsDetailApi.queryFocus(mediaId);
		}
		addPageStartMD();
	}

	@Override
	public void onPause() {
		// Closes the stay-time event opened by addPageStartMD under the same event id.
		super.onPause();
		addPageEndMD();
	}

	/**
	 * A raw HashMap because the page-percent value is a Float among String values. The event is
	 * opened as a begin event and closed later by addPageEndMD.
	 */
	private void addPageStartMD() {
		if (mainBean != null) {
			HashMap map = new HashMap<>();
			map.put(MDKeys.Event_Name, "页面停留时长");
			map.put(MDKeys.Page_Type, "新闻详情页");
			map.put(MDKeys.Self_ObjectId, mainBean.get_id());
			map.put(MDKeys.Event_ChannelClassId, pdid);
			map.put(MDKeys.Event_ChannelClassName, pdname);
			map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
			map.put(MDKeys.Event_LinkUrl, url);
			map.put(MDKeys.Event_ObjectType, "C01");
			map.put(MDKeys.Event_PagePercent, 0f);
			MDEventManager.setBeginEvent("APS0010", map);
		}
	}

	/**
	 * Same fields as the begin event except the page percent, under the same id "APS0010", so the
	 * two pair up.
	 */
	private void addPageEndMD() {
		if (mainBean != null) {
			HashMap<String, String> map = new HashMap<>();
			map.put(MDKeys.Event_Name, "页面停留时长");
			map.put(MDKeys.Page_Type, "新闻详情页");
			map.put(MDKeys.Self_ObjectId, mainBean.get_id());
			map.put(MDKeys.Event_ChannelClassId, pdid);
			map.put(MDKeys.Event_ChannelClassName, pdname);
			map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
			map.put(MDKeys.Event_LinkUrl, url);
			map.put(MDKeys.Event_ObjectType, "C01");
			MDEventManager.setEndEvent("APS0010", map);
		}
	}

	/**
	 * Sent when the copy action of the share sheet runs.
	 */
	private void toCopyMD() {
		if (mainBean == null) {
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put(MDKeys.Event_Name, "复制链接");
		map.put(MDKeys.Page_Type, "新闻详情页");
		map.put(MDKeys.Self_ObjectId, mainBean.get_id());
		map.put(MDKeys.Event_ChannelClassId, pdid);
		map.put(MDKeys.Event_ChannelClassName, pdname);
		map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
		map.put(MDKeys.Event_LinkUrl, url);
		map.put(MDKeys.Event_ObjectType, "C01");
		MDEventManager.setEvent("A0030", map);
	}

	/**
	 * The platform's enum name picks the event name and action; any platform other than the four
	 * listed still sends the event, with both left empty.
	 */
	private void toShareMD(IShare.Platform platform) {
		if (mainBean != null) {
			String eventName = "";
			String action = "";
			switch (platform.name()) {
				case "WECHAT":
					eventName = "分享到微信成功";
					action = "微信";
					break;
				case "WECHAT_CIRCLE":
					eventName = "分享到朋友圈成功";
					action = "朋友圈";
					break;
				case "SINA":
					eventName = "分享到微博成功";
					action = "微博";
					break;
				case "QQ":
					eventName = "分享到QQ成功";
					action = "qq";
					break;
				default:
					break;
			}
			HashMap<String, String> map = new HashMap<>();
			map.put(MDKeys.Event_Name, eventName);
			map.put(MDKeys.Event_Action, action);
			map.put(MDKeys.Page_Type, "新闻详情页");
			map.put(MDKeys.Self_ObjectId, mainBean.get_id());
			map.put(MDKeys.Event_ChannelClassId, pdid);
			map.put(MDKeys.Event_ChannelClassName, pdname);
			map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
			map.put(MDKeys.Event_LinkUrl, url);
			map.put(MDKeys.Event_ObjectType, "C01");
			MDEventManager.setEvent("A0022", map);
		}
	}

	/**
	 * 获取文章评论数量
	 */
	private void getCommentSizeTaskNew() {
		// On success the count is read from data.num when code is 0. On a network error the count
		// is reset to 0, which also hides the badge.
		CommentApi.getCommentSizeTaskNew(docid, new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				JSONObject object = JSON.parseObject(response);
				if (object != null && object.getInteger("code") == 0) {
					JSONObject data = object.getJSONObject("data");
					int size = data.getInteger("num");
					updateCommentSize(size);
				}
			}

			@Override
			public void onResponseError(Throwable tr) {
				updateCommentSize(0);
				Log.e("TAG",String.valueOf(tr.getMessage()));
				tr.printStackTrace();
			}
		});
	}

	/**
	 * Stores the count for the panel; a positive count shows as the badge text, e.g. 7 shows "7",
	 * and 0 or less hides the badge.
	 */
	public void updateCommentSize(int size) {
		commentSize = size;
		Log.d("TAG","comment size ;" + size);
		if (size > 0) {
			commentPic.showPoint("" + size);
		} else {
			commentPic.hidePoint();
		}
	}

	/**
	 * Collect and uncollect report under different event ids, A0024 and A0124.
	 */
	private void addCollectMD(boolean isCollect) {
		if (mainBean != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(MDKeys.Event_Name, isCollect ? "点击收藏" : "取消收藏");
			map.put(MDKeys.Page_Type, "新闻详情页");
			map.put(MDKeys.Self_ObjectId, mainBean.get_id());
			map.put(MDKeys.Event_ChannelClassId, pdid);
			map.put(MDKeys.Event_ChannelClassName, pdname);
			map.put(MDKeys.Event_ObjectName, mainBean.getTitle());
			map.put(MDKeys.Event_LinkUrl, url);
			map.put(MDKeys.Event_ObjectType, "C01");
			MDEventManager.setEvent(isCollect ? "A0024" : "A0124", map);
		}
	}

	/**
	 * Builds the share card from the detail fields; an empty summary becomes a single space as the
	 * description.
	 */
	private void doShare(View v) {
		ShareInfo info = new ShareInfo();
		info.imgUrl = thumbnail;
		info.title = titleStr;
		info.description = !TextUtils.isEmpty(summary) ? summary : " ";
		String currentUrl;
		// Media-number posts use the media H5 base and articles the regular one; both the shared
		// link and the copied link append "&downloadTips=true".
		if (isMediaNum){
			currentUrl = CommonApi.getH5MNUrl() + docid + "&isNew=yes";
		}else {
			currentUrl = CommonApi.getH5Url() + docid + "&isNew=yes";
		}
		info.pathUrl = currentUrl + "&downloadTips=true";
		info.reportShow = false;
		info.copyShow = true;
		// The share start sends the per-platform log; a successful share also publishes a "share"
		// collect event and the MD event.
		IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
			@Override
			public void start(IShare.Platform p) {
				shareUploadLog(p);
			}

			@Override
			public void onSuccess(IShare.Platform p, ShareInfo info) {
				collectInfo(p, "share");
				toShareMD(p);
			}

			@Override
			public void onError() {
			}

			@Override
			public void onCancel() {
			}
		});

		IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
			@Override
			public void copy() {
				String link = currentUrl + "&downloadTips=true";
				CopyUtils.copy(RippleApi.getInstance().getContext(), link);
				ToastUtils.show("复制成功");
				shareUploadLog(IShare.Platform.COPY);
				toCopyMD();
			}
		});
		// The clicked view's context is cast to Activity, so the share button must sit in an
		// Activity-hosted layout.
		IService.getService(IShare.class).share((Activity) v.getContext(), info);
	}

	private void queryArticleConfig() {
		// Comment state "1" maps auditState to "no"; any other value, including a missing one,
		// maps it to "yes". A response without data.comment leaves auditState unchanged.
		CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.e("TAG","article config："  + response);
				JSONObject object = JSON.parseObject(response);
				if (object != null && object.getInteger("code") == 0) {
					JSONObject data = object.getJSONObject("data");
					if (data != null && data.containsKey("comment")) {
						JSONObject comment = data.getJSONObject("comment");
						String audit = comment.getString("state");
						auditState = "1".equals(audit) ? "no" : "yes";
					}
				}
			}

			@Override
			public void onResponseError(Throwable tr) {
				Log.e("TAG",String.valueOf(tr.getMessage()));
				tr.printStackTrace();
			}
		});
	}

	/**
	 * Asks the server about this one doc id. A non-empty data array means comments are closed, so
	 * the input is disabled with a closed hint; an empty or null array re-enables it.
	 */
	private void checkBanned() {
		String url = Api.queryArticleIsNoComment();
		List<String> docids = new ArrayList<>();
		docids.add(docid);
		JSONObject params = new JSONObject();
		params.put("docids" , docids);
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.e("yap" ,"----" + response);
				JSONObject object = JSON.parseObject(response);
				if (object != null && object.getInteger("code") == 0) {
					JSONArray result = object.getJSONArray("data");
					if (result != null && result.size() > 0) {
						tvComment.setHint("评论已关闭");
						  tvComment.setEnabled(false);
					}else{
						tvComment.setHint(R.string.comment_hint);
						  tvComment.setEnabled(true);
					}
				}
			}

			@Override
			public void onResponseError(Throwable tr) {

			}
		});
	}

	/**
	 * Asks whether this doc id is in the user's collection and sets isCollected and the focusPic
	 * icon to match; errors only log.
	 */
	private void checkIsFocused() {
		String url = CommonApi.isFocus();
		JSONObject params = new JSONObject();
		params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
		params.put("timeStamp", System.currentTimeMillis());
		params.put("beFollowedId",docid);
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.d("TAG",""+response);
				JSONObject result = JSON.parseObject(response);
				if (result != null && result.getInteger("code") == 0) {
					JSONObject data = result.getJSONObject("data");
					isCollected = data.getBoolean("checkFlag");
					if (isCollected) {
						focusPic.setImageResource(R.drawable.news_icon_collection_s);
					} else {
						focusPic.setImageResource(R.drawable.news_white_icon_save);
					}
				}
			}

			@Override
			public void onResponseError(Throwable tr) {
				Log.e("TAG", "" + tr.getMessage());
			}
		});
	}

	/**
	 * Removes the doc id from the collection. isCollected and the icon change only when the reply
	 * carries code 0.
	 */
	private void cancelFocus() {
		String url = CommonApi.cancelFocus();
		JSONObject params = new JSONObject();
		params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
		params.put("timeStamp", System.currentTimeMillis());
		params.put("beFollowedId", docid);
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.e("TAG", "" + response);
				JSONObject result = JSON.parseObject(response);
				if (result != null && result.getInteger("code") == 0) {
					ToastUtils.show("取消收藏成功");
					isCollected = false;
					focusPic.setImageResource(R.drawable.news_white_icon_save);
				} else {
					ToastUtils.show("取消收藏失败");
				}
			}

			@Override
			public void onResponseError(Throwable throwable) {
				ToastUtils.show("取消收藏失败");
			}
		});
	}

	/**
	 * Posts a collection record of type "collection" for this doc id, with the title, thumbnail,
	 * H5 link and author in the others object.
	 */
	private void addFocus() {
		JSONObject params = new JSONObject();
		params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
		params.put("timeStamp", "" + System.currentTimeMillis());
		params.put("beFollowedId", docid);
		params.put("beFollowedName", titleStr);
		params.put("beFollowedType", "collection");
		JSONObject others = new JSONObject();
		others.put("thumbnail", thumbnail);
		String currentUrl;
		if (isMediaNum){
			currentUrl = CommonApi.getH5MNUrl() + docid + "&isNew=yes";
		}else {
			currentUrl = CommonApi.getH5Url() + docid + "&isNew=yes";
		}
		others.put("url", currentUrl);
		others.put("type", "CLOUDTYPE");
		// The author is taken from the header name, and left empty when that text is the
		// placeholder "详情".
		others.put("author", "详情".equals(companyNameTop.getText().toString()) ? "" : companyNameTop.getText().toString());
		others.put("isNew", "yes");
		params.put("others", others);
		String url = CommonApi.addFocus();
		Log.d("http","url: "  +  url);
		Log.d("http","params: " +  params.toString());
		DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String response) {
				Log.e("TAG", "" + response);
				JSONObject result = JSON.parseObject(response);
				if (result != null && result.getInteger("code") == 0) {
					ToastUtils.show("收藏成功");
					isCollected = true;
					focusPic.setImageResource(R.drawable.news_icon_collection_s);

					// The collect event and the keep log are sent only after the server confirms
					// the collection.
					collectInfo(null, "collect");
					//收藏上报数据
					keepUploadLog();
				} else {
					ToastUtils.show("收藏失败");
				}
			}

			@Override
			public void onResponseError(Throwable throwable) {
				ToastUtils.show("收藏失败");
			}
		});
	}

	/**
	 * Publishes one event of the given type. The content falls back to the title when the detail
	 * body is missing, and shareDest is empty when no platform is given.
	 */
	private void collectInfo(IShare.Platform shareDest, String eventType) {
		CollectInfo info = new CollectInfo();
		info.eventType = eventType;
		info.domain = OnAirConsts.H5_HOST;
		info.url = url;
		info.content = cDetail != null ? cDetail.getContent() : titleStr;
		info.title = titleStr;
		info.shareDest = shareDest != null ? shareDest.toString() : "";
		IService.getService(ICollect.class).publishEvent(info);
	}

}
