/*
 * Supplies the rows of a news home list from a list of NewsInfo, picking one of nine row layouts
 * for each item from its news type string. getView asks getItemViewType for the layout, and the
 * matching init method inflates it on first use and caches its child views in a holder stored as
 * the row's tag. Every call then rebinds the text, Glide images and click listeners for the
 * current item. Clicks never open screens directly: they build a target URL and post a
 * StartBrotherEvent or UpdateFragmentUIEvent on EventBus's default bus. Live, Quxian and
 * special-list rows hold a nested one-row GridView sized from the screen width by the config
 * methods, which all share one Handler.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.ui.fragment.MainFragment;
import com.evterio.chunAn.ui.fragment.first.FirstTabSpecialHomeFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.ADTabFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.NewsDetailFragment;
import com.evterio.chunAn.ui.view.GrapeGridview;
import com.evterio.chunAn.ui.view.MyRatioImageView;
import com.evterio.chunAn.ui.view.RoundRectImageView;
import com.evterio.chunAn.ui.view.StateHorizontalScrollView;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UtilsTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：用于列表显示的Adapter实例
 */
public class PageViewListAdapter extends BaseAdapter {

    /**
     * Log tag used by the live-list click logs in initLiveType and configLiveLayout.
     */
    private String TAG = "HomePageAdapter";
    //用于首页变量
    private Context mActivity;
    /**
     * The constructor stores the caller's list itself and makes no copy. getCount, getItemViewType
     * and getView read whatever the caller currently holds in it, and the positions passed in by
     * the list view index straight into it.
     */
    private ArrayList<NewsInfo> mMessageList;
    /**
     * Created once from the constructor's context and shared by every init method, which inflates
     * row layouts with a null parent.
     */
    protected LayoutInflater mInflater;

    /**
     * The row type codes run from 0 to 8 without gaps. The list view uses them as indices into its
     * recycle pools, so every value must stay below the 9 returned by getViewTypeCount.
     */
    private final int NOTICESTYPE = 0;
    private final int NEWSTYPE1 = 1;
    private final int NEWSTYPE2 = 2;
    private final int NEWSTYPE3 = 3;
    private final int SPECIALTYPE1 = 4;
    private final int QUXIANTYPE1 = 5;
    private final int LIVETYPE1 = 6;
    private final int SPECIALLISTTYPE = 7;
    private final int VIDEOSTYPE = 8;

    private int lastPosition = -1;
    /**
     * Measured once in the constructor. It sets the short-video player width, the special banner
     * width and the nested grid card widths, so rows keep the width measured when the adapter was
     * created.
     */
    private int screenWith;
    private int screenHeight;

    /**
     * Keys matched with equals against NewsInfo.getNewsType in getItemViewType. A string outside
     * this set falls back to the plain news row.
     */
    public static String NOTICES = "notices";
    public static String NEWSTYPE = "newstype";
    public static String SHORTVIDEOTYPE = "shortvideotype";
    public static String SPECIALTYPE = "specialtype";
    public static String PICNEWSTYPE = "picnewstype";
    public static String BIGPICNEWSTYPE = "bigpicnewstype";
    public static String LIVETYPE = "livetype";
    public static String QUXIANTYPE = "quxiantype";
    public static String SPECIALTYPE2 = "specialtype2";

    /**
     * Replaced in the constructor by UtilsTools.dip2px(mActivity, 10). It sets the gaps between
     * nested grid cards and their margins, so the zero default only holds until construction ends.
     */
    private int padding = 0;

    /**
     * Passed to TextView.setTextSize, which reads a bare float as scaled pixels. It stays 15 when
     * the stored preference matches none of the four Consts values.
     */
    private int fontSize = 15;


    /**
     * Each holder caches one row layout's child views and lives in that row's tag, so a recycled
     * row skips findViewById. A holder is only read back from a row of the same view type, which
     * keeps the casts in the init methods valid.
     */
    public class NoticeHolder {
        LinearLayout itemid;
        TextView mNotice;
    }

    public class NewsType1Holder {
        LinearLayout itemid;
        TextView mNewsTitle;
        TextView mNewsTime;
        TextView mSource;
        TextView mHotNum;
        ImageView mHotNumIcon;
        RoundRectImageView mNewsPic;
        ImageView mVideoIcon;
        RelativeLayout mPicLayout;
    }

    public class NewsType2Holder {
        LinearLayout itemid;
        TextView mNewsTitle;
        TextView mNewsTime;
        TextView mSource;
        TextView mHotNum;
        ImageView mHotNumIcon;
        RoundRectImageView mPicShow1;
        RoundRectImageView mPicShow2;
        RoundRectImageView mPicShow3;
    }

    public class NewsType3Holder {
        LinearLayout itemid;
        TextView mNewsTitle;
        TextView mNewsTime;
        TextView mSource;
        TextView mHotNum;
        ImageView mHotNumIcon;
        MyRatioImageView mNewsPic;
    }

    public class ShortVideoHolder {
        LinearLayout itemid;
        TextView mNewsTitle;
        TextView mNewsTime;
        TextView mSource;
        TextView mHotNum;
        ImageView mHotNumIcon;
        JZVideoPlayerStandard mVideoPlayer;
    }

    public class SpecialType1Holder {
        LinearLayout itemid;
        ImageView mNewsPic;
    }

    public class LiveTypeHolder {
        LinearLayout itemid;
        TextView mTitle;
        TextView mState;
        TextView mHotNum;
        TextView mLoadMore;
        ImageView mBigPicShow;
        StateHorizontalScrollView mHorizonalLayout;
        GrapeGridview mHorizonGridView;
    }

    public class QuxianTypeHolder {
        TextView mFocus;
        TextView mTitle;
        TextView mLoadMore;
        ImageView mBigPicShow;
        StateHorizontalScrollView mHorizonalLayout;
        GrapeGridview mHorizonGridView;
        LinearLayout oneLayout;
    }

    public class SpecialListTypeHolder {
        TextView mLoadMore;
        StateHorizontalScrollView mHorizonalLayout;
        GrapeGridview mHorizonGridView;
    }

    /**
     * The inflater, screen width and padding are all derived from the given context before any row
     * is built. The font preference is compared by calling equals on the value
     * Preferences.getFontsize returns, so that value must be non-null.
     */
    public PageViewListAdapter(Context mFragement, ArrayList<NewsInfo> mHotNewsInfoList) {
        this.mActivity = mFragement;
        this.mMessageList = mHotNewsInfoList;
        mInflater = LayoutInflater.from(mFragement);
        screenWith = UtilsTools.getwidth(mActivity);
        screenHeight = UtilsTools.gethigh(mActivity);
        padding = UtilsTools.dip2px(mActivity, 10);
        String size = Preferences.getFontsize();
        // For example, a stored Consts.FONTBIG gives fontSize 18 for every title set later, and an
        // unmatched string leaves the default 15.
        if (size.equals(Consts.FONTSMALL)) {
            fontSize = 13;
        } else if (size.equals(Consts.FONTMIDDLE)) {
            fontSize = 15;
        } else if (size.equals(Consts.FONTBIG)) {
            fontSize = 18;
        } else if (size.equals(Consts.FONTLARGE)) {
            fontSize = 20;
        }
    }

    @Override
    public int getCount() {
        // Reads the live size of the shared list on each call, so the row count follows whatever
        // the caller has put in it.
        return mMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id shifts when anything is inserted or
        // removed ahead of it.
        return i;
    }

    /**
     * 重写该方法，返回数据列表项视图类型，共有以下9种子视图
     * ① NOTICESTYPE:标题文字通告
     * ② NEWSTYPE1:首页常规文章列表
     * ③ NEWSTYPE2:首页带图片列表
     * ④ NEWSTYPE3:首页带图片大图列表
     * ⑤ SPECIALTYPE1:首页专题图片
     * ⑥ QUXIANTYPE1:首页区县列表
     * ⑦ LIVETYPE1:首页直播列表
     * ⑧ SPECIALLISTTYPE:首页专题列表
     * ⑨ VIDEOSTYPE:首页短视频
     */
    @Override
    public int getItemViewType(int position) {
        // For example, "picnewstype" returns 2 and routes to initNewsType2. TextUtils.isEmpty is
        // true for both null and "", so an item without a type becomes a plain news row.
        String type = mMessageList.get(position).getNewsType();
        if (TextUtils.isEmpty(type)) {
            return NEWSTYPE1;
        } else {
            if (type.equals(NOTICES)) {
                return NOTICESTYPE;
            } else if (type.equals(NEWSTYPE)) {
                return NEWSTYPE1;
            } else if (type.equals(PICNEWSTYPE)) {
                return NEWSTYPE2;
            } else if (type.equals(BIGPICNEWSTYPE)) {
                return NEWSTYPE3;
            } else if (type.equals(SPECIALTYPE)) {
                return SPECIALTYPE1;
            } else if (type.equals(QUXIANTYPE)) {
                return QUXIANTYPE1;
            } else if (type.equals(LIVETYPE)) {
                return LIVETYPE1;
            } else if (type.equals(SPECIALTYPE2)) {
                return SPECIALLISTTYPE;
            } else if (type.equals(SHORTVIDEOTYPE)) {
                return VIDEOSTYPE;
            } else {
                // An unrecognised type string still renders as a plain news row instead of failing
                // the lookup.
                return NEWSTYPE1;
            }
        }
    }

    /**
     * 重写该方法，返回数据列表项视图类型的数量，共9种
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every code from getItemViewType. A smaller count would let the list view
        // receive a type index outside its recycle pool array.
        return 9;
    }

    /**
     * 数据列表主方法，根据item对象视图类型，选择子视图
     *
     * @param i         数据列表项
     * @param view      数据列表项视图容器
     * @param viewGroup 数据列表视图容器
     * @return 数据列表的列表项视图
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        /**
         * 获取该position的item数据源
         */
        final NewsInfo mInfo = mMessageList.get(i);
        // The type is recomputed here rather than read from the convertView. The list view only
        // offers a convertView recycled from a row of the same type, so the tag cast in each init
        // method matches its holder class.
        int type = getItemViewType(i);
        switch (type) {
            case NOTICESTYPE:
                view = initNoticeType(view, mInfo);
                break;
            case NEWSTYPE1:
                view = initNewsType1(view, mInfo);
                break;
            case NEWSTYPE2:
                view = initNewsType2(view, mInfo);
                break;
            case NEWSTYPE3:
                view = initNewsType3(view, mInfo);
                break;
            case SPECIALTYPE1:
                view = initSpecialType(view, mInfo);
                break;
            case QUXIANTYPE1:
                view = initQuxianListType(view, mInfo);
                break;
            case LIVETYPE1:
                view = initLiveType(view, mInfo);
                break;
            case SPECIALLISTTYPE:
                view = initSpecialListType(view, mInfo);
                break;
            case VIDEOSTYPE:
                view = initShortVideoType(view, mInfo);
                break;
            // getItemViewType only returns the nine constants, so this branch is never reached; if
            // it were, the convertView would be returned unchanged.
            default:
                break;
        }
        return view;
    }

    /**
     * Binds the plain news row: an optional thumbnail with a video badge, hot count, source, title
     * and date, plus a click that opens either an H5 page or the built detail URL.
     */
    private View initNewsType1(View convertView, final NewsInfo mInfo) {
        NewsType1Holder viewHolder;
        // A null convertView means a fresh row: inflate, look up each child once and store the
        // holder in the tag. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_newstype1_item, null);
            viewHolder = new NewsType1Holder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.news_layout);
            viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.date);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.source);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.hotnum);
            viewHolder.mHotNumIcon = (ImageView) convertView.findViewById(R.id.icon_hot);
            viewHolder.mNewsPic = (RoundRectImageView) convertView.findViewById(R.id.icon_pic);
            viewHolder.mVideoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
            viewHolder.mPicLayout = (RelativeLayout) convertView.findViewById(R.id.pic_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsType1Holder) convertView.getTag();
        }
        String path = mInfo.getPicUrl();
        // With no picture URL the whole picture block is gone, so the video badge inside it does
        // not need resetting.
        if (TextUtils.isEmpty(path)) {
            viewHolder.mPicLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mPicLayout.setVisibility(View.VISIBLE);
            // The placeholder shows until the load finishes, centerCrop fills the rounded view,
            // and DiskCacheStrategy.RESOURCE caches the decoded, transformed image rather than the
            // original data.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_img)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Loading into a reused ImageView replaces Glide's earlier request for that view, so a
            // recycled row stops waiting on the previous item's picture.
            Glide.with(mActivity).load(path).apply(options).into(viewHolder.mNewsPic);

            // The badge shows only when the context type is exactly "video". equals is called on
            // the returned value, so it must be non-null.
            if (mInfo.getContextType().equals("video")) {
                viewHolder.mVideoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mVideoIcon.setVisibility(View.GONE);
            }
        }
        // Consts.isShowHotNum and Consts.isShowSource are global switches read on every bind. When
        // a switch is off, its views become INVISIBLE rather than GONE, so they keep their space
        // and the row layout does not shift.
        if (!Consts.isShowHotNum) {
            viewHolder.mHotNum.setVisibility(View.INVISIBLE);
            viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
        } else {
            // Formatting of the raw count is left to UtilsTools.NumberFormatToString.
            viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo.getHotNum()));
        }
        if (!Consts.isShowSource) {
            viewHolder.mSource.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mSource.setText(mInfo.getSource());
        }
        viewHolder.mNewsTitle.setText(mInfo.getTitle());
        // The size is reapplied on every bind, so recycled rows also follow the preference read at
        // construction.
        viewHolder.mNewsTitle.setTextSize(fontSize);
        viewHolder.mNewsTime.setText(mInfo.getDate());
        // The listener is replaced on every bind, and the closure captures this call's mInfo. A
        // recycled row therefore always opens the item it currently shows.
        viewHolder.itemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;
                // The title is encoded because it goes into a query string. UTF-8 is a charset
                // every Java platform must support, so the catch only satisfies the checked
                // exception by keeping the raw title.
                try {
                    title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = mInfo.getTitle();
                }
                // The H5 route needs both an H5 type of "1" and a non-empty H5 URL. That URL then
                // opens in ADTabFragment with "show", the unencoded title and the picture URL. The
                // && short-circuits, so the H5 URL is only read when the type matches.
                if (mInfo.getH5Type().equals("1") && !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
                    String url = mInfo.getH5ContentUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                } else {
                    // Otherwise query parameters are appended to Consts.PUBLICDETAILURL. For
                    // example, id 42 and title "a b" give
                    // ...id=42&companyId=...&title=a+b&viewType=app, because URLEncoder writes a
                    // space as "+". Only the title is encoded; the picture URL goes in as it is.
                    String url = Consts.PUBLICDETAILURL + "id=" + mInfo.getId() +
                            "&companyId=" + Consts.COMPANYID + "&productId=" + Consts.PRODUCTID +
                            "&classify=" + mInfo.getContextType()
                            + "&thumbnail=" + mInfo.getPicUrl() + "&title=" + title + "&viewType=app";
                    // Navigation is posted as a StartBrotherEvent on EventBus's default bus, and
                    // whichever subscriber handles that event shows the fragment.
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the three-picture row. getmPicList must hold at least three entries, because get(0),
     * get(1) and get(2) throw IndexOutOfBoundsException on a shorter list.
     */
    private View initNewsType2(View convertView, final NewsInfo mInfo) {
        NewsType2Holder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_newstype2_item, null);
            viewHolder = new NewsType2Holder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.pic_news_layout);
            viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.pic_title);
            viewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.pic_date);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.pic_source);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.pic_hotnum);
            viewHolder.mHotNumIcon = (ImageView) convertView.findViewById(R.id.pic_icon_hot);
            viewHolder.mPicShow1 = (RoundRectImageView) convertView.findViewById(R.id.icon_pic1);
            viewHolder.mPicShow2 = (RoundRectImageView) convertView.findViewById(R.id.icon_pic2);
            viewHolder.mPicShow3 = (RoundRectImageView) convertView.findViewById(R.id.icon_pic3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsType2Holder) convertView.getTag();
        }
        // One options object serves all three loads. Unlike the plain row it applies no
        // centerCrop, so scaling follows the views' own settings.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mActivity).load(mInfo.getmPicList().get(0)).apply(options).into(viewHolder.mPicShow1);
        Glide.with(mActivity).load(mInfo.getmPicList().get(1)).apply(options).into(viewHolder.mPicShow2);
        Glide.with(mActivity).load(mInfo.getmPicList().get(2)).apply(options).into(viewHolder.mPicShow3);

        if (!Consts.isShowHotNum) {
            viewHolder.mHotNum.setVisibility(View.INVISIBLE);
            viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo.getHotNum()));
        }

        if (!Consts.isShowSource) {
            viewHolder.mSource.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mSource.setText(mInfo.getSource());
        }

        // Titles longer than 30 characters are cut. A 40-character title shows its first 30
        // characters plus "...", 33 in all, while a title of exactly 30 stays whole. Length counts
        // UTF-16 code units.
        String title = mInfo.getTitle();
        String temp = title;
        if (title.length() > 30) {
            temp = title.substring(0, 30) + "...";
        }
        viewHolder.mNewsTitle.setText(temp);
        viewHolder.mNewsTitle.setTextSize(fontSize);
        viewHolder.mNewsTime.setText(mInfo.getDate());
        viewHolder.itemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;
                try {
                    title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = mInfo.getTitle();
                }
                // Same two navigation routes as the plain row: the H5 page when the H5 type is "1"
                // with a non-empty URL, otherwise the built detail URL.
                if (mInfo.getH5Type().equals("1") && !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
                    String url = mInfo.getH5ContentUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                } else {
                    String url = Consts.PUBLICDETAILURL + "id=" + mInfo.getId() +
                            "&companyId=" + Consts.COMPANYID + "&productId=" + Consts.PRODUCTID +
                            "&classify=" + mInfo.getContextType() + "&thumbnail=" + mInfo.getPicUrl() + "&title=" + title + "&viewType=app";
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the big-picture row. It differs from the three-picture row only in loading one
     * enlarged image.
     */
    private View initNewsType3(View convertView, final NewsInfo mInfo) {
        NewsType3Holder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_newstype3_item, null);
            viewHolder = new NewsType3Holder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.pic_big_news_layout);
            viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.pic_big_title);
            viewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.pic_big_date);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.pic_big_source);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.pic_big_hotnum);
            viewHolder.mHotNumIcon = (ImageView) convertView.findViewById(R.id.pic_big_icon_hot);
            viewHolder.mNewsPic = (MyRatioImageView) convertView.findViewById(R.id.pic_big);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsType3Holder) convertView.getTag();
        }

        String path = mInfo.getPicUrl();
        // String.replace swaps every occurrence of Consts.IMAGETYPE_SMALL for
        // Consts.IMAGETYPE_BIG, so this row requests the big variant. The click still passes the
        // unchanged getPicUrl value as the thumbnail, and that value must be non-null because
        // replace is called on it.
        path = path.replace(Consts.IMAGETYPE_SMALL, Consts.IMAGETYPE_BIG);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mActivity).load(path).apply(options).into(viewHolder.mNewsPic);

        if (!Consts.isShowHotNum) {
            viewHolder.mHotNum.setVisibility(View.INVISIBLE);
            viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo.getHotNum()));
        }

        if (!Consts.isShowSource) {
            viewHolder.mSource.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mSource.setText(mInfo.getSource());
        }

        String title = mInfo.getTitle();
        String temp = title;
        if (title.length() > 30) {
            temp = title.substring(0, 30) + "...";
        }
        viewHolder.mNewsTitle.setText(temp);
        viewHolder.mNewsTitle.setTextSize(fontSize);
        viewHolder.mNewsTime.setText(mInfo.getDate());
        // Navigation matches the other news rows and builds its URL from the original picture URL,
        // not the rewritten one.
        viewHolder.itemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;
                try {
                    title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = mInfo.getTitle();
                }
                if (mInfo.getH5Type().equals("1") && !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
                    String url = mInfo.getH5ContentUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                } else {
                    String url = Consts.PUBLICDETAILURL + "id=" + mInfo.getId() +
                            "&companyId=" + Consts.COMPANYID + "&productId=" + Consts.PRODUCTID +
                            "&classify=" + mInfo.getContextType() + "&thumbnail=" + mInfo.getPicUrl() + "&title=" + title + "&viewType=app";
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the inline short-video row: a JZVideoPlayerStandard with a thumbnail, plus the usual
     * hot count, source, title and date.
     */
    private View initShortVideoType(View convertView, final NewsInfo mInfo) {
        ShortVideoHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_shortvideo_item, null);
            viewHolder = new ShortVideoHolder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.pic_big_news_layout);
            viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.pic_big_title);
            viewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.pic_big_date);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.pic_big_source);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.pic_big_hotnum);
            viewHolder.mHotNumIcon = (ImageView) convertView.findViewById(R.id.pic_big_icon_hot);
            viewHolder.mVideoPlayer = (JZVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
            // The player is sized only when the row is inflated: full screen width, with height
            // screenWith * 9 / 16 in integer arithmetic. For example, 1080 gives 9720 / 16 = 607.
            // Reused rows keep these params.
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(screenWith, (screenWith * 9 / 16));
            viewHolder.mVideoPlayer.setLayoutParams(mParam);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShortVideoHolder) convertView.getTag();
        }

        String path = mInfo.getPicUrl();
        path = path.replace(Consts.IMAGETYPE_SMALL, Consts.IMAGETYPE_BIG);
        // setUp runs on every bind with the item's news URL, so a recycled player points at the
        // current item's video and not the previous one.
        viewHolder.mVideoPlayer.setUp(mInfo.getNewsUrl(), 0);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The enlarged picture goes into the player's thumbImageView, which shows in the player
        // before playback starts.
        Glide.with(mActivity).load(path).apply(options).into(viewHolder.mVideoPlayer.thumbImageView);

        if (!Consts.isShowHotNum) {
            viewHolder.mHotNum.setVisibility(View.INVISIBLE);
            viewHolder.mHotNumIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mHotNum.setText(UtilsTools.NumberFormatToString(mInfo.getHotNum()));
        }

        if (!Consts.isShowSource) {
            viewHolder.mSource.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mSource.setText(mInfo.getSource());
        }

        viewHolder.mNewsTitle.setText(mInfo.getTitle());
        viewHolder.mNewsTitle.setTextSize(fontSize);
        viewHolder.mNewsTime.setText(mInfo.getDate());
        viewHolder.itemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing all videos first stops inline playback, so a video started in the list
                // does not keep playing behind the screen that opens next.
                JZVideoPlayer.releaseAllVideos();
                String title;
                try {
                    title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = mInfo.getTitle();
                }
                if (mInfo.getH5Type().equals("1") && !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
                    String url = mInfo.getH5ContentUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                } else {
                    String url = Consts.PUBLICDETAILURL + "id=" + mInfo.getId() +
                            "&companyId=" + Consts.COMPANYID + "&productId=" + Consts.PRODUCTID +
                            "&classify=" + mInfo.getContextType() + "&thumbnail=" + mInfo.getPicUrl() + "&title=" + title + "&viewType=app";
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the notice row, which shows only the title at the chosen font size. Its click follows
     * the same two routes as the news rows.
     */
    private View initNoticeType(View convertView, final NewsInfo mInfo) {
        NoticeHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_noticetype_item, null);
            viewHolder = new NoticeHolder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.gonggao_layout);
            viewHolder.mNotice = (TextView) convertView.findViewById(R.id.notices);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoticeHolder) convertView.getTag();
        }
        viewHolder.mNotice.setText(mInfo.getTitle());
        viewHolder.mNotice.setTextSize(fontSize);
        viewHolder.itemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;
                try {
                    title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = mInfo.getTitle();
                }
                if (mInfo.getH5Type().equals("1") && !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
                    String url = mInfo.getH5ContentUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                } else {
                    String url = Consts.PUBLICDETAILURL + "id=" + mInfo.getId() +
                            "&companyId=" + Consts.COMPANYID + "&productId=" + Consts.PRODUCTID +
                            "&classify=" + mInfo.getContextType() + "&thumbnail=" + mInfo.getPicUrl() + "&title=" + title + "&viewType=app";
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
                }
            }
        });
        return convertView;
    }

    /**
     * Binds the special banner row: one picture sized to the screen width, which opens either a
     * special home page or the item's own URL.
     */
    private View initSpecialType(View convertView, final NewsInfo mInfo) {
        SpecialType1Holder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_special_item, null);
            viewHolder = new SpecialType1Holder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.special_layout);
            viewHolder.mNewsPic = (ImageView) convertView.findViewById(R.id.special_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpecialType1Holder) convertView.getTag();
        }
        String path = mInfo.getPicUrl();
        // The params are rebuilt on every bind: screen width by the pixel value UtilsTools.dip2px
        // gives for 85.
        LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams(screenWith, UtilsTools.dip2px(mActivity, 85));
        viewHolder.mNewsPic.setLayoutParams(mP);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mActivity).load(path).apply(options).into(viewHolder.mNewsPic);

        viewHolder.itemid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title;
                try {
                    title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    title = mInfo.getTitle();
                }

                // A context type of "normal" builds a special home URL from
                // Consts.PUBLICSPECAILURL, the product id, the item id as zhuantiid and the
                // encoded title. That URL opens in FirstTabSpecialHomeFragment.
                if (mInfo.getContextType().equals("normal")) {
                    String url = Consts.PUBLICSPECAILURL + "&productId=" + Consts.PRODUCTID + "&zhuantiid=" + mInfo.getId() + "&title=" + title;
                    EventBus.getDefault().post(new StartBrotherEvent(FirstTabSpecialHomeFragment.newInstance(url)));
                } else {
                    // Any other context type opens the item's news URL as it is in ADTabFragment,
                    // with the raw title and picture URL.
                    String url = mInfo.getNewsUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                }
            }
        });

        return convertView;
    }

    /**
     * Binds the live row: a header card for the item itself, plus an optional horizontal strip of
     * its nested live entries.
     */
    private View initLiveType(View convertView, final NewsInfo mInfo) {
        final LiveTypeHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_livetype_item, null);
            viewHolder = new LiveTypeHolder();
            viewHolder.itemid = (LinearLayout) convertView.findViewById(R.id.itemid);
            viewHolder.mBigPicShow = (ImageView) convertView.findViewById(R.id.pic_big);
            viewHolder.mHorizonalLayout = (StateHorizontalScrollView) convertView.findViewById(R.id.horizontal_layout);
            viewHolder.mHorizonGridView = (GrapeGridview) convertView.findViewById(R.id.horizontal_grid);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.state);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.hotnum);
            viewHolder.mLoadMore = (TextView) convertView.findViewById(R.id.load_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveTypeHolder) convertView.getTag();
        }
        // This local shadows the adapter's field. Inside this method and its listeners,
        // mMessageList means the item's nested list from getLiveList, which must be non-null
        // because size() is called on it.
        final ArrayList<NewsInfo> mMessageList = mInfo.getLiveList();

        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first. With empty bounds the icon would not appear.
        Drawable leftDrawable = mActivity.getResources().getDrawable(R.drawable.icon_small_live);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        viewHolder.mState.setCompoundDrawables(leftDrawable, null, null, null);

        viewHolder.mState.setText(mInfo.getState());
        // The formatted hot count gets the "人参与" suffix, so only the number part depends on
        // NumberFormatToString.
        String number = UtilsTools.NumberFormatToString(mInfo.getHotNum());
        viewHolder.mHotNum.setText(number + "人参与");
        viewHolder.mTitle.setText(mInfo.getTitle());
        viewHolder.mTitle.setTextSize(fontSize);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mActivity).load(mInfo.getPicUrl()).apply(options).into(viewHolder.mBigPicShow);
        // The big picture opens the item's news URL directly in NewsDetailFragment, with no detail
        // URL built.
        viewHolder.mBigPicShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "点击直播列表大图");
                String url = mInfo.getNewsUrl();
                EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
            }
        });

        // An empty nested list hides the strip. Otherwise a new HorizonalGridAdapter is made on
        // every bind and configLiveLayout sizes the grid, so that method never receives an empty
        // list.
        if (mMessageList.size() != 0) {
            viewHolder.mHorizonalLayout.setVisibility(View.VISIBLE);
            HorizonalGridAdapter mAdapter = new HorizonalGridAdapter(mActivity, mMessageList);
            viewHolder.mHorizonGridView.setAdapter(mAdapter);
            //set adapter
            configLiveLayout(viewHolder, mMessageList);
        } else {
            viewHolder.mHorizonalLayout.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Binds the Quxian row. Exactly one nested entry shows as a single card; any other size shows
     * a horizontal strip.
     */
    private View initQuxianListType(View convertView, final NewsInfo mInfo) {
        final QuxianTypeHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_quxiantype_item, null);
            viewHolder = new QuxianTypeHolder();
            viewHolder.mHorizonalLayout = (StateHorizontalScrollView) convertView.findViewById(R.id.horizontal_layout);
            viewHolder.mHorizonGridView = (GrapeGridview) convertView.findViewById(R.id.horizontal_grid);
            viewHolder.mLoadMore = (TextView) convertView.findViewById(R.id.load_more);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mFocus = (TextView) convertView.findViewById(R.id.focus);
            viewHolder.mBigPicShow = (ImageView) convertView.findViewById(R.id.pic_big);
            viewHolder.oneLayout = (LinearLayout) convertView.findViewById(R.id.one_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuxianTypeHolder) convertView.getTag();
        }

        // Local shadowing the field: within this method, mMessageList is the nested list from
        // getLiveList.
        final ArrayList<NewsInfo> mMessageList = mInfo.getLiveList();
        // "Load more" posts an UpdateFragmentUIEvent carrying the "SELETEQUXIANITEM" key and
        // leaves its handling to that event's subscriber.
        viewHolder.mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UpdateFragmentUIEvent("SELETEQUXIANITEM"));
            }
        });

        // Visibility follows the global Consts.isQuxianShown flag and is reset on every bind.
        if (Consts.isQuxianShown) {
            viewHolder.mLoadMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLoadMore.setVisibility(View.GONE);
        }

        // With one entry, the strip is hidden and one_layout shows that entry's title and picture.
        // For any other size the single card is hidden and the strip gets a new
        // HorizonalQuxianGridAdapter, sized by configQuxianLayout.
        if (mMessageList.size() == 1) {
            viewHolder.mHorizonalLayout.setVisibility(View.GONE);
            viewHolder.oneLayout.setVisibility(View.VISIBLE);
            viewHolder.oneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            viewHolder.mTitle.setText(mMessageList.get(0).getTitle());
            viewHolder.mTitle.setTextSize(fontSize);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mActivity).load(mMessageList.get(0).getPicUrl()).apply(options).into(viewHolder.mBigPicShow);
        } else {
            viewHolder.mHorizonalLayout.setVisibility(View.VISIBLE);
            viewHolder.oneLayout.setVisibility(View.GONE);
            HorizonalQuxianGridAdapter mAdapter = new HorizonalQuxianGridAdapter(mActivity, mMessageList);
            viewHolder.mHorizonGridView.setAdapter(mAdapter);
            //set adapter
            configQuxianLayout(viewHolder, mMessageList);
        }


        return convertView;
    }

    /**
     * Binds the special-list row. The strip always shows, with a new HorizonalSpecialGridAdapter
     * each bind and sizing by configSpecialLayout.
     */
    private View initSpecialListType(View convertView, final NewsInfo mInfo) {
        final SpecialListTypeHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_news_list_speciallisttype_item, null);
            viewHolder = new SpecialListTypeHolder();
            viewHolder.mHorizonalLayout = (StateHorizontalScrollView) convertView.findViewById(R.id.horizontal_layout);
            viewHolder.mHorizonGridView = (GrapeGridview) convertView.findViewById(R.id.horizontal_grid);
            viewHolder.mLoadMore = (TextView) convertView.findViewById(R.id.load_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpecialListTypeHolder) convertView.getTag();
        }
        // Local shadowing the field: mMessageList here is the item's nested list from getLiveList.
        final ArrayList<NewsInfo> mMessageList = mInfo.getLiveList();

        HorizonalSpecialGridAdapter mAdapter = new HorizonalSpecialGridAdapter(mActivity, mMessageList);
        viewHolder.mHorizonGridView.setAdapter(mAdapter);
        //set adapter
        configSpecialLayout(viewHolder, mMessageList);
        return convertView;
    }

    /**
     * Lays the live strip out as a single row of fixed-size cards inside the horizontal scroll
     * view, and sets the "load more" button's shape and the click routes.
     */
    private void configLiveLayout(LiveTypeHolder viewHolder, final ArrayList<NewsInfo> mMessageList) {
        final int count = mMessageList.size();
        // Card width is the screen width divided by 2.4 and truncated, and height is width ×
        // 0.5629, truncated. A 1080-pixel screen gives 450 by 253, so about two and a half cards
        // fit on screen.
        int width = (int) (screenWith / 2.4);
        int height = (int) (width * 0.5629);

        // Grid width covers count cards plus count − 1 gaps. With width 450, padding 30 and 3
        // cards, (480 × 3) − 30 = 1410, wider than the screen, which makes the strip scroll.
        LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams((width + padding) * count - padding, height);
        mP.topMargin = padding;
        mP.bottomMargin = padding;
        viewHolder.mHorizonGridView.setLayoutParams(mP);

        // Setting the column count to the item count puts every card in one row. The column width
        // and spacing must equal the numbers used in the width above, or cards wrap or leave
        // slack.
        viewHolder.mHorizonGridView.setColumnWidth(width);//要一样
        viewHolder.mHorizonGridView.setNumColumns(count);//要一样
        viewHolder.mHorizonGridView.setHorizontalSpacing(padding);
        // NO_STRETCH keeps GridView from widening columns to fill any spare width, so the computed
        // width stays exact.
        viewHolder.mHorizonGridView.setStretchMode(GridView.NO_STRETCH);

        // The button only shows while Consts.isLiveShown is set.
        if (Consts.isLiveShown) {
            viewHolder.mLoadMore.setVisibility(View.VISIBLE);
            if (count != 1) {
                // With several cards, the button is a narrow box 6 × padding wide (180 when
                // padding is 30), with padding on every side.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(6 * padding, height);
                param.setMargins(padding, padding, padding, padding);
                viewHolder.mLoadMore.setLayoutParams(param);
                viewHolder.mLoadMore.setText("查看更多");
            } else {
                // With one card, the button fills the rest of the screen and has no side margins.
                // With the example numbers it is 1080 − 450 = 630 wide, so card and button
                // together span 1080.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWith - width, height);
                param.setMargins(0, padding, 0, padding);
                viewHolder.mLoadMore.setLayoutParams(param);
                viewHolder.mLoadMore.setBackgroundResource(R.color.socialnetworkmaincolor);
                viewHolder.mLoadMore.setText("进入直播列表>");
            }

        } else {
            viewHolder.mLoadMore.setVisibility(View.GONE);
        }

        // The tapped position indexes the captured nested list, and that entry's news URL opens in
        // NewsDetailFragment.
        viewHolder.mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "点击直播列表" + i);
                String url = mMessageList.get(i).getNewsUrl();
                EventBus.getDefault().post(new StartBrotherEvent(NewsDetailFragment.newInstance(url)));
            }
        });

        // Posts an UpdateFragmentUIEvent with the "SELETELIVEITEM" key; the subscriber decides
        // what "load more" does.
        viewHolder.mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UpdateFragmentUIEvent("SELETELIVEITEM"));
                Log.d(TAG, "点击直播列表查看更多");
            }
        });

        // All three config methods hand the scroll view the same adapter-wide Handler.
        viewHolder.mHorizonalLayout.setHandler(myHandler);
        viewHolder.mHorizonalLayout.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StateHorizontalScrollView.ScrollType scrollType) {
            }
        });
    }

    /**
     * Same one-row sizing as configLiveLayout, but with side margins and extra height. It sets no
     * button layout, and its item click listener has an empty body.
     */
    private void configQuxianLayout(QuxianTypeHolder viewHolder, final ArrayList<NewsInfo> mMessageList) {
        final int count = mMessageList.size();
        int width = (int) (screenWith / 2.4);
        int height = (int) (width * 0.5629);

        // Height adds four paddings below the card size: 253 + 4 × 30 = 373 with the example
        // numbers. The left and right margins of one padding replace the live strip's top and
        // bottom margins.
        LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams((width + padding) * count - padding, height + padding * 4);
        mP.leftMargin = padding;
        mP.rightMargin = padding;
        viewHolder.mHorizonGridView.setLayoutParams(mP);

        viewHolder.mHorizonGridView.setColumnWidth(width);//要一样
        viewHolder.mHorizonGridView.setNumColumns(count);//要一样
        viewHolder.mHorizonGridView.setHorizontalSpacing(padding);
        viewHolder.mHorizonGridView.setStretchMode(GridView.NO_STRETCH);

        viewHolder.mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        viewHolder.mHorizonalLayout.setHandler(myHandler);
        viewHolder.mHorizonalLayout.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StateHorizontalScrollView.ScrollType scrollType) {
            }
        });
    }

    /**
     * One-row sizing like the other strips, with item clicks that route on the entry URL's last
     * path segment.
     */
    private void configSpecialLayout(SpecialListTypeHolder viewHolder, final ArrayList<NewsInfo> mMessageList) {
        final int count = mMessageList.size();
        int width = (int) (screenWith / 2.4);
        int height = (int) (width * 0.5629);

        // Margins are one padding on the sides and half a padding below, using integer division:
        // padding 30 gives 15.
        LinearLayout.LayoutParams mP = new LinearLayout.LayoutParams((width + padding) * count - padding, height);
        mP.leftMargin = padding;
        mP.rightMargin = padding;
        mP.bottomMargin = padding / 2;
        viewHolder.mHorizonGridView.setLayoutParams(mP);

        viewHolder.mHorizonGridView.setColumnWidth(width);//要一样
        viewHolder.mHorizonGridView.setNumColumns(count);//要一样
        viewHolder.mHorizonGridView.setHorizontalSpacing(padding);
        viewHolder.mHorizonGridView.setStretchMode(GridView.NO_STRETCH);

        viewHolder.mHorizonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes the captured nested list.
                String url = mMessageList.get(i).getNewsUrl();
                // Title and thumbnail are the values UtilsTools.decodeUrlInfo extracts for the
                // "title=" and "thumbnail=" keys. The literal string "null" is replaced: the title
                // with the app name, the thumbnail with an empty string.
                String title = UtilsTools.decodeUrlInfo(url, "title=");
                String thumbnail = UtilsTools.decodeUrlInfo(url, "thumbnail=");
                if (title.equals("null")) {
                    title = mActivity.getString(R.string.app_name);
                }
                if (thumbnail.equals("null")) {
                    thumbnail = "";
                }
                // A last path segment of exactly "search_home.html" opens the full URL in
                // FirstTabSpecialHomeFragment; any other segment opens ADTabFragment with the
                // decoded title and thumbnail.
                try {
                    String lastpath = Uri.parse(url).getLastPathSegment();
                    if (lastpath.equals("search_home.html")) {
                        EventBus.getDefault().post(new StartBrotherEvent(FirstTabSpecialHomeFragment.newInstance(url)));
                    } else {
                        EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));
                    }
                } catch (Exception e) {
                    // Any exception falls back to ADTabFragment. One case is a URL with no path,
                    // where Android's Uri.getLastPathSegment returns null and the equals call
                    // throws.
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));
                }
            }
        });

        viewHolder.mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Load more" posts a StartBrotherEvent with a new MainFragment built from the
                // arguments 0 and -1.
                EventBus.getDefault().post(new StartBrotherEvent(MainFragment.newInstance(0, -1)));
            }
        });

        viewHolder.mHorizonalLayout.setHandler(myHandler);
        viewHolder.mHorizonalLayout.setOnScrollStateChangedListener(new StateHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StateHorizontalScrollView.ScrollType scrollType) {
            }
        });
    }

    /**
     * Built along with the adapter. The no-argument Handler constructor binds to the Looper of the
     * thread running that construction, so the adapter must be created on a thread that has a
     * Looper.
     */
    Handler myHandler = new Handler();
}
