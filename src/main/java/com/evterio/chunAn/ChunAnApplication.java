/*
 * Sets up the process once before any screen runs: the shared API is initialised with this app and
 * a fixed name, then the network layer, then the router, and after those each service interface is
 * registered against its implementation so screens can look it up by interface. Ten services are
 * registered; the user data and upload ones are the shared instances their classes hand out, and
 * the other eight are created here.
 */
package com.evterio.chunAn;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.service.chat.ChatImpl;
import com.evterio.chunAn.service.collect.CollectImpl;
import com.evterio.chunAn.service.interact.InteractImpl;
import com.evterio.chunAn.service.log.ChannelReportImpl;
import com.evterio.chunAn.service.log.LogImpl;
import com.evterio.chunAn.service.push.PushImpl;
import com.evterio.chunAn.service.report.ReportImpl;
import com.evterio.chunAn.service.share.ShareImpl;
import com.evterio.chunAn.service.upload.UploadImpl;
import com.evterio.chunAn.service.userdata.UserDataImpl;
import com.evterio.ugc.thirdlibrary.NineGridVidew;

/**
 * Sets the app going before any screen: the app-wide state, both HTTP stacks, the router and the
 * services that the screens fetch through IService. Every backend address comes from OnAirConsts.
 */
public class ChunAnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RippleApi.getInstance().init(this, "chunAn");
        NetworkService.initialize(this);
        ARouter.init(this);
        // Registering the getInstance objects means IService and direct getInstance callers reach
        // the same instance.
        IService.register(IUserData.class, UserDataImpl.getInstance());
        IService.register(IUpload.class, UploadImpl.getInstance());
        // From here each service is a new object made for this registration.
        IService.register(IReport.class, new ReportImpl());
        IService.register(IPush.class, new PushImpl());
        IService.register(IChat.class, new ChatImpl());
        IService.register(IInteract.class, new InteractImpl());
        IService.register(IChannelReport.class, new ChannelReportImpl());
        IService.register(ILog.class, new LogImpl());
        IService.register(ICollect.class, new CollectImpl());
        IService.register(IShare.class, new ShareImpl());
        // This helper is initialised last, once every service is registered.
        NineGridVidew.getInstance().init();
    }
}
