/*
 * Builds the full URL string for each user-center server call: every method joins
 * OnAirConsts.publicUrl(), a fixed path and an app-code suffix, and returns it without caching, so
 * each call re-reads both OnAirConsts values. Paths carry no leading slash and meet the suffix
 * with no separator, so whatever goes between the base and "api/", and after the path, comes from
 * those two values. Four builders (login, regist, modifyPassword, updateInfo) end in appCode();
 * every other one ends in faBuAppCode().
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    //快速-手机登录
    public static String login() {
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v3/fanLoginByApp" + OnAirConsts.appCode();
    }

    //获取验证码：注册 修改密码 重置密码
    public static String getYzm() {
        // Under fans/v3 like login, but with the faBuAppCode() suffix, so the two URLs differ in
        // more than the path.
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v3/getFansPhoneCode" + OnAirConsts.faBuAppCode();
    }

    //校验验证码
    public static String checkYzm() {
        // The only path here under "api/fans" without the "xy" segment or a version segment.
        return OnAirConsts.publicUrl()
                +
                "api/fans/messageCheck" + OnAirConsts.faBuAppCode();
    }

    //手机号注册
    public static String regist() {
        // Registration sits on fans/v1 while login and the password change use fans/v3; all three
        // use appCode().
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v1/crearFansByPhone" + OnAirConsts.appCode();
    }

    //用户密码更改
    public static String modifyPassword() {
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode();
    }

    //粉丝第三方平台绑定
    public static String bindThirdPlatform() {
        // Bind and unbind differ only in the verb of the path; both stay on fans/v1 with
        // faBuAppCode().
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v1/updateFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    //解绑第三方平台
    public static String unbindThirdPlatform() {
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v1/unbindFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    //媒资收藏列表查询
    public static String queryCollectionList() {
        return OnAirConsts.publicUrl()
                +
                "api/xy/app/v1/queryCollectionList" + OnAirConsts.faBuAppCode();
    }

    public static String getbrowswlist() {
        // Builds the toc/v1 queryContentView4Page URL, suffixed with faBuAppCode() like the other
        // list queries.
        return OnAirConsts.publicUrl()
                +
                "api/xy/toc/v1/queryContentView4Page" + OnAirConsts.faBuAppCode();
    }

    //关注记者/媒体列表查询 queryAttentionBloggerList
    public static String queryAttentionBloggerList(){
        return OnAirConsts.publicUrl()
                +
                "api/xy/fans/v3/queryAttentionBloggerList" + OnAirConsts.faBuAppCode();
    }



    //关注作者
    public static String attention() {
        // Follow and unfollow share the fans/v2 prefix and differ only in the last path segment.
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }

    //取消关注
    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    //生成邀请码
    public static String createInvitationCode() {
        // Invitation codes are created here and validated by validateInvitationCode, both under
        // toc/v1.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createInvitationCode" + OnAirConsts.faBuAppCode();
    }

    //通过粉丝id查询粉丝信息
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.faBuAppCode();
    }

    //通过邀请码校验邀请码是否失效
    public static String validateInvitationCode() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/validateInvitationCode" + OnAirConsts.faBuAppCode();
    }

    //发起人查询当前邀请的圈子信息(查询我创建的或者我管理的圈子)
    public static String getCirclesByFansId() {
        // The circle-member calls from here on mostly share circleMember/v1; changeTop and the two
        // notice queries use circleManage instead.
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }

    //我的邀请 绑定粉丝圈子关系
    public static String bindMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/bindMember2Circle" + OnAirConsts.faBuAppCode();
    }

    //查看圈子中发布的帖子
    public static String getDynamicsByCircleId(){
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCircleId" + OnAirConsts.faBuAppCode();
    }

    //删除(reject删除,trash移入回收站)帖子/评论
    public static String disRecallContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/disRecallContent" + OnAirConsts.faBuAppCode();
    }

    //帖子下线(移入回收站)
    public static String trashContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/trashContent" + OnAirConsts.faBuAppCode();
    }

    //删除评论
    public static String deleteComment(){
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/deleteComment" + OnAirConsts.faBuAppCode();
    }

    //发布内容
    public static String releaseContent(){
        return OnAirConsts.publicUrl() + "api/xy/content/v1/releaseContent" + OnAirConsts.faBuAppCode();
    }

    //置顶/取消置顶帖子
    public static String changeTop(){
        // Unlike the other circleManage paths, which carry v2, this one has no version segment.
        return OnAirConsts.publicUrl() + "api/xy/circleManage/changeTop" + OnAirConsts.faBuAppCode();
    }

    //管理圈子成员
    public static String listCircleMember(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }

    //禁言圈子成员
    public static String forbidenSpeak(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/forbidenSpeak" + OnAirConsts.faBuAppCode();
    }

    //圈子成员解除禁言
    public static String relieveForbidenSpeak(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/relieveForbidenSpeak" + OnAirConsts.faBuAppCode();
    }

    //管理员移出圈子成员
    public static String removeMember2Circle(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/removeMember2Circle" + OnAirConsts.faBuAppCode();
    }


    //查询粉丝信息
    public static String queryV2Fans4page(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryV2Fans4page" + OnAirConsts.faBuAppCode();
    }

    //管理员邀请成员
    public static String invitCircleMember(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/invitCircleMember" + OnAirConsts.faBuAppCode();
    }

    //我的评论/我收到的评论
    public static String queryComments4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/queryComments4Page" + OnAirConsts.faBuAppCode();
    }

    //我的通知 动态
    public static String dynamicManagement() {
        // The dynamic and comment notice lists share circleManage/v2 and differ only in the last
        // segment.
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/dynamicManagement" + OnAirConsts.faBuAppCode();
    }

    //我的通知 评论
    public static String commentManagement() {
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/commentManagement" + OnAirConsts.faBuAppCode();
    }

    //查询用户所在/创建/管理的全部圈子id的数量
    public static String countAllCirclesInfoNumByMemberId(){
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId" + OnAirConsts.faBuAppCode();
    }

    //　根据用户id查询用户被邀请的圈子数量
    public static String countInvitesByMemberId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countInvitesByMemberId" + OnAirConsts.faBuAppCode();
    }

    //查询关注头条的记者（type=1）/关注上刊（type=2）
    public static String queryFollowByFansId() {
        // The type value named above is not part of this URL; only the path and suffix are built
        // here.
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryFollowByFansId" + OnAirConsts.faBuAppCode();
    }

    //后台修改用戶信息
    public static String updateFansById(){
        // Two user-update builders exist: this one on fans/v4 with faBuAppCode(), and updateInfo
        // on fans/v1 with appCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/updateFansById" + OnAirConsts.faBuAppCode();
    }

    //更新修改评论内容
    public static String updateComment(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateComment" + OnAirConsts.faBuAppCode();
    }

    //查询推送通知
    public static String queryJPushContent(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryJPushContent" + OnAirConsts.faBuAppCode();
    }

    //用戶信息修改
    public static String updateInfo(){
        // Last of the four builders that use appCode() rather than faBuAppCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateInfo" + OnAirConsts.appCode();
    }





}
