/*
 * Checks IService's registry, which is keyed by interface class. getService returns the
 * implementation registered most recently, a second register replaces the first, and a class with
 * nothing registered returns null.
 */
package com.evterio.base.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.upload.IUpload;

import org.junit.Test;

public class IServiceTest {

    @Test
    public void handsOutTheRegisteredImplementation() {
        IReport first = (ReportInfo info) -> { };
        IReport second = (ReportInfo info) -> { };
        IService.register(IReport.class, first);
        assertSame(first, IService.getService(IReport.class));
        IService.register(IReport.class, second);
        assertSame(second, IService.getService(IReport.class));
        // No IUpload is registered here, so the lookup returns null.
        assertNull(IService.getService(IUpload.class));
    }
}
