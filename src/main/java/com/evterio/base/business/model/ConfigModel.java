/*
 * A plain JSON bean for the app configuration: each switch is a String rather than a boolean, so
 * callers compare text, and a missing key leaves its field null. The nested static classes mirror
 * the nested objects of the response, and every member is a getter and setter pair with no logic.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * App configuration from queryConfig: theme colour, comment switch, welcome page, share texts and
 * detail page switches.
 */
public class ConfigModel {
    /**
     * Kept as text; its colour format is not checked here.
     */
    private String color;
    /**
     * Null when the response has no comment block, so callers must check it before reading state.
     */
    private CommentBean comment;
    /**
     * Null when the response has no welcome page block; the switch, duration and images are
     * reached only through it.
     */
    private WelcomePageBean welcomePage;
    /**
     * Null when the response has no share block.
     */
    private ShareBean share;
    /**
     * Null when the response has no detail page block.
     */
    private DocDetailPageBean docDetailPage;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public WelcomePageBean getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomePageBean welcomePage) {
        this.welcomePage = welcomePage;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public DocDetailPageBean getDocDetailPage() {
        return docDetailPage;
    }

    public void setDocDetailPage(DocDetailPageBean docDetailPage) {
        this.docDetailPage = docDetailPage;
    }

    public static class CommentBean {
        private String state;//"1" 关闭评论

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    public static class WelcomePageBean {
        private String show;//是否开启 (0-否，1-是)
        /**
         * A String, so a caller must turn it into a number and handle empty or non-numeric text
         * itself.
         */
        private String displayTime;//秒
        /**
         * One entry per welcome image, in response order; null when the response gives no list.
         */
        private List<ImgsBean> imgs;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * Pairs an image address with the link it leads to; either may be null.
         */
        public static class ImgsBean {
            private String imgUrl;
            private String link;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Each shared value sits next to its own switch string, but this class does not tie them
     * together: reading a value never consults its switch.
     */
    public static class ShareBean {
        private String shareTitleSwitch;
        private String shareTitle;
        private String shareDescSwitch;
        private String shareDesc;
        private String shareUrlSwitch;
        private String shareUrl;

        public String getShareTitleSwitch() {
            return shareTitleSwitch;
        }

        public void setShareTitleSwitch(String shareTitleSwitch) {
            this.shareTitleSwitch = shareTitleSwitch;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDescSwitch() {
            return shareDescSwitch;
        }

        public void setShareDescSwitch(String shareDescSwitch) {
            this.shareDescSwitch = shareDescSwitch;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareUrlSwitch() {
            return shareUrlSwitch;
        }

        public void setShareUrlSwitch(String shareUrlSwitch) {
            this.shareUrlSwitch = shareUrlSwitch;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

    /**
     * Both switches are text, and a missing key leaves a switch null.
     */
    public static class DocDetailPageBean {
        private String relatedShow;//"yes" 显示相关推荐
        private String pvShow;//"yes" 显示浏览数

        public String getRelatedShow() {
            return relatedShow;
        }

        public void setRelatedShow(String relatedShow) {
            this.relatedShow = relatedShow;
        }

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }
    }
}
